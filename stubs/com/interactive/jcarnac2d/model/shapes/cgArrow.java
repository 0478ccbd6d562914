/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;

/**
 * A line from (x1, y1) to (x2, y2) in model space with arrow heads. lineEnd: 101 no head, 102 both
 * ends, 103 at the end point, 104 at the start point. arrowStyle: 201 filled head, 202 open head
 * of two strokes, 203 outlined head. The head is tipLength pixels long; tipAngle is the half
 * opening at the tip and baseAngle the angle between each side and the back edge, in degrees
 * (90 gives a straight back).
 */
public class cgArrow extends cgCommonShape {
    private final Line2D.Double line;
    private final int tipLength;
    private final int baseAngle;
    private final int tipAngle;
    private final int lineEnd;
    private final int arrowStyle;

    public cgArrow(double x1, double y1, double x2, double y2, int tipLength, int baseAngle, int tipAngle,
            int lineEnd, int arrowStyle) {
        line = new Line2D.Double(x1, y1, x2, y2);
        this.tipLength = tipLength;
        this.baseAngle = baseAngle;
        this.tipAngle = tipAngle;
        this.lineEnd = lineEnd;
        this.arrowStyle = arrowStyle;
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        cgRect r = tr.transformRect(line.getBounds2D());
        r.increase(tipLength, tipLength);
        return r;
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        renderShape(rd, line, false, false);
        cgTransformation tr = rd.getTransformation();
        Point2D p1 = tr.transform(line.getP1(), null);
        Point2D p2 = tr.transform(line.getP2(), null);
        if (lineEnd == 102 || lineEnd == 103) {
            renderHead(rd, p1, p2);
        }
        if (lineEnd == 102 || lineEnd == 104) {
            renderHead(rd, p2, p1);
        }
    }

    /**
     * Draws the head at tip for a line coming from 'from' (device points).
     */
    private void renderHead(cgShapeRenderer rd, Point2D from, Point2D tip) {
        double dir = Math.atan2(from.getY() - tip.getY(), from.getX() - tip.getX());
        double half = Math.toRadians(tipAngle);
        double side = tipLength / Math.cos(half);
        double w1x = tip.getX() + side * Math.cos(dir + half), w1y = tip.getY() + side * Math.sin(dir + half);
        double w2x = tip.getX() + side * Math.cos(dir - half), w2y = tip.getY() + side * Math.sin(dir - half);
        Path2D.Double head = new Path2D.Double();
        if (arrowStyle == 202) {
            head.moveTo(w1x, w1y);
            head.lineTo(tip.getX(), tip.getY());
            head.lineTo(w2x, w2y);
            renderShape(rd, head, false, true);
            return;
        }
        // The back edge meets the shaft where both sides, at baseAngle to it, cross.
        double wing = tipLength * Math.tan(half);
        double back = tipLength - wing / Math.tan(Math.toRadians(baseAngle));
        head.moveTo(tip.getX(), tip.getY());
        head.lineTo(w1x, w1y);
        head.lineTo(tip.getX() + back * Math.cos(dir), tip.getY() + back * Math.sin(dir));
        head.lineTo(w2x, w2y);
        head.closePath();
        renderShape(rd, head, arrowStyle == 201, true);
    }
}
