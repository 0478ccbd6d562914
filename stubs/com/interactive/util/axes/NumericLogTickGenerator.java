/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.util.axes;

/**
 * Ticks of a logarithmic axis: the value v lies at originPosition + decadeStep * log(v) in the
 * given base, so originPosition is where 1 lies and decadeStep the length of a decade (negative
 * for an axis running right to left). Every whole multiple m * base^d (m from 1 to base - 1) gets
 * a tick: major (type 1, grade 0) for m = 1, minor (type 2, grade 1) otherwise.
 */
public class NumericLogTickGenerator extends TickGenerator {
    private final double decadeStep;
    private final double originPosition;
    private final double base;

    public NumericLogTickGenerator(double decadeStep, double originPosition, double base) {
        this.decadeStep = decadeStep;
        this.originPosition = originPosition;
        this.base = base;
    }

    @Override
    protected void generate(double lo, double hi, double scale) {
        if (decadeStep == 0) {
            return;
        }
        double e1 = (lo - originPosition) / decadeStep;
        double e2 = (hi - originPosition) / decadeStep;
        int dmin = (int) Math.floor(Math.min(e1, e2));
        int dmax = (int) Math.ceil(Math.max(e1, e2));
        double logBase = Math.log(base);
        for (int d = dmin; d <= dmax; d++) {
            for (int m = 1; m < base; m++) {
                double v = m * Math.pow(base, d);
                double pos = originPosition + decadeStep * Math.log(v) / logBase;
                if (pos >= lo && pos <= hi) {
                    addTick(pos, v, m == 1 ? 1 : 2, m == 1 ? 0 : 1);
                }
            }
        }
    }
}
