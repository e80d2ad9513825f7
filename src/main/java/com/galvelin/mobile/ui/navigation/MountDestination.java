/*
 * Supplies the MOUNT constant, the destination with route "mount", a fixed label and the filled
 * TripOrigin icon.
 */
package com.galvelin.mobile.ui.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.TripOriginKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class MountDestination extends NavDestination {
  public static final MountDestination MOUNT = new MountDestination("mount", "\u63a7\u5236", TripOriginKt.getTripOrigin(Icons.INSTANCE.getDefault()));

  public MountDestination(String route, String label, ImageVector icon) {
    super(route, label, icon);
  }

  /**
   * Equality depends only on class, so a second MountDestination built with other fields still
   * equals MOUNT. hashCode is fixed to match.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj instanceof MountDestination;
  }

  public int hashCode() {
    return -333601093;
  }

  public String toString() {
    return "Mount";
  }
}
