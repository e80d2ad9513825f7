/*
 * Implements SkyProjection in two modes chosen by the int kind. Kind 0 maps degree offsets
 * linearly onto the view, and any other value uses a gnomonic tangent-plane projection. SIMPLE and
 * GNOMONIC are shared instances of the two modes. Both modes return null for points they drop, so
 * callers must handle a null Offset.
 */
package com.galvelin.mobile.ui.skychart;

import androidx.compose.ui.geometry.Offset;

public final class SkyProjectionVariant implements SkyProjection {
    public static final SkyProjectionVariant SIMPLE = new SkyProjectionVariant(0);
    public static final SkyProjectionVariant GNOMONIC = new SkyProjectionVariant(1);
    public final int kind;

    public SkyProjectionVariant(int kind) {
        this.kind = kind;
    }

    @Override
    public final Offset project(double raDeg, double decDeg, double centerRaDeg, double centerDecDeg, float width,
            float height, double fovDeg) {
        switch (kind) {
            case 0:
                {
                    // Flat projection: offsets in degrees scaled linearly to the view, clipped to the field of view.
                    double deltaRa = raDeg - centerRaDeg;
                    // Wraps the RA difference into -180..180 so the 0/360 seam is crossed the
                    // short way. For example, ra 350 with center 10 gives 340, which becomes -20.
                    if (deltaRa > 180.0) {
                        deltaRa -= 360.0;
                    }
                    if (deltaRa < -180.0) {
                        deltaRa += 360.0;
                    }
                    double deltaDec = decDeg - centerDecDeg;
                    double viewHeight = height;
                    double viewWidth = width;
                    // The vertical field scales with the aspect ratio: fov 60 in a 1000x500 view
                    // gives 30 degrees of declination.
                    double fovDecDeg = fovDeg * viewHeight / viewWidth;
                    double absDeltaRa = Math.abs(deltaRa);
                    Offset offset;
                    if (!(absDeltaRa > fovDeg / 2.0) && !(Math.abs(deltaDec) > fovDecDeg / 2.0)) {
                        // Larger RA maps to the right and larger Dec maps up. For example, deltaRa
                        // -20 with fov 60 in a 1000-wide view gives x = (-1/3 + 0.5) * 1000, about
                        // 167.
                        offset = SkyChartViewKt.boxOffset((float) ((deltaRa / fovDeg + 0.5) * viewWidth),
                                (float) ((0.5 - deltaDec / fovDecDeg) * viewHeight));
                    } else {
                        offset = null;
                    }
                    return offset;
                }
            default:
                {
                    // Gnomonic projection around the center; points too far from the center are dropped.
                    double deltaRaRad = Math.toRadians(raDeg - centerRaDeg);
                    double decRad = Math.toRadians(decDeg);
                    double centerDecRad = Math.toRadians(centerDecDeg);
                    double cosDec = Math.cos(decRad);
                    double sinDec = Math.sin(decRad);
                    double cosCenterDec = Math.cos(centerDecRad);
                    double sinCenterDec = Math.sin(centerDecRad);
                    double cosDeltaRa = Math.cos(deltaRaRad);
                    double sinDeltaRa = Math.sin(deltaRaRad);
                    // This is the cosine of the angular distance between the point and the center,
                    // from the spherical law of cosines.
                    double cosDistance = cosDec * cosCenterDec * cosDeltaRa + sinDec * sinCenterDec;
                    Offset offset;
                    // Drops points on or near the far hemisphere, where dividing by cosDistance
                    // would blow up or flip the image.
                    if (cosDistance < 0.05) {
                        offset = null;
                    } else {
                        double halfFovRad = Math.toRadians(fovDeg / 2.0);
                        // Gives pixels per tangent-plane unit, so the field spans the shorter view
                        // side. For example, fov 60 with a shorter side of 500 gives 500 / (2 *
                        // tan 30°), about 433.
                        double scale = Math.min(width, height) / (Math.tan(halfFovRad) * 2.0);
                        // Unlike kind 0, this mode does not clip to the field of view, so kept
                        // points may fall outside the view bounds.
                        offset = SkyChartViewKt.boxOffset(
                                (float) (sinDeltaRa * cosDec / cosDistance * scale + width / 2f),
                                (float) (height / 2f
                                        - (sinDec * cosCenterDec - cosDec * sinCenterDec * cosDeltaRa) / cosDistance
                                                * scale));
                    }
                    return offset;
                }
        }
    }
}
