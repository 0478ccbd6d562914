/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.view;

import com.interactive.jcarnac2d.event.cgViewChangeEvent;
import com.interactive.jcarnac2d.event.cgViewChangeEventListener;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgViewFilter;
import com.interactive.jcarnac2d.model.models.cgContainerModel;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.event.EventListenerList;

/**
 * A Swing component that paints its model through its transformation (model to component
 * coordinates), shifted by its own view position. Cache mode 0 paints straight on the screen;
 * mode 1 keeps the painted image and reuses it until the view is marked dirty, scrolled, resized
 * or given a new transformation; any other mode paints into a back buffer first on every paint.
 * Scrolling, moving inside a viewport and a new transformation are reported to the view change
 * listeners.
 */
public class cgPlotView extends cgCarnacComponent implements cgPrintableComponent {
    private static final long serialVersionUID = 1L;

    private cgContainerModel model;
    private cgTransformation transformation = new cgTransformation();
    private cgViewFilter viewFilter;
    private int cacheMode;
    private cgRect boundingBox;
    private final Dimension limits = new Dimension();
    private Rectangle exportBounds;
    private Shape modelClip;
    private boolean dirty = true;
    private final Point viewPosition = new Point();
    private final EventListenerList viewListeners = new EventListenerList();
    private BufferedImage buffer;
    private Rectangle bufferRect;

    public cgPlotView() {
    }

    public cgPlotView(cgContainerModel model) {
        this.model = model;
    }

    public cgContainerModel getModel() {
        return model;
    }

    public void setModel(cgContainerModel model) {
        this.model = model;
        redraw();
    }

    public cgTransformation getTransformation() {
        return transformation;
    }

    public void setTransformation(cgTransformation tr) {
        setTransformation(tr, true);
    }

    /**
     * Sets the transformation; the view repaints only when forceRepaint is set.
     */
    public void setTransformation(cgTransformation tr, boolean forceRepaint) {
        setTransformationWithoutRepaint(tr);
        if (forceRepaint) {
            repaint();
        }
    }

    public void setTransformationWithoutRepaint(cgTransformation tr) {
        transformation = tr;
        dirty = true;
        updateLimits();
        fireViewChanged();
    }

    public cgViewFilter getViewFilter() {
        return viewFilter;
    }

    public void setViewFilter(cgViewFilter filter) {
        viewFilter = filter;
        dirty = true;
    }

    public void setCacheMode(int mode) {
        cacheMode = mode;
        buffer = null;
        dirty = true;
    }

    /**
     * The model area the view shows; the limits become its size on the device.
     */
    public void setBoundingBox(cgRect bbox) {
        boundingBox = bbox;
        updateLimits();
    }

    private void updateLimits() {
        if (boundingBox != null) {
            cgRect r = transformation.transformRect(boundingBox);
            setLimitsInternal((int) Math.ceil(r.width), (int) Math.ceil(r.height));
        }
    }

    /**
     * The device size of the model area the view shows.
     */
    public Dimension getLimits() {
        return new Dimension(limits);
    }

    protected void setLimitsInternal(int w, int h) {
        limits.setSize(w, h);
    }

    public void setLimits(int w, int h) {
        setLimitsInternal(w, h);
        redraw();
    }

    /**
     * Same as the limits: the size there is to scroll through.
     */
    public Dimension getScrollableAmount() {
        return getLimits();
    }

    public Point getViewPosition() {
        return new Point(viewPosition);
    }

    /**
     * Scrolls the content so that device point (x, y) shows at the top left of the view.
     */
    public void setViewPosition(int x, int y) {
        if (viewPosition.x != x || viewPosition.y != y) {
            viewPosition.setLocation(x, y);
            dirty = true;
            repaint();
            fireViewChanged();
        }
    }

    public void setViewPosition(Point p) {
        setViewPosition(p.x, p.y);
    }

    @Override
    public void setBounds(int x, int y, int w, int h) {
        boolean moved = x != getX() || y != getY();
        super.setBounds(x, y, w, h);
        if (moved) {
            fireViewChanged();
        }
    }

    public void addViewChangeEventListener(cgViewChangeEventListener l) {
        viewListeners.add(cgViewChangeEventListener.class, l);
    }

    public void removeViewChangeEventListener(cgViewChangeEventListener l) {
        viewListeners.remove(cgViewChangeEventListener.class, l);
    }

