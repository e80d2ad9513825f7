/*
 * Rates how worthwhile a catalog object is to observe right now, on a 1 to 5 scale. rate merges
 * three partial scores, each kept in 0..100: contrastScore from the object's own data and its
 * visual tag, objectScore from how well the observer profile suits the object, and
 * skyConditionFactor from altitude and sky class. combineScores then blends them as a weighted
 * geometric mean. The companion functions take all their inputs as arguments and read no class
 * state, while scoreDeviation separately measures how far a pre-candidate's estimated score sits
 * from a target.
 */
package com.galvelin.mobile.core.observing

import catalog.CatalogLookup
import com.galvelin.mobile.data.db.AstroObjectDao.AstroObjectRow
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

class ObjectScorer(val tags: LinkedHashMap<String, VisualTag>) {
    /**
     * Base contrast points per object-type label; any label not in this map gets 25 in
     * contrastScore, the same as "未知".
     */
    val typeScores = mapOf(
        "球状星团" to 78.0, "疏散星团" to 70.0, "行星状星云" to 72.0,
        "发射星云" to 72.0, "反射星云" to 56.0, "超新星遗迹" to 58.0,
        "星系" to 54.0, "成对星系" to 56.0, "星系群" to 52.0,
        "双星" to 58.0, "暗星云" to 34.0, "HII区(电离氢区)" to 62.0,
        "星团与星云" to 76.0, "亮星云" to 66.0, "星系对" to 56.0,
        "卫星" to 95.0, "行星" to 88.0, "恒星" to 30.0,
        "其他" to 35.0, "星团" to 74.0, "活动星系" to 54.0,
        "不规则星系" to 52.0, "射电星系" to 52.0, "变星" to 30.0,
        "新星" to 28.0, "星群" to 50.0, "未知" to 25.0
    )

    /**
     * Both partial scores are computed before the horizon check, so objects below the horizon
     * still pass through the tag lookup. combined/20 is truncated and then clamped: 60.6 becomes
     * 3, and anything under 40 becomes 1.
     */
    fun rate(row: AstroObjectRow, altitude: Double, profileName: String, skyClass: Int): Int {
        val profile = ProfilePresets.findProfile(profileName)
        val tag = CatalogLookup.lookupTag(tags, row.name, row.catalogName, emptyList())
        val contrast = contrastScore(row, tag)
        val objectValue = objectScore(row, profile, tag)
        // Any negative altitude returns the minimum rating without consulting the sky.
        if (altitude < 0.0) return 1
        val sky = skyConditionFactor(altitude, skyClass)
        val combined = combineScores(contrast, sky, objectValue)
        return (combined / 20.0).toInt().coerceIn(1, 5)
    }

