/*
 * Maps data values on a curve's scale to horizontal pixel positions and back. calcTransform stores
 * the conversion and pixel span, and must run before the other two methods. getCoordX maps a value
 * to a position and getScaleValue maps a position back to a value. Example with an identity
 * conversion: scale 0..100 over x 10..210 gives scaleFactor 0.01 and offset 0, so value 50 lands
 * at 10 + 0.5 * 200 = 110.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.plotutil.util.Utilities;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;

public class DrawInfo {
private double offset = 0.0;

private double scaleFactor = 0.0;

private cgAbstractConversion _conversion =
        Utilities.linearConversion;

private double xx1, xx2;

public void calcTransform(cgAbstractConversion conversion,
        double positionX1, double positionX2,
        double leftScale, double rightScale) {
    _conversion = conversion;
    xx1 = positionX1;
    xx2 = positionX2;
    double cz = _conversion.convert(rightScale)
            - _conversion.convert(leftScale);
    // Equal converted ends would make the span zero, so the factor falls back to 1 instead of
    // dividing by zero.
    if (cz != 0)
        scaleFactor = 1 / cz;
    else
        scaleFactor = 1;
    offset = _conversion.convert(leftScale);
}

public float getScaleValue(double x) {
    double mm = x - xx1;
    double value = mm / (xx2 - xx1) / scaleFactor + offset;
    value = _conversion.revert(value);
    return (float) value;
}

public double getCoordX(double value) {
    value = _conversion.convert(value);
    // An unconvertible value is pushed to an infinite coordinate instead of propagating NaN.
    if (Double.isNaN(value))
        value = Double.NEGATIVE_INFINITY;
    double factor = (value - offset) * scaleFactor;
    double x = xx1 + factor * (xx2 - xx1);
    return x;
}

}
