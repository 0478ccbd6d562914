/*
 * Gives every interactive plot tool a shared base: each mouse handler does nothing by default, so
 * a subclass overrides only the events it needs. The Delete key is sent to the plot canvas of the
 * model behind the event's view, and key releases go to that model's current shape. Three points
 * that the base class only stores and clears track a tool's first, last and current positions. An
 * optional shape class links the tool to the kind of shape it draws, and the `BaseTools`
 * dispatcher uses that class to find the tool.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 基本工具基类
 */
public abstract class BaseTool implements MouseKeyListener, SelectionStatuses {

    /**
     * Subclasses fill these points while a gesture is in progress. `resetPoint` sets all three
     * back to null, and `getCurPoint` and `getPtFirst` expose two of them.
     */
    protected Point ptFirst = null;
    protected Point ptLast = null;
    protected Point ptCur = null;
    /**
     * 与该工具关联的形状类
     */
    private Class<? extends BaseShape> m_Clazz;

    /**
     * 重置操作相关点
     */
    protected void resetPoint() {
        ptFirst = null;
        ptLast = null;
        ptCur = null;
    }

    /**
     * 退出(重置点并设置canvas的默认工具)
     */
    protected void exit(BasePlotCanvas canvas) {
        // The points are cleared before the canvas switches to its default tool, so this tool
        // keeps no leftover positions if it is made current again.
        resetPoint();
        canvas.setDefaultMouseKeyTool();
    }

    public BaseTool() {
    }

    /**
     * The no-argument constructor leaves the shape class null, and `BaseTools.findTool` skips any
     * tool whose class is null.
     */
    public BaseTool(Class<? extends BaseShape> Clazz) {
        m_Clazz = Clazz;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    public void mouseDoubleClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public void mousePressed(MouseEvent e) {
    }

    @Override
    public void mouseReleased(MouseEvent e) {
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    @Override
    public void mouseDragged(MouseEvent e) {
    }

    @Override
    public void mouseMoved(MouseEvent e) {
    }

    @Override
    public void keyPressed(KeyEvent e) {
        try {
            // Only the Delete key is handled; every other key press is ignored here.
            if (e.getKeyCode() == KeyEvent.VK_DELETE) {
                // The event source must be a `BaseView`; any other source makes this cast throw
                // `ClassCastException`.
                BaseView view = (BaseView) e.getSource();
                BaseModel model = view.getModel();
                model.getPlotCanvas().delete();
            }
        } catch (BaseException exp) {
            // A `BaseException` from the delete is not passed on: it is shown as a warning dialog
            // over the main window, with a localized title.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTool.class, "BaseTool.keyPressed.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        // Unlike `keyPressed`, this has no `BaseException` dialog, and the release is forwarded
        // only when the model has a current shape.
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        if (model.getCurrentShape() != null) {
            model.getCurrentShape().keyReleased(e);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    public Point getModelRoundPoint(MouseEvent e) {
        BaseView view = (BaseView) e.getSource();
        BaseModel model = view.getModel();
        // The screen point is converted to model coordinates, each axis is adjusted by the model,
        // and the result is converted back, so the returned point lies on the model's adjusted
        // positions.
        lgPoint lgPt = view.DP2MP(e.getPoint());
        lgPt = view.MP2DP(new lgPoint(model.adjustX(lgPt.x), model.adjustY(lgPt.y)));
        // Casting to int truncates toward zero: 12.7 becomes 12 and -0.5 becomes 0.
        return new Point((int) lgPt.x, (int) lgPt.y);
    }

    public Point getCurPoint() {
        return ptCur;
    }

    /**
     * 设置起点
     */
    public void setPtFirst(Point p) {
        ptFirst = p;
    }

    /**
     * 得到起点
     */
    public Point getPtFirst() {
        return ptFirst;
    }

    /**
     * 获取当前工具所对应的形状类
     */
    public Class<? extends BaseShape> getClazz() {
        return m_Clazz;
    }

    /**
     * Hook called by `BaseTools.setCurTool` when this tool becomes current; `end` is its
     * counterpart for when it stops being current.
     */
    protected void start(BasePlotCanvas canvas) {
    }

    protected void end(BasePlotCanvas canvas) {
    }

    /**
     * Called through `BaseTools.drawToolShape` with the canvas's model, so a tool can paint its
     * in-progress shape.
     */
    protected void drawToolShape(cgShapeRenderer render, cgRect bbox, BaseModel model) {
    }

    /**
     * A null model is ignored; otherwise the call goes to the canvas overload below.
     */
    protected void refreshCanvas(BaseModel model, boolean redraw) {
        if (model != null) {
            refreshCanvas(model.getPlotCanvas(), redraw);
        }
    }

    protected void refreshCanvas(BasePlotCanvas canvas, boolean redraw) {
        if (canvas != null) {
            canvas.refresh(redraw, true, false);
        }
    }

    /**
     * `BaseTools.needDrawing` asks the current tool this, so a tool that overrides `drawToolShape`
     * returns true here.
     */
    protected boolean needDrawing() {
        return false;
    }

    protected BaseView getCurrentRenderedView(BaseModel model) {
        return model.getView();
    }
}
