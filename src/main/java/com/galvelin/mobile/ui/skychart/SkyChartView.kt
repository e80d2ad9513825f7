/*
 * Draws a star chart on a Compose Canvas from constellation polylines parsed out of a bundled JSON
 * asset and a list of targets, all projected around a movable centre. Pinch and drag gestures
 * write remembered zoom and pan state. Each recomposition folds that state into an effective field
 * of view and centre. Those values feed both the draw lambda and the tap handler, so taps are
 * matched against the same projection that drew the targets. The all-sky scope uses the simple
 * projection with a 360° default field, and other scopes use the gnomonic projection with 20°.
 */
package com.galvelin.mobile.ui.skychart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import org.json.JSONObject

@Composable
fun SkyChartView(
    scope: ChartScope,
    targets: List<SkyTarget>,
    centerRa: Double,
    centerDec: Double,
    fovDeg: Double = if (scope == ChartScope.AllSky) 360.0 else 20.0,
    onTargetClick: ((SkyTarget) -> Unit)? = null,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // 星座连线顶点
    val constellations =
        remember {
            // The asset is read and parsed once per composition inside remember; a missing file or
            // a missing key throws here rather than drawing nothing. The reader is closed once read.
            val text = context.assets.open("skychart/constellations_lines.json").bufferedReader().use { it.readText() }
            val root = JSONObject(text)
            val features = root.getJSONArray("features")
            val list = ArrayList<ConstellationLines>()
            // Each feature becomes one ConstellationLines, each coordinates entry becomes one
            // polyline, and each inner pair is read as RA at index 0 and Dec at index 1.
            for (i in 0 until features.length()) {
                val feature = features.getJSONObject(i)
                val id = feature.getString("id")
                val geom = feature.getJSONObject("geometry").getJSONArray("coordinates")
                val polylines = ArrayList<List<RaDec>>()
                for (j in 0 until geom.length()) {
                    val arr = geom.getJSONArray(j)
                    val poly = ArrayList<RaDec>()
                    for (k in 0 until arr.length()) {
                        val pair = arr.getJSONArray(k)
                        poly.add(RaDec(pair.getDouble(0), pair.getDouble(1)))
                    }
                    polylines.add(poly)
                }
                list.add(ConstellationLines(id, polylines))
            }
            list
        }
    // The simple projection is chosen only for the all-sky scope, and every other scope is drawn
    // gnomonically.
    val projection = if (scope == ChartScope.AllSky) SkyProjectionVariant.SIMPLE else SkyProjectionVariant.GNOMONIC
    // Zoom and pan live in remembered state, so they survive recomposition, and the pan values are
    // added to the centre coordinates directly.
    val zoom = remember { mutableStateOf(1f) }
    val panX = remember { mutableStateOf(0.0) }
    val panY = remember { mutableStateOf(0.0) }
    // Zoom divides the base field, so fovDeg 20 at zoom 2 gives 10°, while zoom 8 would give 2.5°,
    // which is raised to 3°.
    val effectiveFov = (fovDeg / zoom.value).coerceIn(3.0, 360.0)
    // mod keeps the centre RA in 0..360, so the flat projection's single wrap of the RA
    // difference still holds after a long drag.
    val effectiveCenterRa = (panX.value + centerRa).mod(360.0)
    // Dec is clamped inside ±89, so a centre at 80 with a 15° pan gives 89 rather than 95.
    val effectiveCenterDec = (panY.value + centerDec).coerceIn(-89.0, 89.0)
    val isAllSky = scope == ChartScope.AllSky

    // The canvas has a fixed height of 420 dp, and projection uses its measured pixel size for
    // both drawing and hit-testing.
    Canvas(
        modifier =
        modifier
            .fillMaxWidth()
            .height(420.dp)
            // Pinch zooms and drag pans through the shared zoom/pan state.
            .pointerInput(Unit) { PanZoomGestureCoroutine(zoom = zoom, panRa = panX, panDec = panY).invoke(this) }
            .pointerInput(targets, projection, effectiveCenterRa, effectiveCenterDec, effectiveFov, onTargetClick) {
                // Targets whose projection returns null are dropped before the distance test, so a
                // tap can never select a target that was not drawn.
                detectTapGestures { tap ->
                    // The nearest target drawn within 24 px of the tap is reported.
                    targets.mapNotNull { target ->
                        projection.project(
                            target.raDeg, target.decDeg, effectiveCenterRa, effectiveCenterDec,
                            size.width.toFloat(), size.height.toFloat(), effectiveFov,
                        )?.let { target to (it - tap).getDistance() }
                    }.filter { it.second <= 24f }.minByOrNull { it.second }?.let { onTargetClick?.invoke(it.first) }
                }
            },
        onDraw = SkyChartDrawLambda(
            constellations, projection, effectiveCenterRa, effectiveCenterDec, effectiveFov, targets, isAllSky,
        ),
    )
}

