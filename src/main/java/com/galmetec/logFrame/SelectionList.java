/*
 * Holds the selected shapes. remove, removeAll, removeRange, clear and set pass each removed or
 * replaced shape to remedy, which clears that shape's internal selection. add does not call
 * remedy.
 */
package com.galmetec.logFrame;

import java.util.ArrayList;
import java.util.Collection;

/**
 * container all selected shape sub shape
 */
public class SelectionList extends ArrayList<BaseShape> {

    // Remove a shape's internal selection's state.
    protected void remedy(BaseShape shape) {
        // Null shapes and shapes without an internal selection are left alone.
        if ((null != shape) && shape.isInternalSelection()) {
            shape.clearSelection();
        }
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        boolean ok = super.removeAll(c);

        // Only when something was removed, every BaseShape in c is remedied, including any that
        // were not in this list.
        if (ok) {
            for (Object object : c) {
                if (object instanceof BaseShape) {
                    BaseShape shape = (BaseShape) object;
                    remedy(shape);
                }
            }
        }
        return ok;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // Shapes are remedied before super.removeRange, because get(i) needs them to still be in
        // the list.
        for (int i = fromIndex; i < toIndex; i++) {
            remedy(get(i));
        }

        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public void clear() {
        for (BaseShape shape : this) {
            remedy(shape);
        }
        super.clear();
    }

    @Override
    public boolean remove(Object o) {
        boolean ok = super.remove(o);

        if (ok && (o instanceof BaseShape)) {
            BaseShape baseShape = (BaseShape) o;
            remedy(baseShape);
        }
        return ok;
    }

    @Override
    public BaseShape remove(int index) {
        BaseShape shape = super.remove(index);

        remedy(shape);

        return shape;
    }

    @Override
    public BaseShape set(int index, BaseShape element) {
        // The replaced shape loses its internal selection; the new element keeps its own state.
        BaseShape shape = super.set(index, element);

        remedy(shape);

        return shape;
    }
}
