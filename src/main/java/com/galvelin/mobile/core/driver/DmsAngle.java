/*
 * Immutable signed angle split into whole degrees, minutes and seconds, with field-wise equality
 * and hashing over all four parts.
 */
package com.galvelin.mobile.core.driver;

public final class DmsAngle {
    /**
     * The sign lives apart from degrees, so an angle under one degree, such as '-' with 0 degrees
     * 30 minutes 0 seconds, keeps its sign.
     */
    public final char sign;
    public final int degrees;
    public final int minutes;
    public final int seconds;

    /**
     * Stores values as given: nothing checks the sign character or keeps minutes and seconds
     * within 0 to 59.
     */
    public DmsAngle(char sign, int degrees, int minutes, int seconds) {
        this.sign = sign;
        this.degrees = degrees;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final String toString() {
        return "Dms(sign=" + sign + ", d=" + degrees + ", m=" + minutes + ", s=" + seconds + ")";
    }

    @Override
    public final int hashCode() {
        int result = Character.hashCode(sign);
        result = 31 * result + Integer.hashCode(degrees);
        result = 31 * result + Integer.hashCode(minutes);
        result = 31 * result + Integer.hashCode(seconds);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DmsAngle)) return false;
        DmsAngle that = (DmsAngle) other;
        if (sign != that.sign) return false;
        if (degrees != that.degrees) return false;
        if (minutes != that.minutes) return false;
        if (seconds != that.seconds) return false;
        return true;
    }
}
