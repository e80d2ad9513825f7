/*
 * Two static tables keyed by ordinal give GotoMode and CardinalDirection constants the case
 * numbers 1 to 4 in declaration order; both are filled once at class load for switching on ints.
 */
package com.galvelin.mobile.core.driver;

// Ordinal lookup tables for switching over GotoMode and CardinalDirection
public abstract class ModeOrdinals {
    public static final int[] $SwitchMap$com$galvelin$mobile$core$driver$GotoMode;
    public static final int[] $SwitchMap$com$galvelin$mobile$core$driver$CardinalDirection;

    static {
        // Sized by the runtime count of GotoMode constants; entries not reached below keep the
        // default 0, outside the 1 to 4 range.
        int[] modes = new int[GotoMode.values().length];
        // NoSuchFieldError is caught for each constant on its own, so one absent constant does not
        // stop the other slots being filled.
        try {
            modes[GotoMode.GUIDE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            modes[GotoMode.CENTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            modes[GotoMode.FIND.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            modes[GotoMode.SLEW.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$galvelin$mobile$core$driver$GotoMode = modes;
        int[] directions = new int[CardinalDirection.values().length];
        try {
            directions[CardinalDirection.NORTH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            directions[CardinalDirection.SOUTH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            directions[CardinalDirection.EAST.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            directions[CardinalDirection.WEST.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$galvelin$mobile$core$driver$CardinalDirection = directions;
    }
}