    fun contrastScore(row: AstroObjectRow, tag: VisualTag?): Double {
        val type = row.objectType
        // Every later term is added to this base, and the sum is clamped to 0..100 at the end.
        val typeScoreVal = typeScores[type] ?: 25.0

        val mag = row.magnitude
        var magnitudePoints = when {
            // The "行星" and "卫星" types are neutral on magnitude, and a missing magnitude scores the
            // same as the 11 to 13 band.
            type in setOf("行星", "卫星") -> 0.0
            mag == null -> -8.0
            mag <= 5.0 -> 18.0
            mag <= 7.0 -> 14.0
            mag <= 9.0 -> 8.0
            mag <= 11.0 -> 2.0
            mag <= 13.0 -> -8.0
            mag <= 15.0 -> -20.0
            else -> -32.0
        }

        // sizeArcmax is preferred, and sizeArcmin is used only when it is null. Anything under
        // half an arcminute is penalised hardest.
        var size = row.sizeArcmax ?: row.sizeArcmin
        var points = 2.0
        if (type in setOf("行星", "卫星")) {
            points = 4.0
        } else if (size == null) {
            points = -3.0
        } else if (size < 0.5) {
            points = -8.0
        } else if (size <= 3.0) {
            points = 2.0
        } else if (size <= 20.0) {
            points = 6.0
        } else if (size <= 90.0) {
            points = 2.0
        } else {
            points = -4.0
        }

        // Surface brightness of extended objects, from magnitude and apparent area
        var surfaceBrightnessPoints = 0.0
        if (type in setOf("星系", "星系对", "星系群", "成对星系", "亮星云", "发射星云", "反射星云", "超新星遗迹")) {
            val s = row.sizeArcmax ?: row.sizeArcmin
            if (mag != null && s != null) {
                // Area is major times minor, falling back to a square when the minor size is null.
                // Flooring it at 0.01 keeps log10 finite, so an area of 0 gives sb = mag - 5.
                val area = s * (row.sizeArcmin ?: s)
                val sb = mag + 2.5 * Math.log10(Math.max(area, 0.01))
                surfaceBrightnessPoints = when {
                    sb <= 20.5 -> 10.0
                    sb <= 22.0 -> 4.0
                    sb <= 23.0 -> -4.0
                    sb <= 24.0 -> -12.0
                    else -> -22.0
                }
            } else {
                // Listed extended types that lack either magnitude or size take a flat penalty.
                surfaceBrightnessPoints = -4.0
            }
        }

        var catalogPoints = 0.0
        val name = row.name
        val catName = row.catalogName
        // A name made of M followed by 1 to 3 digits earns 12 points. A non-blank catalog name
        // adds 4 more.
        if (Regex("^M\\d{1,3}\$").matches(name)) {
            catalogPoints += 12.0
        }
        if (catName != null && catName.isNotBlank()) {
            catalogPoints += 4.0
        }

        var tagPoints = 0.0
        if (tag != null) {
            // Each 1 to 5 rating is centred on 3, so 3 adds nothing; finderDifficulty is reversed
            // so that harder objects lose points. A visualReputation of 5 adds 8.
            tagPoints += (tag.visualReputation - 3) * 4.0
            tagPoints += (tag.structureVisibility - 3) * 3.0
            tagPoints += (tag.beginnerScore - 3) * 1.5
            tagPoints += (3 - tag.finderDifficulty) * 1.5
            tagPoints += (tag.storyScore - 3) * 1.0
            tagPoints += (tag.publicEventScore - 3) * 1.0
            tagPoints += when (tag.expertTier) {
                "must_see" -> 8.0
                "excellent" -> 4.0
                "challenge" -> 3.0
                "specialist" -> -2.0
                "low_visual_reward" -> -8.0
                else -> 0.0
            }
            // Surface-brightness risk only penalises above 3, at -2 per step, and never adds
            // points.
            tagPoints += max(0, tag.surfaceBrightnessVisualRisk - 3) * -2.0
            tagPoints += (tag.talkValue - 3) * 1.0
            // The AI-draft scaling applies to the whole tag sum, tier bonus included.
            if (tag.isAiDraft) tagPoints *= 0.35
        }
        return max(0.0, min(100.0, typeScoreVal + magnitudePoints + points + surfaceBrightnessPoints + catalogPoints + tagPoints))
    }

