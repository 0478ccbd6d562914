/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.layers;

import com.interactive.jcarnac2d.model.interfaces.cgLayer;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.util.cgRect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A layer holding an ordered list of shapes; later shapes are drawn on top of earlier ones.
 */
public class cgShapeListLayer implements cgLayer {
    private final ArrayList<cgShape> shapes = new ArrayList<cgShape>();
    private cgRect boundingBox = new cgRect();
    protected boolean visible = true;
    protected boolean selectable = true;

    /**
     * Draws every shape through the renderer, first to last.
     */
    public void render(cgModelRenderer rd, cgRect bbox) {
        if (!visible) {
            return;
        }
        for (int i = 0; i < shapes.size(); i++) {
            rd.render(shapes.get(i), bbox);
        }
    }

    public cgRect getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(cgRect bbox) {
        boundingBox = bbox;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public int getTotalShapes() {
        return shapes.size();
    }

    public cgShape getShape(int index) {
        return shapes.get(index);
    }

    public int getShapeIndex(cgShape shape) {
        return shapes.indexOf(shape);
    }

    public Iterator<cgShape> getShapes() {
        return shapes.iterator();
    }

    public ArrayList<cgShape> getShapesList() {
        return shapes;
    }

    public void addShape(cgShape shape) {
        addShapeAtIndex(shape, shapes.size());
    }

    public void addShapeAtIndex(cgShape shape, int index) {
        shapes.add(index, shape);
        if (shape instanceof cgCommonShape) {
            ((cgCommonShape) shape).setShapeEventListener(this);
        }
    }

    public void removeShape(cgShape shape) {
        if (shapes.remove(shape) && shape instanceof cgCommonShape) {
            ((cgCommonShape) shape).setShapeEventListener(null);
        }
    }

    public void removeAllShapes() {
        while (!shapes.isEmpty()) {
            removeShape(shapes.get(shapes.size() - 1));
        }
    }

    /**
     * Moves shape to the end of the list, so it is drawn on top.
     */
    public void moveShapeFront(cgShape shape) {
        if (shapes.remove(shape)) {
            shapes.add(shape);
        }
    }

    /**
     * Moves shape to the start of the list, so it is drawn below the others.
     */
    public void moveShapeBack(cgShape shape) {
        if (shapes.remove(shape)) {
            shapes.add(0, shape);
        }
    }
}
