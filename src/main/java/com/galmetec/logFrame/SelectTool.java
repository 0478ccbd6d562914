/*
 * Handles mouse and key input for selecting, moving and resizing shapes in a BaseView. A press
 * runs selectObject. So does the release of an unhandled right click, or the first drag event when
 * no press was handled. selectObject asks the model for a status code under the pointer, turns it
 * into a SelectMode and updates the selection. Drag events then draw an XOR rubber band or call
 * dragged on the shapes. Release commits a rubber-band selection, a resize or a group move, and
 * resizes and moves post edits to the model's undo support. The pressed and dragged flags, the
 * start and current points and dragType carry state between these handlers, and reset clears the
 * flags after each release or click.
 */
package com.galmetec.logFrame;

import cif.baseutil.components.tooltip.CustomToolTipManager;
import cif.baseutil.minitoolbar.MiniToolbarManager;

import com.galmetec.logFrame.undo.ModifyShapeEdit;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.undo.UndoableEdit;
import javax.swing.undo.UndoableEditSupport;

import org.openide.util.Exceptions;

/**
 * select tool
 */
public class SelectTool extends BaseTool {
    /**
     * Previous drag event, replayed by mouseDragged so the drawing of the last step is undone
     * before the next one is drawn.
     */
    protected MouseEvent lastEvent;
    /**
     * pressed is set once selection has run for this gesture, so release and drag do not run it
     * again. dragged is set after the first drag event; it decides whether release erases the
     * rubber band and whether it commits a move.
     */
    protected boolean dragged = false;
    protected boolean pressed = false;
    /**
     * Set by selectObject when the selection changed or the current shape has an internal
     * selection; it triggers a canvas refresh and a shape-state event.
     */
    protected boolean isRepaint = false;
    /**
     * Status code from model.checkStatus: a SelectionStatuses value or a higher code. It chooses
     * the SelectMode and is passed to every drag call.
     */
    private int dragType = 0;
    private SelectMode selectMode = SelectMode.None;

    @Override
    public void mousePressed(MouseEvent e) {
        Point point = e.getPoint();
        ptCur = point;
        ptLast = point;
        ptFirst = point;

        // The middle button only goes to the current shape's well, if there is one. pressed stays
        // false and no selection happens.
        if (SwingUtilities.isMiddleMouseButton(e)) {
            BaseView view = (BaseView) e.getSource();
            BaseModel model = view.getModel();
            if (model.getCurrentShape() != null) {
                if (model.getCurrentShape().getWell() != null) {
                    model.getCurrentShape().getWell().mousePressed(e);
                }
            }
            return;
        }

        // A right press does not select here. pressed stays false, so mouseReleased runs
        // selectObject before it shows the popup menu.
        if (e.getButton() == MouseEvent.BUTTON3) {
            return;
        }

        pressed = true;
        dragged = false;

        selectObject(e);
    }

    protected void selectObject(MouseEvent e) {
        isRepaint = false;
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        // The mode starts as None (rubber band) because setSelectMode only assigns a mode when
        // dragType matches a Move or Size code.
        selectMode = SelectMode.None;
        Point ptView = e.getPoint();

        // The backup lets selectedequals tell later whether this press changed the selection.
        model.backupSelectShapes();
        // The status is read before selecting, so a press on a resize handle keeps the current
        // selection. For example, dragType 5 (bottom-right) gives Size, and view.select is
        // skipped.
        dragType = model.checkStatus(view, e);
        setSelectMode();

        if (selectMode != SelectMode.Size || dragType == 1024) {
            // is not in resizing , then
            view.select(ptView, e);
        }

        if (!model.selectedequals()) {
            isRepaint = true;
        }

        // Read again because view.select may have made another shape current, and that shape's
        // handles decide the mode for the coming drag.
        dragType = model.checkStatus(view, e);

        setSelectMode();

        // If no shape selected, let previously selected shapes do clear() work.
        if (model.getCurrentShape() == null) {
            ArrayList<BaseShape> lastSelectShapes = model.getLastSelectShapes();
            for (BaseShape baseShape : lastSelectShapes) {
                if (baseShape instanceof Clearable) {
                    Clearable clearable = (Clearable) baseShape;
                    clearable.clear();
                }
            }
        }
        if (model.getCurrentShape() != null) {
            // A current shape sets its own cursor and receives the press; otherwise the tool
            // cursor follows the model status.
            model.getCurrentShape().setToolCursor(e, true);
            model.getCurrentShape().mousePressed(e);

            if (model.getCurrentShape().isInternalSelection()) {
                isRepaint = true;
            }
        } else {
            setToolCursor(view, dragType);
        }
        if (isRepaint) {
            model.getPlotCanvas().refresh(false, false, false);
            model.getPlotCanvas().fireShapeStateChanged();
        }
    }

