/*
 * One chart target with an id, label, RA/Dec in degrees and a selection flag.
 */
package com.galvelin.mobile.ui.skychart

public data class SkyTarget(
    val id: String,
    val name: String,
    val raDeg: Double,
    val decDeg: Double,
    val isSelected: Boolean,
)
