/*
 * Enumerates the six mount protocols; getEntries returns one EnumEntries list, created once at
 * class load, in declaration order.
 */
package com.galvelin.mobile.core.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MountProtocol {
    ALPACA,
    LX200,
    NEXSTAR,
    IOPTRON,
    SYNSCAN,
    EVOLUTION;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MountProtocol> getEntries() {
        return $ENTRIES;
    }
}
