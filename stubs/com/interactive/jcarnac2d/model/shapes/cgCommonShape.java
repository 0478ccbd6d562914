/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgLayer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;

import java.awt.Shape;

/**
 * Base of the shapes: visibility, attribute, a user handle (any object the owner wants to keep
 * with the shape) and the layer that holds the shape, which is its shape event listener.
 */
public abstract class cgCommonShape implements cgShape, Cloneable {
    /** Operations on a shape under the mouse: moving it, or dragging one of its edges. */
    public static final int MOVE = 0;
    public static final int TOP = 2;
    public static final int RIGHT = 4;
    public static final int BOTTOM = 6;
    public static final int LEFT = 8;

    private boolean visible = true;
    private Object userHandle;
    private cgAttribute attribute = new cgGraphicAttribute();
    private cgLayer shapeEventListener;

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public Object getUserHandle() {
        return userHandle;
    }

    public void setUserHandle(Object userHandle) {
        this.userHandle = userHandle;
    }

    public cgAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(cgAttribute attr) {
        attribute = attr;
    }

    /**
     * The layer holding this shape, or null once it has been taken out.
     */
    public cgLayer getShapeEventListener() {
        return shapeEventListener;
    }

    public void setShapeEventListener(cgLayer layer) {
        shapeEventListener = layer;
    }

    /**
     * Draws s (model coordinates, or device ones when device is set) with this shape's attribute;
     * the renderer keeps its own attribute afterwards.
     */
    protected final void renderShape(cgShapeRenderer rd, Shape s, boolean closed, boolean device) {
        cgAttribute old = rd.getAttribute();
        rd.setAttribute(attribute);
        try {
            if (device) {
                rd.drawDeviceShape(s, closed);
            } else {
                rd.drawShape(s, closed);
            }
        } finally {
            rd.setAttribute(old);
        }
    }

    /**
     * A shallow copy: attribute and user handle are shared with the original.
     */
    @Override
    public cgCommonShape clone() {
        try {
            return (cgCommonShape) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e);
        }
    }
}
