package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

/**
 * A 1D curve: one value per depth. Besides direct reads into a buffer, a window read keeps the
 * values and depths it found ({@link #getValues()}, {@link #getDepths()}) in a display depth unit.
 */
public class PlotCurve1D extends PlotCurve {

    private float[] values = new float[0];
    private double[] depths = new double[0];
    private double convertDepthLevel;

    PlotCurve1D(LogCategory category, LogCurve logCurve) {
        super(category, logCurve);
    }

    /** Reads {@code count} consecutive samples from {@code startDepth} (data unit); see {@link #readData(double, double, int, float[])}. */
    public int readData(double startDepth, int count, float[] out) {
        return readData(startDepth, getDataDepthLevel(), count, out);
    }

    /**
     * Fills {@code out[k]} with the sample nearest to {@code startDepth + k * step} (data unit), NaN
     * outside the curve; a step above the sample level decimates. Returns how many lay inside.
     */
    public int readData(double startDepth, double step, int count, float[] out) {
        float[] data = logCurve.readValues();
        int read = 0;
        for (int k = 0; k < count; k++) {
            int row = rowIndex(startDepth + k * step);
            if (row >= 0 && row < data.length) {
                out[k] = data[row];
                read++;
            } else {
                out[k] = Float.NaN;
            }
        }
        return read;
    }

    /** Reads the whole curve into the window with depths in {@code dispDepthUnit}; false when it holds no sample. */
    public boolean readData(String dispDepthUnit) {
        readWindow(0, logCurve.readValues().length - 1, dispDepthUnit);
        return values.length > 0;
    }

    /**
     * Reads into the window the samples covering [from, to] within [dataStart, dataEnd], all in
     * {@code dispDepthUnit}: from the sample at or above the top to the one at or below the bottom.
     */
    public void readData(double from, double to, double dataStart, double dataEnd, String dispDepthUnit) {
        double top = convertDepth(Math.max(from, dataStart), dispDepthUnit, getDepthUnit());
        double bottom = convertDepth(Math.min(to, dataEnd), dispDepthUnit, getDepthUnit());
        if (top > bottom) {
            readWindow(0, -1, dispDepthUnit);
            return;
        }
        int first = (int) Math.floor((top - getDataStartDepth()) / getDataDepthLevel() + 1e-9);
        int last = (int) Math.ceil((bottom - getDataStartDepth()) / getDataDepthLevel() - 1e-9);
        readWindow(Math.max(0, first), Math.min(logCurve.readValues().length - 1, last), dispDepthUnit);
    }

    private void readWindow(int first, int last, String dispDepthUnit) {
        float[] data = logCurve.readValues();
        int n = Math.max(0, last - first + 1);
        values = n == 0 ? new float[0] : Arrays.copyOfRange(data, first, first + n);
        depths = new double[n];
        for (int i = 0; i < n; i++) {
            depths[i] = convertDepth(getDataStartDepth() + (first + i) * getDataDepthLevel(), getDepthUnit(),
                    dispDepthUnit);
        }
        convertDepthLevel = convertDepth(getDataDepthLevel(), getDepthUnit(), dispDepthUnit);
    }

    /** Number of samples of the last window read. */
    public int getCurDataCount() {
        return values.length;
    }

    public float[] getValues() {
        return values;
    }

    public double[] getDepths() {
        return depths;
    }

    /** The sample level in the display unit of the last window read. */
    public double getConvertDepthLevel() {
        return convertDepthLevel;
    }

    /**
     * Stores {@code count} samples of {@code data} from {@code startDepth} (data unit, on the
     * curve's sample grid), widening the curve with null samples where needed.
     */
    public void writeData(double startDepth, int count, float[] data) {
        float[] old = logCurve.readValues();
        try {
            if (old.length == 0) {
                logCurve.write(startDepth, Arrays.copyOf(data, count));
                return;
            }
            int offset = rowIndex(startDepth);
            int first = Math.min(0, offset);
            float[] merged = new float[Math.max(old.length, offset + count) - first];
            Arrays.fill(merged, Float.NaN);
            System.arraycopy(old, 0, merged, -first, old.length);
            System.arraycopy(data, 0, merged, offset - first, count);
            logCurve.write(getDataStartDepth() + first * getDataDepthLevel(), merged);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
