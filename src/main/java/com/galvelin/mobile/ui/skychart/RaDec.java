/*
 * Immutable pair of right ascension and declination in degrees, compared by value.
 */
package com.galvelin.mobile.ui.skychart;

public final class RaDec {
    public final double raDeg;
    public final double decDeg;

    public RaDec(double raDeg, double decDeg) {
        this.raDeg = raDeg;
        this.decDeg = decDeg;
    }

    @Override
    public final String toString() {
        return "RaDec(raDeg=" + this.raDeg + ", decDeg=" + this.decDeg + ')';
    }

    @Override
    public final int hashCode() {
        // Double.hashCode agrees with the Double.compare test in equals, so objects that are equal
        // always hash alike.
        return Double.hashCode(this.raDeg) * 31 + Double.hashCode(this.decDeg);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RaDec)) {
            return false;
        } else {
            RaDec that = (RaDec) other;
            // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0,
            // which keeps equals reflexive for NaN fields.
            if (Double.compare(this.raDeg, that.raDeg) != 0) {
                return false;
            } else {
                return Double.compare(this.decDeg, that.decDeg) == 0;
            }
        }
    }
}
