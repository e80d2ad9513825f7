/*
 * Immutable hours, minutes and seconds triple with field-wise equality and a hash built from all
 * three.
 */
package com.galvelin.mobile.core.driver;

public final class HmsTime {
    public final int hours;
    public final int minutes;
    public final int seconds;

    /**
     * Values are stored unchecked, so minutes of 75 are kept as 75 rather than carried into hours.
     */
    public HmsTime(int hours, int minutes, int seconds) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
    }

    @Override
    public final String toString() {
        return "Hms(h=" + hours + ", m=" + minutes + ", s=" + seconds + ")";
    }

    @Override
    public final int hashCode() {
        // Folds the fields with the multiplier 31: for 1h 2m 3s it gives 1, then 33, then 1026.
        int result = Integer.hashCode(hours);
        result = 31 * result + Integer.hashCode(minutes);
        result = 31 * result + Integer.hashCode(seconds);
        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof HmsTime)) return false;
        HmsTime that = (HmsTime) other;
        if (hours != that.hours) return false;
        if (minutes != that.minutes) return false;
        if (seconds != that.seconds) return false;
        return true;
    }
}
