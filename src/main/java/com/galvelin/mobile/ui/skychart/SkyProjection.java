/*
 * Converts a sky position in degrees to a view offset, given a view center, a view size and a
 * field of view.
 */
package com.galvelin.mobile.ui.skychart;

import androidx.compose.ui.geometry.Offset;

public interface SkyProjection {
    Offset project(double raDeg, double decDeg, double centerRaDeg, double centerDecDeg, float width, float height,
            double fovDeg);
}
