/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jgeo.welllog.model.data;

/**
 * The linear conversion (values stay as they are) or the logarithmic one (base 10; values of 0
 * or less have no logarithm and give NaN or negative infinity).
 */
public class cgConversion extends cgAbstractConversion {
    private final boolean logarithmic;

    public cgConversion(boolean logarithmic) {
        this.logarithmic = logarithmic;
    }

    @Override
    public double convert(double value) {
        return logarithmic ? Math.log10(value) : value;
    }

    @Override
    public double revert(double value) {
        return logarithmic ? Math.pow(10, value) : value;
    }
}
