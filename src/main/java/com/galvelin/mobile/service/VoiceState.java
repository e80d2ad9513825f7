/*
 * Four voice states in declaration order, with getEntries returning a single EnumEntries list
 * built from values() at class load.
 */
package com.galvelin.mobile.service;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum VoiceState {
    IDLE,
    LISTENING,
    PROCESSING,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<VoiceState> getEntries() {
        return $ENTRIES;
    }
}
