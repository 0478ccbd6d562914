package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

/**
 * A 3D curve (wave trains): each depth row holds {@link #getTimeSampleCount()} samples of one wave.
 */
public class PlotCurve3D extends PlotCurve {

    PlotCurve3D(LogCategory category, LogCurve logCurve) {
        super(category, logCurve);
    }

    /** Samples per wave (per depth row). */
    public int getTimeSampleCount() {
        return logCurve.getSampleCount();
    }

    /**
     * Fills {@code out[k]} with the wave of the row nearest to {@code startDepth + k * level} (data
     * unit), NaN outside the curve; returns how many rows lay inside.
     */
    public int readData(double startDepth, int count, float[][] out) {
        return readRows(startDepth, count, out);
    }
}
