/*
 * Passes the altitude straight to AltitudeBar, with no other logic.
 */
package com.galvelin.mobile.ui.detail

import androidx.compose.runtime.Composable

@Composable
private fun AltitudeFractionContent(altitude: Double) {
    AltitudeBar(altitude)
}
