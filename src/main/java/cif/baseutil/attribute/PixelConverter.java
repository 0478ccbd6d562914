package cif.baseutil.attribute;

import com.interactive.util.GetToolkitInfo;

/**
 * Converts sizes between screen pixels, points and millimetres, using the screen resolution
 * ({@link GetToolkitInfo#getScreenResolution()}).
 */
public class PixelConverter {

    private static final double POINTS_PER_MM = 72.0 / 25.4;

    private PixelConverter() {
    }

    /**
     * The point size of a font that is pixelSize pixels high on the screen: 14 pixels at 96 dpi
     * give 10.5 points.
     */
    public static float pixelSize2PointSize(int pixelSize) {
        return (float) (pixelSize * 72.0 / GetToolkitInfo.getScreenResolution());
    }

    static double pixels2MM(double pixels) {
        return pixels * 25.4 / GetToolkitInfo.getScreenResolution();
    }

    static double mm2Pixels(double mm) {
        return mm * GetToolkitInfo.getScreenResolution() / 25.4;
    }

    static double points2MM(double points) {
        return points / POINTS_PER_MM;
    }

    static double mm2Points(double mm) {
        return mm * POINTS_PER_MM;
    }
}
