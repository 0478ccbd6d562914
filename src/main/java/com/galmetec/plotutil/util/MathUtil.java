/*
 * Adds, multiplies and rounds doubles by turning each into a BigDecimal through Double.toString,
 * so the printed decimal is used rather than the exact binary value; a NaN or infinite input makes
 * BigDecimal throw NumberFormatException.
 */
package com.galmetec.plotutil.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic without binary rounding errors: 0.1 + 0.2 gives 0.3.
 */
public final class MathUtil {

    private MathUtil() {
    }

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /** Rounds half up to {@code scale} decimals. */
    public static double round(double v, int scale) {
        // 2.675 becomes "2.675" and rounds to 2.68 at scale 2, whereas its binary value 2.67499...
        // would give 2.67.
        return new BigDecimal(Double.toString(v)).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
