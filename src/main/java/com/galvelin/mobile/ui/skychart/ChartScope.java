/*
 * Two-valued enum, AllSky and Target, whose entries are cached once as a Kotlin EnumEntries list.
 */
package com.galvelin.mobile.ui.skychart;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ChartScope {
    AllSky,
    Target;

    private static final EnumEntries<ChartScope> $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ChartScope> getEntries() {
        return $ENTRIES;
    }
}
