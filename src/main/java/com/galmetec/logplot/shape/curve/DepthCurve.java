package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.geo.GeoCurveSource;
import com.galmetec.logFrame.geo.curve.GeoDepthCurve;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

/**
 * The depth scale of a depth track: minor and major ticks at every multiple of their steps of
 * measured depth and the depth written at each major tick, over the whole drawn depth range. The
 * settings are kept by its head. In a geology section it becomes a {@link GeoDepthCurve}.
 */
public class DepthCurve extends BaseCurve<DepthCurveHead> implements GeoCurveSource {

    public DepthCurve(DepthCurveInfo objectInfo) {
        super(objectInfo);
    }

    @Override
    public DepthCurveHead buildCurveHead() {
        return new DepthCurveHead(this);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new DepthCurvePanel();
    }

    /** The section's depth scale with the ticks and labels of this one. */
    @Override
    public GeoDepthCurve createGeoCurve() {
        GeoDepthCurve geoCurve = new GeoDepthCurve();
        CurveDrawing.copyTo(curveHead, geoCurve);
        // the depths are written with the curve's attribute, not the head's line
        geoCurve.setAttribute(getAttribute());
        geoCurve.setTicksVisible(curveHead.isTicksVisible());
        geoCurve.setMarkLabelVisible(curveHead.isMarkLabelVisible());
        geoCurve.setTailNums(curveHead.getTailNums());
        geoCurve.setMajorStep(curveHead.getMajorStep());
        geoCurve.setMinorStep(curveHead.getMinorStep());
        geoCurve.setMarkPos(curveHead.getMarkPos());
        geoCurve.setTickPos(curveHead.getTickPos());
        geoCurve.setMajorTick((float) curveHead.getMajorTick());
        geoCurve.setMinorTick((float) curveHead.getMinorTick());
        return geoCurve;
    }

    @Override
    public void loadDataSource() {
        // the depth scale reads no data
    }

    /** The scale runs over the well's whole drawn range. */
    @Override
    public double getStartDepth() {
        return getWell().getDrawingSdep();
    }

    @Override
    public double getEndDepth() {
        return getWell().getDrawingEdep();
    }

    @Override
    public boolean isDataValid() {
        return true;
    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD) {
        DepthCurveHead head = curveHead;
        lgRect box = head.getBoundingBox();
        boolean left = head.getTickPos() == 4;
        // a step too small to advance is taken as 1
        double majorStep = Math.abs(head.getMajorStep()) < 0.000048 ? 1 : Math.abs(head.getMajorStep());
        double minorStep = Math.abs(head.getMinorStep()) < 0.000048 ? 1 : Math.abs(head.getMinorStep());
        if (head.isTicksVisible()) {
            drawTicks(rd, bbox, startMD, endMD, minorStep, head.getMinorTick(),
                    DrawConfiguration.getMinorTickAttribute(), left);
            drawTicks(rd, bbox, startMD, endMD, majorStep, head.getMajorTick(),
                    DrawConfiguration.getMajorTickAttribute(), left);
        }
        if (!head.isMarkLabelVisible()) {
            return;
        }
        // the label sits at the ticked edge (inside the major tick for mark position 9) or centred
        int markPos = head.getMarkPos();
        double inset = head.isTicksVisible() && markPos == 9 ? head.getMajorTick() : 0;
        int align;
        double x;
        if (left) {
            align = markPos == 3 ? 2 : markPos == 4 ? 1 : 7;
            x = box.x + inset;
        } else if (head.getTickPos() == 3) {
            align = markPos == 3 ? 4 : markPos == 4 ? 3 : 9;
            x = box.getMaxX() - inset;
        } else {
            align = markPos == 3 ? 8 : markPos == 4 ? 10 : 5;
            x = box.getCenterX();
        }
        double zoom = getModel().getZoomFactor();
        for (long k = (long) Math.ceil(startMD / majorStep - 1e-9); k * majorStep <= endMD + 1e-9; k++) {
            double depth = k * majorStep;
            DrawSupport.drawText(rd, bbox, _attr, x, CurveDrawing.y(this, depth), Utilities.notCutTail(depth,
                    head.getTailNums()), align, DrawConfiguration.getDepthCurveTextAngle(), 0, 0, 0, zoom);
        }
    }

    private void drawTicks(cgShapeRenderer rd, cgRect bbox, double startMD, double endMD, double step, double length,
            cgAttribute attr, boolean left) {
        lgRect box = curveHead.getBoundingBox();
        double x1 = left ? box.x : box.getMaxX() - length;
        double x2 = left ? box.x + length : box.getMaxX();
        for (long k = (long) Math.ceil(startMD / step - 1e-9); k * step <= endMD + 1e-9; k++) {
            double y = CurveDrawing.y(this, k * step);
            DrawSupport.drawLine(rd, bbox, attr, x1, y, x2, y);
        }
    }

    /** The head when {@code point} lies within the scale's width. */
    @Override
    public BaseShape selectCurve(lgPoint point) {
        lgRect box = curveHead.getBoundingBox();
        return point.x >= box.x && point.x <= box.getMaxX() ? curveHead : null;
    }
}
