/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.util;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;

/**
 * Affine transformation from model space to device space.
 */
public class cgTransformation extends AffineTransform {
    private static final long serialVersionUID = 1L;

    public cgTransformation() {
    }

    /**
     * Maps the rectangle src onto dst. With keepAspect both axes take the smaller of the two
     * scale factors; with center the result is then centred in dst, otherwise it starts at dst's
     * corner.
     */
    public cgTransformation(Rectangle2D src, Rectangle2D dst, boolean keepAspect, boolean center) {
        double sx = dst.getWidth() / src.getWidth();
        double sy = dst.getHeight() / src.getHeight();
        if (keepAspect) {
            sx = sy = Math.min(sx, sy);
        }
        double tx = dst.getX(), ty = dst.getY();
        if (center) {
            tx += (dst.getWidth() - src.getWidth() * sx) / 2;
            ty += (dst.getHeight() - src.getHeight() * sy) / 2;
        }
        translate(tx, ty);
        scale(sx, sy);
        translate(-src.getX(), -src.getY());
    }

    public cgTransformation cloneTransformation() {
        return (cgTransformation) clone();
    }

    public cgRect transformRect(Rectangle2D src) {
        return transformRect(src, null);
    }

    /**
     * The bounding rectangle of src's transformed corners, stored in dst when it is not null.
     */
    public cgRect transformRect(Rectangle2D src, cgRect dst) {
        return bounds(this, src, dst);
    }

    public cgRect inverseTransformRect(Rectangle2D src, cgRect dst) throws NoninvertibleTransformException {
        return bounds(createInverse(), src, dst);
    }

    public cgRect inverseTransform(Rectangle2D src) {
        return inverseTransform(src, null);
    }

    /**
     * Maps the device rectangle src back to model space into dst (a new rectangle when dst is
     * null).
     *
     * @throws IllegalStateException when the transformation has no inverse
     */
    public cgRect inverseTransform(Rectangle2D src, cgRect dst) {
        try {
            return inverseTransformRect(src, dst);
        } catch (NoninvertibleTransformException e) {
            throw new IllegalStateException(e);
        }
    }

    private static cgRect bounds(AffineTransform t, Rectangle2D src, cgRect dst) {
        double[] pts = {src.getMinX(), src.getMinY(), src.getMaxX(), src.getMinY(),
            src.getMaxX(), src.getMaxY(), src.getMinX(), src.getMaxY()};
        t.transform(pts, 0, pts, 0, 4);
        double x1 = Math.min(Math.min(pts[0], pts[2]), Math.min(pts[4], pts[6]));
        double y1 = Math.min(Math.min(pts[1], pts[3]), Math.min(pts[5], pts[7]));
        double x2 = Math.max(Math.max(pts[0], pts[2]), Math.max(pts[4], pts[6]));
        double y2 = Math.max(Math.max(pts[1], pts[3]), Math.max(pts[5], pts[7]));
        cgRect r = dst == null ? new cgRect() : dst;
        r.setRect(x1, y1, x2 - x1, y2 - y1);
        return r;
    }
}
