/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Text placed at an origin, drawn with the attribute's font in its line colour. The alignment
 * code says which point of the text sits on the origin (see cgShapeRenderer.drawText). The origin
 * is in model space unless orgInDeviceSpace is set. The font keeps its device size; when the size
 * is in model space and scaling is enabled, the text grows with the transformation's scale, times
 * the width and height factors when they are positive.
 */
public class cgText extends cgCommonShape {
    protected double x;
    protected double y;
    protected double width;
    protected double height;
    protected int alignment = 1;
    protected int justification = 1;
    protected String[] lines;
    protected boolean orgInDeviceSpace;
    protected boolean sizeInDeviceSpace;
    protected boolean scalableWidthEnabled;
    protected boolean scalableHeightEnabled;
    protected double angle;

    /**
     * One line of text; alignment is the anchor code.
     */
    public cgText(double x, double y, double width, double height, int alignment, String text,
            boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
        this(x, y, width, height, text, orgInDeviceSpace, sizeInDeviceSpace);
        this.alignment = alignment;
    }

    public cgText(double x, double y, double width, double height, String text, boolean orgInDeviceSpace,
            boolean sizeInDeviceSpace) {
        this(x, y, width, height, 1, new String[] {text}, orgInDeviceSpace, sizeInDeviceSpace);
    }

    /**
     * Several lines, placed in their block by justification (1 left, 2 right, 3 centre); the
     * block's top left sits on the origin until setAlignment says otherwise.
     */
    public cgText(double x, double y, double width, double height, int justification, String[] lines,
            boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.justification = justification;
        this.lines = lines;
        this.orgInDeviceSpace = orgInDeviceSpace;
        this.sizeInDeviceSpace = sizeInDeviceSpace;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
    }

    public void setOrgInDeviceSpace(boolean orgInDeviceSpace) {
        this.orgInDeviceSpace = orgInDeviceSpace;
    }

    public void setScalableWidthEnabled(boolean enabled) {
        scalableWidthEnabled = enabled;
    }

    public void setScalableHeightEnabled(boolean enabled) {
        scalableHeightEnabled = enabled;
    }

    /**
     * Turns the text about its origin by angle radians, clockwise on the device.
     */
    public void rotate(float angle) {
        this.angle += angle;
    }

    /**
     * The font the text is drawn with under tr.
     */
    protected Font getTextFont(cgTransformation tr) {
        Font font = getAttribute().getFont();
        double sx = scaleFactor(scalableWidthEnabled, width, Math.hypot(tr.getScaleX(), tr.getShearY()));
        double sy = scaleFactor(scalableHeightEnabled, height, Math.hypot(tr.getShearX(), tr.getScaleY()));
        return sx == 1 && sy == 1 ? font : font.deriveFont(AffineTransform.getScaleInstance(sx, sy));
    }

    private double scaleFactor(boolean scalable, double size, double trScale) {
        if (!scalable || sizeInDeviceSpace) {
            return 1;
        }
        return (size > 0 ? size : 1) * trScale;
    }

    /**
     * The device box of the text under tr.
     */
    public cgRect getBoundingBox(cgTransformation tr) {
        Rectangle2D block = cgJava2DRenderer.getTextBounds(lines, getTextFont(tr), alignment);
        AffineTransform at = new AffineTransform();
        Point2D org = orgInDeviceSpace ? new Point2D.Double(x, y) : tr.transform(new Point2D.Double(x, y), null);
        at.translate(org.getX(), org.getY());
        at.rotate(angle);
        return new cgRect(at.createTransformedShape(block).getBounds2D());
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        cgAttribute old = rd.getAttribute();
        rd.setAttribute(getAttribute());
        try {
            rd.drawText(lines, x, y, orgInDeviceSpace, alignment, justification, angle, getTextFont(rd.getTransformation()));
        } finally {
            rd.setAttribute(old);
        }
    }
}
