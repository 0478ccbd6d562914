/*
 * Converts between depth values and millimetre positions on a plot. The depth minus the start
 * depth, divided by the scale, gives paper length in metres, and times 1000 gives millimetres; the
 * mmToMeter methods reverse this. When the display unit is "feet" instead of the default "meter",
 * both directions go through the Utilities foot and metre conversions.
 */
package com.galmetec.logplot.util;

import com.galmetec.plotutil.util.Utilities;

public class ScaleConvertion {
    private double startDepth;
    private double endDepth;
    private double scale;
    private double factor;
    private String dispDepthUnit = "meter";

    public ScaleConvertion() {
        // Defaults: depth 0 to 1000 at scale 200.
        this(0, 1000d, 200d);

    }

    public ScaleConvertion(double sd, double ed, double s) {
        initScaleParam(sd, ed, s);
    }

    public void initScaleParam(double sd, double ed, double s) {
        startDepth = sd;//起始深度
        endDepth = ed;//结束深度
        scale = s;//比例尺
        // Scale 200 gives factor 0.005; a scale of 0 makes it infinite.
        factor = 1 / scale;//系数
    }

    public double meterToMm(double x) {
        if (dispDepthUnit.equalsIgnoreCase("feet")) {//如果是英尺
            return Utilities.footToMeter((x - startDepth) * factor) * 1000d;
        }
        // Example: start 0, scale 200, depth 100 gives 100 * 0.005 * 1000 = 500 mm.
        return (x - startDepth) * factor * 1000d;
    }

    public double mmToMeter(double x, double level) {
        if (dispDepthUnit.equalsIgnoreCase("feet")) {//如果是英尺
            return Math.round((startDepth + Utilities.meterToFoot(x * scale * 0.001d)) / level) * level;
        }
        // Snaps the depth to the nearest multiple of level, e.g. 123 mm at scale 200 gives 24.6,
        // and level 5 rounds it to 25.
        return Math.round((startDepth + x * 0.001d * scale) / level) * level;
    }

    public double mmToMeter(double x) {
        if (dispDepthUnit.equalsIgnoreCase("feet")) {//如果是英尺
            return startDepth + Utilities.meterToFoot(x * scale * 0.001d);
        }
        return startDepth + x * 0.001d * scale;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public double getScale() {
        return scale;
    }

    public double getFactor() {
        return factor;
    }

    public String getDispDepthUnit() {
        return dispDepthUnit;
    }

    public void setDispDepthUnit(String su) {
        this.dispDepthUnit = su;
    }
}
