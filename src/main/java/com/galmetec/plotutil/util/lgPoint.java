package com.galmetec.plotutil.util;

import java.awt.geom.Point2D;

/**
 * Point in model space.
 */
public class lgPoint extends Point2D.Double {
    private static final long serialVersionUID = 1L;

    public lgPoint() {
    }

    public lgPoint(double x, double y) {
        super(x, y);
    }

    /**
     * Moves the point by (dx, dy).
     */
    public void offset(double dx, double dy) {
        x += dx;
        y += dy;
    }

    @Override
    public lgPoint clone() {
        return (lgPoint) super.clone();
    }
}
