/*
 * Draws each block onto one white-filled RGB image of the full size, directly below the block
 * before it, and encodes the whole image with ImageIO only when finish is called.
 */
package com.galmetec.plotutil.imageWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Gathers the blocks into one RGB image on a white ground and writes it with ImageIO in the
 * given format when finished.
 */
abstract class BlockImageWriter implements ImageWriter {

    private final BufferedImage image;
    private final OutputStream output;
    private final String format;
    /**
     * Top row for the next block; it grows by each block's height, so the blocks must arrive top
     * to bottom.
     */
    private int offsetY;

    BlockImageWriter(int width, int height, OutputStream output, String format) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        this.output = output;
        this.format = format;
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
    }

    @Override
    public void writeBlock(BufferedImage block) throws IOException {
        Graphics2D g = image.createGraphics();
        g.drawImage(block, 0, offsetY, null);
        g.dispose();
        offsetY += block.getHeight();
    }

    @Override
    public void finish() throws IOException {
        // ImageIO.write returns false when no writer handles the format; the stream is flushed but
        // left open.
        if (!ImageIO.write(image, format, output)) {
            throw new IOException("No writer for " + format);
        }
        output.flush();
    }
}
