package com.galmetec.logFrame;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * An image a BaseView paints over everything else, at a point in device pixels, while it is
 * enabled.
 */
public class TopImage {

    private final BufferedImage image;
    private final Point point;
    private boolean enabled = true;

    public TopImage(BufferedImage image, Point point) {
        this.image = image;
        this.point = point;
    }

    public BufferedImage getImage() {
        return image;
    }

    public Point getPoint() {
        return point;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
