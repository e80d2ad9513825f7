/*
 * Turns catalog rows from the DAO into display objects, using the celestial calculator for
 * altitude and azimuth and, for rows without a constellation, for live positions. searchObjects
 * builds sorted browse rows. buildVeiRecommendations filters, pre-ranks and scores catalog rows,
 * then picks up to 25 and converts them through createObject or createPlanetObject. listAllObjects
 * and getObjectDetail produce full Target objects. Settings and the scoring engine are read from
 * AppContainer at call time, and each method reads the clock once, so every altitude in one call
 * refers to the same instant.
 */
package com.galvelin.mobile.core.service

import android.util.Log
import container.AppContainer
import catalog.CatalogLookup
import app.celestial.CelestialCalculator
import app.celestial.PlanetPosition
import com.galvelin.mobile.core.observing.FieldComparator
import com.galvelin.mobile.core.observing.PreCandidate
import com.galvelin.mobile.core.observing.ProfilePresets
import com.galvelin.mobile.core.observing.ScoreComparator
import com.galvelin.mobile.core.observing.VeiCalculator
import com.galvelin.mobile.core.observing.VeiRecommendation
import com.galvelin.mobile.data.db.AstroObjectDao
import kotlin.math.max
import kotlin.math.min
import model.Target

/**
 * The calculator is a var, so replacing it changes the positions, altitudes and azimuths of every
 * later call on this instance.
 */
class AstroObjectService(val dao: AstroObjectDao, var calculator: CelestialCalculator) {
    /** Built by the app from the observer location (latitude, longitude) in the settings. */
    constructor(dao: AstroObjectDao, observerLocation: Pair<Double, Double>) :
        this(dao, CelestialCalculator(observerLocation.first, observerLocation.second))

