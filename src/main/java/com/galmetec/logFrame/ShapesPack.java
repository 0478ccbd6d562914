/*
 * Holds an ordered list of shapes in which later entries are drawn on top. It wraps list access,
 * hit testing, z-order moves, rendering and transformation around that list. Each select variant
 * walks from the last entry to the first, so the top-most shape is tried first. The single-result
 * forms return the first hit, the list form collects all hits, and the view-rectangle form asks
 * every shape. render draws in list order, so the move methods change the drawing order.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * 包含一系列同一类shape本身，及其简单操作
 *
 * @param <E> bind
 */
public class ShapesPack<E extends BaseShape> implements Iterable<E> {

    /**
     * 不包含Group内部的shape
     */
    protected ArrayList<E> shapes = new ArrayList<E>(); // a collection of shapes

    @Override
    public Iterator<E> iterator() {
        return shapes.iterator();
    }

    public void clear() {
        shapes.clear();
    }

    public int size() {
        return shapes.size();
    }

    public boolean remove(E shape) {
        return shapes.remove(shape);
    }

    public E remove(int index) {
        return shapes.remove(index);
    }

    protected int lastIndexOf(E shape) {
        return shapes.lastIndexOf(shape);
    }

    public boolean isEmpty() {
        return shapes.isEmpty();
    }

    public int indexOf(E shape) {
        return shapes.indexOf(shape);
    }

    public E get(int index) {
        return shapes.get(index);
    }

    public boolean contains(E shape) {
        return shapes.contains(shape);
    }

    public void add(int index, E shape) {
        shapes.add(index, shape);
    }

    public boolean add(E shape) {
        return shapes.add(shape);
    }

    public boolean addAll(Collection<? extends E> c) {
        return shapes.addAll(c);
    }

    /**
     * Returns the live list, so changes made through it change this pack.
     */
    public ArrayList<E> getShapes() {
        return shapes;
    }

    /**
     * Adopts the given list as it is; the null check runs only when assertions are enabled.
     */
    public void setShapes(ArrayList<E> shapes) {
        assert null != shapes;
        this.shapes = shapes;
    }

    /**
     * 选择所有符合条件的（在 modelRect 范围内的） shape
     *
     * @param modelRect    矩形范围
     * @param selectShapes 被选中的shapes
     * @return 选中的数量
     */
    public int select(lgRect modelRect, ArrayList<BaseShape> selectShapes) {
        // Hits are appended to selectShapes, top-most first, without clearing it; ret counts only
        // the hits from this call.
        int ret = 0;
        // Notice:
        // Assume that 'shapes' is using the rule:
        // Earlier added is drawn at lower z-order.
        // select shape using top-most shape at high priority
        for (int i = shapes.size() - 1; i >= 0; i--) {
            E shape =  shapes.get(i);
            BaseShape selObj = shape.select(modelRect);
            if (selObj != null) {
                selectShapes.add(selObj);
                ret ++;
            }
        }
        return ret;
    }

    /**
     * select shapes
     */
    public BaseShape select(lgRect modelRect) {
        // Notice:
        // Assume that 'shapes' is using the rule:
        // Earlier added is drawn at lower z-order.

        // select shape using top-most shape at high priority
        for (int i = shapes.size() - 1; i >= 0; i--) {
            E shape =  shapes.get(i);
            BaseShape selObj = shape.select(modelRect);
            if (selObj != null) {
                return selObj;
            }
        }

        return null;
    }

    /**
     * select mouse point shape
     */
    public BaseShape select(BaseView view, lgPoint modelPoint,
                                      MouseEvent e) {
        // select shape using top-most shape at high priority
        for (int i = shapes.size() - 1; i >= 0; i--) {
            E shape =  shapes.get(i);
            BaseShape selObj = shape.select(view, modelPoint, e);
            if (selObj != null) {
                return selObj;
            }
        }
        return null;
    }

    /**
     * select shapes
     */
    public boolean select(BaseView view, lgRect modelRect, MouseEvent e) {
        boolean selected = false;
        // The compound |= still calls select on every shape after a hit, so all shapes update
        // their own selection, not just the top-most one.
        for (int i = shapes.size() - 1; i >= 0; i--) {
            E shape =  shapes.get(i);
            selected |= shape.select(view, modelRect, e);
        }
        return selected;
    }

    /**
     * select an shape
     */
    public BaseShape select(lgPoint modelPoint) {
        // Notice:
        // Assume that 'shapes' is using the rule:
        // Earlier added is drawn at lower z-order.

        // select shape using top-most shape at high priority
        for (int i = shapes.size() - 1; i >= 0; i--) {
            E shape =  shapes.get(i);
            BaseShape selObj = shape.select(modelPoint);
            if (selObj != null) {
                return selObj;
            }
        }

        return null;
    }

    /**
     * Swaps only when both shapes are present at different indexes; with duplicates, the first
     * occurrence of each is used.
     */
    protected void swapShape(E shape1, E shape2) {

        int index1 = shapes.indexOf(shape1);
        int index2 = shapes.indexOf(shape2);

        if ((index1 != -1) && (index2 != -1) && index1 != index2) {
            shapes.set(index1, shape2);
            shapes.set(index2, shape1);
        }
    }

    /**
     * Moves the shape to the end of the list, where it is drawn last and hit-tested first.
     */
    public void moveShapeFront(E shape) {
        if (shapes.contains(shape)) {
            shapes.remove(shape);
            shapes.add(shapes.size(), shape);
        }
    }

    /**
     * Moves the shape to index 0, where it is drawn first and hit-tested last.
     */
    public void moveShapeBack(E shape) {
        if (shapes.contains(shape)) {
            shapes.remove(shape);
            shapes.add(0, shape);
        }
    }

    /**
     * Moves the shape one step down. For C in [A,B,C,D] (index 2), adding at 1 gives [A,C,B,C,D]
     * and remove(3) drops the old C, giving [A,C,B,D]. A shape at index 0 stays where it is.
     */
    public void moveShapeToBack(E shape) {
        if (shapes.contains(shape)) {
            int index = shapes.indexOf(shape);
            if (index == 0) {
                return;
            }

            shapes.add(index - 1, shape);
            shapes.remove(index + 1);
        }
    }

    /**
     * Moves the shape one step up. For B in [A,B,C,D] (index 1), adding at 3 gives [A,B,C,B,D] and
     * remove(1) drops the old B, giving [A,C,B,D]. The last entry stays where it is.
     */
    public void moveShapeForward(E shape) {
        if (shapes.contains(shape)) {
            int index = shapes.indexOf(shape);
            if (index == shapes.size() - 1) {
                return;
            }

            shapes.add(index + 2, shape);
            shapes.remove(index);
        }
    }

    public void render(cgShapeRenderer render, cgRect bbox) {
        for (E shape : shapes) {

            // 鼠标滚动显示，隐藏不需要显示的shape
            if (DrawSupport.isFastScrolling()
                    && shape.isFastScrollingSkipped()) {
                continue;
            }

            render.render(shape, bbox);
        }
    }

    public void applyTransformation(cgTransformation t) {
        for (E shape : shapes) {
            shape.applyTransformation(t);
        }
    }

}
