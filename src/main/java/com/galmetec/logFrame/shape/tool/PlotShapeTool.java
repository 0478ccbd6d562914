/*
 * Lets the user create a shape inside a well, either by marking a start depth and then an end
 * depth with two releases, or by a single release at one depth when clickOnce is set. mouseMoved
 * records the annotation shape under the cursor in shapeMouseOn, or shows a horizontal line across
 * the well that follows the cursor. mouseReleased then reads shapeMouseOn: over a shape it opens
 * that shape's properties dialog, otherwise it marks depths. flag is true while a start point is
 * awaited and false once one is marked. Each creation goes through iCreateShape, and both mouse
 * handlers do nothing until a well is set.
 */
package com.galmetec.logFrame.shape.tool;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ICreateShape;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logFrame.SubShape;
import com.galmetec.logFrame.undo.ModifyShapeEdit;
import com.galmetec.logplot.progressbar.SelectedLine;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

/**
 * 在井内按深度标记起止点（或单击）绘制图形的工具，悬停在已有图形上时弹出其属性对话框。
 */
public class PlotShapeTool extends SelectTool {

    /**
     * Depth of the first mark, rounded with Utilities.format to FIGURE_SCALE; NaN until a start
     * point has been marked.
     */
    private double startDepth = Double.NaN;
    private double endDepth = Double.NaN;
    /**
     * Smallest allowed depth span between start and end; for example start 1000.00 and end 1000.01
     * differ by 0.01 < 0.015, so that release is ignored and the start mark stays.
     */
    private double minThickness = 0.015;
    /**
     * True while waiting for the start point; false after it is marked until resetVariable runs.
     */
    private transient boolean flag=true;
    /**
     * Marker drawn at the start depth, kept in the model's selection list so it is painted.
     */
    private final SelectedLine startLine = new SelectedLine();
    /**
     * Line that follows the cursor depth while the pointer is not over an existing shape.
     */
    private final SelectedLine movingLine = new SelectedLine();
    private boolean multiMode = false;     //marks multiple entry mode
    private boolean clickOnce = false;     //marks one click  mode

    private boolean otherShapesAllowSelected = false;//marks whether other shapes allow selected in createMode.
    private ICreateShape iCreateShape;
    /**
     * Set on every mouseMoved and read by mouseReleased, so a release acts on whatever the last
     * move hovered.
     */
    private BaseAnnotationShape shapeMouseOn = null;
    private PlotWell well; // 图形所属井

    /**
     * Default Constructor
     */
    public PlotShapeTool() {
    }

    /**
     * Creates the tool with the given shape creator.
     */
    public PlotShapeTool(ICreateShape iCreateShape) {
        this.iCreateShape = iCreateShape;
    }


    @Override
    public void mouseMoved(MouseEvent e) {
        // Without a well there is no bounding box or depth range to track against.
        if (well == null) return;

        BaseView bv = (BaseView) e.getSource();
        BaseModel gb = bv.getModel();
        java.awt.Point ptCur = e.getPoint();
        lgPoint ptAbsolute = bv.DP2MP(ptCur);

        // 悬停在某个图形上
        shapeMouseOn = iCreateShape.shapeMouseOn(ptAbsolute);
        // Crosshair signals that a release here opens the hovered shape's dialog instead of
        // marking a depth.
        bv.setCursor(shapeMouseOn != null ? Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR) : Cursor.getDefaultCursor());

        ArrayList<BaseShape> sel = gb.getSelectShapes();
        if (shapeMouseOn != null) {
            // The moving line is shown only away from existing shapes.
            if (sel.contains(movingLine)) {
                sel.remove(movingLine);
            }
        } else {
            // The line spans the full width of the well's bounding box at the cursor's model y.
            lgRect recWell = well.getBoundingBox();
            lgPoint pt1 = new lgPoint(recWell.x, ptAbsolute.y);
            lgPoint pt2 = new lgPoint(recWell.getMaxX(), ptAbsolute.y);
            movingLine.setPoints(pt1, pt2);
            // Layer and well are set only when the line is first added; later moves just update
            // its points.
            if (!sel.contains(movingLine)) {
                movingLine.setLayer(gb.getMainLayer());
                movingLine.setWell(well);
                sel.add(movingLine);
            }
        }
        gb.getPlotCanvas().refresh(false, false, false);
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if(well==null) return;
        // Runs the selection, drag and context-menu handling first, for every button, before any
        // depth marking.
        mouseReleasedPreprocessing(e);
        BaseView bv = (BaseView) e.getSource();
        BaseModel gb = bv.getModel();
        // Middle button stops after preprocessing, leaving the canvas to handle it.
        if (e.getButton() == MouseEvent.BUTTON2) {
            return; // let middle button handle by canvas.
        }
        // 绘制过程
        java.awt.Point ptCur = e.getPoint();
        lgPoint ptAbsolute = bv.DP2MP(ptCur);//absolute point value!
        lgRect recWell = well.getBoundingBox();

