/*
 * Lists the supported mount types, each with a fixed label string, and exposes them as a cached
 * Kotlin EnumEntries list.
 */
package com.galvelin.mobile.ui.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MountType {
    ALPACA("ASCOM Alpaca"),
    IOPTRON("HAE29 (iOptron)"),
    SYNSCAN("AZEQ6 Pro (SynScan)"),
    EVOLUTION("NexStar Evolution (AUX/WiFi)"),
    LX200("ClearSky ST25 (OnStep LX200)");

    /**
     * Built once from values(), so its order is declaration order, which is also the order of the
     * ordinals that MountTypeSwitchMap indexes by.
     */
    private static final EnumEntries<MountType> entries = EnumEntriesKt.enumEntries(values());
    private final String displayName;

    MountType(String displayName) {
        this.displayName = displayName;
    }

    public static EnumEntries<MountType> getEntries() {
        return entries;
    }

    public final String getDisplayName() {
        return this.displayName;
    }
}
