/*
 * Holds per-enum lookup arrays that turn a GotoMode or CardinalDirection ordinal into case number
 * 1, 2, 3 or 4, set up a single time by the static block so switch code can branch on ints.
 */
package com.galvelin.mobile.core.driver;

// Ordinal lookup tables for switching over GotoMode and CardinalDirection
public abstract class ModeOrdinalTable {
    public static final int[] $SwitchMap$com$galvelin$mobile$core$driver$GotoMode;
    public static final int[] $SwitchMap$com$galvelin$mobile$core$driver$CardinalDirection;

    static {
        // Array length follows values() as loaded at runtime, and any ordinal not assigned below
        // reads as 0.
        int[] modes = new int[GotoMode.values().length];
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
        // Same scheme for directions: NORTH through WEST get 1 to 4, and each NoSuchFieldError is
        // caught so one missing constant leaves only its own slot at 0.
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
