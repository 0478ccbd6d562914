/*
 * Mouse tool for a magnified curve canvas that steps aside while a hand-move action is toggled on.
 * On a wheel scroll it first lets the base tool handle the event. It then turns the vertical
 * centre of the magnified view's visible area into a depth, and hands that depth to the main
 * canvas's current tool if it is a pressed-line or plot-mask tool. Mouse move and press either
 * show the hand adaptor's cursors or pass through to the base tool and copy the view's cursor onto
 * the layered pane. setMoveAction and setLayeredPane must be called before any move or press
 * arrives, because both handlers dereference these fields.
 */
package com.galmetec.logFrame;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.shape.tool.PlotMaskTool;
import com.galmetec.logplot.action.MoveAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.MagnifyCurveCanvas;
import com.galmetec.logplot.components.LayeredPane;
import com.galmetec.logplot.event.HandMoveMouseKeyAdaptor;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * 支持手形工具的curveCanvasTool，
 * 当视图的手形工具按钮被按下时，此鼠标Tool会暂停，不再响应事件，而是由手形工具接管
 *
 */
public class MagnifyCurveCanvasTool extends SelectTool {
    /**
     * Graphic attribute whose line colour the constructor sets to blue.
     */
    private final CifGraphicAttribute _attr = new CifGraphicAttribute();

    /**
     * Main canvas whose current tool receives the depth on a wheel scroll; the magnified canvas is
     * taken from the event source instead.
     */
    private final BaseLogPlotCanvas plotCanvas;
    /**
     * Reused scratch point: the wheel handler only ever sets y, so x keeps its initial value for
     * every conversion.
     */
    private final lgPoint point = new lgPoint();
    private MoveAction moveAction;
    private LayeredPane layeredPane;

    public MagnifyCurveCanvasTool(BaseLogPlotCanvas plotCanvas) {
        this.plotCanvas = plotCanvas;
        _attr.setLineColor(Color.BLUE);
    }


    public void mouseWheelMoved(MouseWheelEvent e) {
        super.mouseWheelMoved(e);
        //移动中心线
        MagnifyCurveCanvas canvas = (MagnifyCurveCanvas) ((BaseView) e.getSource()).getModel().getPlotCanvas();
        // Runs after the base handler has processed the wheel, so the centre read next reflects
        // the view as that handling left it.
        canvas.update(false, false, false);
        double centerY = canvas.getMainView().getVisibleRect().getCenterY();
        point.y = centerY;
        // The centre goes from device to model coordinates, then through the current well's Y2D to
        // a depth.
        lgPoint modelPoint = canvas.getMainView().DP2MP(point);
        double depth = canvas.getCurrentPlotWell().Y2D(modelPoint.y);
        BaseTool curTool = plotCanvas.getTools().getCurTool();
        // Only these two tool types take the depth; any other current tool leaves the depth
        // unchanged.
        if (curTool instanceof PressedLineTool) {
            PressedLineTool tool = (PressedLineTool) plotCanvas.getTools().getCurTool();
            tool.setDepth(depth);
            tool.setScrollYNeed(true);
        } else if (curTool instanceof PlotMaskTool) {
            PlotMaskTool plotMaskTool = (PlotMaskTool) curTool;
            plotMaskTool.setDepth(depth);
            plotMaskTool.setScrollYNeed(true);
        }
        // The main canvas is refreshed after the tool's depth and scroll flag have been set.
        plotCanvas.update(false, false, false);
    }

    public void mouseMoved(MouseEvent e) {
        // In hand mode the event is not passed to super, so the base tool's behaviour pauses and
        // only the cursor changes.
        if (moveAction.isToggle()) {
            HandMoveMouseKeyAdaptor adaptor = moveAction.getAdaptor();
            layeredPane.setCursor(adaptor.moveCursor());
        } else {
            super.mouseMoved(e);
            // The cursor the base handling left on the view is mirrored onto the layered pane so
            // both show the same one.
            layeredPane.setCursor(((BaseView) e.getSource()).getCursor());
        }
    }

    public void mousePressed(MouseEvent e) {
        if (moveAction.isToggle()) {
            HandMoveMouseKeyAdaptor adaptor = moveAction.getAdaptor();
            // While the hand is pressed, the drag cursor replaces the move cursor.
            layeredPane.setCursor(adaptor.dragCursor());
        }else {
            super.mousePressed(e);
            layeredPane.setCursor(((BaseView) e.getSource()).getCursor());
        }
    }

    /**
     * Returns true unconditionally, so any caller asking this tool whether it needs drawing always
     * gets yes.
     */
    protected boolean needDrawing() {
        return true;
    }

    public void setMoveAction(MoveAction moveAction) {
        this.moveAction = moveAction;
    }

    public void setLayeredPane(LayeredPane layeredPane) {
        this.layeredPane = layeredPane;
    }
}