    companion object {
        // Keys are the lowercase body names used both by PlanetPosition.name and by catalog rows,
        // and lookups fall back to the raw name when a key is missing.
        val planetNames = mapOf(
            "sun" to "太阳Sun", "moon" to "月球Moon",
            "mercury" to "水星Mercury", "venus" to "金星Venus",
            "mars" to "火星Mars", "jupiter" to "木星Jupiter",
            "saturn" to "土星Saturn", "uranus" to "天王星Uranus",
            "neptune" to "海王星Neptune",
        )
        // createPlanetObject reads this map, and a body without an entry gets a generated
        // one-sentence description instead.
        val planetDescriptions = mapOf(
            "sun" to "太阳是我们太阳系的中心天体，是一颗G型主序星。观测太阳需要使用专门的太阳滤镜，以保护眼睛免受强光伤害。平时请勿肉眼直视太阳。太阳表面温度约为5500°C，活动周期约为11年。",
            "moon" to "月球是地球唯一的天然卫星，也是我们最熟悉也最容易观测的天体。肉眼就能看到它的阴晴圆缺，通过双筒望远镜或小型天文望远镜，其表面的环形山、月海等地貌会变得清晰可见。最佳观测时间是上弦月或下弦月前后。",
            "mercury" to "水星是离太阳最近的行星，也是最难观测的。它总是在太阳附近徘徊，只能在日出前或日落后很短的时间内，在贴近地平线的低空找到它。最佳观测时机是大距前后。",
            "venus" to "金星是夜空中最亮的自然天体之一，仅次于月亮，常被称为启明星或长庚星。通过小型望远镜，可以看到它像月亮一样有盈亏变化的相位。",
            "mars" to "火星因其红色的外表而引人注目，被称为红色星球。大约每26个月会迎来一次冲日，那时它离地球最近，整夜可见。用小型望远镜就能看到它表面的明暗区域。",
            "jupiter" to "木星是太阳系的巨无霸，也是夜空中除了金星外最亮的行星。用一台小型望远镜，就能看到它标志性的云带和著名的【大红斑】，还能同时看到四颗伽利略卫星。",
            "saturn" to "土星以其壮丽的光环而闻名。虽然肉眼看来只是一颗不太亮的黄色星星，但只要通过一台小型望远镜，那迷人的光环就会立刻呈现在你眼前。土星的光环倾角会周期性变化。",
            "uranus" to "天王星是一颗冰巨星，肉眼勉强可见，但在城市里基本看不到。在望远镜中，它看起来像一颗泛着青绿色的恒星。需要大口径望远镜和良好观测条件才能看到更多细节。",
            "neptune" to "海王星是太阳系中最遥远的行星，肉眼完全不可见。观测它需要精确的星图定位，并借助天文望远镜。在望远镜中，它呈现为一个微小的、泛着蓝色的圆点。",
        )

        // A null or blank query lists the first 500 stored targets, while any other query goes to
        // the DAO name search with no cap here. Planet positions are computed once, and if that
        // throws the map is empty, so every row falls back to its stored coordinates.
        fun searchObjects(j: AstroObjectService, query: String?): List<BrowseItem> {
            val now = System.currentTimeMillis()
            val all = if (!query.isNullOrBlank()) j.dao.searchByName(query) else j.dao.getAllTargets().take(500)
            val planetPositions = try { j.calculator.computeAllPositions(now).associateBy { it.name } } catch (e: Exception) { emptyMap<String, PlanetPosition>() }
            val items = all.map { row ->
                val isPlanet = row.objectType in listOf("行星", "恒星", "卫星") && row.constellation == null
                val pp = if (isPlanet) planetPositions[row.name] else null
                val alt = if (pp != null) j.calculator.getAltitude(pp.raHours, pp.decDegrees, now) else j.calculator.getAltitude(row.raHours, row.decDegrees, now)
                val mag = row.magnitude
                // A magnitude is shown only when it lies inside magnitudeRange(). Otherwise the
                // display string is empty, and that empty string pushes the row later in the sort.
                val inRange = mag != null && magnitudeRange().contains(mag)
                val display = planetNames[row.name] ?: row.name
                // The first common name, split on commas or semicolons, that contains a CJK
                // Unified Ideograph (U+4E00 to U+9FFF) is appended after " · ", unless it equals
                // the display name.
                val mName = row.commonNames?.split(",", ";")?.map { it.trim() }
                    ?.firstOrNull { s -> s.any { c -> c.code in 0x4E00..0x9FFF } }
                val lbl = if (mName != null && mName != display) "$display · $mName" else display
                BrowseItem(row.uuid, lbl, row.objectType,
                    if (inRange) "%.1f".format(mag) else "",
                    if (isPlanet) "太阳系天体" else row.constellation ?: "—",
                    alt > 0, inRange)
            }
            // Because false sorts before true, rows above the horizon come first, and among those,
            // rows with a shown magnitude come first. Name and then type break ties, so a visible
            // row without a magnitude still precedes any row below the horizon.
            return items.sortedWith(compareBy({ !it.aboveHorizon }, { it.magnitudeDisplay.isEmpty() }, { it.name }, { it.objectType }))
        }

        // The steps run in order: pre-filter and pre-rank into at most about 250 candidates, score
        // each one at the current altitude, label its difficulty, choose up to 25 by the
        // "vei_difficulty" mode, and convert the result to Target objects.
        fun buildVeiRecommendations(j: AstroObjectService): List<Target> {
            val now = System.currentTimeMillis()
            val settings = AppContainer.settings
            val profile = ProfilePresets.findProfile(settings.currentProfileName())
            val vei = AppContainer.veiEngine
            val allTargets = j.dao.getAllTargets()
            val positions = j.calculator.computeAllPositions(now)
            val bortle = settings.prefs.getInt("bortle", 4)
            val altFn: (Double, Double) -> Double = AltitudeAtTimeFunction(j, now)
            // A missing or null preference both mean "all", which selects the bucketed ratio path
            // further down.
            val smd = settings.prefs.getString("vei_difficulty", "all") ?: "all"

            // 预排序前250
            val pre = allTargets.filter { it.objectType !in setOf("重复天体","其他","nonexistent","duplicate","unknown","star") }
                .map { val tag = CatalogLookup.lookupTag(vei.tags, it.name, it.catalogName, emptyList())
                    // A row with contrast under 35 is kept only when it has a tag. The pre-score
                    // weights contrast 0.65 and object value 0.35, so contrast 60 with value 80
                    // gives 39 + 28 = 67.
                    val contrast = vei.contrastScore(it, tag); if (contrast < 35 && tag == null) null
                    else { val objectValue = VeiCalculator.objectScore(it, profile, tag)
                    PreCandidate(contrast * 0.65 + objectValue * 0.35, it, tag, contrast, objectValue) } }
                .filterNotNull()
            // Easy, medium and hard pass the target scores 88, 68 and 48 to ScoreComparator.
            // Challenge keeps the top 250 and then appends any later candidate whose tag is
            // challenge tier, or needs both dark sky and averted vision with risk 4 or more,
            // skipping uuids already taken.
            val candidates = when (smd) {
                in setOf("easy","medium","hard") -> { val mt = mapOf("easy" to 88.0,"medium" to 68.0,"hard" to 48.0)[smd]!!; pre.sortedWith(ScoreComparator(vei, mt)).take(250) }
                "challenge" -> { val sorted = pre.sortedWith(FieldComparator(0)); val dl = sorted.take(250).toMutableList(); val ids = dl.map { it.row.uuid }.toSet(); dl.addAll(sorted.drop(250).filter { it.tag?.let { t -> t.expertTier == "challenge" || (t.requiresDarkSky && t.requiresAvertedVision && t.surfaceBrightnessVisualRisk >= 4) } == true && it.row.uuid !in ids }); dl }
                else -> { pre.sortedWith(FieldComparator(0)).take(250) } }

            // 统一评分
            val recs = candidates.mapNotNull { ca ->
                val row = ca.row; val tag = ca.tag
                val od = vei.contrastScore(row, tag); val td = VeiCalculator.objectScore(row, profile, tag)
                // Sun, Moon and planet rows (no constellation) are placed at their computed position.
                val pp = if (row.constellation == null) positions.find { it.name == row.name } else null
                // Rows without a constellation use their computed position when one matches by
                // name, and fall back to the stored coordinates otherwise.
                val alt = altFn(pp?.raHours ?: row.raHours, pp?.decDegrees ?: row.decDegrees)
                // Moons and planets need 15 degrees of altitude and every other type needs 30, so
                // the Sun row uses the 30 degree floor.
                val minA = if (row.objectType in setOf("卫星","行星")) 15.0 else 30.0
                if (alt < minA) return@mapNotNull null
                val sf = VeiCalculator.skyConditionFactor(alt, bortle)
                val combined = VeiCalculator.combineScores(od, sf, td)
                val b = VeiCalculator.brightnessFactor(row, profile, tag); val sz = VeiCalculator.sizeFactor(row, profile)
                val ff = VeiCalculator.filterFactor(profile, tag)
                var ts = 70.0 + (if (row.objectType=="卫星") 8.0 else 0.0) + (if (row.objectType=="行星") 2.0 else 0.0)
                // The score starts at a base of 70, plus 8 for a moon or 2 for a planet, and adds
                // weighted offsets from 70. For example, a planet with od 80, td 70 and sf 90
                // scores 1.5 + 0 + 7 + 72 = 80.5.
                var sc = (od - 70) * 0.15 + ((td - 70) * 0.45 + ((sf - 70) * 0.35 + ts))
                // 能见度扣分
                if (alt < 25) sc -= 18 else if (alt < 40) sc -= 7 else if (alt >= 60) sc += 5
                // 其他因子扣分
                if (b < 0.6) sc -= 20 else if (b < 0.85) sc -= 10
                // These penalties add onto the altitude adjustment above. For example, a row at 35
                // degrees with brightness 0.7 loses 7 + 10 = 17 points.
                if (sz < 0.75) sc -= 10
                if (ff < 0.9) sc -= 10
                // challenge级signal扣分
                tag?.let { sc -= max(0, it.finderDifficulty - 2)*8; sc -= max(0, it.surfaceBrightnessVisualRisk - 2)*7; if (it.expertTier == "challenge") sc -= 6; if (it.requiresDarkSky && bortle >= 5) sc -= 12; if (it.requiresAvertedVision) sc -= 7 }
                // Experience shifts the score by 5 either way, and any other experience value
                // leaves it unchanged.
                when (profile.experience) { "beginner" -> sc -= 5; "expert" -> sc += 5; else -> {} }
                if (profile.scenario == "challenge") sc += 4
                // hardRarity判定
                val hardRarityTarget = tag?.let { it.requiresDarkSky && it.requiresAvertedVision && it.surfaceBrightnessVisualRisk >= 4 } == true
                // The first matching branch wins. A tag needing dark sky and averted vision with
                // risk 4 or more is always challenge, and an untagged score of 80.5 becomes easy,
                // 60 becomes medium, 40 becomes hard and 30 becomes challenge.
                val finalDiff = when {
                    hardRarityTarget -> "challenge"
                    tag != null && tag.expertTier == "challenge" && (tag.requiresDarkSky || tag.requiresAvertedVision || tag.surfaceBrightnessVisualRisk >= 4 || tag.finderDifficulty >= 4 || sc < 72) -> "challenge"
                    sc >= 78 -> "easy"; sc >= 58 -> "medium"; sc >= 38 -> "hard"; else -> "challenge"
                }
                // challenge档的分数上限为57
                if (finalDiff == "challenge") sc = min(sc, 57.0); sc = sc.coerceIn(0.0, 100.0)
                // The challenge cap of 57 keeps every challenge score below the 58 medium
                // threshold, and the clamp then holds all scores in 0 to 100.
                VeiRecommendation(row.uuid, row.name, row.objectType, combined, sc, finalDiff, row.raHours, row.decDegrees,alt, sf, td)
            }

            // Before bucketing, a row that is neither a moon nor a planet, is medium or harder,
            // and sits below 40 degrees is dropped. Rows whose condition or adaptation values fall
            // under the per-label floors are also dropped.
            val filtered: List<VeiRecommendation> = if (smd == "all") {
                val buckets = linkedMapOf("easy" to mutableListOf<VeiRecommendation>(), "medium" to mutableListOf(), "hard" to mutableListOf(), "challenge" to mutableListOf())
                recs.forEach { r -> if (r.objectType !in setOf("卫星", "行星") && r.difficultyLabel in setOf("medium", "hard", "challenge") && r.altitude < 40) return@forEach; if ((r.difficultyLabel == "challenge" && (r.vei < 40 || r.conditions < 20)) || (r.difficultyLabel == "hard" && (r.conditions < 20 || r.adaptation < 30)) || (r.difficultyLabel == "medium" && r.conditions < 20)) return@forEach; buckets[r.difficultyLabel]?.add(r) }
                buckets.values.forEach { it.sortWith(FieldComparator(3)) }
                // 固定比例: easy20% medium40% hard20% challenge20%
                val ratios = mapOf("easy" to 0.2, "medium" to 0.4, "hard" to 0.2, "challenge" to 0.2)
                val targetCounts = linkedMapOf<String, Int>()
                // These ratios give floors of 5, 10, 5 and 5, which already sum to 25. The top-up
                // loop only runs when the floors fall short, and then it adds one slot at a time
                // in remainder order, round robin.
                ratios.forEach { (diff, ratio) -> targetCounts[diff] = (25 * ratio).toInt() }
                // 填满25个配额
                val remainders = ratios.map { (diff, ratio) -> Pair(25 * ratio - targetCounts[diff]!!.toDouble(), diff) }
                    .sortedWith(FieldComparator(5))
                var i = 0
                while (targetCounts.values.sum() < 25) { val diff = remainders[i % remainders.size].second; targetCounts[diff] = targetCounts[diff]!! + 1; i++ }
                val u = linkedSetOf<String>(); val s = mutableListOf<VeiRecommendation>()
                // Each bucket contributes at most its quota, with uuids deduplicated. A short
                // bucket is not topped up from the others, so this path can return fewer than 25.
                targetCounts.forEach { (diff, cnt) -> val p = buckets[diff] ?: return@forEach; for (r in p.take(cnt)) { if (r.uuid !in u) { u.add(r.uuid); s.add(r) } } }
                s.sortWith(FieldComparator(4)); s.take(25)
            } else {
                // 指定难度：取top25，不足25从其余候选补
                val strict = recs.filter { it.difficultyLabel == smd }.sortedWith(FieldComparator(1))
                // Exact matches for the chosen label come first, and when there are fewer than 25
                // the rest are filled from all other scored rows in a separate order.
                if (strict.size >= 25) strict.take(25)
                else { val usedIds = strict.map { it.uuid }.toSet(); val fill = recs.filter { it.uuid !in usedIds }.sortedWith(FieldComparator(2)); val res = strict.toMutableList(); res.addAll(fill.take(25 - res.size)); res }
            }
            // 转换为Target应用
            return filtered.mapNotNull { rec -> val target = j.dao.getTargetByUuid(rec.uuid)
                val alt2 = rec.altitude
                // An id with no stored row is matched against freshly computed bodies by display
                // name. Failing that, it falls back to the listAllObjects entry with that id, or
                // else to that list's first entry.
                when { target == null -> { val pp = j.calculator.computeAllPositions(now).find { (planetNames[it.name] ?: it.name) == rec.name }; if (pp != null) j.createPlanetObject(pp, rec.name, alt2) else j.listAllObjects().let { all -> all.firstOrNull { it.id == rec.uuid } ?: all.firstOrNull() } }
                    else -> { val isMoving = target.objectType in listOf("行星","卫星") && target.constellation == null; val pp2 = if (isMoving) try { j.calculator.getPlanetPosition(target.name, now) } catch (_: Exception) { null } else null; val curAlt = pp2?.let { j.calculator.getAltitude(it.raHours, it.decDegrees, now) } ?: alt2; val mag = (rec.vei/20).toInt().coerceIn(1,5); if (isMoving) { val ra = pp2?.raHours ?: target.raHours; val dec = pp2?.decDegrees ?: target.decDegrees; if (curAlt < 15) null else j.createObject(target, curAlt, mag, true, ra, dec) } else j.createObject(target, curAlt, mag, false, null, null) }
                }
            }
        }

        fun formatDegrees(ra: Double): String {
            // d, m and sec come from the absolute value and the sign is put in front. Example:
            // 12.51 → "+12°30'36\"" subject to floating truncation.
            val s = if (ra >= 0) "+" else "-"; val r = Math.abs(ra); val d = r.toInt(); val m = ((r - d) * 60).toInt(); val sec = ((r - d - m/60.0) * 3600).toInt()
            return "$s${d}°${m}'${sec}\""
        }

        // No sign is handled here, and each unit is truncated rather than rounded. For example,
        // 5.5 gives "5h30m0s".
        fun formatHours(ra: Double): String {
            val h = ra.toInt(); val m = ((ra - h) * 60).toInt(); val s = ((ra - h - m/60.0) * 3600).toInt()
            return "${h}h${m}m${s}s"
        }
    }

