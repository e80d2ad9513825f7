/*
 * Immutable snapshot of mount status: boolean state flags plus optional text for mount type, pier
 * side and PEC state.
 */
package com.galvelin.mobile.core.driver

data class OnStepStatus(
    val isTracking:    Boolean,
    val isSlewing:     Boolean,
    val isParked:      Boolean,
    val isAtHome:      Boolean,
    val isParking:     Boolean,
    val isHomeWait:    Boolean,
    val mountType:     String?,
    val pierSide:      String?,
    val isPecRecorded: Boolean,
    val pecState:      String?,
    val hasPps:        Boolean,
)
