/*
 * Has the same four constants as core.service.ConnectionState, yet is a distinct type whose values
 * cannot be passed where that enum is expected.
 */
package com.galvelin.mobile.ui.mount;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum MountConnectionState {
    DISCONNECTED,
    CONNECTING,
    CONNECTED,
    ERROR;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<MountConnectionState> getEntries() {
        return $ENTRIES;
    }
}
