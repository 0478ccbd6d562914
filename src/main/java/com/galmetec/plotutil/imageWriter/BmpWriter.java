package com.galmetec.plotutil.imageWriter;

import java.io.OutputStream;

/**
 * Writes the blocks as one 24-bit BMP image to a stream (left open).
 */
public class BmpWriter extends BlockImageWriter {

    public BmpWriter(int width, int height, OutputStream output) {
        super(width, height, output, "bmp");
    }
}
