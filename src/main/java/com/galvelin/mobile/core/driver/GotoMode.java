/*
 * Four goto modes; getEntries exposes them as a list in declaration order, built once when the
 * enum loads.
 */
package com.galvelin.mobile.core.driver;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum GotoMode {
    GUIDE,
    CENTER,
    FIND,
    SLEW;

    public static EnumEntries<GotoMode> getEntries() {
        return $ENTRIES;
    }

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
}
