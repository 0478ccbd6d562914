/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.shapes;

import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * An image whose top left corner is at a model point. Along each axis it spans the given model
 * size when that axis is scalable, else its own number of pixels.
 */
public class cgImage extends cgCommonShape {
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private final BufferedImage image;
    private final boolean scalableWidth;
    private final boolean scalableHeight;

    public cgImage(double x, double y, double width, double height, BufferedImage image, boolean scalableWidth,
            boolean scalableHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.image = image;
        this.scalableWidth = scalableWidth;
        this.scalableHeight = scalableHeight;
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        Point2D p1 = tr.transform(new Point2D.Double(x, y), null);
        Point2D p2 = tr.transform(new Point2D.Double(x + width, y + height), null);
        double w = scalableWidth ? Math.abs(p2.getX() - p1.getX()) : image.getWidth();
        double h = scalableHeight ? Math.abs(p2.getY() - p1.getY()) : image.getHeight();
        cgRect r = new cgRect();
        r.setRect(Math.min(p1.getX(), p2.getX()), Math.min(p1.getY(), p2.getY()), w, h);
        return r;
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        rd.drawImage(image, getBoundingBox(rd.getTransformation()));
    }
}