    companion object {
        fun objectScore(row: AstroObjectRow, profile: UserProfile, tag: VisualTag?): Double {
            // brightnessFactor, which is at most 1.05, sets the scale, and every other factor
            // multiplies it. The final clamp caps the result at 100.
            var brightnessFunctor = brightnessFactor(row, profile, tag) * 100.0
            var sizeFunctor = sizeFactor(row, profile)
            val filterFunctor = filterFactor(profile, tag)
            val type = row.objectType
            // This is focal length over eyepiece focal length, for example 1200/10 = 120. That
            // falls in 70..220, giving 1.05 for the first group.
            var equivalentMagnification = profile.focalLengthMm.toDouble() / profile.eyepieceFocalMm
            
            var typeFunctor = when (type) {
                in setOf("球状星团", "行星状星云", "双星") -> if (equivalentMagnification in 70.0..220.0) 1.05 else if (equivalentMagnification in 40.0..70.0) 0.9 else 0.78
                in setOf("星团与星云", "亮星云", "发射星云", "反射星云", "暗星云", "HII区(电离氢区)", "疏散星团") -> if (equivalentMagnification in 20.0..100.0) 1.03 else 0.85
                in setOf("星系", "星系对", "星系群", "成对星系") -> if (equivalentMagnification in 45.0..160.0) 1.0 else 0.86
                "行星" -> if (equivalentMagnification in 50.0..250.0) 1.05 else 0.88
                "卫星" -> if (equivalentMagnification in 25.0..180.0) 1.05 else 0.9
                else -> 1.0
            }

            val experience = profile.experience
            // Without a tag, only beginners are discounted. Any experience other than beginner or
            // intermediate gets 1.0.
            val experienceFunctor = if (tag == null) {
                if (experience == "beginner") 0.92 else 1.0
            } else if (experience == "beginner") {
                when (tag.finderDifficulty) {
                    1 -> 1.08
                    2 -> 1.0
                    3 -> 0.82
                    4 -> 0.62
                    5 -> 0.45
                    else -> 0.82
                }
            } else if (experience == "intermediate") {
                when (tag.finderDifficulty) {
                    1 -> 1.03
                    2 -> 1.03
                    3 -> 1.0
                    4 -> 0.85
                    5 -> 0.7
                    else -> 1.0
                }
            } else {
                1.0
            }

            val scenario = profile.scenario
            var scenarioFunctor = 1.0
            if (tag == null) {
                if (scenario == "beginner_city" && type in setOf("星系", "星系对", "星系群", "成对星系")) {
                    scenarioFunctor = 0.78
                }
            } else {
                // weightForRating maps ratings 1..5 to 0.55..1.12. For beginner_city with
                // beginnerScore 5 and urbanScore 3, the factor is 1.12*0.55 + 0.9*0.45 = 1.021,
                // and a galaxy type multiplies it by 0.85 to about 0.868.
                scenarioFunctor = when (scenario) {
                    "beginner_city" -> (weightForRating(tag.beginnerScore) * 0.55 + weightForRating(tag.urbanScore) * 0.45) * (if (type in setOf("星系", "星系对", "星系群", "成对星系")) 0.85 else 1.0)
                    "darksky_deepsky" -> (weightForRating(tag.darkSkyScore) * 0.65 + weightForRating(tag.largeScopeScore) * 0.35) * (if (type in setOf("星系", "超新星遗迹", "发射星云")) 1.08 else 1.0)
                    "public_event" -> weightForRating(tag.publicEventScore) * 0.55 + weightForRating(tag.queueFriendlyScore) * 0.25 + weightForRating(tag.kidsScore) * 0.2
                    "challenge" -> {
                        val challengeBonus = if (tag.expertTier == "challenge") 1.12 else 0.95
                        // Hard-to-find objects, or those with a recommended aperture of 150 mm or
                        // more, are lifted to at least 1.08. A null aperture counts as 0 here.
                        val finderFloor = if (tag.finderDifficulty >= 4 || (tag.recommendedApertureMm ?: 0) >= 150) max(challengeBonus, 1.08) else challengeBonus
                        finderFloor
                    }
                    else -> 1.0
                }
            }

            return max(0.0, min(100.0, brightnessFunctor * sizeFunctor * filterFunctor * typeFunctor * experienceFunctor * scenarioFunctor))
        }

        fun brightnessFactor(row: AstroObjectRow, profile: UserProfile, tag: VisualTag?): Double {
            return if (row.objectType in setOf("行星", "卫星")) {
                1.0
            } else {
                val apertureRec = tag?.recommendedApertureMm
                if (apertureRec != null) {
                    // The tag's recommended aperture takes precedence over magnitude: 200 mm
                    // against a recommended 150 gives a ratio of 1.33, hence 1.05.
                    val ratio = profile.apertureMm.toDouble() / apertureRec
                    when {
                        ratio >= 1.2 -> 1.05
                        ratio >= 1.0 -> 1.0
                        ratio >= 0.75 -> 0.82
                        ratio >= 0.50 -> 0.58
                        else -> 0.35
                    }
                } else {
                    val mag = row.magnitude
                    if (mag != null) {
                        val apertureBoost = 5 * Math.log10(profile.apertureMm.toDouble())
                        // The limiting magnitude grows with log aperture. For 200 mm it is 2.7 +
                        // 5*2.301 ≈ 14.2, so a magnitude-12 object has 2.2 of headroom and gets
                        // 1.0.
                        val limitingMagnitude = 2.7 + apertureBoost
                        val headroom = limitingMagnitude - mag
                        when {
                            headroom >= 2.0 -> 1.0
                            headroom >= 1.0 -> 0.86
                            headroom >= 0.0 -> 0.68
                            headroom >= -1.0 -> 0.45
                            else -> 0.25
                        }
                    } else {
                        0.8
                    }
                }
            }
        }

        fun sizeFactor(row: AstroObjectRow, profile: UserProfile): Double {
            return if (row.objectType in setOf("行星", "卫星")) {
                1.05
            } else {
                val sizeArcmax = row.sizeArcmax
                if (sizeArcmax != null) {
                    val objectSizeDeg = sizeArcmax / 60.0
                    // True field in degrees is apparent field over magnification. With 52° and
                    // 1200/25 = 48x, that is about 1.08°, so a 30′ object at 0.5° gets 1.05.
                    val fieldDeg = profile.eyepieceAfovDeg / (profile.focalLengthMm.toDouble() / profile.eyepieceFocalMm)
                    when {
                        // Objects under 3% of the field are penalised unless they are "行星状星云" or
                        // "双星". This test runs before the oversize checks.
                        objectSizeDeg < fieldDeg * 0.03 && row.objectType !in setOf("行星状星云", "双星") -> 0.82
                        objectSizeDeg > fieldDeg * 1.15 -> 0.55
                        objectSizeDeg > fieldDeg * 0.85 -> 0.82
                        else -> 1.05
                    }
                } else {
                    0.92
                }
            }
        }

        fun filterFactor(profile: UserProfile, tag: VisualTag?): Double {
            return if (tag == null) {
                1.0
            } else {
                val hasUhc = profile.uhcFilter
                val hasOiii = profile.oiiiFilter
                val rec = tag.recommendedFilter
                // Owning a filter that the tag does not recommend costs nothing. Only observers
                // with neither filter are penalised when one is recommended.
                if (hasUhc || hasOiii) {
                    when {
                        rec == "OIII" && hasOiii -> 1.15
                        rec == "UHC" && hasUhc -> 1.12
                        else -> 1.0
                    }
                } else {
                    if (rec == "OIII") 0.82 else if (rec == "UHC") 0.88 else 1.0
                }
            }
        }

        fun skyConditionFactor(altitude: Double, skyClass: Int): Double {
            // Altitude maps linearly onto 0..100 and is clamped. At 45° with sky class 4, the
            // result is 50*0.78 = 39.
            val altFactor = max(0.0, min(100.0, (altitude / 90.0) * 100))
            val skyFactor = when (skyClass) {
                1 -> 1.0
                2 -> 0.95
                3 -> 0.88
                4 -> 0.78
                5 -> 0.65
                6 -> 0.50
                7 -> 0.35
                8 -> 0.20
                else -> 0.10
            }
            return max(0.0, min(100.0, altFactor * skyFactor))
        }

        // Weighted geometric mean of the three partial scores, scaled to 0..100
        fun combineScores(contrast: Double, skyCondition: Double, objectValue: Double): Double {
            // The exponents 0.45, 0.35 and 0.20 sum to 1, so three equal inputs return that same
            // value, and a zero in any input gives 0. With 80, 39 and 70 the result is
            // 0.905*0.719*0.931*100 ≈ 60.6.
            val c = (contrast / 100.0).pow(0.45)
            val s = (skyCondition / 100.0).pow(0.35) * c
            val o = (objectValue / 100.0).pow(0.20)
            return max(0.0, min(100.0, o * s * 100.0))
        }

        fun weightForRating(rating: Int): Double {
            // Ratings outside 1..5 are treated as a neutral 3.
            return mapOf(1 to 0.55, 2 to 0.72, 3 to 0.9, 4 to 1.03, 5 to 1.12).getOrDefault(rating, 0.9)
        }
    }