    /**
     * Every stored row becomes a Target, with rows without a constellation placed at their live
     * position. Computed solar-system bodies are then appended with "planet_" ids. If computing
     * those positions throws, only the stored rows are returned, and if one conversion throws, the
     * bodies added before it stay.
     */
    fun listAllObjects(): ArrayList<Target> {
        val now = System.currentTimeMillis()
        val settings = AppContainer.settings
        val vei = AppContainer.veiEngine
        val targets = dao.getAllTargets()
        val calculator = this.calculator

        // 恒星目标
        val starTargets = targets.mapTo(ArrayList<Target>()) { row ->
            // Sun, Moon and planet rows take their computed position, as in getObjectDetail.
            val pp = if (row.objectType in listOf("行星", "恒星", "卫星") && row.constellation == null) try { calculator.getPlanetPosition(row.name, now) } catch (_: Exception) { null } else null
            val alt = calculator.getAltitude(pp?.raHours ?: row.raHours, pp?.decDegrees ?: row.decDegrees, now)
            val mag = vei.rate(row, alt, settings.currentProfileName(), settings.prefs.getInt("bortle", 4))
            // The available flag is true only when a live position was found for the row.
            createObject(row, alt, mag, pp != null, pp?.raHours, pp?.decDegrees)
        }

        // 行星目标
        val planets = try { calculator.computeAllPositions(now) } catch (_: Exception) { return starTargets }
        try {
            planets.forEach { pp ->
                val alt = calculator.getAltitude(pp.raHours, pp.decDegrees, now)
                val zhName = planetNames[pp.name] ?: pp.name
                starTargets.add(createPlanetObject(pp, zhName, alt))
            }
        } catch (_: Exception) {
            // 出错时保留已加入的行星
        }

        return starTargets
    }

