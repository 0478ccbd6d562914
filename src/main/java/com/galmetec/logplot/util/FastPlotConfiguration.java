/*
 * Holds plot defaults in static fields filled once by the static initializer: a four-colour
 * palette and a depth track interval of 4. The private constructor keeps the class from being
 * instantiated.
 */
package com.galmetec.logplot.util;

import java.awt.Color;

/**
 * 系统配置
 */
@SuppressWarnings("UnusedDeclaration")
public class FastPlotConfiguration {

    private final static String name = "fastPlot.cfg";
    private static Color[] colors;
    private static int depthTrackInterval;

    static {
        colors = new Color[]{Color.RED, Color.BLACK, Color.GREEN.darker(), Color.BLUE};
        depthTrackInterval = 4;
    }

    private FastPlotConfiguration() {
    }

    /**
     * Returns the shared array itself, so a caller that changes an element changes the palette for
     * every other caller.
     */
    public static Color[] getColors() {
        return colors;
    }

    public static int getDepthTrackInterval() {
        return depthTrackInterval;
    }

    private static void load() {

    }

    private static void save() {

    }

}
