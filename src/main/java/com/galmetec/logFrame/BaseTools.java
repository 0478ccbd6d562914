/*
 * Routes the mouse and key events of plot views to one current tool, chosen from a list of
 * registered tools. Handlers that catch `BaseException` turn it into a warning dialog instead of
 * passing it on. Between events, shared fields remember the crosshair position, the click kind,
 * whether a drag is under way and whether the wheel has moved. A pending wheel or scroll change is
 * turned into one full repaint on the next press, move or release. `setCanvas` must come before
 * switching tools, because each switch calls the old tool's `end` and the new tool's `start` with
 * that canvas. `createTools` registers the built-in shape tools and installs a `SelectTool` as
 * default when none exists.
 */
package com.galmetec.logFrame;

import com.galmetec.logFrame.shape.annotate.LithologySymbol;
import com.galmetec.logFrame.shape.annotate.MudProfile;
import com.galmetec.logFrame.shape.annotate.OilGasSymbol;
import com.galmetec.logFrame.shape.annotate.lgEllipse;
import com.galmetec.logFrame.shape.annotate.lgImage;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.logFrame.shape.annotate.lgLine;
import com.galmetec.logFrame.shape.annotate.lgPolygon;
import com.galmetec.logFrame.shape.annotate.lgPolyline;
import com.galmetec.logFrame.shape.annotate.lgRectLabel;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.logFrame.shape.tool.GeneralShapeTool;
import com.galmetec.logFrame.shape.tool.lgEllipseTool;
import com.galmetec.logFrame.shape.tool.lgImageTool;
import com.galmetec.logFrame.shape.tool.lgLabelTool;
import com.galmetec.logFrame.shape.tool.lgLineTool;
import com.galmetec.logFrame.shape.tool.lgLithologyPatternTool;
import com.galmetec.logFrame.shape.tool.lgLithologyTool;
import com.galmetec.logFrame.shape.tool.lgPolygonTool;
import com.galmetec.logFrame.shape.tool.lgPolylineTool;
import com.galmetec.logFrame.shape.tool.lgRectLabelTool;
import com.galmetec.logFrame.shape.tool.lgRectangleTool;
import com.galmetec.logFrame.shape.tool.lgResonanceTool;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.DrawSupport;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class BaseTools implements MouseKeyListener, SelectionStatuses {

    //工具变量
    public static final int TOOL_BASE_SELECT = 10; //选择工具
    /**
     * Unlike `TOOL_BASE_SELECT`, this is not final, so it can be reassigned while the program
     * runs.
     */
    public static int TOOL_BASE_DRAW_CURVE = 26; //设置曲线绘画工具类型
    /**
     * Receives all forwarded events; while it is null, the handlers that check it drop the event.
     */
    protected BaseTool curTool; //当前工具
    /**
     * Searched in order by `findTool`, and the first match wins. Tools are added without a
     * duplicate check, and `removeTool` removes only the first equal entry.
     */
    private final ArrayList<BaseTool> vtrTools =
            new ArrayList<BaseTool>(); //所有工具
    private BaseTool defaultTool; //默认工具
    /**
     * 画布
     */
    private BasePlotCanvas canvas;

    public BaseTools() {
    }

    /**
     * Registers `src` as both default and current tool without calling its `start`, because
     * `setDefaultTool(BaseTool)` assigns `curTool` directly.
     */
    public BaseTools(BaseTool src) {
        setDefaultTool(src);
    }

    public void setCanvas(BasePlotCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * 清除所有工具
     */
    public void clear() {
        // Only the list is emptied; `curTool` and `defaultTool` keep their references and still
        // receive events.
        vtrTools.clear();
    }

    @Override
    public void keyPressed(KeyEvent e) {
        // The key handlers share one pattern: forward the event to the current tool if there is
        // one, and show any `BaseException` as a warning dialog titled from that handler's bundle
        // key.
        try {
            if (curTool != null) {
                curTool.keyPressed(e);
            }
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.keyPressed.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void keyReleased(KeyEvent e) {
        try {
            if (curTool != null) {
                curTool.keyReleased(e);
            }
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.keyReleased.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void keyTyped(KeyEvent e) {
        try {
            if (curTool != null) {
                curTool.keyTyped(e);
            }
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.keyTyped.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * The point where the crosshair was last drawn on the view under the mouse. It is null when no
     * crosshair is drawn, for example after the mouse leaves or during a drag.
     */
    public Point currentCrossPoint;

    @Override
    public void mouseEntered(MouseEvent e) {
        // On re-entry, the crosshair is drawn again at the remembered point, passing false as the
        // move handler does for a new position.
        if (currentCrossPoint != null) {
            BaseView view1 = (BaseView) e.getSource();
            view1.drawCrossedLineXOR(currentCrossPoint, false);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // The hover view is cleared first. The crosshair is then passed with true, as for a
        // previous position, before the tool sees the exit, and the remembered point is dropped
        // last.
        mouseMovePositionView = null;
        if (currentCrossPoint != null) {
            BaseView view1 = (BaseView) e.getSource();
            view1.drawCrossedLineXOR(currentCrossPoint, true);
        }

        if (curTool != null) {
            curTool.mouseExited(e);
        }
        currentCrossPoint = null;
    }
    /**
     * Set by the wheel handler and consumed by `refreshByMouseWheelMoved`; a click clears it
     * without repainting.
     */
    boolean mouseWheelMoved = false;

    @Override
    public void mousePressed(MouseEvent e) {
        try {
            clickType = 1;
            if (curTool != null) {
                curTool.mousePressed(e);
            }
            // The repaint runs after the tool has handled the press, so it shows what the tool
            // changed.
            refreshByMouseWheelMoved((BaseView) e.getSource());
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.mousePressed.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        try {
            // Cleared before the editable check, so a drag always ends on release, even for a
            // read-only model.
            dragged = false;
            BaseView curView = (BaseView) e.getSource();
            // For a read-only model, the release is not forwarded, no pending repaint runs, and
            // the canvas action status is not updated.
            if (!curView.getModel().isEditable()) {
                return; //如果不能编辑，则返回
            }
            if (curTool != null) {
                curTool.mouseReleased(e);
            }
            refreshByMouseWheelMoved((BaseView) e.getSource());
            // Action status is updated last, after the tool has finished the release.
            curView.getModel().getPlotCanvas().updateActionStatus(e);
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.keyReleased.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * Values used here: 1 for a plain click or press, 2 for a right-button click, 3 for a
     * multi-click and -1 after a drag. The starting value is `BUTTON1`, which AWT defines as 1.
     */
    int clickType = MouseEvent.BUTTON1; //当前鼠标单击类型

    @Override
    public void mouseClicked(MouseEvent e) {
        clickType = 1; //当前鼠标单击类型置默认值
        mouseWheelMoved = false; //当前鼠标对像未移动
        // The button test comes first, so a right-button double-click gives 2, not 3.
        if (e.getButton() == MouseEvent.BUTTON3) {
            clickType = 2;
        } else if (e.getClickCount() > 1) {
            clickType = 3;
        }
        if (curTool == null) {
            return;
        }
        BaseView curView = (BaseView) e.getSource(); //当前触发源
        // Mouse information is shown before the tool handles the click; with no current tool, the
        // method has already returned and nothing is shown.
        curView.getModel().getPlotCanvas().showInfo(e); //显示鼠标信息
        curTool.mouseClicked(e); //进行单击操作
    }

    /**
     * Forwards without the `BaseException` dialog handling used by the other handlers.
     */
    public void mouseDoubleClicked(MouseEvent e) {
        curTool.mouseDoubleClicked(e);
    }

    private void mouseSingleClicked(MouseEvent e) {
        curTool.mouseClicked(e);
    }
    /**
     * The last hover position and the view it was in; the view is cleared when the mouse exits.
     */
    public Point mouseMovePoint;
    public BaseView mouseMovePositionView;

    @Override
    public void mouseMoved(MouseEvent e) {
        mouseMovePoint = e.getPoint();
        mouseMovePositionView = (BaseView) e.getSource();
        try {
            BaseView curView = (BaseView) e.getSource();
            // The crosshair follows the mouse only while the canvas shows it. The previous
            // position is passed with true before the new one is drawn with false.
            if (curView.getModel().getPlotCanvas().isCrossLineShowed()) {
                if (currentCrossPoint != null) {
                    curView.drawCrossedLineXOR(currentCrossPoint, true);
                }
                currentCrossPoint = e.getPoint();
                curView.drawCrossedLineXOR(currentCrossPoint, false);
            }
            if (curTool != null) {
                curTool.mouseMoved(e);
            }
            // Any pending wheel or scroll repaint runs after the tool has handled the move, and
            // the mouse information is updated last.
            refreshByMouseWheelMoved(curView);
            curView.getModel().getPlotCanvas().showInfo(e);
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.mouseMoved.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }
    /**
     * True from the first drag event until release, so the crosshair is handled only on the first
     * drag event of a gesture.
     */
    boolean dragged = false;

    @Override
    public void mouseDragged(MouseEvent e) {
        try {
            BaseView view = (BaseView) e.getSource();
            if (currentCrossPoint != null) {
                if (!dragged) {
                    view.drawCrossedLineXOR(currentCrossPoint, true);
                }
            }
            dragged = true;
            // With the point cleared, `mouseEntered` and `mouseExited` skip the crosshair during
            // the drag; the next move draws it again.
            currentCrossPoint = null;

            clickType = -1; //重置标志位

            BaseView curView = (BaseView) e.getSource(); //当前触发源
            // The crosshair is handled before this check, so it is dropped even for read-only
            // models; only the tool's drag handling is skipped.
            if (!curView.getModel().isEditable()) {
                return; //如果不能编辑，则返回
            }

            if (curTool != null) {
                curTool.mouseDragged(e);
            }
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.mouseDragged.message"),
                    JOptionPane.WARNING_MESSAGE);
        }

    }

    /**
     * Runs when the wheel flag or the `DrawSupport` scroll-finished flag is set. It forces a
     * redraw, marks the view dirty and repaints, then clears both flags. For example, several
     * wheel turns followed by one move give a single repaint.
     */
    private void refreshByMouseWheelMoved(BaseView view) {
        if (mouseWheelMoved || DrawSupport.isScrollFinished()) {
            view.setRedraw(true);
            view.setDirtyMark(true);
            view.repaint();
            mouseWheelMoved = false;
            DrawSupport.setScrollFinished(false);
        }
    }

    public boolean mouseWheelMoved() {
        return mouseWheelMoved;
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent e) {
        try {
            BaseView curView = (BaseView) e.getSource();
            // The returned model is not used.
            curView.getModel();
            mouseWheelMoved = true; //鼠标滚轮已滚动
            if (curTool != null) {
                curTool.mouseWheelMoved(e);
            }
        } catch (BaseException exp) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    exp.getMessage(),
                    NbBundle.getMessage(BaseTools.class, "BaseTools.mouseWheelMoved.message"),
                    JOptionPane.WARNING_MESSAGE);
        }
    }

    public BaseTool getCurTool() {
        return curTool;
    }

    /**
     * 设置当前工具类
     */
    public void setCurTool(BaseTool src) {
        //每次设置当前工具时，关闭当前工具方式
        if (curTool != null) {
            // The old tool is ended before the new one starts. Setting the same tool again ends it
            // and starts it again; passing null ends the old tool and leaves no current tool.
            curTool.end(canvas);
        }
        curTool = src;
        if (curTool != null) {
            curTool.start(canvas);
        }
    }

    /**
     * 设置与形状类型Clazz所对应的工具类
     */
    public void setCurTool(Class<? extends BaseShape> Clazz) {
        // For a non-null class, `findTool` always returns a tool, creating a general one if
        // needed; a null class makes the current tool null.
        BaseTool tool = findTool(Clazz);
        setCurTool(tool);
    }

    /**
     * 使用默认工具
     */
    public void setDefaultTool() {
        // If no default has been set, this leaves no current tool.
        setCurTool(defaultTool);
    }

    /**
     * 设置默认工具类
     */
    public final void setDefaultTool(BaseTool src) {
        // `src` is added without a null check, and `curTool` is assigned directly, so the previous
        // tool's `end` and the new tool's `start` are not called.
        vtrTools.add(src);
        curTool = src; //设置当前工具类
        defaultTool = src;
    }

    /**
     * 添加一个工具
     */
    public void addTool(BaseTool src) {
        if (src != null) {
            vtrTools.add(src);
        }
    }

    /**
     * 移去一个工具
     */
    public void removeTool(BaseTool src) {
        if (src != null) {
            vtrTools.remove(src);
        }
    }

    /**
     * 创建工具
     */
    public void createTools() {
        // Each tool is built with the shape class it draws, which `findTool` matches later.
        // Calling this twice adds a second set of tools, but lookups still return the
        // first-registered ones.
        BaseTool tool;

        //创建绘画矩形工具
        tool = new lgRectangleTool(lgRectangle.class);
        vtrTools.add(tool);

        //创建绘画直线工具
        tool = new lgLineTool(lgLine.class);
        vtrTools.add(tool);

        //创建绘画椭圆工具
        tool = new lgEllipseTool(lgEllipse.class);
        vtrTools.add(tool);

        //创建绘画多边形线工具
        tool = new lgPolylineTool(lgPolyline.class);
        vtrTools.add(tool);

        //创建绘画多边形工具
        tool = new lgPolygonTool(lgPolygon.class);
        vtrTools.add(tool);

        //创建创建标签工具
        tool = new lgLabelTool(lgLabel.class);
        vtrTools.add(tool);

        //创建创建矩形标签工具
        tool = new lgRectLabelTool(lgRectLabel.class);
        vtrTools.add(tool);

        //创建创建图象工具
        tool = new lgImageTool(lgImage.class);
        vtrTools.add(tool);

        //添加WellLog相关工具

        tool = new lgLithologyTool(LithologySymbol.class);
        vtrTools.add(tool);

        tool = new lgLithologyPatternTool(MudProfile.class);
        vtrTools.add(tool);

        tool = new lgResonanceTool(OilGasSymbol.class);
        vtrTools.add(tool);

        //创建默认工具类
        if (defaultTool == null) {
            defaultTool = new SelectTool();
            setDefaultTool(defaultTool);
        }
    }

    /**
     * 查找与Clazz对应的工具类，找不到时创建一个通用形状工具
     */
    private BaseTool findTool(Class<? extends BaseShape> Clazz) {
        if (Clazz == null) {
            return null;
        }
        Iterator<BaseTool> iter = vtrTools.iterator();
        while (iter.hasNext()) {
            BaseTool tool = iter.next();
            if (tool.getClazz() == null) {
            } else if (tool.getClazz().getName().equals(Clazz.getName())) {
                return tool;
            }
        }

        // The fallback tool is added to the list, so the next lookup for this class finds it
        // instead of creating another.
        GeneralShapeTool newTool = new GeneralShapeTool(Clazz);
        vtrTools.add(newTool);
        return newTool;
    }

    /**
     * 绘制十字线
     */
    private void drawCrossedLine(BaseView view, Point curPt) {
        BaseModel model = view.getModel();
        BasePlotCanvas tp = model.getPlotCanvas();
        // Nothing is drawn while the crosshair is hidden or paused.
        if (tp.isCrossLineShowed() && !tp.isDrawCrossLinePause()) {
            Color c = tp.getCrossLineColor();
            // Each line spans the visible area offset by the view position. For example, with view
            // position (0, 200) and a parent whose bounds end at y = 500, the vertical line runs
            // from y = 200 to y = 700 at the cursor's x.
            DrawSupport.drawLineXOR(view, c, curPt.x,
                    view.getViewPosition().y, curPt.x,
                    ((int) view.getParent().getBounds().getMaxY() + view.getViewPosition().y));
            DrawSupport.drawLineXOR(view, c, view.getViewPosition().x, curPt.y,
                    (int) view.getParent().getBounds().getMaxX() + view.getViewPosition().x, curPt.y);
        }
    }

    protected boolean needDrawing() {
        // True only when a current tool exists and that tool asks to draw.
        return (curTool != null) && curTool.needDrawing();
    }

    protected void drawToolShape(cgModelRenderer render, cgRect bbox) {
        if ((curTool != null) && (canvas != null)) {
            // The renderer is cast to `cgShapeRenderer`, so any other renderer type throws
            // `ClassCastException`. Nothing is drawn until a canvas has been set.
            curTool.drawToolShape((cgShapeRenderer) render, bbox, canvas.getModel());
        }
    }
}