    /**
     * A stored uuid is tried first. Only after that is a "planet_" id resolved against the
     * calculator, and a failure there is logged and yields null.
     */
    fun getObjectDetail(objectId: String): Target? {
        val now = System.currentTimeMillis()
        // 恒星数据库查询
        val row = dao.getTargetByUuid(objectId)
        if (row != null) {
            // Unlike the conversion in buildVeiRecommendations, the star type counts as moving
            // here, provided the row has no constellation.
            val isMoving = row.objectType in listOf("行星", "恒星", "卫星") && row.constellation == null
            val pp = if (isMoving) try { calculator.getPlanetPosition(row.name, now) } catch (_: Exception) { null } else null
            val ra = pp?.raHours ?: row.raHours; val dec = pp?.decDegrees ?: row.decDegrees
            val alt = calculator.getAltitude(ra, dec, now)
            val settings = AppContainer.settings
            val vei = AppContainer.veiEngine
            val mag = vei.rate(row, alt, settings.currentProfileName(), settings.prefs.getInt("bortle", 4))
            if (isMoving) return createObject(row, alt, mag, true, ra, dec)
            return createObject(row, alt, mag, false, null, null)
        }

        // 行星动态计算
        if (objectId.startsWith("planet_")) {
            val name = objectId.removePrefix("planet_")
            try {
                val pp = calculator.getPlanetPosition(name, now)
                val alt = calculator.getAltitude(pp.raHours, pp.decDegrees, now)
                val zhName = planetNames[pp.name] ?: pp.name
                return createPlanetObject(pp, zhName, alt)
            } catch (e: Exception) {
                Log.w("ObjectRepository", "获取行星详情失败: ${e.message}")
            }
        }
        return null
    }

