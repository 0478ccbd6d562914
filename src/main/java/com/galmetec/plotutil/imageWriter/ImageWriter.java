package com.galmetec.plotutil.imageWriter;

import java.awt.image.BufferedImage;
import java.io.IOException;

/**
 * Writes an image that arrives in horizontal blocks, top to bottom: one {@link #writeBlock} per
 * block, then {@link #finish()}.
 */
public interface ImageWriter {

    void writeBlock(BufferedImage block) throws IOException;

    void finish() throws IOException;
}
