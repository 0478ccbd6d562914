/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.util.axes;

import java.util.HashMap;
import java.util.Map;

/**
 * Major and minor ticks. Major tick k lies at initialPosition + majorOffset + k * majorStep with
 * the value initialValue + k * majorValueStep; minor tick j lies at initialPosition + j *
 * minorStep with the value initialValue + j * minorValueStep. A minor tick falling on a major
 * one makes it type 3. Minor ticks are left out when they would be closer than MIN_PIXELS device
 * pixels.
 */
public class NumericMajorMinorTickGenerator extends TickGenerator {
    private final double initialPosition;
    private final double majorStep;
    private final double minorStep;
    private final double majorOffset;
    private final double initialValue;
    private final double majorValueStep;
    private final double minorValueStep;

    public NumericMajorMinorTickGenerator(double initialPosition, double majorStep, double minorStep,
            double majorOffset, double initialValue, double majorValueStep, double minorValueStep) {
        this.initialPosition = initialPosition;
        this.majorStep = majorStep;
        this.minorStep = minorStep;
        this.majorOffset = majorOffset;
        this.initialValue = initialValue;
        this.majorValueStep = majorValueStep;
        this.minorValueStep = minorValueStep;
    }

    /**
     * Ticks whose values are their distances from initialPosition plus initialValue.
     */
    public NumericMajorMinorTickGenerator(double initialPosition, double majorStep, double minorStep,
            double initialValue) {
        this(initialPosition, majorStep, minorStep, 0, initialValue, majorStep, minorStep);
    }

    @Override
    protected void generate(double lo, double hi, double scale) {
        HashMap<Long, int[]> majors = new HashMap<Long, int[]>();
        double majorStart = initialPosition + majorOffset;
        if (majorStep != 0) {
            long[] k = range(lo, hi, majorStart, majorStep);
            for (long i = k[0]; i <= k[1]; i++) {
                majors.put(i, new int[] {1});
            }
        }
        if (minorStep != 0 && (scale == 0 || Math.abs(minorStep) * scale >= MIN_PIXELS)) {
            long[] j = range(lo, hi, initialPosition, minorStep);
            for (long i = j[0]; i <= j[1]; i++) {
                double pos = initialPosition + i * minorStep;
                if (majorStep != 0) {
                    long k = Math.round((pos - majorStart) / majorStep);
                    int[] type = majors.get(k);
                    if (type != null && Math.abs(majorStart + k * majorStep - pos) < 1e-6 * Math.abs(minorStep)) {
                        type[0] = 3;
                        continue;
                    }
                }
                addTick(pos, initialValue + i * minorValueStep, 2, 1);
            }
        }
        for (Map.Entry<Long, int[]> e : majors.entrySet()) {
            long k = e.getKey();
            addTick(majorStart + k * majorStep, initialValue + k * majorValueStep, e.getValue()[0], 0);
        }
    }

    private static long[] range(double lo, double hi, double origin, double step) {
        double k1 = (lo - origin) / step;
        double k2 = (hi - origin) / step;
        return new long[] {(long) Math.ceil(Math.min(k1, k2)), (long) Math.floor(Math.max(k1, k2))};
    }
}