    fun scoreDeviation(s: PreCandidate, targetScore: Double): Double {
        // The estimate starts from a per-type base, and adaptation and intrinsic are measured from
        // 70. With adaptation 90 and intrinsic 80 for an ordinary type, it is 70 + 9 + 1.5 = 80.5.
        val base = if (s.row.objectType == "卫星") 78.0 else if (s.row.objectType == "行星") 72.0 else 70.0
        val estimate = base + (s.adaptation - 70.0) * 0.45 + (s.intrinsic - 70.0) * 0.15
        // Without a tag, the distance is taken from the unpenalised estimate.
        val tag = s.tag ?: return Math.abs(estimate - targetScore)
        // Penalties start above 2. A finderDifficulty of 4 subtracts 16, a surface-brightness risk
        // of 3 subtracts 7, and the challenge tier below subtracts 6 more, so 80.5 drops to 51.5
        // before it is compared with targetScore.
        var dev = estimate - max(0, tag.finderDifficulty - 2) * 8 - max(0, tag.surfaceBrightnessVisualRisk - 2) * 7
        if (tag.expertTier == "challenge") dev -= 6.0
        return Math.abs(dev - targetScore)
    }
}

/** The app builds the scorer from the visual tags as the recommendation engine; its scoring functions are read as VeiCalculator. */
typealias VeiRecommendationEngine = ObjectScorer
/**
 * Both aliases name the same class, so code using either one shares its tag map and methods.
 */
typealias VeiCalculator = ObjectScorer
