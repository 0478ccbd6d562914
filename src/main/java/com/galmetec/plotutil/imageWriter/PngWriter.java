package com.galmetec.plotutil.imageWriter;

import java.io.OutputStream;

/**
 * Writes the blocks as one PNG image to a stream (left open).
 */
public class PngWriter extends BlockImageWriter {

    public PngWriter(int width, int height, OutputStream output) {
        super(width, height, output, "png");
    }
}
