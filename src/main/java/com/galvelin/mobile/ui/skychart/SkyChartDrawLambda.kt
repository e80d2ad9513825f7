/*
 * Paints the sky chart into a DrawScope in four layers: background, constellation lines,
 * constellation names, then target markers with labels. Later layers paint over earlier ones.
 * Every position comes from SkyProjection.project with the same view centre, canvas size and field
 * of view. A null projection means the point is not drawn: it skips a label or marker, or breaks a
 * line.
 */
package com.galvelin.mobile.ui.skychart

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas

/**
 * All view parameters are fixed when the instance is built; isAllSky only changes the target label
 * size.
 */
internal class SkyChartDrawLambda(
    private val constellations: List<ConstellationLines>,
    private val projection: SkyProjection,
    private val viewCenterRa: Double,
    private val viewCenterDec: Double,
    private val fovDeg: Double,
    private val targets: List<SkyTarget>,
    private val isAllSky: Boolean,
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val canvasWidth  = drawScope.size.width
        val canvasHeight = drawScope.size.height

        // ── 绘制夜空背景 ─────────────────────────────────────────────────────
        drawScope.drawRect(color = Color(0xFF0D0D1A))

        // ── 星座连线（自动断缝：跳跃 >70% 宽度才断线） ───────────────────────
        val lineColor = Color(0xFF334466)
        for (constellation in constellations) {
            for (segmentPoints in constellation.segments) {
                var previousOffset: Offset? = null
                var isFirst = true
                // One Path is reused per segment and reset after each flush, so pieces of a
                // segment never join across a break.
                val pathBuffer = Path()
                for (point in segmentPoints) {
                    val projected = projection.project(
                        point.raDeg, point.decDeg,
                        viewCenterRa, viewCenterDec,
                        canvasWidth, canvasHeight, fovDeg)
                    // When a point does not project, any started piece is drawn and the path
                    // restarts, so no line bridges the gap.
                    if (projected == null) {
                        if (!isFirst && previousOffset != null)
                            drawScope.drawPath(pathBuffer, color = lineColor, style = Stroke(width = 2.5f))
                        pathBuffer.reset()
                        previousOffset = null
                        isFirst = true
                        continue
                    }
                    if (isFirst) {
                        pathBuffer.moveTo(projected.x, projected.y)
                        isFirst = false
                    } else if (previousOffset != null &&
                               kotlin.math.abs(projected.x - previousOffset.x) > canvasWidth * 0.7f) {
                        drawScope.drawPath(pathBuffer, color = lineColor, style = Stroke(width = 2.5f))
                        pathBuffer.reset()
                        pathBuffer.moveTo(projected.x, projected.y)
                    } else {
                        pathBuffer.lineTo(projected.x, projected.y)
                    }
                    previousOffset = projected
                }
                // Flushes the last piece; if no point in the segment projected, nothing is drawn.
                if (!isFirst) {
                    drawScope.drawPath(pathBuffer, color = lineColor, style = Stroke(width = 2.5f))
                }
            }
        }

        // ── 星座名称标注 ──────────────────────────────────────────────────────
        val conNamePaint = android.graphics.Paint().apply {
            // Center alignment puts each name's horizontal middle on its anchor.
            color = 0xFF445566.toInt(); textSize = 30f; textAlign = android.graphics.Paint.Align.CENTER
        }
        for (constellation in constellations) {
            // Constellations with no entry in constellationNames get no label.
            val label = constellationNames[constellation.id] ?: continue
            var raSum = 0.0; var decSum = 0.0; var pointCount = 0
            for (segment in constellation.segments)
                // The anchor is the plain mean of every point's RA and Dec; for example, points at
                // (80, 0) and (90, 10) give an anchor at (85, 5).
                for (point in segment) { raSum += point.raDeg; decSum += point.decDeg; pointCount++ }
            // Skips constellations with no points, which also avoids dividing by zero.
            if (pointCount == 0) continue
            val labelAnchor = projection.project(
                raSum / pointCount, decSum / pointCount,
                viewCenterRa, viewCenterDec, canvasWidth, canvasHeight, fovDeg) ?: continue
            drawScope.drawContext.canvas.nativeCanvas.drawText(
                label, labelAnchor.x, labelAnchor.y, conNamePaint)
        }

        // ── 天体点 ────────────────────────────────────────────────────────────
        for (skyTarget in targets) {
            val dot = projection.project(
                skyTarget.raDeg, skyTarget.decDeg,
                viewCenterRa, viewCenterDec, canvasWidth, canvasHeight, fovDeg) ?: continue
            // A selected target gets a 12 px ring, a 4 px filled centre and four ticks running
            // from 12 to 20 px out along each axis.
            if (skyTarget.isSelected) {
                val ringColor = Color(0xFFFF3300)
                drawScope.drawCircle(color = ringColor, radius = 12f, center = dot, style = Stroke(width = 2.5f))
                drawScope.drawCircle(color = ringColor, radius = 4f, center = dot)
                val cx = dot.x; val cy = dot.y
                drawScope.drawLine(color = ringColor, start = Offset(cx - 20f, cy), end = Offset(cx - 12f, cy), strokeWidth = 2f)
                drawScope.drawLine(color = ringColor, start = Offset(cx + 12f, cy), end = Offset(cx + 20f, cy), strokeWidth = 2f)
                drawScope.drawLine(color = ringColor, start = Offset(cx, cy - 20f), end = Offset(cx, cy - 12f), strokeWidth = 2f)
                drawScope.drawLine(color = ringColor, start = Offset(cx, cy + 12f), end = Offset(cx, cy + 20f), strokeWidth = 2f)
            } else {
                // Unselected targets get a thin 5 px ring around a 1.8 px dot.
                val dotColor = Color(0xFF88AACC)
                drawScope.drawCircle(color = dotColor, radius = 5f, center = dot, style = Stroke(width = 1.2f))
                drawScope.drawCircle(color = dotColor, radius = 1.8f, center = dot)
            }
            // A new paint is made per target because its colour follows selection and its size
            // follows all-sky mode: 20 in all-sky mode, 30 otherwise.
            val labelPaint = android.graphics.Paint().apply {
                color = if (skyTarget.isSelected) 0xFFFF3300.toInt() else 0xFF8899AA.toInt()
                textSize = if (isAllSky) 20f else 30f
            }
            // Shows at most the first 8 characters of the name, starting 12 px right of and 6 px
            // above the dot.
            drawScope.drawContext.canvas.nativeCanvas.drawText(
                skyTarget.name.take(8), dot.x + 12f, dot.y - 6f, labelPaint)
        }
    }
}
