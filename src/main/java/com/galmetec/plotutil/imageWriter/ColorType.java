package com.galmetec.plotutil.imageWriter;

/**
 * Colour depth of an exported raster image.
 */
public enum ColorType {
    /** 24-bit colour. */
    RGB_24Bit,
    /** 8-bit palette colour. */
    Index_256,
    /** 8-bit gray. */
    Gray,
    /** 1-bit black and white: every pixel that is not white becomes black. */
    BW,
    /** 1-bit black and white with the gray levels dithered. */
    GrayByBW
}
