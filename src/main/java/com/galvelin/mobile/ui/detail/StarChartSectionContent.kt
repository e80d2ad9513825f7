/*
 * Draws a titled star chart for the detail object, with that object as its only, selected target
 * and a fixed 30-degree field. Right ascension is multiplied by 15 for both the target and the
 * chart centre, so 5.5 h becomes 82.5°. Because the target and the centre use the same values, the
 * target always sits in the middle of the chart.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.galvelin.mobile.ui.skychart.ChartScope
import com.galvelin.mobile.ui.skychart.SkyChartView
import com.galvelin.mobile.ui.skychart.SkyTarget

/**
 * The target uses info.uuid as its id. Declination passes through unchanged because both sides use
 * degrees.
 */
@Composable
internal fun StarChartSection(info: ObjectDetailInfo) {
    Column(modifier = Modifier.padding(12.dp)) {
        Text(
            "星图",
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.SemiBold,
            color = Color(0xFF8899AA),
        )
        Spacer(modifier = Modifier.height(8.dp))
        // RA is given in hours; the chart works in degrees
        SkyChartView(
            scope = ChartScope.Target,
            targets = listOf(
                SkyTarget(
                    id = info.uuid,
                    name = info.name,
                    raDeg = info.raHours * 15.0,
                    decDeg = info.decDegrees,
                    isSelected = true,
                ),
            ),
            centerRa = info.raHours * 15.0,
            centerDec = info.decDegrees,
            fovDeg = 30.0,
        )
    }
}
