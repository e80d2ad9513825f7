/*
 * Holds a second EnumEntries list over MountType, built from values() when this class loads.
 */
package com.galvelin.mobile.ui.settings;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class MountTypeEntries {

    public static final EnumEntries<MountType> entries = EnumEntriesKt.enumEntries(MountType.values());
}
