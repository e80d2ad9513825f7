package com.galvelin.mobile.core.service

/**
 * One row of the browse/search list; magnitudeDisplay is blank when showMagnitude is false.
 */
data class BrowseItem(
    val uuid: String,
    val name: String,
    val objectType: String,
    val magnitudeDisplay: String,
    val constellation: String,
    val aboveHorizon: Boolean,
    val showMagnitude: Boolean,
)

/** Magnitudes shown in lists, the same 0..50 band the detail view shows. */
fun magnitudeRange(): ClosedFloatingPointRange<Double> = 0.0..50.0
