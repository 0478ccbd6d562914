package com.galmetec.baseplot.data;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.reference.DepthsReference;

import java.util.Arrays;

/**
 * A stored curve of a data source, sampled regularly: its rows lie {@link #getDataDepthLevel()}
 * apart from {@link #getDataStartDepth()}, in the data source's depth unit. Subclasses read 1D,
 * 2D and 3D curves.
 */
public abstract class PlotCurve {

    private static final double FEET_IN_METERS = 0.3048;

    final LogCategory category;
    final LogCurve logCurve;

    PlotCurve(LogCategory category, LogCurve logCurve) {
        this.category = category;
        this.logCurve = logCurve;
    }

    /** The reading class for the stored curve's dimension (1, 2 or 3). */
    static PlotCurve create(LogCategory category, LogCurve logCurve) {
        switch (logCurve.getDimension()) {
            case 2:
                return new PlotCurve2D(category, logCurve);
            case 3:
                return new PlotCurve3D(category, logCurve);
            default:
                return new PlotCurve1D(category, logCurve);
        }
    }

    /** {@code value} in {@code from} depth units expressed in {@code to} units (meter and feet; others are kept). */
    static double convertDepth(double value, String from, String to) {
        if ("feet".equals(from) && "meter".equals(to)) {
            return value * FEET_IN_METERS;
        } else if ("meter".equals(from) && "feet".equals(to)) {
            return value / FEET_IN_METERS;
        }
        return value;
    }

    public String getCurveName() {
        return logCurve.getName();
    }

    public int getDimension() {
        return logCurve.getDimension();
    }

    public String getDepthUnit() {
        return category.getCategoryDepthUnit();
    }

    public double getDataStartDepth() {
        return logCurve.getStartDepth();
    }

    public double getDataEndDepth() {
        return logCurve.getEndDepth();
    }

    public double getDataDepthLevel() {
        return logCurve.getDepthLevel();
    }

    /** -99999 when unset. */
    public double getLeftScale() {
        return logCurve.getLeftScale();
    }

    /** -99999 when unset. */
    public double getRightScale() {
        return logCurve.getRightScale();
    }

    /**
     * A reader giving depths in {@code depthUnit}: measured depths when {@code referenceName} is
     * blank, else reference depths of that depth-index table; null when there is no such table.
     */
    public CurveReaderWithReference getReader(String depthUnit, String referenceName) {
        DepthsReference reference = null;
        if (referenceName != null && !referenceName.trim().isEmpty()) {
            reference = category.getDepthReference(referenceName);
            if (reference == null) {
                return null;
            }
        }
        return new CurveReaderWithReference(this, depthUnit, reference);
    }

    /** Row index nearest to {@code depth} (data unit), possibly outside the curve. */
    int rowIndex(double depth) {
        return (int) Math.round((depth - getDataStartDepth()) / getDataDepthLevel());
    }

    /** Samples per depth row: the values of a 2D curve's row, the wave of a 3D curve's. */
    public int getTimeSampleCount() {
        return logCurve.getSampleCount();
    }

    /**
     * Fills {@code out[k]} with the row of samples nearest to {@code startDepth + k * level} (data
     * unit), NaN outside the curve; returns how many rows lay inside (2D and 3D curves).
     */
    public int readData(double startDepth, int count, float[][] out) {
        float[] values = logCurve.readValues();
        int samples = logCurve.getSampleCount();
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
