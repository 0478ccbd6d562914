package com.galmetec.logplot.shape.curve;

import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.CanGrouped;
import com.galmetec.logFrame.geo.GeoCurveSource;
import com.galmetec.logFrame.geo.curve.GeoCommonCurve;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgPolyline;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

/**
 * A 1D curve drawn as a line: each sample of the data curve named by the head at its depth, its
 * value placed between the head's left and right scale (linear or logarithmic). Samples without a
 * value break the line. In a geology section it becomes a {@link GeoCommonCurve}.
 */
public class CommonCurve extends BaseCurve1D<CommonCurveHead> implements GeoCurveSource, CanGrouped {

    public CommonCurve(CommonCurveInfo objectInfo) {
        super(objectInfo);
    }

    @Override
    public CommonCurveHead buildCurveHead() {
        return new CommonCurveHead(this);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new CurvePropertiesPanel((byte) 1);
    }

    /** The section's curve of the same data, scale, place in the track and line. */
    @Override
    public GeoCommonCurve createGeoCurve() {
        GeoCommonCurve geoCurve = new GeoCommonCurve();
        CurveDrawing.copyTo(curveHead, geoCurve);
        return geoCurve;
    }

    @Override
    public void loadDataSource() {
        CurveDrawing.loadDepthUnit(this);
    }

    /** The x of {@code value} on the head's current scale. */
    @Override
    public double getX(double value) {
        calcTransform(curveHead.getLeftScale(), curveHead.getRightScale());
        return super.getX(value);
    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD) {
        Point2D.Double[] points = getPoints(startMD, endMD);
        double[] xs = new double[points.length];
        double[] ys = new double[points.length];
        int count = 0;
        // each run of points without a gap is one polyline
        for (int i = 0; i <= points.length; i++) {
            if (i < points.length && points[i] != null) {
                xs[count] = points[i].x;
                ys[count] = points[i].y;
                count++;
            } else if (count > 0) {
                cgPolyline line = new cgPolyline(count, xs.clone(), ys.clone());
                line.setAttribute(curveHead.getAttribute());
                rd.render(line, bbox);
                count = 0;
            }
        }
    }

    /**
     * The drawn points of the samples covering the measured depths [fromMD, toMD] (display unit),
     * null for a sample without a value or off the scale's conversion.
     */
    Point2D.Double[] getPoints(double fromMD, double toMD) {
        PlotCurve1D data = getPlotCurve1D(curveHead.getName());
        if (data == null) {
            return new Point2D.Double[0];
        }
        String unit = getWell().getDispDepthUnit();
        data.readData(fromMD, toMD, CurveDrawing.toDisplay(this, data, data.getDataStartDepth()),
                CurveDrawing.toDisplay(this, data, data.getDataEndDepth()), unit);
        float[] values = data.getValues();
        double[] depths = data.getDepths();
        Point2D.Double[] points = new Point2D.Double[values.length];
        for (int i = 0; i < values.length; i++) {
            double x = getX(values[i]);
            if (!Float.isNaN(values[i]) && Double.isFinite(x)) {
                points[i] = new Point2D.Double(x, CurveDrawing.y(this, depths[i]));
            }
        }
        return points;
    }

    /** Distance from {@code point} to the line near its depth, infinite where no line is drawn. */
    @Override
    public double getDistance(Point2D point) {
        PlotCurve1D data = getPlotCurve1D(curveHead.getName());
        if (data == null) {
            return Double.POSITIVE_INFINITY;
        }
        double md = CurveDrawing.measuredDepth(this, Y2D(point.getY()));
        double level = CurveDrawing.toDisplay(this, data, data.getDataDepthLevel());
        Point2D.Double[] points = getPoints(md - 2 * level, md + 2 * level);
        double distance = Double.POSITIVE_INFINITY;
        Point2D.Double nearest = new Point2D.Double();
        for (int i = 1; i < points.length; i++) {
            if (points[i - 1] != null && points[i] != null) {
                distance = Math.min(distance, DrawSupport.sGetDistance(point, points[i - 1], points[i], nearest));
            }
        }
        return distance;
    }

    /** The head when {@code point} lies on the line (within 2.5 pixels). */
    @Override
    public BaseShape selectCurve(lgPoint point) {
        return getDistance(point) <= Utilities.pixels2MM(2.5) ? curveHead : null;
    }

    /** The value at {@code depth}; the event may be null. */
    @Override
    public GetValueObject getValueByMouse(MouseEvent e, double depth) {
        PlotCurve1D data = getPlotCurve1D(curveHead.getName());
        if (data == null) {
            return null;
        }
        float[] value = {Float.NaN};
        data.readData(CurveDrawing.toData(this, data, CurveDrawing.measuredDepth(this, depth)), 1, value);
        return new Curve1DMouseValueInfo(curveHead.getLabel(), new double[]{value[0]}, new double[]{depth});
    }

    /** The samples between the two depths with their depths (display unit). */
    @Override
    public GetValueObject getValuesByMouse(MouseEvent e, double startDepth, double endDepth) {
        PlotCurve1D data = getPlotCurve1D(curveHead.getName());
        if (data == null) {
            return null;
        }
        data.readData(CurveDrawing.measuredDepth(this, startDepth), CurveDrawing.measuredDepth(this, endDepth),
                CurveDrawing.toDisplay(this, data, data.getDataStartDepth()),
                CurveDrawing.toDisplay(this, data, data.getDataEndDepth()), getWell().getDispDepthUnit());
        float[] read = data.getValues();
        double[] values = new double[read.length];
        for (int i = 0; i < read.length; i++) {
            values[i] = read[i];
        }
        return new Curve1DMouseValueInfo(curveHead.getLabel(), values, data.getDepths().clone());
    }
}
