/*
 * Puts a log plot canvas into interval drawing mode. execute installs a cached PlotMaskTool as the
 * current mouse tool, and its callback turns the chosen depth range into a glass mask on the
 * canvas's current well. Before each activation, existing glass masks on that well are deselected.
 * The tool's depth is seeded from the centre of an attached magnify canvas, and the active select
 * tool is recorded so it can be returned to. setDefaultTool drops the cached tool and restores the
 * canvas default.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.ICreateShape;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.tool.PlotMaskTool;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.MagnifyCurveCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 *
 * 兴趣段选择
 *
 */
public class SelectIntervalAction extends BaseAction {

    /**
     * Created on the first execute and reused afterwards; setDefaultTool sets it back to null so
     * the next execute builds a fresh one.
     */
    private PlotMaskTool plotMaskTool;
    /**
     * Optional companion view set through setMagnifyCurveCanvas; while it is null, the tool's
     * depth is left as it was.
     */
    private MagnifyCurveCanvas magnifyCurveCanvas;

    public SelectIntervalAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/selectInterval16.png", true);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/selectInterval16.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SelectIntervalAction.class, "SelectIntervalAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(SelectIntervalAction.class, "SelectIntervalAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        initTool();
    }

    /**
     * Acts only on a BaseLogPlotCanvas; any other controller leaves the tools unchanged.
     */
    private void initTool() {
        if (controller instanceof BaseLogPlotCanvas) {
            final BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) controller;
            if (plotMaskTool == null) {
                ICreateShape createShape = new ICreateShape() {

                    @Override
                    public void createShape(PlotWell well, double startDepth, double endDepth) {
                        // The callback ignores its well argument and uses the canvas's current
                        // well at call time. It passes the smaller depth and the absolute length, so
                        // start 1200 and end 1150 give start 1150 and length 50.
                        canvas.createGlassMask(canvas.getCurrentPlotWell(),
                                Math.min(startDepth, endDepth), Math.abs(endDepth - startDepth));
                    }

                    @Override
                    public BaseAnnotationShape shapeMouseOn(lgPoint point) {
                        // Hovering never reports an existing shape to the tool.
                        return null;
                    }
                };
                plotMaskTool = new PlotMaskTool(createShape);
                plotMaskTool.setView(canvas.getMainView());
                // Multi mode is turned off on the tool.
                plotMaskTool.setMultiMode(false);
            }
            PlotWell plotWell = canvas.getCurrentPlotWell();
            if (plotWell != null) {
                int totalAnnotation = plotWell.getTotalAnnotation();
                // Only the selection changes here; the masks stay on the well. Walking backwards
                // matches the index order used elsewhere in the loop.
                for (int i = totalAnnotation - 1; i >= 0; i--) {
                    if (plotWell.getAnnotation(i) instanceof GlassMaskShape) {
                        GlassMaskShape glassMaskShape = (GlassMaskShape) plotWell.getAnnotation(i);
                        canvas.getModel().removeSelect(glassMaskShape);
                    }
                }
            }
            if (magnifyCurveCanvas != null) {
                // The visible rectangle's centre is in device coordinates. DP2MP maps it to a
                // model point, and the well's Y2D turns that model y into a depth, so the tool
                // starts at the depth shown mid-screen in the magnify view.
                double centerY = magnifyCurveCanvas.getMainView().getVisibleRect().getCenterY(); //可见部分中点
                lgPoint point = new lgPoint();
                point.y = centerY;
                lgPoint modelPoint = magnifyCurveCanvas.getMainView().DP2MP(point);
                double depth = magnifyCurveCanvas.getCurrentPlotWell().Y2D(modelPoint.y);
                plotMaskTool.setDepth(depth);
            }
            // The well is set again on every execute, so a change of current well is picked up
            // even though the tool is cached.
            plotMaskTool.setWell(canvas.getCurrentPlotWell());
            BaseTool curTool = canvas.getTools().getCurTool();
            // The last tool is updated only when the active tool is a SelectTool; otherwise the
            // tool keeps whatever it recorded before.
            if (curTool instanceof SelectTool) {
                SelectTool selectTool = (SelectTool) curTool;
                plotMaskTool.setLastTool(selectTool);
            }
            canvas.setCurMouseKeyTool(plotMaskTool);
        }
    }

    /**
     * 取消兴趣段选择
     *
     */
    public void setDefaultTool() {
        // Clearing the cache means the next execute builds a new tool and callback rather than
        // reusing this one.
        plotMaskTool = null;
        controller.setDefaultMouseKeyTool();
    }

    public void setMagnifyCurveCanvas(MagnifyCurveCanvas canvas) {
        this.magnifyCurveCanvas = canvas;
    }
}
