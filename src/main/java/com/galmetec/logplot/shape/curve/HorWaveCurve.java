package com.galmetec.logplot.shape.curve;

import com.galmetec.baseplot.data.PlotCurve3D;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.CanGrouped;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgPolyline;
import com.interactive.jcarnac2d.util.cgRect;

/**
 * A 3D curve (wave trains) drawn as horizontal waveforms: the wave of a depth row runs across the
 * head, sample i at the x of i on the head's left/right scale, its values drawn up from the row's
 * depth. Rows closer than {@link #MIN_SPACING} are thinned out, and the largest value drawn rises
 * to the next drawn row.
 */
public class HorWaveCurve extends BaseCurve1D<HorWaveCurveHead> implements CanGrouped {

    /** Least distance between two drawn waves. */
    private static final double MIN_SPACING = 1.5;

    public HorWaveCurve(HorWaveCurveInfo objectInfo) {
        super(objectInfo);
    }

    @Override
    public HorWaveCurveHead buildCurveHead() {
        return new HorWaveCurveHead(this);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new CurvePropertiesPanel((byte) 3);
    }

    @Override
    public void loadDataSource() {
        CurveDrawing.loadDepthUnit(this);
    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD) {
        PlotCurve3D data = getPlotCurve3D(curveHead.getName());
        CurveDrawing.Rows rows = CurveDrawing.readRows(this, data, startMD, endMD);
        if (rows == null) {
            return;
        }
        float[][] values = rows.values;
        int count = values.length;
        int samples = data.getTimeSampleCount();
        double spacing = Math.abs(CurveDrawing.y(this,
                CurveDrawing.toDisplay(this, data, rows.first + rows.level))
                - CurveDrawing.y(this, CurveDrawing.toDisplay(this, data, rows.first)));
        int stride = Math.max(1, (int) Math.ceil(MIN_SPACING / spacing));
        double peak = 0;
        for (int i = 0; i < count; i += stride) {
            for (float v : values[i]) {
                peak = Float.isNaN(v) ? peak : Math.max(peak, Math.abs(v));
            }
        }
        double amplitude = peak == 0 ? 0 : stride * spacing / peak;
        calcTransform(curveHead.getLeftScale(), curveHead.getRightScale());
        double[] xs = new double[samples];
        double[] ys = new double[samples];
        for (int i = 0; i < count; i += stride) {
            double base = CurveDrawing.y(this, CurveDrawing.toDisplay(this, data, rows.first + i * rows.level));
            int n = 0;
            // a missing value breaks the wave
            for (int j = 0; j <= samples; j++) {
                if (j < samples && !Float.isNaN(values[i][j])) {
                    xs[n] = getX(j);
                    ys[n++] = base - values[i][j] * amplitude;
                } else if (n > 1) {
                    cgPolyline wave = new cgPolyline(n, xs.clone(), ys.clone());
                    wave.setAttribute(curveHead.getAttribute());
                    rd.render(wave, bbox);
                    n = 0;
                } else {
                    n = 0;
                }
            }
        }
    }

    /** The head when {@code point} lies on the waves. */
    @Override
    public BaseShape selectCurve(lgPoint point) {
        return CurveDrawing.covers(this, getPlotCurve3D(curveHead.getName()), point) ? curveHead : null;
    }
}
