package com.galmetec.plotutil.util;

import com.interactive.jcarnac2d.util.cgRect;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Rectangle in model space, the bounding box of every shape. The four-number constructor takes
 * two corners.
 */
public class lgRect extends cgRect {
    private static final long serialVersionUID = 1L;

    public lgRect() {
    }

    public lgRect(double x1, double y1, double x2, double y2) {
        super(x1, y1, x2, y2);
    }

    public lgRect(Rectangle2D r) {
        super(r);
    }

    /**
     * The rectangle spanned by two corner points.
     */
    public lgRect(Point2D p1, Point2D p2) {
        super(p1.getX(), p1.getY(), p2.getX(), p2.getY());
    }

    @Override
    public lgRect clone() {
        return (lgRect) super.clone();
    }
}
