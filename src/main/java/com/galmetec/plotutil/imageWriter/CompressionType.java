package com.galmetec.plotutil.imageWriter;

/**
 * Compression of an exported TIFF image.
 */
public enum CompressionType {
    NoCompression,
    LZW
}