/** Boxes a screen point for the Java projection, which cannot name Offset's boxing method. */
fun boxOffset(x: Float, y: Float): Offset? = Offset(x, y)

/**
 * Display names keyed by three-letter constellation abbreviation, and an id not listed here gives
 * null on lookup.
 */
val constellationNames = mapOf(
    "And" to "仙女",
    "Ant" to "唧筒",
    "Aps" to "天燕",
    "Aqr" to "宝瓶",
    "Aql" to "天鹰",
    "Ara" to "天坛",
    "Ari" to "白羊",
    "Aur" to "御夫",
    "Boo" to "牧夫",
    "Cae" to "雕具",
    "Cam" to "鹿豹",
    "Cnc" to "巨蟹",
    "CVn" to "猎犬",
    "CMa" to "大犬",
    "CMi" to "小犬",
    "Cap" to "摩羯",
    "Car" to "船底",
    "Cas" to "仙后",
    "Cen" to "半人马",
    "Cep" to "仙王",
    "Cet" to "鲸鱼",
    "Cha" to "蝘蜓",
    "Cir" to "圆规",
    "Col" to "天鸽",
    "Com" to "后发",
    "CrA" to "南冕",
    "CrB" to "北冕",
    "Crv" to "乌鸦",
    "Crt" to "巨爵",
    "Cru" to "南十字",
    "Cyg" to "天鹅",
    "Del" to "海豚",
    "Dor" to "剑鱼",
    "Dra" to "天龙",
    "Equ" to "小马",
    "Eri" to "波江",
    "For" to "天炉",
    "Gem" to "双子",
    "Gru" to "天鹤",
    "Her" to "武仙",
    "Hor" to "时钟",
    "Hya" to "长蛇",
    "Hyi" to "水蛇",
    "Ind" to "印第安",
    "Lac" to "蝎虎",
    "Leo" to "狮子",
    "LMi" to "小狮",
    "Lep" to "天兔",
    "Lib" to "天秤",
    "Lup" to "豺狼",
    "Lyn" to "天猫",
    "Lyr" to "天琴",
    "Men" to "山案",
    "Mic" to "显微镜",
    "Mon" to "麒麟",
    "Mus" to "苍蝇",
    "Nor" to "矩尺",
    "Oct" to "南极",
    "Oph" to "蛇夫",
    "Ori" to "猎户",
    "Pav" to "孔雀",
    "Peg" to "飞马",
    "Per" to "英仙",
    "Phe" to "凤凰",
    "Pic" to "绘架",
    "Psc" to "双鱼",
    "PsA" to "南鱼",
    "Pup" to "船尾",
    "Pyx" to "罗盘",
    "Ret" to "网罟",
    "Sge" to "天箭",
    "Sgr" to "人马",
    "Sco" to "天蝎",
    "Scl" to "玉夫",
    "Sct" to "盾牌",
    "Ser" to "巨蛇",
    "Sex" to "六分仪",
    "Tau" to "金牛",
    "Tel" to "望远镜",
    "Tri" to "三角",
    "TrA" to "南三角",
    "Tuc" to "杜鹃",
    "UMa" to "大熊",
    "UMi" to "小熊",
    "Vel" to "船帆",
    "Vir" to "室女",
    "Vol" to "飞鱼",
    "Vul" to "狐狸",
)
