/*
 * Routes input events from plot views to registered adaptors and to a set of tools. Adaptors live
 * in adaptorList. When the selection changes to exactly one shape, each adaptor whose monitorShape
 * accepts it is bound to that shape and put in curAdaptorList, the list that dispatch walks. A
 * mouse event goes to each current adaptor whose canDispathEvent accepts it, and to the tools
 * unless one of those adaptors has useTools false. Key events go to the tools first and then to
 * every current adaptor, without filtering. Left clicks are held by a 300 ms Swing timer so that
 * single clicks can be told apart from double clicks.
 */
package com.galmetec.logFrame;

import cif.baseutil.minitoolbar.MiniToolbarManager;

import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.view.cgCarnacComponent;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.util.ArrayList;

import javax.swing.Timer;

/**
 * 鼠标键盘事件管理器
 * 根据当前选中的shape，将鼠标键盘事件分发给对应的mouseKey适配器和鼠标工具
 */
public class MouseKeyEventManager implements ShapeStateChangedListener, MouseKeyListener {
    /**
     * Entries stay until removeMouseKeyAdaptor or clear drops them; selection changes never remove
     * them from here.
     */
    private final ArrayList<MouseKeyAdaptor> adaptorList = new ArrayList<MouseKeyAdaptor>();//所有已注册的MouseKeyAdaptor
    /**
     * Subset bound to the current shape. Click, press and release walk it backwards, so the
     * adaptor added last gets those events first.
     */
    private final ArrayList<MouseKeyAdaptor> curAdaptorList = new ArrayList<MouseKeyAdaptor>();//当前选中对象对应的MouseKeyAdaptor

    /**
     * 当前选中的shape对象
     */
    private BaseShape curShape;
    /**
     * 当前处理的鼠标按键事件，鼠标/键盘事件放在这里就开始处理
     */
    private InputEvent mouseKeyEvent;
    /**
     * 存放当前处理事件的无形的tools对象，用于存放业务相关的鼠标行为，如拉框、分割线、伸缩窗口大小等
     */
    private BaseTools tools = new BaseTools();
    /**
     * 双击事件，当页面检测是左按钮双击时，触发{@link #mouseDoubleClicked},并拦截{@link #mouseSingleClicked}方法
     */
    private MouseEvent previousMouseLeftClick;

    // 单击后等待第二次点击的计时器，超时则按单击处理
    private Timer timer = new Timer(300, new ActionListener() {
        // Fires 300 ms after a held left click if no second click at the same pixel came in; the
        // held click is then handled as a single click. A Swing Timer repeats by default, so it
        // must be stopped here.
        @Override
        public void actionPerformed(ActionEvent arg0) {
            // Guards against a tick arriving after a double click or a non-left click has already
            // reset the held click.
            if (previousMouseLeftClick != null) {
                mouseSingleClicked(previousMouseLeftClick);
                timer.stop();
                previousMouseLeftClick = null;
            }
        }
    });

    public MouseKeyEventManager() {
        // Only this default tools object gets createTools; one passed to setTools is used as
        // given.
        tools.createTools();//构造一些常用鼠标行为，如移动、缩放、拉框等
    }

    protected void setTools(BaseTools tools) {
        this.tools = tools;
    }

    public void setCanvas(BasePlotCanvas canvas) {
        // Forwards only to the tools object held at the time of the call.
        this.tools.setCanvas(canvas);
    }

    /**
     * 事件适配器在此方法下进行添加删除
     */
    public void stateChanged(ShapeStateChangedEvent e) {
        //先清除上一个选择对象的mousekey事件监听器
        clearCurMouseKeyAdaptor();

        //统计选择的对象个数，当对象个数不为1的时候直接返回，既不需要设置curShape，也不需要设置curMouseKeyAdaptor
        int cnt = e.getSelectShapes().size();
        // With zero or several shapes selected, the auto-clearable adaptors have already been
        // detached and none are attached.
        if (cnt != 1)
            return;

        //缓存当前选择的对象
        curShape = e.getSelectShapes().get(0);

        //遍历所有的适配器，当适配器满足条件时，设置curShape并将其加入curAdaptorList进行事件监听
        if (curShape != null) {
            // Each registered adaptor is offered the new shape; the ones that match are bound and
            // attached.
            for (int ii = 0; ii < adaptorList.size(); ii++) {
                MouseKeyAdaptor adaptor = adaptorList.get(ii);
                setCurMouseKeyAdaptor(adaptor);
            }
        }
    }

    /**
     * 清空绘图区域时，将一些监听器和相应工具清除
     */
    public void clear() {
        adaptorList.clear();
        tools.clear();
    }

