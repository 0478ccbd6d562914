/*
 * Mouse tool that lets the user mark a new depth segment on a ProcessBar with two left clicks. The
 * private flag holds the phase: true while the start depth is awaited, false after a valid first
 * click. mouseMoved keeps endLine as a horizontal guide that follows the cursor across the well's
 * bounding box. mouseReleased turns the first click into startDepth plus both guides, and the
 * second into endDepth, then validates the pair and adds the segment through the bar's head.
 * resetVariable ends a pick, and Escape removes the guides, restores the default tool and switches
 * off the owning action's toggle.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.action.AddDepthSegmentAction;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class AddDepthSegmentTool extends SelectTool {

    /**
     * 选择起始深度或截止深度。
     */
    private boolean flag = true;
    /**
     * 计算处理段的开始深度
     */
    private double startDepth;
    /**
     * 计算处理段的截止深度
     */
    private double endDepth;
    /**
     * 开始深度线
     */
    private SelectedLine startLine = new SelectedLine();
    /**
     * 截止深度线
     */
    private SelectedLine endLine = new SelectedLine();

    /**
     * Main layer of the hovered bar's model, set on each move or first click over a bar;
     * keyPressed reaches the model through it and resetVariable sets it back to null.
     */
    private BaseLayer layer;
    private boolean isAddSegment = false;

    private Image startCursorImage = ImageUtilities.loadImage("com/galmetec/logplot/progressbar/startCursor.png", true);
    private Image endCursorImage = ImageUtilities.loadImage("com/galmetec/logplot/progressbar/endCursor.png", true);
    /**
     * Hotspot (0, 0) puts the pointer position at the top-left pixel of each cursor image.
     */
    private Cursor startCursor = Toolkit.getDefaultToolkit().createCustomCursor(startCursorImage, new Point(0, 0), "startCursor");
    private Cursor endCursor = Toolkit.getDefaultToolkit().createCustomCursor(endCursorImage, new Point(0, 0), "endCursor");
    private AddDepthSegmentAction addDepthSegmentAction;

    public AddDepthSegmentTool(AddDepthSegmentAction addDepthSegmentAction) {
        this.addDepthSegmentAction = addDepthSegmentAction;
    }

    /**
     * 开始选择处理段，把开始深度拟合到两边，更好地定位。
     *
     * @param e 鼠标事件
     */
    @Override
    public void mouseMoved(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        // The cursor shows the phase: the start cursor until the first valid click, the end cursor
        // after it.
        if (flag) {
            view.setCursor(startCursor);
        } else {
            view.setCursor(endCursor);
        }
        BaseShape curShape = model.getCurrentShape();
        // Anything other than a bar head or a depth segment under the mouse leaves the guide where
        // it is; either shape leads to the same ProcessBar.
        if (curShape instanceof ProcessBarHead || curShape instanceof DepthSegment) {
            Point point = e.getPoint();
            ProcessBar pb = null;
            if(curShape instanceof ProcessBarHead){
                pb = ((ProcessBarHead) curShape).getCurve();
            }else{
                pb = ((DepthSegment) curShape).getUserHandle().getCurve();
            }
            
            layer = pb.getModel().getMainLayer();
            lgRect boundingBox = pb.getModel().getCurrentShape().getWell().getBoundingBox();
            lgPoint pp = view.DP2MP(point);
            // Both ends share the model y from view.DP2MP, so the guide is horizontal and as wide
            // as the well.
            lgPoint pt1 = new lgPoint(boundingBox.x, pp.y);
            lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pp.y);
            endLine.setPoints(pt1, pt2);
            ArrayList<BaseShape> selectShapes = model.getSelectShapes();
            // The check keeps a single copy of endLine in the selection list however often the
            // mouse moves.
            if (!selectShapes.contains(endLine)) {
                endLine.setLayer(layer);
                selectShapes.add(endLine);
            }
            // DepthSegment.needUpdate is a static flag: when set, this move skips the repaint and
            // clears it, so only that one move goes without a refresh.
            if (!DepthSegment.needUpdate) {
                model.getPlotCanvas().refresh(false, false, false);
            } else {
                DepthSegment.needUpdate = false;
            }
        }
    }

    /**
     * 开始时，拟合到深度上，两次之后，如果深度小于等于开始深度，则删除这两个虚线，把这两个变量的值置为空，重新开始。
     *
     * @param e 鼠标事件
     */
    @Override
    public void mouseReleased(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        // Button 3 is the right button: it shows the current shape's popup menu, or the canvas
        // menu when no shape is current, and returns before any depth is picked, so the phase does
        // not change.
        if (e.getButton() == 3) {
            //鼠标右键操作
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
        if (curShape instanceof ProcessBarHead || curShape instanceof DepthSegment) {
            Point point = e.getPoint();
            ProcessBar pb = null;
            if(curShape instanceof ProcessBarHead){
                pb = ((ProcessBarHead) curShape).getCurve();
            }else{
                pb = ((DepthSegment) curShape).getUserHandle().getCurve();
            }
            if (flag) {
                layer = pb.getModel().getMainLayer();
                lgPoint pp = view.DP2MP(point);
                // The model y becomes a depth through the well's Y2D and is rounded to the bar's
                // depth precision; endDepth is derived the same way, so both picks are compared at
                // one precision.
                startDepth = Utilities.format(pb.getWell().Y2D(pp.y),pb.getDepthPrecision());
                // A start depth rejected by checkDepth calls reset() and returns before the guides
                // are placed and before flag is cleared.
                if(pb.checkDepth(startDepth)){
                    reset();
                    return;
                }
                lgRect boundingBox = pb.getModel().getCurrentShape().getWell().getBoundingBox();
                lgPoint pt1 = new lgPoint(boundingBox.x, pp.y);
                lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pp.y);
                // Both guides start at the picked depth, so endLine shows at once and then follows
                // the mouse.
                startLine.setPoints(pt1, pt2);
                endLine.setPoints(pt1, pt2);

                startLine.setLayer(layer);
                endLine.setLayer(layer);
                // Each line is added only if absent, since mouseMoved may already have added
                // endLine.
                if (!model.getSelectShapes().contains(startLine)) {
                    model.getSelectShapes().add(startLine);
                }
                if (!model.getSelectShapes().contains(endLine)) {
                    model.getSelectShapes().add(endLine);
                }
                model.getPlotCanvas().refresh(false, false);
                flag = false;
            } else {
                lgPoint pp = view.DP2MP(point);
                endDepth = Utilities.format(pb.getWell().Y2D(pp.y),pb.getDepthPrecision());
                // Each of the three checks below shows the same message and calls resetVariable,
                // so the user starts over from the start-depth phase.
                if(pb.checkDepth(endDepth)){
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(AddDepthSegmentTool.class, "AddDepthSegmentTool.errorMsg"), NbBundle.getMessage(AddDepthSegmentTool.class, "AddDepthSegmentTool.show"), JOptionPane.PLAIN_MESSAGE);
                    resetVariable();
                    return;
                }
                //双击非处理段启动添加处理段的功能，两次选择的处理段大小是否被包含在非处理段中
                if(pb.checkDepth(startDepth)){
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(AddDepthSegmentTool.class, "AddDepthSegmentTool.errorMsg"), NbBundle.getMessage(AddDepthSegmentTool.class, "AddDepthSegmentTool.show"), JOptionPane.PLAIN_MESSAGE);
                    resetVariable();
                    return;
                }
                if(pb.checkDepth(startDepth, endDepth)){
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(AddDepthSegmentTool.class, "AddDepthSegmentTool.errorMsg"), NbBundle.getMessage(AddDepthSegmentTool.class, "AddDepthSegmentTool.show"), JOptionPane.PLAIN_MESSAGE);
                    resetVariable();
                    return;
                }
                // When checkDepthEqual holds for the pair, reset() runs and no segment is added.
                if (pb.checkDepthEqual(startDepth, endDepth)) {
                    reset();
                } else {
                    ProcessBarHead head = pb.getCurveHead();
                    if (curShape instanceof DepthSegment) {
                        DepthSegment depthSegment = (DepthSegment) curShape;
                        // If both picks fall inside the clicked segment it is trimmed: the first
                        // segment in the bar's list keeps its start and ends at the smaller pick,
                        // any other keeps its end and starts at the larger one. For a segment
                        // 1000–1100 with picks 1020 and 1050, index 0 becomes 1000–1020 and a
                        // later index becomes 1050–1100.
                        if (startDepth >= depthSegment.getStartDep() && endDepth <= depthSegment.getEndDep()) {
                            ArrayList<DepthSegment> depthSegments = pb.getDepthSegments();
                            int indexOf = depthSegments.indexOf(depthSegment);
                            //选中的如果是视觉上的第一段
                            if(indexOf == 0){
                                depthSegment.setEndDep(Math.min(startDepth, endDepth));
                            }else{
                                depthSegment.setStartDep(Math.max(startDepth, endDepth));
                            }
                        }
                    }
                    // The new segment's parameter index is the one the bar gives for endDepth.
                    head.addDepthSegment(startDepth, endDepth, pb.getSegmentParamterIndex(endDepth));
                    model.getPlotCanvas().refresh(true, false);
                    // Guides are cleared and the phase reset before the segment at
                    // pb.getSelectIndex() is made the canvas selection.
                    resetVariable();
                    DepthSegment ds = pb.getDepthSegments().get(pb.getSelectIndex());
                    model.getPlotCanvas().setSelectedObj(ds);
                }
            }
        } else {
            //点击处理段以外的区域，取消处理段的选中
            for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) model.getPlotCanvas()).getProcessBarListenerList()) {
                listener.setSegmentSelectionFromDraw(-1);
            }
        }
    }

    /**
     * 当按下ESC键时，去除拟合到的虚线。
     *
     * @param e
     */
    @Override
    public void keyPressed(KeyEvent e) {
        super.keyPressed(e);
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            // While layer is null, Escape does nothing beyond the base select-tool handling.
            if (layer != null) {
                layer.getModel().getPlotCanvas().setDefaultMouseKeyTool();
                addDepthSegmentAction.setToggle(false);
                ArrayList<BaseShape> selectShapes = layer.getModel().getSelectShapes();
                // Removes every SelectedLine in the list, not only this tool's two; i-- keeps the
                // index on the element that shifted into the removed slot, e.g. [A, L1, L2] loses
                // L1 at i = 1, then i returns to 1 and finds L2.
                for (int i = 0; i < selectShapes.size(); i++) {
                    if (selectShapes.get(i) instanceof SelectedLine) {
                        selectShapes.remove(i);
                        i--;
                    }
                }
                layer.getModel().getPlotCanvas().refresh(true, false);
            }
        }
    }

    public boolean isAddSegment() {
        return isAddSegment;
    }

    public void setAddSegment(boolean isAddSegment) {
        this.isAddSegment = isAddSegment;
    }
    
    /**
     * Resets the phase and the layer, and takes both guide lines out of the selection list. The
     * picked depths and line positions keep their old values.
     */
    public void resetVariable(){
        // The model is reached through layer, so with layer null the guides stay in the selection
        // list.
        if (layer != null) {
            layer.getModel().getSelectShapes().remove(startLine);
            layer.getModel().getSelectShapes().remove(endLine);
        }
        flag = true;
        layer = null;
    }
}
