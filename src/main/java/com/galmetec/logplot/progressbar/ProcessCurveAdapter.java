/*
 * Mouse handler for a ProcessHead that lets the user drag a segment's value sideways and reports
 * selection and changes to the canvas's process-bar listeners. mouseMoved hit tests the pointer,
 * stores the segment in bean and shows the resize cursor; mousePressed reports that segment's
 * index, or clears segment selection and selects the curve instead; mouseDragged, only while that
 * cursor shows and a segment is held, writes a new value from x and sets flag; mouseReleased, if
 * flag is set, sends the whole segment list out and clears flag.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.communication.processbar.SegmentWrapper;

import com.galmetec.logFrame.MouseKeyAdaptor;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

public class ProcessCurveAdapter extends MouseKeyAdaptor {

    public ProcessCurveAdapter(ProcessHead curve) {
        super(curve);
    }

    /**
     * 覆盖原有
     *
     * @return
     */
    @Override
    protected cgRect getBoundingBox() {
        // With a current shape, the box is the layer's box moved down by the track head height.
        if (curShape != null) {
            ProcessHead head=(ProcessHead)curShape;
            cgRect rt=new cgRect(curShape.getLayer().getBoundingBox());
            rt.y+=curShape.getWell().getTrackHeadHeight();
            return rt;
        } else {
            return super.getBoundingBox();
        }
    }

    /**
     * 截止值是否被修改，以及当前选中的进度条分段
     */
    private boolean flag;
    /**
     * Segment under the pointer, replaced on every mouse move and null when none.
     */
    ParaValueBean bean = null;

    /**
     * 分段进度条调节截止值
     *
     * @param e
     */
    @Override
    public void mouseDragged(MouseEvent e) {
        // Dragging only edits when a segment is held and the resize cursor set by mouseMoved is
        // showing.
        if (bean == null || view.getCursor().getType() != Cursor.W_RESIZE_CURSOR) {
            return;
        }

        ProcessHead head = (ProcessHead) curShape;
        lgPoint point = view.DP2MP(e.getPoint());

        /**
         * 上下限的控制
         */
        double val = point.x;
        // Clamps x to the head box, e.g. box 10–60 with the pointer at 75 gives 60.
        if (point.x < head.getBoundingBox().x) {
            val = head.getBoundingBox().x;
        } else if (point.x > head.getBoundingBox().getMaxX()) {
            val = head.getBoundingBox().getMaxX();
        }

        /**
         * 根据坐标获取处理结果。记录截止值修改标志为true
         */
        bean.setValue(head.getCurve().getValue(val));
        flag = true;

        /**
         * 刷新绘制曲线
         */
        head.getPlotCanvas().refresh(true, false);
    }

    /**
     * 处理修改过截止值的情况
     *
     * @param e
     */
    @Override
    public void mouseReleased(MouseEvent e) {

        // A release without a drag change sends nothing.
        if (curShape == null || !flag) {
            flag = false;
            return;
        }

        ProcessHead head = (ProcessHead) curShape;
        ProcessCurve pc = head.getCurve();
        LogPlotCanvas plotCanvas = (LogPlotCanvas) pc.getPlotCanvas();

        /**
         *
         * 通过当前绘制的处理结果区间数获取通知结构体
         */
        SegmentWrapper[] segmentWrappers = pc.getSegmentWrappers();

        for (ProcessBarFromDrawListener listener : plotCanvas.getProcessBarListenerList()) {
            listener.updateReferCurveFromDraw(head.getProcessParaName(), segmentWrappers);
        }

        flag = false;
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        ProcessHead head = (ProcessHead) curShape;

        lgPoint point = view.DP2MP(e.getPoint());

        /**
         * 探测鼠标所在位置有没有截止值
         * 获取点击的段落，如果有段落执行流程
         */
        bean = head.getCurve().selectDepthSegmentBean(point);

        /**
         * 未选中分段时不改变指针
         */
        if (bean == null) {
            // The cursor is left as it is when no segment is under the pointer.
            return;
        }

        /**
         * 设置左右调整指针
         */
        view.setCursor(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        ProcessHead head = (ProcessHead) curShape;

        ProcessCurve pc = head.getCurve();
        LogPlotCanvas plotCanvas = (LogPlotCanvas) pc.getPlotCanvas();

        /**
         * 探测处理结果是否存在
         */
        if (view.getCursor().equals(Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR))) {
            /**
             * 通知监听者当前选中分段的序号
             */
            ArrayList<ParaValueBean> values = pc.getValues();

            for (ProcessBarFromDrawListener listener : plotCanvas.getProcessBarListenerList()) {
                listener.setRelatedSegmentSelectionFromDraw(values.indexOf(bean));
            }
        } else {/**
         * 否则取消分段选择，并选中当前曲线
         */
            for (ProcessBarFromDrawListener listener : plotCanvas.getProcessBarListenerList()) {
                // -1 clears the segment selection; the curve shape then becomes the only selected
                // shape.
                listener.setSegmentSelectionFromDraw(-1);
            }

            pc.getModel().getSelectShapes().clear();
            pc.getModel().getSelectShapes().add(curShape);

            pc.getPlotCanvas().refresh(true, false);
        }
    }
}