    /**
     * 添加mousekey适配器
     *
     * @param adaptor
     */
    public void addMouseKeyAdaptor(MouseKeyAdaptor adaptor) {
        if (adaptor != null) {
            // Removing first keeps one entry and moves a re-added adaptor to the end. The adaptor
            // is matched at once against the current shape, so it can become active without a new
            // selection change.
            adaptorList.remove(adaptor);
            adaptorList.add(adaptor);
            curAdaptorList.remove(adaptor);
            setCurMouseKeyAdaptor(adaptor);
        }
    }

    public void removeMouseKeyAdaptor(MouseKeyAdaptor adaptor) {
        if (adaptor != null) {
            // The remove hook runs whether or not the adaptor is attached at that moment.
            adaptor.remove();
            adaptorList.remove(adaptor);
            curAdaptorList.remove(adaptor);
        }
    }

    /**
     * 取消当前选中对象事件监听器
     */
    private void clearCurMouseKeyAdaptor() {
        // Walks backwards so removals don't skip entries; adaptors with canAutoClear false stay
        // attached across selection changes.
        for (int ii = curAdaptorList.size() - 1; ii >= 0; ii--) {
            MouseKeyAdaptor adaptor = curAdaptorList.get(ii);
            if (adaptor.isCanAutoClear()) {
                (curAdaptorList.get(ii)).remove();
                curAdaptorList.remove(adaptor);
            }
        }
    }

    /**
     * 当满足条件的时候，设置当前对象，并将其加入curAdaptorList中进行事件监听
     *
     * @param adaptor
     */
    private void setCurMouseKeyAdaptor(MouseKeyAdaptor adaptor) {
        // The shape is bound before init so init can use it. Example: with two matching shapes
        // selected in turn, a type 1 adaptor runs init twice, a type 0 adaptor once.
        if (adaptor.monitorShape(curShape)) {
            adaptor.setCurShape(curShape);
            if (adaptor.getRegistorType() == 1 || !adaptor.isInited()) {
                adaptor.init();
                adaptor.setInited(true);
            }
            // An adaptor still attached because it can't be auto-cleared is moved to the end, not
            // added twice.
            curAdaptorList.remove(adaptor);
            curAdaptorList.add(adaptor);
        }
    }

    /**
     * 该按钮比较特别，当双击事件，需要等待另一个click事件，到达最大等待时间自动认定该点击为单击
     */
    public void mouseClicked(MouseEvent e) {
        // Records the event for getInputEvent; the mini toolbar is closed on every click.
        mouseKeyEvent = e;
        MiniToolbarManager.getDefault().dispose();

        // A non-left click drops any held left click without delivering it, then is dispatched at
        // once as a single click.
        if (e.getButton() != MouseEvent.BUTTON1) {
            if (timer.isRunning()) {
                timer.stop();
            }

            previousMouseLeftClick = null;
            mouseSingleClicked(e);
            return;
        }

        // First left click: it is held and the timer started; nothing is dispatched yet.
        if (previousMouseLeftClick == null) {
            previousMouseLeftClick = e;
            timer.start();
        } else {
            // A second left click at exactly the same pixel before the timer fires becomes a
            // double click. At another pixel the held click is dropped and the new one waits
            // instead. Example: clicks at (10,10) then (12,10) within 300 ms give one single click
            // at (12,10).
            if (previousMouseLeftClick.getX() == e.getX() && previousMouseLeftClick.getY() == e.getY()) {
                timer.stop();
                previousMouseLeftClick = null;
                mouseDoubleClicked(e);
            } else {
                if (timer.isRunning()) {
                    timer.stop();
                }
                previousMouseLeftClick = e;
                timer.start();
            }
        }
    }

    public void mouseDoubleClicked(MouseEvent e) {
        mouseKeyEvent = e;
        // Double clicks reach only the tools, never the adaptors.
        this.tools.mouseDoubleClicked(e);
    }

    private void mouseSingleClicked(MouseEvent e) {
        mouseKeyEvent = e;
        boolean useTools = true;
        // If no adaptor accepts the event, or every adaptor that takes it has useTools true, the
        // tools get it too.
        for (int i = curAdaptorList.size() - 1; i >= 0; i--) {
            MouseKeyAdaptor curAdaptor = curAdaptorList.get(i);
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseClicked(e);
                if (!curAdaptor.isUseTools()) {
                    useTools = false;
                }
            }
        }

