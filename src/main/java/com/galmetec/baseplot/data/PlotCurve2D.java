package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

import java.util.Arrays;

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
        float[] values = logCurve.readValues();
        int samples = getTimeSampleCount();
        int rows = values.length / samples;
        int first = rowIndex(startDepth);
        int read = 0;
        for (int k = 0; k < count; k++) {
            int row = first + k;
            if (row >= 0 && row < rows) {
                System.arraycopy(values, row * samples, out[k], 0, Math.min(samples, out[k].length));
                read++;
            } else {
                Arrays.fill(out[k], Float.NaN);
            }
        }
        return read;
    }
}
