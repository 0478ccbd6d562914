/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Font;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * Text with a given height and rotation. The height counts only when it is in model space and
 * scalable height is enabled: the font then takes that height times the transformation's scale.
 * Otherwise the attribute's font is used as it is.
 */
public class cgLabel extends cgText {
    private final double size;

    public cgLabel(double x, double y, double angle, double size, int justification, String[] lines,
            boolean orgInDeviceSpace, boolean sizeInDeviceSpace) {
        super(x, y, 0, 0, justification, lines, orgInDeviceSpace, sizeInDeviceSpace);
        this.angle = angle;
        this.size = size;
    }

    public cgLabel(double x, double y, double angle, double size, String text, boolean orgInDeviceSpace,
            boolean sizeInDeviceSpace) {
        this(x, y, angle, size, 1, new String[] {text}, orgInDeviceSpace, sizeInDeviceSpace);
    }

    public void setSizeInDeviceSpace(boolean sizeInDeviceSpace) {
        this.sizeInDeviceSpace = sizeInDeviceSpace;
    }

    /**
     * Sets the rotation in radians, clockwise on the device.
     */
    public void setRotationAngle(float angle) {
        this.angle = angle;
    }

    @Override
    protected Font getTextFont(cgTransformation tr) {
        Font font = getAttribute().getFont();
        if (scalableHeightEnabled && !sizeInDeviceSpace && size > 0) {
            return font.deriveFont((float) (size * Math.hypot(tr.getShearX(), tr.getScaleY())));
        }
        return font;
    }

    /**
     * The box of the label in model units: its device box mapped back through tr.
     */
    @Override
    public cgRect getBoundingBox(cgTransformation tr) {
        try {
            return tr.inverseTransformRect(super.getBoundingBox(tr), null);
        } catch (NoninvertibleTransformException e) {
            return new cgRect();
        }
    }

    /**
     * Width of the unrotated text block in pixels.
     */
    public double getWidth() {
        return textBlock().getWidth();
    }

    /**
     * Height of the unrotated text block in pixels.
     */
    public double getHeight() {
        return textBlock().getHeight();
    }

    private Rectangle2D textBlock() {
        return cgJava2DRenderer.getTextBounds(lines, getTextFont(new cgTransformation()), alignment);
    }
}
