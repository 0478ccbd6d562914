/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jgeo.welllog.model.shape;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;

/**
 * A lithology fill pattern: its image tiled over the device from the origin.
 */
public class cgWellLogPattern extends TexturePaint {

    private cgWellLogPattern(BufferedImage image) {
        super(image, new Rectangle(0, 0, image.getWidth(), image.getHeight()));
    }

    /**
     * The pattern of image as it is.
     */
    public static cgWellLogPattern loadPattern(BufferedImage image) {
        return new cgWellLogPattern(image);
    }

    /**
     * The pattern of image with its drawn pixels (dark and opaque) in foreground and the others in
     * background.
     */
    public static cgWellLogPattern loadPattern(BufferedImage image, Color background, Color foreground) {
        BufferedImage tile = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                int lum = (((argb >> 16) & 0xff) * 299 + ((argb >> 8) & 0xff) * 587 + (argb & 0xff) * 114) / 1000;
                boolean drawn = (argb >>> 24) >= 128 && lum < 128;
                tile.setRGB(x, y, (drawn ? foreground : background).getRGB());
            }
        }
        return new cgWellLogPattern(tile);
    }
}
