/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.util.axes;

/**
 * Evenly spaced ticks of one level: tick k lies at initialPosition + k * step and has the value
 * initialValue + k * valueStep, for every whole k (negative ones too).
 */
public class NumericTickGenerator extends TickGenerator {
    private final double initialPosition;
    private final double step;
    private final double initialValue;
    private final double valueStep;

    public NumericTickGenerator(double initialPosition, double step, double initialValue, double valueStep) {
        this.initialPosition = initialPosition;
        this.step = step;
        this.initialValue = initialValue;
        this.valueStep = valueStep;
    }

    @Override
    protected void generate(double lo, double hi, double scale) {
        if (step == 0) {
            return;
        }
        double k1 = (lo - initialPosition) / step;
        double k2 = (hi - initialPosition) / step;
        long kmin = (long) Math.ceil(Math.min(k1, k2));
        long kmax = (long) Math.floor(Math.max(k1, k2));
        for (long k = kmin; k <= kmax; k++) {
            addTick(initialPosition + k * step, initialValue + k * valueStep, 1, 0);
        }
    }
}
