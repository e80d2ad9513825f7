/*
 * Provides SETTINGS, the destination for route "settings" with a fixed label and the filled
 * Settings icon, held in one static constant.
 */
package com.galvelin.mobile.ui.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.SettingsKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class SettingsDestination extends NavDestination {
  public static final SettingsDestination SETTINGS = new SettingsDestination("settings", "\u8bbe\u7f6e", SettingsKt.getSettings(Icons.INSTANCE.getDefault()));

  public SettingsDestination(String route, String label, ImageVector icon) {
    super(route, label, icon);
  }

  /**
   * Class identity alone decides equality, so route, label and icon are ignored. The constant
   * hashCode agrees with that, and toString gives a fixed name.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj instanceof SettingsDestination;
  }

  public int hashCode() {
    return 1802679873;
  }

  public String toString() {
    return "Settings";
  }
}
