/*
 * Defines the home tab's destination as the HOME constant, with route "home", a fixed label and
 * the filled Star icon.
 */
package com.galvelin.mobile.ui.navigation;

import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.StarKt;
import androidx.compose.ui.graphics.vector.ImageVector;

public final class HomeDestination extends NavDestination {
  public static final HomeDestination HOME = new HomeDestination("home", "\u63a8\u8350", StarKt.getStar(Icons.INSTANCE.getDefault()));

  public HomeDestination(String route, String label, ImageVector icon) {
    super(route, label, icon);
  }

  /**
   * Any HomeDestination equals any other, whatever its fields, and the constant hashCode keeps
   * equal objects hashing alike.
   */
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }
    return obj instanceof HomeDestination;
  }

  public int hashCode() {
    return -1812025859;
  }

  public String toString() {
    return "Home";
  }
}
