package com.galmetec.baseplot.data;

/**
 * Describes a 1D curve to create.
 */
public class Curve1DInfo extends CurveInfo {

    @Override
    int getDimension() {
        return 1;
    }
}
