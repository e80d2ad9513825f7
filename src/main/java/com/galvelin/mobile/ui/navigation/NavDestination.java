/*
 * Base for navigation destinations, carrying a route, display label and icon that are set once in
 * the constructor and never reassigned.
 */
package com.galvelin.mobile.ui.navigation;

import androidx.compose.ui.graphics.vector.ImageVector;

public abstract class NavDestination {
  public final ImageVector icon;
  public final String label;
  public final String route;

  public NavDestination(String route, String label, ImageVector icon) {
    this.route = route;
    this.label = label;
    this.icon = icon;
  }
}
