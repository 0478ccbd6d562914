/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.axes.renderers;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.text.NumberFormat;

/**
 * Draws the ticks and labels of an axis, in device pixels. For major ticks (types 1 and 3) and
 * minor ones it has a tick length, the least spacing between two labels along the axis and the
 * gap between tick end and label. Labels are turned by labelAngle (radians, clockwise) and, when
 * oppositeSide is set, ticks and labels go to the other side of the axis line.
 */
public class cgMajorMinorAxisRenderer {
    private final double majorTickLength;
    private final double majorLabelSpacing;
    private final double majorLabelGap;
    private final double minorTickLength;
    private final double minorLabelSpacing;
    private final double minorLabelGap;
    private final double labelAngle;
    private final boolean oppositeSide;
    private final NumberFormat majorFormat;
    private final NumberFormat minorFormat;

    public cgMajorMinorAxisRenderer(double majorTickLength, double majorLabelSpacing, double majorLabelGap,
            double minorTickLength, double minorLabelSpacing, double minorLabelGap, double labelAngle,
            boolean oppositeSide, NumberFormat majorFormat, NumberFormat minorFormat) {
        this.majorTickLength = majorTickLength;
        this.majorLabelSpacing = majorLabelSpacing;
        this.majorLabelGap = majorLabelGap;
        this.minorTickLength = minorTickLength;
        this.minorLabelSpacing = minorLabelSpacing;
        this.minorLabelGap = minorLabelGap;
        this.labelAngle = labelAngle;
        this.oppositeSide = oppositeSide;
        this.majorFormat = majorFormat;
        this.minorFormat = minorFormat;
    }

    public boolean isOppositeSide() {
        return oppositeSide;
    }

    /**
     * The least distance in pixels between two labels of ticks of this type.
     */
    public double getLabelSpacing(int tickType) {
        return (tickType & 1) != 0 ? majorLabelSpacing : minorLabelSpacing;
    }

    /**
     * Draws the tick at the device point p on the axis line, pointing along the unit vector
     * (ux, uy), with the value as its label when labelled, using the renderer's attribute.
     */
    public void renderTick(cgShapeRenderer rd, Point2D p, double ux, double uy, Object value, int tickType,
            boolean labelled) {
        boolean major = (tickType & 1) != 0;
        double length = major ? majorTickLength : minorTickLength;
        rd.drawDeviceShape(new Line2D.Double(p.getX(), p.getY(), p.getX() + ux * length, p.getY() + uy * length), false);
        if (!labelled) {
            return;
        }
        double d = length + (major ? majorLabelGap : minorLabelGap);
        String text = (major ? majorFormat : minorFormat).format(value);
        rd.drawText(new String[] {text}, p.getX() + ux * d, p.getY() + uy * d, true, anchorFacing(ux, uy), 1,
                labelAngle, rd.getAttribute().getFont());
    }

    /**
     * The anchor code putting the turned text beyond its anchor in direction (ux, uy): the side of
     * the text that faces back to the axis sits on the anchor, centred.
     */
    private int anchorFacing(double ux, double uy) {
        double cos = Math.cos(labelAngle), sin = Math.sin(labelAngle);
        // Text right is (cos, sin) on the device, text up is (sin, -cos).
        double right = ux * cos + uy * sin;
        double up = ux * sin - uy * cos;
        if (Math.abs(up) >= Math.abs(right)) {
            return up > 0 ? 8 : 10;
        }
        return right > 0 ? 7 : 9;
    }
}