    @Deprecated
    private void drawXORMode(BaseView view, MouseEvent e) {
        BaseModel model = view.getModel();
        if (selectMode == SelectMode.Size) {
            model.getCurrentShape().drag(view, dragType, ptCur.x - ptFirst.x, ptCur.y - ptFirst.y, e);
        } else {
            if (dragged) {
                for (int i = 0; i < model.getSelectShapes().size(); i++) {
                    BaseShape shape = model.getSelectShapes().get(i);
                    shape.drag(view,dragType, ptCur.x - ptFirst.x, ptCur.y - ptFirst.y, e);
                }
            }
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        CustomToolTipManager.hideTipWindow();

        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        // The release point becomes both ptLast and ptCur, so the rubber band and the offset below
        // both end there.
        ptLast = ptCur = e.getPoint();
        // Covers gestures whose press was not handled, such as a right click, so the popup menu
        // belongs to the shape under the pointer.
        if (!pressed && !SwingUtilities.isMiddleMouseButton(e)) {
            selectObject(e);
        }

        if (SwingUtilities.isRightMouseButton(e)) {
            // Paste is enabled only when the system clipboard returned contents. A failure while
            // reading leaves contents null and disables paste.
            final Clipboard clip = model.getPlotCanvas().getToolkit().getSystemClipboard();
            Transferable contents = null;
            try {
                contents = clip.getContents(this);
            } catch (Exception ex) {
                Debugging.printStackTrace(ex);
            }
            model.getPlotCanvas().pasteAction.setEnabled(null != contents);
            model.getPlotCanvas().setMenuPosition(e.getPoint());

            if (model.isPopupMenuEnable()) {
                // get popup menu
                JPopupMenu menu = null;
                // With popups allowed, the current shape's menu takes precedence over the canvas
                // menu; a null menu shows nothing.
                if (model.getCurrentShape() != null) {
                    menu = model.getCurrentShape().getPopupMenu(e);
                } else {
                    menu = model.getPlotCanvas().getPopupMenu(e);
                }

                if (null != menu) {
                    menu.show(view, e.getX(), e.getY());
                }
            }
        } else if (SwingUtil.isMiddleMouseButton(e)) {
            return;
        } else {
            // Without a start point only the flags are reset and nothing is committed.
            if (ptFirst == null || ptLast == null) {
                reset();
                return;
            }
            // The rubber band spans from the press point to the release point, in view pixels.
            cgRect rubber = new cgRect(ptFirst.x, ptFirst.y, ptLast.x, ptLast.y);

            // The offset is taken in model units and snapped to the model's step. For example, a
            // raw 7.3 with xStep 2 gives round(3.65) = 4, so dxModel is 8.0.
            lgPoint p1 = view.DP2MP(ptFirst);
            lgPoint p2 = view.DP2MP(ptCur);
            double xStep = model.getXStep();
            double yStep = model.getYStep();
            double dxModel = Math.round((p2.x - p1.x) / xStep) * xStep;
            double dyModel = Math.round((p2.y - p1.y) / yStep) * yStep;

            if (selectMode == SelectMode.None) {
                // decide where target has clicked, OR has created selection rectangle
                if (dragged) {
                    // Drawing the last band again in XOR mode erases it before the selection is
                    // made.
                    DrawSupport.drawXOR(view, rubber);
                }

                // A band no larger than 2.5 pixels in both width and height counts as a plain
                // click and leaves the selection from selectObject as it is.
                if ((rubber.width > 2.5) || (rubber.height > 2.5)) {

                    lgRect rectView = new lgRect(rubber);
                    if (view.select(rectView, e)) {
                        model.getPlotCanvas().refresh(false, false, false);
                        model.getPlotCanvas().fireShapeStateChanged();
                    }
                }

            } else if (selectMode == SelectMode.Size) {
                // resizing target
                if ((rubber.width > 2.5) || (rubber.height > 2.5)) {
                    BaseShape currentShape = model.getCurrentShape();

                    // The edit is created and posted before draggedTo changes the shape.
                    if (model.controller.isUndoable()) {
                        model.controller.getUndoSupport().postEdit(
                                new ModifyShapeEdit(currentShape));
                    }

                    currentShape.draggedTo(dragType, dxModel, dyModel, e);
                    currentShape.resetDepth();
                    // When a sub-shape is resized, its owner is told the drag is complete,
                    // provided the user handle is a BaseShape.
                    if (currentShape instanceof SubShape) {
                        Object userHandle = currentShape.getUserHandle();
                        if (userHandle instanceof BaseShape) {
                            ((BaseShape) userHandle).dragComplete();
                        }
                    }
                    model.getPlotCanvas().fireDragAndDropChanged(e);
                    model.getPlotCanvas().update(true, false);
                } else {
                    // A tiny drag in Size mode only refreshes the canvas; no resize is applied and
                    // no undo edit is posted.
                    model.getPlotCanvas().refresh(false, false);
                }
            } else { // Just a simple move
                if (dragged && model.getCurrentShape() != null) {

                    // beginUpdate and endUpdate group all edits posted in between into one undo
                    // step. The current shape is moved after the others, and its edit is posted
                    // last.
                    UndoableEditSupport undoSupport = model.controller.getUndoSupport();
                    undoSupport.beginUpdate();

                    // group move target
                    ArrayList<UndoableEdit> edits = new ArrayList<UndoableEdit>();
                    for (int i = 0; i < model.getSelectShapes().size(); i++) {
                        BaseShape shape = model.getSelectShapes().get(i);
                        // The current shape is skipped here because it is moved separately below,
                        // so it is not moved twice.
                        if (!shape.equals(model.getCurrentShape())) {
                            // not current shape
                            if (model.controller.isUndoable()) {
                                // undo
                                edits.add(new ModifyShapeEdit(shape));
                            }
                            shape.draggedTo(dragType, dxModel, dyModel, e);
                            shape.resetDepth();
                        }
                    }

                    if (model.controller.isUndoable()) {
                        // undo
                        edits.add(new ModifyShapeEdit(model.getCurrentShape()));
                    }

                    model.getCurrentShape().draggedTo(dragType, dxModel, dyModel, e);
                    model.getCurrentShape().resetDepth();
                    if (model.getCurrentShape() instanceof SubShape) {
                        Object userHandle = model.getCurrentShape().getUserHandle();
                        if (userHandle instanceof BaseShape) {
                            ((BaseShape) userHandle).dragComplete();
                        }
                    }
                    if (!edits.isEmpty()) {
                        for (UndoableEdit undoableEdit : edits) {
                            undoSupport.postEdit(undoableEdit);
                        }
                    }
                    undoSupport.endUpdate();
                    // Listeners are notified only after every shape has moved and the undo group
                    // is closed.
                    model.getPlotCanvas().fireDragAndDropChanged(e);
                    model.getPlotCanvas().update(true, false);
                }
            }
        }
        reset();
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Only left-button drags act; drags with other buttons are ignored.
        if (!SwingUtilities.isLeftMouseButton(e)) {
            return;
        }
        // A drag with no handled press, for example after a right press, starts the gesture here:
        // this point becomes the start and selection runs once.
        if (!pressed && !dragged) { // for start dragging, ignore other buttons
            ptFirst = e.getPoint(); // start point of mouse moving
            ptCur = e.getPoint();
            selectObject(e);
            pressed = true;
        }

        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        // While XOR drawing is active, the previous step is replayed with the old ptCur, which is
        // not yet updated here, so its drawing is undone before the new point is drawn.
        if (dragged && view.getXorCount() > 0) {
            // XORMode
            this.mouseDragged(model, view, lastEvent);
        }
        ptCur = e.getPoint();
        this.mouseDragged(model, view, e);
        lastEvent = e;
        dragged = true;
    }

    /**
     * Applies the current drag to the rubber band or the selected shapes.
     */
    private void mouseDragged(BaseModel model, BaseView view, MouseEvent e) {
        // Same snapping as in mouseReleased, always measured from the press point, so each call
        // gets the total offset rather than the change since the last event.
        lgPoint p1 = view.DP2MP(ptFirst);
        lgPoint p2 = view.DP2MP(ptCur);
        double xStep = model.getXStep();
        double yStep = model.getYStep();
        double dxModel = Math.round((p2.x - p1.x) / xStep) * xStep;
        double dyModel = Math.round((p2.y - p1.y) / yStep) * yStep;

        if (selectMode == SelectMode.None) {
            // Draw rubber band.
            cgRect rubber = new cgRect(ptFirst.x, ptFirst.y, ptCur.x, ptCur.y);
            DrawSupport.drawXOR(view, rubber);
        } else if (selectMode == SelectMode.Size) {
            // resizing target
            model.getCurrentShape().dragged(dragType, dxModel, dyModel, e);
        } else {
            // moving target
            for (int i = 0; i < model.getSelectShapes().size(); i++) {
                // Every selected shape, the current one included, gets the same offset.
                BaseShape shape = model.getSelectShapes().get(i);
                shape.dragged(dragType, dxModel, dyModel, e);
            }
        }
    }

    /**
     * Reset all
     */
    protected void reset() {
        dragged = false;
        pressed = false;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Disposing mini toolbar on clicking.
        MiniToolbarManager.getDefault().dispose();

        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        // The click goes to the current shape; a left click may then open its mini toolbar.
        BaseShape currentShape = model.getCurrentShape();
        if (currentShape != null) {
            currentShape.mouseClicked(e);
            if (SwingUtilities.isLeftMouseButton(e)) {
                showMiniToolbarDialog(e);
            }
        }

        reset();
    }

    /**
     * show the mini toolbar
     *
     * @param e the trigger event
     */
    protected void showMiniToolbarDialog(MouseEvent e) {
        // Expects a current shape; mouseClicked only calls this when one exists.
        BaseView view = (BaseView) e.getSource();
        // The toolbar shows only if the canvas allows it, the shape implements MiniToolbar and the
        // shape enables it. A shape with no canvas passes the first check.
        BaseShape currentShape = view.getModel().getCurrentShape();

        // should not bring up the mini toolbar if disabled
        if (currentShape.getPlotCanvas() != null && !currentShape.getPlotCanvas().isMiniToolbarEnabled()) {
            return;
        }
        if (!(currentShape instanceof MiniToolbar)) {
            return;
        }

        MiniToolbar miniToolbar = (MiniToolbar) currentShape;
        if (!miniToolbar.isMiniToolbarEnabled()) {
            return;
        }

        // prepare receives the event and the view before the component is shown; a null component
        // shows nothing.
        MiniToolbarManager manager = MiniToolbarManager.getDefault();
        manager.prepare(e, view);
        JComponent component = miniToolbar.getMiniToolbar();
        if (null != component) {
            manager.showMiniToolbar(component);
        }
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        // The wheel event goes to the current shape if there is one, otherwise to the plot canvas.
        if (model.getCurrentShape() != null) {
            BaseShape currentShape = model.getCurrentShape();
            currentShape.mouseWheelMoved(e);
        } else {
            model.getPlotCanvas().mouseWheelMoved(e);
        }

    }

    @Override
    public void mouseDoubleClicked(MouseEvent e) {
        // Disposing mini toolbar on double clicking
        MiniToolbarManager.getDefault().dispose();

        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        BaseShape curShape = model.getCurrentShape();
        if (curShape != null) {
            // If not allow to modify, only the text shape can be edited
            if (!model.isAllowModify() && !(curShape instanceof ITextEditer)) {
                return;
            }

            curShape.mouseDoubleClicked(e);
        } else {
            // A double click with no current shape opens the canvas properties dialog.
            model.getPlotCanvas().showPropertiesDialog();
        }

    }

    @Override
    public void mouseMoved(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        int checkStatus;
        BaseModel model = view.getModel();
        // With a current shape, the crosshair replaces the shape's cursor only where none of its
        // handles is hit (STATUS_NULL or STATUS_MOVE) and the cross line is shown.
        if (model.getCurrentShape() != null) {
            checkStatus = model.getCurrentShape().checkStatus(view, e.getPoint());
            if ((checkStatus == SelectionStatuses.STATUS_NULL || checkStatus == SelectionStatuses.STATUS_MOVE) && model.getPlotCanvas().crossLineShowed) {
                // no handle of the current shape under the mouse while the cross line is shown
                view.setCursor(SelectionStatuses.STATUS_CROSSHAIR);
            } else {
                model.getCurrentShape().setToolCursor(e, false);
            }
        } else {
            // Without a current shape, the model status under the pointer sets the cursor. It
            // becomes STATUS_CROSSHAIR when nothing is hit and the cross line is shown.
            checkStatus = model.checkStatus(view, e);
            if (checkStatus == SelectionStatuses.STATUS_NULL && model.getPlotCanvas().crossLineShowed) {
                checkStatus = SelectionStatuses.STATUS_CROSSHAIR;
            }
            setToolCursor(view, checkStatus);
        }
    }

    /**
     * Maps dragType to a mode. Codes 0 and 9 to 13 give Move. Codes 1 to 8 (corner and edge
     * handles) or 20 and above (for example STATUS_POINT_DRAGGING2 = 50) give Size. Any other
     * code, including STATUS_NULL and 14 to 19, leaves selectMode unchanged.
     */
    private void setSelectMode() {
        if (dragType == SelectionStatuses.STATUS_MOVE || dragType == SelectionStatuses.STATUS_HMOVE
                || dragType == SelectionStatuses.STATUS_VMOVE || dragType == SelectionStatuses.STATUS_TEXT
                || dragType == SelectionStatuses.STATUS_CROSSHAIR || dragType == SelectionStatuses.STATUS_POINT_DRAGGING1) {
            selectMode = SelectMode.Move;
        } else if (dragType != SelectionStatuses.STATUS_NULL && (dragType >= SelectionStatuses.STATUS_POINT
                || (dragType >= SelectionStatuses.STATUS_LTSIZE && dragType <= SelectionStatuses.STATUS_LSIZE))) {
            selectMode = SelectMode.Size;
        }
    }

    /**
     * Passes the status code straight to the view as its cursor type.
     */
    protected void setToolCursor(BaseView view, int operType) {
        view.setCursor(operType);
    }


    @Override
    public void keyPressed(KeyEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        if (model.getCurrentShape() != null) {
            model.getCurrentShape().keyPressed(e);
        }

        // The arrow keys, main or keypad, move the screen pointer by one pixel through
        // java.awt.Robot; if the Robot cannot be created, the error is only logged.
        int dx = 0;
        int dy = 0;
        int code = e.getKeyCode();
        switch (code) {
            case KeyEvent.VK_LEFT:
            case KeyEvent.VK_KP_LEFT:
                dx = -1;
                break;
            case KeyEvent.VK_RIGHT:
            case KeyEvent.VK_KP_RIGHT:
                dx = 1;
                break;
            case KeyEvent.VK_UP:
            case KeyEvent.VK_KP_UP:
                dy = -1;
                break;
            case KeyEvent.VK_DOWN:
            case KeyEvent.VK_KP_DOWN:
                dy = 1;
                break;
            default:
                break;
        }
        if (dx != 0 || dy != 0) {
            PointerInfo pointerInfo = MouseInfo.getPointerInfo();
            Point location = pointerInfo.getLocation();
            try {
                Robot robot = new Robot();
                robot.mouseMove(location.x + dx, location.y + dy);
            } catch (AWTException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();

        // Typed keys go only to the current shape.
        if (model.getCurrentShape() != null) {
            model.getCurrentShape().keyTyped(e);
        }

        if (dragged && SwingUtil.isAltDown(e)) {
        }
    }

    /**
     * These accessors let subclasses read or replace the drag status and the mode between
     * handlers.
     */
    protected int getDragType() {
        return dragType;
    }

    protected void setDragType(int dragType) {
        this.dragType = dragType;
    }

    protected SelectMode getSelectMode() {
        return selectMode;
    }

    protected void setSelectMode(SelectMode _selectMode) {
        this.selectMode = _selectMode;
    }

    /**
     * None means rubber-band selection, Move moves all selected shapes, and Size resizes only the
     * current shape.
     */
    protected enum SelectMode {

        None, Move, Size
    }
}
