package com.galmetec.baseplot.data;

import cif.dataengine.io.reference.DepthsReference;
import cif.dataengine.io.reference.ReferredData;
import com.galmetec.baseplot.interfaces.ReadDataWithReference;

/**
 * Reads a curve's rows with their depths in a chosen depth unit, measured or, through a
 * depth-index table, reference depths (such as vertical depths).
 */
public class CurveReaderWithReference implements ReadDataWithReference {

    private final PlotCurve curve;
    private final String depthUnit;
    private final DepthsReference reference;

    /** {@code reference} maps the curve's measured depths; null reads measured depths. */
    CurveReaderWithReference(PlotCurve curve, String depthUnit, DepthsReference reference) {
        this.curve = curve;
        this.depthUnit = depthUnit;
        this.reference = reference;
    }

    /** Fills {@code out} (emptied first) with the rows whose depths lie in [top, bottom]; returns their count. */
    @Override
    public int readData(double top, double bottom, ReferredData out) {
        float[] values = curve.logCurve.readValues();
        int samples = curve.logCurve.getSampleCount();
        int rows = values.length / samples;
        out.init(rows);
        float[] row = new float[samples];
        for (int i = 0; i < rows; i++) {
            double md = curve.getDataStartDepth() + i * curve.getDataDepthLevel();
            double depth = PlotCurve.convertDepth(reference == null ? md : reference.getReferenceDepthBy(md),
                    curve.getDepthUnit(), depthUnit);
            if (depth >= top && depth <= bottom) {
                System.arraycopy(values, i * samples, row, 0, samples);
                out.add(depth, row);
            }
        }
        return out.getRowCount();
    }
}
