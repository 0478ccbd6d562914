/*
 * Base for listeners that get mouse and key events from the event manager only while a matching
 * shape is selected. The constructor fixes a registration type: -1 for a null shape (matches every
 * shape and gets every event), 0 for one shape bound at construction, 1 for any instance of a
 * class on a given view. monitorShape decides whether the manager attaches the adaptor to the
 * selected shape. canDispathEvent then limits dispatch to events on the adaptor's own view whose
 * model point falls inside a horizontal band covering the shape's well body or layer. Every event
 * method is empty, so subclasses override only what they need.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.exception.BaseException;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * 事件适配器
 *
 */
public abstract class MouseKeyAdaptor implements MouseKeyListener {

    /**
     * 使用鼠标工具，一般写业务的时候，比较少，因为
     * 图形工具是表示拉框选图形、或者是缩放
     */
    private boolean useTools = false;
    /**
     * 监听类，本事件对象只对此类shape进行监听，支持子类
     */
    private Class<? extends BaseShape> clazz;
    /**
     * 当前shape对象
     */
    protected BaseShape curShape;
    /**
     * 当前shape所属的view，用于事件分发时区别
     */
    protected BaseView view;

    /**
     * 适配器的监听对象所属的注册类型：
     * -1：监听所有事件
     * 0：监听一个对象
     * 1：监听一组对象
     */
    private final int registorType;

    /**
     * The manager calls init once for types 0 and -1 and sets this flag; type 1 is re-initialised
     * on every matching selection.
     */
    private boolean inited = false;

    /**
     * 当该控件失去监听对象的时候，是否自动删除
     */
    protected boolean canAutoClear = true;

    /**
     * 监听指定shape对象，shape为null时监听所有事件
     *
     * @param curShape
     */
    public MouseKeyAdaptor(BaseShape curShape) {
        // A null shape gives type -1, leaving view and curShape null.
        if (curShape == null) {
            this.registorType = -1;
        } else {
            this.registorType = 0;
            // The view comes from the shape's model canvas, so the shape must already belong to a
            // model.
            this.view = curShape.getModel().getPlotCanvas().getMainView();
            this.curShape = curShape;
        }
    }

    /**
     * 添加事件监听器，并指定监听类型,该事件适配器不一定一直监听到某对象，
     * 当选择的shape对象中，有clazz实例对象中，就将该对象指定给curShape
     *
     * @param view
     * @param clazz
     */
    public MouseKeyAdaptor(BaseView view, Class<? extends BaseShape> clazz) {
        // Type 1 needs a view because dispatch compares each event's source with it.
        if (view == null) {
            throw new BaseException("view cannot be null");
        }
        this.view = view;
        this.clazz = clazz;
        this.registorType = 1;
    }

    public boolean isUseTools() {
        return useTools;
    }

    public void setUseTools(boolean useTools) {
        this.useTools = useTools;
    }

    /**
     * 初始化操作，该适配器被第一次添加时初始化，如果长期监听则使用监听0类型，此时需要在初始化中手动指定curShape，否则后续无法获取当前shape
     */
    public void init() {
    }

    /**
     * 该监听对象失去当前监听对象时释放资源
     */
    public void remove() {
    }

    /**
     * 返回用于工具包围盒提示框的大小
     */
    protected cgRect getBoundingBox() {
        // Band example: a well body with y=200 and height=500 gives x 0 to 10000 and y 200 to 700,
        // so dispatch depends on the vertical position within the first 10000 model units.
        // curShape must be set; canDispathEvent checks this before calling.
        if (curShape.getWell() != null) {
            cgRect box = new cgRect();
            box.y = curShape.getWell().getBodyBoundingBox().y;
            box.height = curShape.getWell().getBodyBoundingBox().height;
            box.x = 0;
            box.width = 10000.0;
            return box;
        }
        BaseLayer layer = curShape.getLayer();
        // With neither a well nor a layer, the box is the 1×1 rectangle at the origin, which
        // limits dispatch to that tiny area.
        if (layer == null) {
            return new cgRect(0, 0, 1, 1);
        }
        cgRect box = new cgRect();
        box.y = layer.getBoundingBox().y;
        box.height = layer.getBoundingBox().height;
        box.x = 0;
        box.width = 10000.0;
        return box;
    }

    /**
     * 绘制图像时，该事件是否需要绘制图像
     */
    protected boolean needDrawing() {
        // With the default false, the manager never calls drawToolShape for this adaptor.
        return false;
    }

    /**
     * 绘制工具图形
     *
     * @param render
     * @param bbox
     */
    protected void drawToolShape(cgModelRenderer render, cgRect bbox) {
    }

    /**
     * 当事件产生时，该事件是否应该进行分发，默认是，这里可能是当前适配器监听的对象，没有选中，则该适配器不应该分发事件
     *
     * @param e
     */
    protected boolean canDispathEvent(MouseEvent e) {
        // Type -1 dispatches regardless of shape, view or position.
        if (this.registorType < 0)
            return true;
        // Types 0 and 1 need a bound shape and an event from this adaptor's own view. The event
        // point is converted from device to model coordinates before the box test.
        if (curShape != null && view == e.getSource()) {
            return getBoundingBox().contains(((BaseView) e.getSource()).DP2MP(e.getPoint()));
        }
        return false;
    }

    /**
     * 返回当前适配器监听对象
     */
    public BaseShape getCurShape() {
        return curShape;
    }

    /**
     * 如果使用监听类型0，请手动在初始化方法{@link #init()}中指定curShape对象
     *
     * @param curShape
     */
    protected void setCurShape(BaseShape curShape) {
        this.curShape = curShape;
    }

    protected boolean isInited() {
        return inited;
    }

    protected void setInited(boolean inited) {
        this.inited = inited;
    }

    protected int getRegistorType() {
        return registorType;
    }

    public boolean isCanAutoClear() {
        return canAutoClear;
    }

    public void setCanAutoClear(boolean canAutoClear) {
        this.canAutoClear = canAutoClear;
    }

    /**
     * 监听该shape对象，如果该监听对象属于本适配器的监听对象，则返回true，否则返回false不予执行
     *
     * @param shape
     */
    public boolean monitorShape(BaseShape shape) {
        // Type 0 matches the bound shape by equals. Type 1 accepts an instance of clazz or a
        // subclass, and a null shape fails isInstance. Type -1 accepts anything, including null.
        switch (registorType) {
            case 0:
                return curShape != null && curShape.equals(shape);
            case 1:
                return clazz != null && clazz.isInstance(shape);
            default:
                return true;
        }
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mousePressed(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }

    public void mouseWheelMoved(MouseWheelEvent e) {
    }

    public void mouseDragged(MouseEvent e) {
    }

    public void mouseMoved(MouseEvent e) {
    }

    public void keyPressed(KeyEvent e) {
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
