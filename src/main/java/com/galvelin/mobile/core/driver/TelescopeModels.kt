package com.galvelin.mobile.core.driver

/**
 * Value types the mount drivers exchange with the controller.
 */
object TelescopeModels {
    /** Equatorial position: ra in hours, dec in degrees. */
    data class EquatorialCoordinates(val ra: Double, val dec: Double)
}
