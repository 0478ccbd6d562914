package com.galmetec.plotutil.util;

import java.util.List;

import org.apache.commons.lang.math.NumberUtils;

/**
 * Numeric helpers: tolerant comparisons, rounding, searches and the well trajectory steps of
 * the geology section.
 */
public final class Function {

    /** Two values closer than this are equal. */
    public static final double EPSILON = 1e-5;

    private Function() {
    }

    /** {@code a} equals {@code b} within {@link #EPSILON}. */
    public static boolean sE(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    /** {@code a} is below or equal to {@code b} within {@link #EPSILON}. */
    public static boolean sLE(double a, double b) {
        return a < b + EPSILON;
    }

    /** {@code a} is above or equal to {@code b} within {@link #EPSILON}. */
    public static boolean sGE(double a, double b) {
        return a > b - EPSILON;
    }

    /** Rounds to the nearest integer. */
    public static int sToInteger(double v) {
        return (int) Math.round(v);
    }

    /** The number in {@code text}, 0 when it holds none. */
    public static double toDouble(String text) {
        return NumberUtils.toDouble(text.trim());
    }

    public static double[] copy(double[] values) {
        return values == null ? null : values.clone();
    }

    /** Index of {@code value} in {@code list}, -1 when absent. */
    public static int sFind(List<Integer> list, int value) {
        return list.indexOf(value);
    }

    /**
     * Binary search of {@code value} in the ascending {@code values[from..to)}: the index of an
     * element within {@code tolerance}, else {@code -(insertion point) - 1}.
     */
    public static int sAscFind(double[] values, double value, int from, int to, double tolerance) {
        int low = from;
        int high = to - 1;
        while (low <= high) {
            int mid = (low + high) >>> 1;
            if (Math.abs(values[mid] - value) <= tolerance) {
                return mid;
            }
            if (values[mid] < value) {
                low = mid + 1;
            } else {
                high = mid - 1;
            }
        }
        return -low - 1;
    }

    /** Brings an angle in radians into [0, 2&pi;). */
    public static double sGetStdRadianPI2(double radian) {
        double r = radian % (2 * Math.PI);
        return r < 0 ? r + 2 * Math.PI : r;
    }

    /** The shortest turn, in radians within (-&pi;, &pi;], that leads from {@code from} to {@code to}. */
    public static double sGetMinRadianIncrea(double from, double to) {
        double d = sGetStdRadianPI2(to - from);
        return d > Math.PI ? d - 2 * Math.PI : d;
    }

    /**
     * Horizontal displacement along a borehole between two stations (depth, deviation in
     * radians), by the average angle.
     */
    public static double sGetDipS(double depth1, double devi1, double depth2, double devi2) {
        return (depth2 - depth1) * Math.sin((devi1 + devi2) / 2);
    }

    /**
     * Position at the second station from the position {@code x} (east), {@code y} (north),
     * {@code z} (elevation, falling with depth) at the first, by the average angle of deviation
     * and azimuth (radians, azimuth from north) over the interval. Returns {x, y, z}.
     */
    public static double[] sGetDipXYZ(double x, double y, double z, double depth1, double devi1, double azim1,
            double depth2, double devi2, double azim2) {
        double length = depth2 - depth1;
        double devi = (devi1 + devi2) / 2;
        double azim = azim1 + sGetMinRadianIncrea(azim1, azim2) / 2;
        double horizontal = length * Math.sin(devi);
        return new double[]{x + horizontal * Math.sin(azim), y + horizontal * Math.cos(azim),
            z - length * Math.cos(devi)};
    }
}
