/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model;

import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgViewFilter;
import com.interactive.jcarnac2d.util.JCarnac;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Renderer drawing on a Java2D graphics. Line style 1 is solid, 2 draws nothing, 3 to 10 are dash
 * patterns (3 dotted, 4 dashed, 5 dash-dot, 6 dash-dot-dot, 7 short dashes, 8 long dashes,
 * 9 long dash-dot, 10 fine dots) whose lengths grow with the line width.
 */
public class cgJava2DRenderer implements cgShapeRenderer {

    private static final float[][] DASHES = {
        {1, 2}, {6, 3}, {6, 3, 1, 3}, {6, 3, 1, 3, 1, 3}, {3, 3}, {12, 4}, {12, 4, 3, 4}, {1, 1}};
    private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

    private Graphics2D graphics;
    private Shape baseClip;
    private cgTransformation transformation = new cgTransformation();
    private cgViewFilter viewFilter;
    private cgAttribute attribute = new cgGraphicAttribute();

    public Graphics2D getGraphics() {
        return graphics;
    }

    /**
     * Takes g with its current clip as the base clip, and puts the shared rendering hints on it.
     */
    public void setGraphics(Graphics2D g) {
        graphics = g;
        baseClip = g == null ? null : g.getClip();
        if (g != null) {
            g.addRenderingHints(JCarnac.getRenderingHints());
        }
    }

    public cgTransformation getTransformation() {
        return transformation;
    }

    public void setTransformation(cgTransformation tr) {
        transformation = tr;
    }

    public cgViewFilter getViewFilter() {
        return viewFilter;
    }

    public void setViewFilter(cgViewFilter filter) {
        viewFilter = filter;
    }

    public Rectangle getClipping() {
        return graphics.getClipBounds();
    }

    public void setClipping(int x1, int y1, int x2, int y2) {
        graphics.setClip(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void setClipping(Shape clip) {
        graphics.setClip(clip == null ? baseClip : clip);
    }

    public cgAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(cgAttribute attr) {
        attribute = attr;
    }

    public void render(cgShape shape, cgRect bbox) {
        if (viewFilter == null || viewFilter.filter(this, shape, bbox)) {
            shape.render(this, bbox);
        }
    }

    public void drawShape(Shape shape, boolean closed) {
        drawDeviceShape(transformation.createTransformedShape(shape), closed);
    }

    public void drawDeviceShape(Shape shape, boolean closed) {
        Paint fill = attribute.getFillColor();
        if (closed && attribute.getFillStyle() == 1 && fill != null) {
            graphics.setPaint(fill);
            graphics.fill(shape);
        }
        Stroke stroke = getStroke(attribute);
        if (stroke != null && attribute.getLineColor() != null) {
            graphics.setColor(attribute.getLineColor());
            graphics.setStroke(stroke);
            graphics.draw(shape);
        }
    }

    /**
     * The stroke of attr's line, or null for line style 2.
     */
    static Stroke getStroke(cgAttribute attr) {
        int style = attr.getLineStyle();
        if (style == 2) {
            return null;
        }
        float width = Math.max(0f, attr.getLineWidth());
        if (style < 3 || style > 2 + DASHES.length) {
            return new BasicStroke(width);
        }
        float[] dash = DASHES[style - 3].clone();
        for (int i = 0; i < dash.length; i++) {
            dash[i] *= Math.max(1f, width);
        }
        return new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f, dash, 0f);
    }

    public void drawText(String[] lines, double x, double y, boolean orgInDeviceSpace, int alignment,
            int justification, double angle, Font font) {
        Point2D org = orgInDeviceSpace ? new Point2D.Double(x, y) : transformation.transform(new Point2D.Double(x, y), null);
        Graphics2D g = (Graphics2D) graphics.create();
        try {
            g.translate(org.getX(), org.getY());
            g.rotate(angle);
            g.setFont(font);
            g.setColor(attribute.getLineColor() == null ? Color.BLACK : attribute.getLineColor());
            Rectangle2D block = getTextBounds(lines, font, alignment);
            double lineHeight = getLineHeight(font);
            float ascent = font.getLineMetrics("Ag", FRC).getAscent();
            for (int i = 0; i < lines.length; i++) {
                double w = font.getStringBounds(lines[i], FRC).getWidth();
                double lx = justification == 2 ? block.getWidth() - w : justification == 3 ? (block.getWidth() - w) / 2 : 0;
                g.drawString(lines[i], (float) (block.getX() + lx), (float) (block.getY() + i * lineHeight + ascent));
            }
        } finally {
            g.dispose();
        }
    }

    /**
     * The box of lines of text drawn with font, relative to the origin that alignment puts on it,
     * before any rotation.
     */
    public static Rectangle2D getTextBounds(String[] lines, Font font, int alignment) {
        double w = 0;
        for (String line : lines) {
            w = Math.max(w, font.getStringBounds(line, FRC).getWidth());
        }
        LineMetrics lm = font.getLineMetrics("Ag", FRC);
        double lineHeight = getLineHeight(font);
        double h = lines.length * lineHeight - lm.getLeading();
        double ax;
        double ay;
        switch (alignment) {
            case 3: case 4: case 9:
                ax = w;
                break;
            case 5: case 8: case 10:
                ax = w / 2;
                break;
            default:
                ax = 0;
        }
        switch (alignment) {
            case 2: case 4: case 8:
                ay = (lines.length - 1) * lineHeight + lm.getAscent();
                break;
            case 5: case 7: case 9:
                ay = h / 2;
                break;
            default:
                ay = 0;
        }
        return new Rectangle2D.Double(-ax, -ay, w, h);
    }

    private static double getLineHeight(Font font) {
        return font.getLineMetrics("Ag", FRC).getHeight();
    }

    public void drawImage(Image img, Rectangle2D r) {
        AffineTransform at = new AffineTransform();
        at.translate(r.getX(), r.getY());
        at.scale(r.getWidth() / img.getWidth(null), r.getHeight() / img.getHeight(null));
        graphics.drawImage(img, at, null);
    }
}
