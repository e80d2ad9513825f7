/*
 * Immutable pair of altitude and azimuth angles in degrees, with value-based equality and hashing
 * over both fields.
 */
package com.galvelin.mobile.core.driver;

// Data models for telescope communication
public final class AltAzCoordinates {
    public final double altDegrees;
    public final double azDegrees;

    /**
     * Stores any values as given, with no range check or normalisation of either angle.
     */
    public AltAzCoordinates(double altDegrees, double azDegrees) {
        this.altDegrees = altDegrees;
        this.azDegrees = azDegrees;
    }

    @Override
    public final String toString() {
        return "AltAzInfo(altDegrees=" + altDegrees + ", azDegrees=" + azDegrees + ")";
    }

    @Override
    public final int hashCode() {
        int result = Double.hashCode(altDegrees);
        result = 31 * result + Double.hashCode(azDegrees);
        return result;
    }

    /**
     * Compares with Double.compare rather than ==, so two NaN altitudes count as equal while 0.0
     * and -0.0 do not, which keeps it consistent with Double.hashCode in hashCode.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AltAzCoordinates)) return false;
        AltAzCoordinates that = (AltAzCoordinates) other;
        if (Double.compare(altDegrees, that.altDegrees) != 0) return false;
        if (Double.compare(azDegrees, that.azDegrees) != 0) return false;
        return true;
    }
}
