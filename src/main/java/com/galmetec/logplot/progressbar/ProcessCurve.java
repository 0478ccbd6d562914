/*
 * Draws a list of depth segments, each holding one parameter value, as a curve in the track, and
 * maps mouse positions back to those segments. Segments come in through setSegmentWrappers, which
 * replaces the list, and go back out through getSegmentWrappers, which rebuilds wrappers from the
 * current beans, including values edited in place through getValues. draw picks one of two
 * renderings from the head's isPolayLine flag: drawStraightLine fills coordinate arrays for a
 * single stepped polyline, while drawPolyLine renders each segment as its own line with a dot at
 * its end. selectCurve and selectDepthSegmentBean run the same hit test, and getValueByMouse
 * relies on both matching.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.SegmentWrapper;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.shape.curve.BaseCurve1D;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.GetValueObject;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgEllipse;
import com.interactive.jcarnac2d.model.shapes.cgPolyline;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class ProcessCurve extends BaseCurve1D<ProcessHead> {

    //当前显示的分段参数数据
    private ArrayList<ParaValueBean> values = new ArrayList<ParaValueBean>();

    public ProcessCurve(ProcessCurveInfo objectInfo) {
        super(objectInfo);
    }

    /**
     * 曲线绘制  在进度条位置绘制不同的参数区间 纵坐标按照深度绘制
     *
     * @param rd
     * @param bbox
     */
    @Override
    protected void draw(cgShapeRenderer rd, cgRect bbox) {

        // The head box centre x is the "no value" line that gaps between segments are drawn along
        // in polyline mode.
        cgRect headbox = getCurveHead().getBoundingBox();

        BaseCurveHead head = null;
        _attr.setLineColor(Color.red);

        // Converts the visible box's y range to depth and clips it to the curve's own depth range,
        // e.g. visible 100–300 with curve 150–250 gives 150–250; only segments overlapping this
        // range are drawn.
        double minY = getWell().Y2D(bbox.getMinY());
        double MaxY = getWell().Y2D(bbox.getMaxY());

        minY = Math.max(minY, getStartDepth());
        MaxY = Math.min(MaxY, getEndDepth());

        // With no segments nothing is drawn, although the line colour has already been set on the
        // shared attribute.
        if (values == null || values.size() <= 0) {
            return;
        }

        _attr.setFillColor(Color.BLUE);
        _attr.setFillStyle(1);

        // With a related curve its head's scale is used, so segment values line up with that
        // curve; calcTransform must run before either helper calls getX.
        if (getCurveHead().getRelationCurve() != null) {
            head = getCurveHead().getRelationCurve().getCurveHead();
        } else {
            head = getCurveHead();
        }

        calcTransform(head.getLeftScale(), head.getRightScale());

        if (getCurveHead().isPolayLine()) {
            drawPolyLine(rd, bbox, headbox, minY, MaxY);
        } else {
            // Each segment writes at most four points (two gap points plus two value points), so 3
            // segments need 12 slots; only the first count points are passed to the polyline.
            double[] yy = new double[this.values.size() * 4];
            double[] xx = new double[this.values.size() * 4];

            int count = drawStraightLine(xx, yy, minY, MaxY);

            cgPolyline line = new cgPolyline(count, xx, yy);
            line.setAttribute(_attr);

            rd.render(line, bbox);
        }
    }

    /**
     * @param xx   进度条的横坐标存储数组
     * @param yy   进度条的纵坐标存储数组
     * @param minY 进度条显示的最小深度
     * @param maxY 进度条显示的最大深度
     * @return 写入坐标数组的点数
     */
    private int drawStraightLine(double[] xx, double[] yy, double minY, double maxY) {
        int count = 0;
        int beanCnt = values.size();
        // NaN means no previous visible segment yet, so no gap connector is added.
        double lastY = Double.NaN;
        double centerX = getCurveHead().getBoundingBox().getCenterX();

        for (int i = 0; i < beanCnt; i++) {
            ParaValueBean bean = values.get(i);
            double topDepth = bean.getStartDepth();
            double bottomDepth = bean.getEndDepth();

            // A segment ending above the window is skipped and breaks the chain; the first one
            // starting below the window ends the loop, since later ones are deeper.
            if (bottomDepth < minY) {
                lastY = Double.NaN;
                continue;
            } else if (topDepth > maxY) {
                break;
            }

            double top = getWell().D2Y(topDepth);
            double bottom = getWell().D2Y(bottomDepth);

            //画中断线 竖直关系作为从左至右移动的分界线
            if (!Double.isNaN(lastY) && Math.abs(top - lastY) > 1.0E-5) {
                xx[count] = centerX;
                yy[count] = lastY;
                count++;
                xx[count] = centerX;
                yy[count] = top;
                count++;
            }

            xx[count] = getX(bean.getValue());
            yy[count] = top;
            count++;
            xx[count] = getX(bean.getValue());
            yy[count] = bottom;
            count++;

            lastY = bottom;
        }

        return count;
    }

    /**
     * 连续型进度条的数值绘制
     *
     * @param rd
     * @param bbox    当前绘制层对应的轨道区域
     * @param headbox 曲线头区域
     * @param minY    进度条绘制的最小深度
     * @param maxY    进度条绘制的最大深度
     */
    private void drawPolyLine(cgShapeRenderer rd, cgRect bbox, cgRect headbox, double minY, double maxY) {
        // Antialiasing is switched on for the diagonal lines and the old hints are restored at the
        // end, because the Graphics is shared with other shapes.
        RenderingHints oldHints = rd.getGraphics().getRenderingHints();
        rd.getGraphics().setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        List<ParaValueBean> beans = values;
        // Two-point arrays reused for every segment; xx[0] is always rewritten before use, either
        // from the previous segment or from the centre x.
        double[] yy = new double[2];
        double[] xx = new double[2];
        double[] yy1 = new double[2];
        double[] xx1 = new double[2];

        for (int i = 0; i < beans.size(); i++) {
            ParaValueBean bean = beans.get(i);
            // Segments outside the range are skipped, but unlike the stepped mode the loop keeps
            // going.
            if (bean.getStartDepth() > maxY || bean.getEndDepth() < minY) {
                continue;
            }

            if (i - 1 >= 0) {
                ParaValueBean beanPer = beans.get(i - 1);
                // For a gap, a dashed line (style 4) goes from the previous segment's end point to
                // the centre x at this segment's start, with a small dot at that centre point.
                if (Math.abs(beanPer.getEndDepth() - bean.getStartDepth()) > 1.0E-5) {

                    yy1[0] = getWell().D2Y(beanPer.getEndDepth());
                    xx1[0] = getX(beanPer.getValue());

                    yy1[1] = getWell().D2Y(bean.getStartDepth());
                    xx1[1] = headbox.getCenterX();

                    // 竖直关系式当作左右移动的分界线
                    cgEllipse ellipse = new cgEllipse(xx1[1], yy1[1], 1.0D, 1.0D);
                    ellipse.setAttribute(_attr);
                    rd.render(ellipse, bbox);

                    cgPolyline line1 = new cgPolyline(2, xx1, yy1);
                    // The shared attribute's line style is saved and restored so the dash does not
                    // leak into later shapes.
                    int style = _attr.getLineStyle();
                    _attr.setLineStyle(4);
                    line1.setAttribute(_attr);
                    rd.render(line1, bbox);
                    _attr.setLineStyle(style);
                }

                //与上一段深度相接时从上一段的值开始连线，否则从中心线开始
                if (Math.abs(beanPer.getEndDepth() - bean.getStartDepth()) < 1.0E-5) {
                    xx[0] = getX(beanPer.getValue());
                } else {
                    xx[0] = headbox.getCenterX();
                }
            }

            double sy = getWell().D2Y(bean.getStartDepth());
            double ey = getWell().D2Y(bean.getEndDepth());

            //第一段从中心线开始
            if (i == 0) {
                xx[0] = headbox.getCenterX();
            }

            // Each segment becomes one line from (xx[0], start depth) to (value x, end depth), so
            // the value is reached at the segment's bottom.
            yy[0] = sy;
            xx[1] = getX(bean.getValue());
            yy[1] = ey;

            // The dot at each segment's end is where selectCurve looks for hits in this mode.
            cgEllipse ellipse = new cgEllipse(xx[1], yy[1], 1.0D, 1.0D);
            ellipse.setAttribute(_attr);
            rd.render(ellipse, bbox);

            //非处理段用另一种线型绘制
            cgPolyline line = new cgPolyline(2, xx, yy);
            if (bean.isProcessCurve()) {
                line.setAttribute(_attr);
                rd.render(line, bbox);
            } else {
                int style = _attr.getLineStyle();
                _attr.setLineStyle(4);
                line.setAttribute(_attr);
                rd.render(line, bbox);
                _attr.setLineStyle(style);
            }
        }

        rd.getGraphics().setRenderingHints(oldHints);
    }


    /**
     * Returns the head for the first segment hit, or null. In polyline mode a hit needs depth
     * within 0.4 of the segment's end depth and x within 1.0 of its value, matching the end dot;
     * in stepped mode x within 1.0 of the value and depth strictly inside the segment.
     */
    @Override
    public BaseShape selectCurve(lgPoint point) {
        if (values == null || values.size() <= 0) {
            return null;
        }

        double depth = getWell().Y2D(point.y);

        for (int i = 0; i < values.size(); i++) {
            ParaValueBean bean = values.get(i);
            if (getCurveHead().isPolayLine()) {
                if (Math.abs(bean.getEndDepth() - depth) < 0.4) {
                    if (Math.abs(getX(bean.getValue()) - point.x) < 1.0) {
                        return curveHead;
                    }
                }
            } else {
                if (Math.abs(getX(bean.getValue()) - point.x) < 1.0) {
                    if (depth > bean.getStartDepth()
                            && depth < bean.getEndDepth()) {
                        return curveHead;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Data arrives only through setSegmentWrappers, so there is nothing to load here.
     */
    @Override
    public void loadDataSource() {
        //数据由 setSegmentWrappers 设置
    }

    @Override
    public ProcessHead buildCurveHead() {
        return new ProcessHead(this);
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return new ProcessCurvePanel();
    }

    /**
     * @param point
     * @return 鼠标位置对应的处理段，没有则返回 null
     */
    public ParaValueBean selectDepthSegmentBean(lgPoint point) {
        // Same hit test as selectCurve but returns the first matching segment itself, so both
        // agree for any given point.
        double depth = getWell().Y2D(point.y);
        if (values == null || values.size() <= 0) {
            return null;
        }
        for (int i = 0; i < values.size(); i++) {
            ParaValueBean bean = values.get(i);

            if (getCurveHead().isPolayLine()) {
                if (Math.abs(bean.getEndDepth() - depth) < 0.4) {
                    if (Math.abs(getX(bean.getValue()) - point.x) < 1) {
                        return bean;
                    }
                }
            } else {
                if (Math.abs(getX(bean.getValue()) - point.x) < 1) {
                    if (depth > bean.getStartDepth()
                            && depth < bean.getEndDepth()) {
                        return bean;
                    }
                }
            }
        }

        return null;
    }

    @Override
    public GetValueObject getValueByMouse(MouseEvent e, double depthD) {
        if (e == null) {
            return null;
        }
        // The device point is converted to model coordinates before hit testing; a hit also needs
        // x inside the head box.
        lgPoint point = ((BaseView) e.getSource()).DP2MP(e
                .getPoint());
        BaseShape shape = selectCurve(point);
        lgRect box = curveHead.getBoundingBox();
        if (point.x < box.x || point.x > (box.x + box.width)) {
            return null;
        }
        if (shape != null) {
            // The value shown is read from the segment found by the same hit test as selectCurve.
            ParaValueBean bean = selectDepthSegmentBean(point);
            ProcessMouseValueInfo info = new ProcessMouseValueInfo(bean.getStartDepth(), bean.getEndDepth(), bean.getValue());
            return info;
        }
        return null;
    }

    /**
     * A null array leaves the current segments untouched; an empty one clears them. Each wrapper
     * becomes a new bean in array order.
     */
    public void setSegmentWrappers(SegmentWrapper[] segmentWrappers) {
        if (segmentWrappers == null) {
            return;
        }

        values.clear();

        ParaValueBean bean = null;
        SegmentWrapper wrapper = null;
        for (int i = 0; i < segmentWrappers.length; i++) {
            bean = new ParaValueBean();
            wrapper = segmentWrappers[i];
            bean.setStartDepth(wrapper.getStartDepth());
            bean.setEndDepth(wrapper.getEndDepth());
            bean.setParameterIndex(wrapper.getProcessParaID());
            bean.setValue(wrapper.getProcessParaValue());
            bean.setProcessCurve(wrapper.isIsProcessSegment());

            values.add(bean);
        }
    }

    /**
     * Mirror of setSegmentWrappers, building fresh wrappers so values changed by dragging are sent
     * out with the rest of the segments.
     */
    protected SegmentWrapper[] getSegmentWrappers() {
        SegmentWrapper[] wrappers = new SegmentWrapper[values.size()];
        for (int i = 0; i < values.size(); i++) {
            ParaValueBean bean = values.get(i);
            SegmentWrapper wrapper = new SegmentWrapper();

            wrapper.setStartDepth(bean.getStartDepth());
            wrapper.setEndDepth(bean.getEndDepth());
            wrapper.setProcessParaID(bean.getParameterIndex());
            wrapper.setProcessParaValue(bean.getValue());
            wrapper.setIsProcessSegment(bean.isProcessCurve());

            wrappers[i] = wrapper;
        }

        return wrappers;
    }

    /**
     * Returns the live list; the adapter edits beans in it and looks up their index.
     */
    public ArrayList<ParaValueBean> getValues() {
        return values;
    }
}