    /** 将 PlanetPosition 转换为 Target 对象 */
    fun createPlanetObject(pp: PlanetPosition, zhName: String, alt: Double): Target {
        val now = System.currentTimeMillis()
        // This id form is the one getObjectDetail strips back off to find the body again.
        val id = "planet_${pp.name}"
        val typeName = pp.name.replaceFirstChar { it.uppercase() }
        val allNames = listOf(zhName, typeName)
        val objType = if (pp.name == "moon") "卫星" else if (pp.name == "sun") "恒星" else "行星"
        val raHours = pp.raHours
        val raStr = formatHours(raHours) + "（动态）"
        val decStr = formatDegrees(pp.decDegrees) + "（动态）"
        // Each body listed here has a fixed magnitude, and every other body defaults to 5.5.
        val mag = when (pp.name) {
            "sun" -> -26.7; "moon" -> -12.7; "venus" -> -4.0
            "jupiter" -> -2.0; "mars" -> 0.0; "mercury" -> 0.0
            "saturn" -> 0.5
            else -> 5.5
        }
        val desc = planetDescriptions[pp.name] ?: "${zhName}是太阳系的一颗天体。"
        val filter = when (pp.name) {
            "moon" -> "中性密度滤镜（减光）"
            "sun" -> "专用太阳滤镜（必须！）"
            else -> null
        }
        // 行星默认高可见度
        val stars = when (pp.name) {
            "sun" -> 4; "moon" -> 5; "venus" -> 5; "jupiter" -> 5; "saturn" -> 5; "mars" -> 5
            "mercury" -> 3; "neptune" -> 2; else -> 3
        }
        // Below 20 degrees a body loses one star, but never drops under 1. For example, the Sun
        // falls from 4 to 3 and Neptune from 2 to 1.
        val adjustedStars = if (alt < 20) (stars - 1).coerceAtLeast(1) else stars
        val result = Target(
            id = id, name = zhName, aliases = allNames, objectType = objType,
            raHours = raHours, decDegrees = pp.decDegrees,
            rightAscension = raStr, declination = decStr,
            rightAscensionRaw = null, declinationRaw = null,
            sizeArcmax = null, magnitude = mag, description = desc,
            equipmentSuggestion = null, focalLength = null,
            recommendedFilter = filter, visibilityStars = adjustedStars,
            imagePath = "assets/images/solar_system.gif",
            available = true, seasonInfo = null, constellation = "太阳系天体"
        )
        result.altitude = alt
        result.azimuth = calculator.getAzimuth(pp.raHours, pp.decDegrees, now)  // 行星方位角
        return result
    }

