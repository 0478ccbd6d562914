package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

/**
 * A 2D curve (an image log): each depth row holds {@link #getTimeSampleCount()} values.
 */
public class PlotCurve2D extends PlotCurve {

    PlotCurve2D(LogCategory category, LogCurve logCurve) {
        super(category, logCurve);
    }

    public int getTimeSampleCount() {
        return logCurve.getSampleCount();
    }

    /**
     * Fills {@code out[k]} with the row nearest to {@code startDepth + k * level} (data unit), NaN
     * outside the curve; returns how many rows lay inside.
     */
    public int readData(double startDepth, int count, float[][] out) {
        return readRows(startDepth, count, out);
    }
}