        // Two-release mode: flag decides whether this release marks the start or the end.
        if (!clickOnce) {
            if(flag){
                // 标记开始点
                if (e.getButton() == MouseEvent.BUTTON3) { // 取消当前绘制
                    // Right button before a start point cancels drawing and restores the default
                    // tool.
                    gb.getSelectShapes().remove(movingLine);
                    gb.getPlotCanvas().setDefaultMouseKeyTool();
                    gb.getPlotCanvas().refresh(false, false, false);
                    return;
                }
                if (shapeMouseOn != null) {
                    // 悬停在某个图形上，则弹出该图形的属性对话框
                    if (shapeMouseOn.getPropertiesPanel() != null && shapeMouseOn.getModel().isEditable()) {
                        shapeMouseOn.getPlotCanvas().showPropertiesDialog();
                    }
                } else {
                    // Converts the y position to a depth and rounds it to FIGURE_SCALE.
                    startDepth = Utilities.format(well.Y2D(ptAbsolute.y), Utilities.FIGURE_SCALE);
                    // A start outside the well's drawing depth range is ignored and flag stays
                    // true.
                    if (startDepth < well.getDrawingSdep() || startDepth > well.getDrawingEdep()) return;
                    lgPoint pt1 = new lgPoint(recWell.x, ptAbsolute.y);
                    lgPoint pt2 = new lgPoint(recWell.getMaxX(), ptAbsolute.y);
                    startLine.setPoints(pt1, pt2);
                    startLine.setLayer(gb.getMainLayer());
                    startLine.setWell(well);
                    ArrayList<BaseShape> list = gb.getSelectShapes();
                    // 移除之前的标记图形
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (!(list.get(i) instanceof BaseCurveHead)) {
                            list.remove(i);
                        }
                    }
                    gb.getSelectShapes().add(startLine);
                    // The next accepted release is treated as the end point.
                    flag = false;
                }
            }else{
                // 标记结束点
                endDepth = Utilities.format(well.Y2D(ptAbsolute.y), Utilities.FIGURE_SCALE);
                // 重新标记
                if (endDepth < well.getDrawingSdep() || endDepth > well.getDrawingEdep()) return;
                // An end too close to the start is rejected and the tool keeps waiting for a valid
                // end.
                if (Math.abs(endDepth - startDepth) < minThickness) return;
                // 标记完毕
                double[] dep = well.getDepthReference().getMeasureDepthsBy(startDepth, endDepth);
                // The two marked depths are converted through the well's depth reference and the
                // resulting pair is passed to the creator.
                iCreateShape.createShape(well, dep[0], dep[1]);
                // Returns to waiting for a start point; the depth fields keep their last values.
                resetVariable();
                // A right-button end point still creates the shape but then leaves the tool; in
                // multi mode a left-button end keeps the tool active for another pair.
                if (e.getButton() == MouseEvent.BUTTON3 || !multiMode) {
                    gb.getPlotCanvas().setDefaultMouseKeyTool();
                }
            }
        } else {
            // Right button in single-click mode cancels without creating anything.
            if (e.getButton() == MouseEvent.BUTTON3) { // 取消当前绘制
                gb.getSelectShapes().remove(movingLine);
                gb.getPlotCanvas().setDefaultMouseKeyTool();
                gb.getPlotCanvas().refresh(false, false, false);
                return;
            }
            // 单击绘制
            double dep = Utilities.format(well.Y2D(ptAbsolute.y), Utilities.FIGURE_SCALE);
            // A click outside the drawing depth range is ignored.
            if(dep<well.getDrawingSdep()||dep>well.getDrawingEdep()) return;
            if (shapeMouseOn != null) {
                // 悬停在某个图形上，则弹出该图形的属性对话框
                if (shapeMouseOn.getPropertiesPanel() != null && shapeMouseOn.getModel().isEditable()) {
                    shapeMouseOn.getPlotCanvas().showPropertiesDialog();
                }
            } else {
                // The same depth is passed as both ends, so single-click shapes span a single
                // depth.
                double[] deps = well.getDepthReference().getMeasureDepthsBy(dep, dep);
                iCreateShape.createShape(well, deps[0], deps[1]);
                resetVariable();
                // Without multi mode the tool is left after one shape.
                if (!multiMode) {
                    gb.getPlotCanvas().setDefaultMouseKeyTool();
                }
            }
        }
    }

    @Override
    protected void selectObject(MouseEvent e) {
        // While an end point is pending, the start marker is put back if the inherited selection
        // left it out of the selection list.
        super.selectObject(e);
        BaseView bv = (BaseView) e.getSource();
        BaseModel gb = bv.getModel();
        if(!flag&&!gb.getSelectShapes().contains(startLine)) {
            gb.getSelectShapes().add(startLine);
        }
    }

    /**
     * Selection side of a release: a plain click selects, right button prepares the context menu,
     * and a drag rubber-band selects, resizes the current shape or moves every selected shape,
     * depending on the select mode.
     */
    private void mouseReleasedPreprocessing(MouseEvent e) {
        BaseView bv = (BaseView) e.getSource();
        BaseModel gb = bv.getModel();
        ptCur = e.getPoint();
        ptLast = ptCur;

        // Even when a press was recorded the gesture may have been a plain click, so selection
        // runs only when pressed is unset.
        if (!pressed) {
            //就算截获了'pressed', 也不一定只用了'drag'操作，可能只是'click'. 
            selectObject(e);
        }

        if (SwingUtilities.isRightMouseButton(e)) {
            // Paste is enabled only when the system clipboard returns contents.
            Clipboard system = gb.getPlotCanvas().getToolkit().getSystemClipboard();
            Transferable clipData = system.getContents(this);
            gb.getPlotCanvas().pasteAction.setEnabled((clipData != null));
            gb.getPlotCanvas().setMenuPosition(e.getPoint());
            // In multi mode a right click leaves the tool.
            if (multiMode) {
                gb.getPlotCanvas().setDefaultMouseKeyTool();
            }
        } else {
            if (SwingUtil.isMiddleMouseButton(e)) {
                return; // let middle button handle by canvas.
            }

            // Without a recorded press point there is no drag to evaluate.
            if (ptFirst == null || ptLast == null) {
                reset();
                return;
            }

            cgRect rubber = new cgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);
            lgPoint ptMF = bv.DP2MP(ptFirst);
            lgPoint ptMC = bv.DP2MP(ptCur);
            double xStep = gb.getXStep();
            double yStep = gb.getYStep();
            // Drag offsets snap to the model grid; e.g. a 7.3 move with xStep 2 gives round(3.65)
            // = 4 steps, so 8.
            double dragX = Math.round((ptMC.x - ptMF.x) / xStep) * xStep;
            double dragY = Math.round((ptMC.y - ptMF.y) / yStep) * yStep;

            if (getSelectMode() == SelectMode.None) {
                if (dragged) {
                    // Drawing the same rubber band again in XOR mode erases the last one shown.
                    DrawSupport.drawXOR(bv, rubber);
                }
                // A band larger than 2.5 pixels in width or height counts as an area selection;
                // smaller ones are treated as clicks.
                if (rubber.width > 2.5 || rubber.height > 2.5) {
                    lgRect rcView = new lgRect(rubber);
                    if (bv.select(rcView, e)) {
                        gb.getPlotCanvas().refresh(false, false, false);
                        gb.getPlotCanvas().fireShapeStateChanged();
                    }
                }

            } else if (getSelectMode() == SelectMode.Size) {
                if (rubber.width > 2.5 || rubber.height > 2.5) {
                    BaseShape baseShape = gb.getCurrentShape();
                    if (gb.getPlotCanvas().isUndoable()) {
                        // The edit is created before draggedTo changes the shape.
                        gb.getPlotCanvas().getUndoSupport().postEdit(new ModifyShapeEdit(baseShape));
                    }
                    baseShape.draggedTo(getDragType(), dragX, dragY, e);
                    baseShape.resetDepth();

                    // For a sub-shape, the owning shape found in its user handle is told the drag
                    // has finished.
                    if (baseShape instanceof SubShape) {
                        Object handle = baseShape.getUserHandle();
                        if (handle instanceof BaseShape) {
                            ((BaseShape) handle).dragComplete();
                        }
                    }

                    gb.getPlotCanvas().fireDragAndDropChanged(e);
                    gb.getPlotCanvas().update(true, false);
                } else {
                    // Too small to be a resize, so only a repaint is done.
                    gb.getPlotCanvas().refresh(false, false);
                }
            } else if (dragged && gb.getCurrentShape() != null) {
                UndoableEditSupport undoSupport = gb.getPlotCanvas().getUndoSupport();
                // beginUpdate and endUpdate group every posted edit of this move into one undoable
                // step.
                undoSupport.beginUpdate();
                ArrayList<UndoableEdit> array = new ArrayList<UndoableEdit>();

                for (int i = 0; i < gb.getSelectShapes().size(); i++) {
                    BaseShape baseShape = gb.getSelectShapes().get(i);
                    // The current shape is skipped here and moved last, after the other selected
                    // shapes.
                    if (baseShape.equals(gb.getCurrentShape())) {
                        continue;
                    }
                    // add for undo/redo.
                    if (gb.getPlotCanvas().isUndoable()) {
                        array.add(new ModifyShapeEdit(baseShape));
                    }
                    baseShape.draggedTo(getDragType(), dragX, dragY, e);
                    baseShape.resetDepth();
                }
                // add for undo/redo.
                if (gb.getPlotCanvas().isUndoable()) {
                    // The current shape's edit is added after those of the other shapes.
                    array.add(new ModifyShapeEdit(gb.getCurrentShape()));
                }
                // 当前选中图形
                gb.getCurrentShape().draggedTo(getDragType(), dragX, dragY, e);
                gb.getCurrentShape().resetDepth();
                if (gb.getCurrentShape() instanceof SubShape) {
                    Object handle = gb.getCurrentShape().getUserHandle();
                    if (handle instanceof BaseShape) {
                        ((BaseShape) handle).dragComplete();
                    }
                }
                if (!array.isEmpty()) {
                    for (UndoableEdit edit : array) {
                        undoSupport.postEdit(edit);
                    }
                }
                undoSupport.endUpdate();
                gb.getPlotCanvas().fireDragAndDropChanged(e);
                gb.getPlotCanvas().update(true, false);
            }
        }
        // Clears drag state on every path that reaches here; the middle-button return skips it.
        reset();
    }

    /**
     * Reset variables.
     */
    public void resetVariable() {
        // Only the start/end phase is reset; startDepth and endDepth keep their last values.
        flag = true;
    }

    /**
     * 获取起点深度
     */
    public double getStartDepth() {
        // NaN until a start point has been marked.
        return startDepth;
    }

    /**
     * 获取终点深度
     */
    public double getEndDepth() {
        return endDepth;
    }

    /**
     * Returns true if multiple mode; otherwise, the the same as default (false).
     */
    public boolean isMultiMode() {
        return multiMode;
    }

    /**
     * Set the multiple mode property. Set true to this property if multiple mode is required.
     */
    public void setMultiMode(boolean multiMode) {
        this.multiMode = multiMode;
    }

    /**
     * Returns the minimum thickness.
     */
    public double getMinThickness() {
        return minThickness;
    }

    /**
     * Sets the minimum thickness.
     */
    public void setMinThickness(double minThickness) {
        this.minThickness = minThickness;
    }

    /**
     * Returns true if other shapes allow selected in createMode.
     */
    public boolean isOtherShapesAllowSelected() {
        return otherShapesAllowSelected;
    }

    /**
     * Sets whether other shapes allow selected in createMode.
     */
    public void setOtherShapesAllowSelected(boolean otherShapesAllowSelected) {
        this.otherShapesAllowSelected = otherShapesAllowSelected;
    }

    /**
     * 是否一次点击完成绘制。
     */
    public boolean isClickOnce() {
        return clickOnce;
    }

    /**
     * 设置为一次点击完成绘制。
     */
    public void setClickOnce(boolean clickOnce) {
        this.clickOnce = clickOnce;
    }


    /**
     * Until a well is set, both mouse handlers return immediately.
     */
    public void setWell(PlotWell well) {
        this.well = well;
    }

    /**
     * Sets the shape creator, which a tool built with the default constructor needs before use.
     */
    public void setICreateShape(ICreateShape iCreateShape) {
        this.iCreateShape = iCreateShape;
    }
}