        if (useTools)
            tools.mouseClicked(e);
    }

    public void mouseEntered(MouseEvent e) {
        mouseKeyEvent = e;
        cgCarnacComponent component = (cgCarnacComponent) e.getSource();
        // Focus is requested so key events reach the view; the source must be a cgCarnacComponent.
        component.requestFocusInWindow();
        for (int i = curAdaptorList.size() - 1; i >= 0; i--) {
            MouseKeyAdaptor curAdaptor = curAdaptorList.get(i);
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseEntered(e);
            }
        }
        // Enter and exit reach the tools whatever the adaptors do.
        tools.mouseEntered(e);
    }

    public void mouseExited(MouseEvent e) {
        mouseKeyEvent = e;
        for (int i = curAdaptorList.size() - 1; i >= 0; i--) {
            MouseKeyAdaptor curAdaptor = curAdaptorList.get(i);
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseExited(e);
            }
        }
        tools.mouseExited(e);
    }

    public void mousePressed(MouseEvent e) {
        mouseKeyEvent = e;
        boolean useTools = true;
        for (int i = curAdaptorList.size() - 1; i >= 0; i--) {
            MouseKeyAdaptor curAdaptor = curAdaptorList.get(i);
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mousePressed(e);
                if (!curAdaptor.isUseTools()) {
                    useTools = false;
                }
            }
        }
        if (useTools)
            tools.mousePressed(e);
    }

    public void mouseReleased(MouseEvent e) {
        mouseKeyEvent = e;
        boolean useTools = true;
        for (int i = curAdaptorList.size() - 1; i >= 0; i--) {
            MouseKeyAdaptor curAdaptor = curAdaptorList.get(i);
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseReleased(e);
                if (!curAdaptor.isUseTools()) {
                    useTools = false;
                }
            }
        }
        if (useTools)
            tools.mouseReleased(e);

    }

    public void mouseWheelMoved(MouseWheelEvent e) {
        mouseKeyEvent = e;
        boolean useTools = true;
        // Wheel, drag and move walk the list forwards, unlike click, press and release.
        for (MouseKeyAdaptor curAdaptor : curAdaptorList) {
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseWheelMoved(e);
                if (!curAdaptor.isUseTools()) {
                    useTools = false;
                }
            }
        }
        if (useTools)
            tools.mouseWheelMoved(e);
    }

    public void mouseDragged(MouseEvent e) {
        mouseKeyEvent = e;
        boolean useTools = true;
        for (MouseKeyAdaptor curAdaptor : curAdaptorList) {
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseDragged(e);
                if (!curAdaptor.isUseTools()) {
                    useTools = false;
                }
            }
        }
        if (useTools)
            tools.mouseDragged(e);
    }

    public void mouseMoved(MouseEvent e) {
        mouseKeyEvent = e;
        boolean useTools = true;
        for (MouseKeyAdaptor curAdaptor : curAdaptorList) {
            if (curAdaptor.canDispathEvent(e)) {
                curAdaptor.mouseMoved(e);
                if (!curAdaptor.isUseTools()) {
                    useTools = false;
                }
            }
        }
        if (useTools)
            tools.mouseMoved(e);
    }

    public void keyPressed(KeyEvent e) {
        mouseKeyEvent = e;
        // Key events are not filtered by canDispathEvent or by useTools.
        tools.keyPressed(e);
        for (MouseKeyAdaptor curAdaptor : curAdaptorList) {
            curAdaptor.keyPressed(e);
        }
    }

    public void keyReleased(KeyEvent e) {
        mouseKeyEvent = e;
        tools.keyReleased(e);
        for (MouseKeyAdaptor curAdaptor : curAdaptorList) {
            curAdaptor.keyReleased(e);
        }
    }

    public void keyTyped(KeyEvent e) {
        mouseKeyEvent = e;
        tools.keyTyped(e);
        for (MouseKeyAdaptor curAdaptor : curAdaptorList) {
            curAdaptor.keyTyped(e);
        }
    }

    public BaseTools getTools() {
        return tools;
    }

    public InputEvent getInputEvent() {
        // When the click timer fires, this becomes the held click again, even if later events came
        // in.
        return mouseKeyEvent;
    }

    protected boolean needDrawing() {
        // Checks every registered adaptor, not only the attached ones.
        if (tools.needDrawing())
            return true;
        for (MouseKeyAdaptor mouseKeyAdaptor : adaptorList) {
            if (mouseKeyAdaptor.needDrawing())
                return true;
        }
        return false;
    }

    protected void drawToolShape(cgModelRenderer render, cgRect bbox) {
        // Adaptors draw first and the tools last, in the same renderer and box.
        for (MouseKeyAdaptor mouseKeyAdaptor : adaptorList) {
            if (mouseKeyAdaptor.needDrawing())
                mouseKeyAdaptor.drawToolShape(render, bbox);
        }
        if (tools.needDrawing())
            tools.drawToolShape(render, bbox);
    }
}