    /**
     * The caller passes the altitude and star count, while this method computes the azimuth itself
     * from the override coordinates or the stored ones. Aliases split on semicolons only.
     */
    fun createObject(row: AstroObjectDao.AstroObjectRow, altitude: Double, stars: Int, isMoving: Boolean, overrideRa: Double?, overrideDec: Double?): Target {
        val now = System.currentTimeMillis()
        val ra = overrideRa ?: row.raHours; val dec = overrideDec ?: row.decDegrees
        val az = calculator.getAzimuth(ra, dec, now)
        val zhName = planetNames[row.name] ?: row.name

        // 构建别名列表
        val aliases = listOfNotNull(row.catalogName, row.commonNames)
            .flatMap { it.split(";") }.filter { it.isNotBlank() }

        // 处理赤经赤纬显示
        val raStr = row.raRaw ?: formatHours(ra)
        val decStr = row.decRaw ?: formatDegrees(dec)

        // 描述处理
        val desc = row.description ?: "暂无描述"
        // 季节信息：从 best_months 推算
        val seasonInfo = try {
            // Months are split on ASCII or full-width commas, and non-numbers and values outside 1
            // to 12 are dropped. If nothing is left, the result is null.
            val months = row.bestMonths?.split(",", "，")?.mapNotNull { it.trim().toIntOrNull() }
                ?.filter { it in 1..12 }?.ifEmpty { null }
            // Each month maps to a season label, and duplicates are removed in order of first
            // appearance. For example, "12,1,3" yields the winter label, then "/", then the spring
            // label.
            months?.map { m -> when (m) { 1, 2, 12 -> "冬季"; 3, 4, 5 -> "春季"; 6, 7, 8 -> "夏季"; 9, 10, 11 -> "秋季"; else -> null } }?.filterNotNull()?.distinct()?.joinToString("/")?.takeIf { it.isNotBlank() }
        } catch (_: Exception) { null }
        // A stored constellation wins, and a solar-system type without one gets the same group
        // label that createPlanetObject uses.
        val constellation = row.constellation ?: if (row.objectType in listOf("行星", "恒星", "卫星")) "太阳系天体" else null

        val result = Target(
            id = row.uuid, name = zhName, aliases = aliases, objectType = row.objectType,
            raHours = ra, decDegrees = dec,
            rightAscension = raStr, declination = decStr,
            rightAscensionRaw = row.raRaw, declinationRaw = row.decRaw,
            sizeArcmax = row.sizeArcmax, magnitude = row.magnitude,
            description = desc, equipmentSuggestion = null, focalLength = null,
            recommendedFilter = null, visibilityStars = stars, imagePath = row.imagePath,
            available = isMoving, seasonInfo = seasonInfo, constellation = constellation
        )
        result.altitude = altitude
        result.azimuth = az
        return result
    }

}

/** The mount controller reads the object service as a repository. */
typealias AstroObjectRepository = AstroObjectService

/**
 * This top-level form delegates to the companion function so callers need no class qualifier.
 */
fun searchObjects(j: AstroObjectService, query: String?): List<BrowseItem> = AstroObjectService.searchObjects(j, query)

/**
 * This delegates to the companion version in the same way as searchObjects above.
 */
fun buildVeiRecommendations(j: AstroObjectService): List<Target> = AstroObjectService.buildVeiRecommendations(j)