    protected void fireViewChanged() {
        cgViewChangeEvent event = new cgViewChangeEvent(this);
        for (cgViewChangeEventListener l : viewListeners.getListeners(cgViewChangeEventListener.class)) {
            l.viewChanged(event);
        }
    }

    /**
     * A clip in model coordinates put on all painting, or null.
     */
    public Shape getModelClip() {
        return modelClip;
    }

    public void setModelClip(Shape clip) {
        modelClip = clip;
        dirty = true;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirtyMark(boolean dirtyMark) {
        dirty = dirtyMark;
    }

    protected void redraw() {
        dirty = true;
        repaint();
    }

    protected void redraw(int x, int y, int w, int h) {
        dirty = true;
        repaint(x, y, w, h);
    }

    @Override
    public void paintComponent(Graphics g) {
        if (cacheMode == 0) {
            paintComponentToGraphics(g);
        } else {
            paintComponentToBuffer(g);
            paintComponentFromBuffer(g);
        }
    }

    /**
     * Fills g's clip with the background and draws the model over it.
     */
    protected void paintComponentToGraphics(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            Rectangle clip = g2.getClipBounds();
            if (clip == null) {
                clip = getVisibleRect();
                g2.setClip(clip);
            }
            g2.setColor(getBackground());
            g2.fill(clip);
            g2.translate(-viewPosition.x, -viewPosition.y);
            renderModel(g2);
        } finally {
            g2.dispose();
        }
    }

    /**
     * Draws the model on g (component coordinates with the view position applied), limited to
     * g's clip.
     */
    private void renderModel(Graphics2D g) {
        if (model == null) {
            return;
        }
        if (modelClip != null) {
            g.clip(transformation.createTransformedShape(modelClip));
        }
        Rectangle clip = g.getClipBounds();
        if (clip == null || clip.isEmpty()) {
            return;
        }
        cgJava2DRenderer rd = new cgJava2DRenderer();
        rd.setGraphics(g);
        rd.setTransformation(transformation);
        rd.setViewFilter(viewFilter);
        try {
            model.render(rd, transformation.inverseTransformRect(clip, null));
        } catch (NoninvertibleTransformException e) {
            // A transformation without an inverse maps the model onto nothing to be seen.
        }
    }

    /**
     * Paints the visible part into the back buffer. In cache mode 1 a clean buffer of the same
     * place is kept as it is.
     */
    protected void paintComponentToBuffer(Graphics g) {
        Rectangle vis = getVisibleRect();
        if (vis.isEmpty()) {
            return;
        }
        Rectangle place = new Rectangle(vis.x + viewPosition.x, vis.y + viewPosition.y, vis.width, vis.height);
        if (cacheMode == 1 && !dirty && buffer != null && place.equals(bufferRect)) {
            return;
        }
        if (buffer == null || buffer.getWidth() != vis.width || buffer.getHeight() != vis.height) {
            buffer = new BufferedImage(vis.width, vis.height, BufferedImage.TYPE_INT_ARGB);
        }
        Graphics2D bg = buffer.createGraphics();
        try {
            bg.translate(-vis.x, -vis.y);
            Rectangle clip = g.getClipBounds();
            bg.setClip(cacheMode == 1 || clip == null ? vis : clip.intersection(vis));
            paintComponentToGraphics(bg);
        } finally {
            bg.dispose();
        }
        bufferRect = place;
        dirty = false;
    }

    protected void paintComponentFromBuffer(Graphics g) {
        if (buffer != null && bufferRect != null) {
            g.drawImage(buffer, bufferRect.x - viewPosition.x, bufferRect.y - viewPosition.y, null);
        }
    }

    /**
     * The limits, or the component size while no limits are known.
     */
    public Dimension getExportSize() {
        return limits.width > 0 && limits.height > 0 ? getLimits() : getSize();
    }

    public void setExportBounds(Rectangle bounds) {
        exportBounds = bounds;
    }

    /**
     * Draws the export bounds (the whole export size when none are set) with their top left at
     * g's origin.
     */
    public void print(Graphics g, PageFormat pform, int pageIndex, cgPrinter prn) {
        Rectangle r = exportBounds != null ? exportBounds : new Rectangle(getExportSize());
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.translate(-r.x, -r.y);
            g2.clip(r);
            renderModel(g2);
        } finally {
            g2.dispose();
        }
    }
}
