/*
 * Four compass directions; getEntries returns them as a list in declaration order, built once from
 * values().
 */
package com.galvelin.mobile.core.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// Enums
public enum CardinalDirection {
    NORTH,
    SOUTH,
    EAST,
    WEST;

    public static EnumEntries<CardinalDirection> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
