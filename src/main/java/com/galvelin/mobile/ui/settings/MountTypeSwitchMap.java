/*
 * Builds, once at class load, a lookup table that lets a switch over MountType jump by a
 * constant's ordinal to a fixed case number from 1 to 5.
 */
package com.galvelin.mobile.ui.settings;

public abstract class MountTypeSwitchMap {
    // Maps MountType ordinals to the case indices used by switches over MountType.
    public static final int[] $SwitchMap$com$galvelin$mobile$ui$settings$MountType;

    static {
        // The array is sized by the constant count at run time, and slots left unset stay 0. A
        // constant that is absent at run time is skipped instead of failing class loading.
        int[] mapping = new int[MountType.values().length];
        try {
            mapping[MountType.ALPACA.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MountType.LX200.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MountType.EVOLUTION.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MountType.IOPTRON.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[MountType.SYNSCAN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$galvelin$mobile$ui$settings$MountType = mapping;
    }
}
