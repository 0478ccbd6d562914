/*
 * Mouse tool that cuts a depth segment of a process bar in two. Moving the pointer over a segment
 * records its layer and keeps a full-width horizontal guide line at the pointer in the model's
 * selection list. A left release inside a segment shortens that segment to the click depth and
 * adds a new segment for the rest. Escape restores the default tool, releases the toggle and
 * removes the guide. The layer field stays null until a segment is first hovered, and both Escape
 * handling and the guide line depend on it.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.action.SplitDepthSegmentAction;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JPopupMenu;

public class SplitDepthSegmentTool extends SelectTool {

    /**
     * The action whose toggle button is released when Escape is pressed.
     */
    private SplitDepthSegmentAction splSegemntAction = null;
    private double splitDepth;
    private SelectedLine splitLine = new SelectedLine();
    private BaseLayer layer; //当前图层
    private Cursor cursor = Utilities.PenCursor(); //拆分深度光标
    private boolean mouseOnSegment;

    /**
     * Constructor
     */
    public SplitDepthSegmentTool(SplitDepthSegmentAction splSegemntAction) {
        this.splSegemntAction = splSegemntAction;
    }

    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        // Escape is ignored until some segment has been hovered, because layer is still null.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && layer != null) {
            //按ESCAPE键表示取消切分动作
            layer.getModel().getPlotCanvas().setDefaultMouseKeyTool();
            splSegemntAction.setToggle(false);//将ToggleButton释放

            //删除横辅助线
            ArrayList<BaseShape> selectShapes = layer.getModel().getSelectShapes();
            // After each removal the index steps back, so the element that shifted into slot i is
            // still checked.
            for (int i = 0; i < selectShapes.size(); i++) {
                if (selectShapes.get(i) instanceof SelectedLine) {
                    selectShapes.remove(i);
                    i--;
                }
            }

            layer.getModel().getPlotCanvas().refresh(true, false);
        }
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        view.setCursor(cursor);
        BaseModel model = view.getModel();
        BaseShape curShape = model.getCurrentShape();
        Point point = e.getPoint();
        ProcessBar pb = null;
        lgPoint pp = view.DP2MP(point);
        // Only a hovered DepthSegment yields a process bar; otherwise the last layer is kept and
        // the guide still follows the pointer.
        if (curShape instanceof DepthSegment) {
            pb = ((DepthSegment) curShape).getUserHandle().getCurve();
            layer = pb.getModel().getMainLayer();
        }
        if (pb != null) {
            // Converts the plot y to well depth to test whether the pointer lies on a segment.
            double depth = pb.getWell().Y2D(pp.getY());
            mouseOnSegment = pb.isMouseOnSegment(depth);
        }

        //用横辅助线描绘分割动作 
        if (layer == null) {
            return;
        }
        double leftSpace = model.getPlotCanvas().getLeftSpace();
        double rightSpace = model.getPlotCanvas().getRightSpace();
        double layerWidth = layer.getBoundingBox().width;
        // The guide runs from -leftSpace to layerWidth plus both margins, so it crosses the whole
        // plot at the pointer's y.
        lgPoint pt1 = new lgPoint(-leftSpace, pp.y);
        lgPoint pt2 = new lgPoint((layerWidth + leftSpace + rightSpace), pp.y);
        splitLine.setPoints(pt1, pt2);

        ArrayList<BaseShape> selectShapes = model.getSelectShapes();
        // The line is added once; later moves only reposition the same object.
        if (!selectShapes.contains(splitLine)) {
            splitLine.setLayer(layer);
            selectShapes.add(splitLine);
        }

        model.getPlotCanvas().refresh(false, false, false);
    }

    @Override
    public void mouseReleased(MouseEvent e) {

        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        //if right mouse clicked, popup up menu
        if (e.getButton() == MouseEvent.BUTTON3) {
            // The right button shows the current shape's menu, or the canvas menu when nothing is
            // current, and never splits.
            JPopupMenu menu;
            if (model.getCurrentShape() != null) {
                menu = model.getCurrentShape().getPopupMenu(e);
            } else {
                menu = model.getPlotCanvas().getPopupMenu(e);
            }
            if (menu != null) {
                menu.show(view, e.getX(), e.getY());
            }
            return;
        }

        BaseShape curShape = model.getCurrentShape();
        if (curShape instanceof DepthSegment) {
            //深度段内，分割动作
            Point point = e.getPoint();
            ProcessBar pb = ((DepthSegment) curShape).getUserHandle().getCurve();
            ProcessBarHead head = pb.getCurveHead();
            DepthSegment depthSegment = (DepthSegment) curShape;
            lgPoint pp = view.DP2MP(point);
            // The click depth is rounded to the bar's depth precision before it is compared with
            // the segment bounds.
            splitDepth = Utilities.format(pb.getWell().Y2D(pp.y), pb.getDepthPrecision());
            // Only strictly interior depths split; a click exactly on a bound only refreshes the
            // canvas.
            if (splitDepth > depthSegment.getStartDep() && splitDepth < depthSegment.getEndDep()) {
                double height = depthSegment.getEndDep() - depthSegment.getStartDep();
                // Rejects cuts closer than the bar's depth spacing to either end. With segment 100
                // to 200 and spacing 0.5, a cut at 100.3 returns without a refresh, and a cut at
                // 150 proceeds.
                if (Math.abs(splitDepth - depthSegment.getStartDep()) < pb.getDepthSpace()) {
                    return;
                }

                if (Math.abs(depthSegment.getStartDep() + height - splitDepth) < pb.getDepthSpace()) {
                    return;
                }

                // The old segment keeps its start and now ends at the cut. The new one runs from
                // the cut to the old end (start plus the height saved before this call) with the
                // same parameter index.
                depthSegment.setEndDep(splitDepth);
                head.setModifiedMessageDispatch(true);
                head.addDepthSegment(splitDepth, depthSegment.getStartDep() + height,
                        depthSegment.getDsbean().getParameterIndex());
                
            }
            model.getPlotCanvas().refresh(true, false);
        } else {
            //不在深度段范围内
            for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) model.getPlotCanvas()).getProcessBarListenerList()) {
                // A release outside any segment sends -1 to each listener; this needs the canvas
                // to be a LogPlotCanvas.
                listener.setSegmentSelectionFromDraw(-1);
            }
        }
    }
}
