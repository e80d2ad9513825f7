/*
 * Holds one constellation's id and its figure lines, each segment drawn as a separate polyline.
 */
package com.galvelin.mobile.ui.skychart

data class ConstellationLines(
    val id: String,
    val segments: List<List<RaDec>>,
)
