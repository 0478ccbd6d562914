package com.galmetec.plotutil.imageWriter.tiff;

import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.imageWriter.ImageWriter;
import com.galmetec.plotutil.util.Utilities;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Writes a big-endian TIFF file strip by strip, uncompressed or LZW-compressed. Call the setters,
 * {@link #createOutputTiffFile(String)} and {@link #writeHeader()}, then one {@link #writeBlock}
 * per block of rows from top to bottom, then {@link #finish()}. The strips are written as the rows
 * arrive; the directory follows them at the end of the file.
 * <p>
 * The blocks come in the raster type that suits the settings: 3 samples per pixel are read as RGB;
 * with one sample the raster's first band is taken as the gray level (photometric 0 or 1) or as the
 * palette index (photometric 3); 1 bit per sample turns the gray level into black and white, by
 * the dither pattern for {@link ColorType#GrayByBW} and else black for every level below 255.
 */
public class TiffWriter implements ImageWriter {

    private static final int SHORT = 3;
    private static final int LONG = 4;
    private static final int RATIONAL = 5;

    private RandomAccessFile file;
    private int imageWidth;
    private int imageHeight;
    private int xResolution = 72;
    private int yResolution = 72;
    private int rowsPerStrip = 1;
    private boolean compression;
    private int bitsPerSample = 8;
    private int samplesPerPixel = 3;
    private int photometric = 2;
    private ColorType colorType = ColorType.RGB_24Bit;
    private int[] colorMap;

    private final ByteArrayOutputStream strip = new ByteArrayOutputStream();
    private int stripRows;
    private int rowsWritten;
    private final List<long[]> strips = new ArrayList<>();

    public void setImageWidth(int width) {
        imageWidth = width;
    }

    public void setImageHeight(int height) {
        imageHeight = height;
    }

    /** Dots per inch, both ways. */
    public void setResolution(int resolution) {
        xResolution = resolution;
        yResolution = resolution;
    }

    public void setRowsPerStrip(int rows) {
        rowsPerStrip = rows;
    }

    /** LZW compression of the strips when true. */
    public void setCompression(boolean compression) {
        this.compression = compression;
    }

    public void setBitsPerSample(int bitsPerSample) {
        this.bitsPerSample = bitsPerSample;
    }

    public void setSamplesPerPixel(int samplesPerPixel) {
        this.samplesPerPixel = samplesPerPixel;
    }

    /** 0 white is zero, 1 black is zero, 2 RGB, 3 palette. */
    public void setPhotometric(int photometric) {
        this.photometric = photometric;
    }

    public void setColorType(ColorType colorType) {
        this.colorType = colorType;
    }

    /** The palette as 0xRRGGBB values, one per index, for photometric 3. */
    public void setColorMap(int[] colorMap) {
        this.colorMap = colorMap;
    }

    /** Creates the file, replacing an existing one and making missing folders. */
    public void createOutputTiffFile(String path) throws FileNotFoundException {
        File f = new File(path);
        if (f.exists()) {
            f.delete();
        } else if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        file = new RandomAccessFile(f, "rw");
    }

    /** Writes the file header; the offset of the directory is filled in by {@link #finish()}. */
    public void writeHeader() throws IOException {
        file.write(new byte[]{'M', 'M', 0, 42});
        file.writeInt(0);
    }

    @Override
    public void writeBlock(BufferedImage block) throws IOException {
        Raster raster = block.getRaster();
        for (int y = 0; y < block.getHeight() && rowsWritten < imageHeight; y++) {
            strip.write(row(block, raster, y));
            rowsWritten++;
            if (++stripRows == rowsPerStrip) {
                flushStrip();
            }
        }
    }

    /** Writes the last strip and the directory, and closes the file. */
    @Override
    public void finish() throws IOException {
        if (stripRows > 0) {
            flushStrip();
        }
        long ifdOffset = file.getFilePointer();
        if ((ifdOffset & 1) == 1) {
            file.write(0);
            ifdOffset++;
        }
        file.write(directory((int) ifdOffset));
        file.seek(4);
        file.writeInt((int) ifdOffset);
        file.close();
    }

    /** Closes the file without writing the directory, as when an export fails. */
    public void close() throws IOException {
        file.close();
    }

    private byte[] row(BufferedImage block, Raster raster, int y) {
        int w = Math.min(imageWidth, block.getWidth());
        int rowIndex = rowsWritten;
        if (bitsPerSample == 1) {
            byte[] out = new byte[(imageWidth + 7) / 8];
            for (int x = 0; x < w; x++) {
                int gray = raster.getSample(x, y, 0);
                boolean black = colorType == ColorType.GrayByBW
                        ? gray == 0 || gray < Utilities.colorPattern[rowIndex & 0xf][x & 0xf]
                        : gray < 255;
                if (black == (photometric == 0)) {
                    out[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            return out;
        }
        byte[] out = new byte[imageWidth * samplesPerPixel];
        for (int x = 0; x < w; x++) {
            if (samplesPerPixel == 3) {
                int rgb = block.getRGB(x, y);
                out[3 * x] = (byte) (rgb >> 16);
                out[3 * x + 1] = (byte) (rgb >> 8);
                out[3 * x + 2] = (byte) rgb;
            } else {
                int v = raster.getSample(x, y, 0);
                out[x] = (byte) (photometric == 0 ? 255 - v : v);
            }
        }
        return out;
    }

    private void flushStrip() throws IOException {
        byte[] data = strip.toByteArray();
        if (compression) {
            data = lzw(data);
        }
        strips.add(new long[]{file.getFilePointer(), data.length});
        file.write(data);
        strip.reset();
        stripRows = 0;
    }

    private byte[] directory(int offset) {
        int n = strips.size();
        int[] offsets = new int[n];
        int[] counts = new int[n];
        for (int i = 0; i < n; i++) {
            offsets[i] = (int) strips.get(i)[0];
            counts[i] = (int) strips.get(i)[1];
        }
        int[] bits = new int[samplesPerPixel];
        Arrays.fill(bits, bitsPerSample);
        List<Object[]> fields = new ArrayList<>();
        fields.add(new Object[]{254, LONG, new int[]{0}});
        fields.add(new Object[]{256, LONG, new int[]{imageWidth}});
        fields.add(new Object[]{257, LONG, new int[]{imageHeight}});
        fields.add(new Object[]{258, SHORT, bits});
        fields.add(new Object[]{259, SHORT, new int[]{compression ? 5 : 1}});
        fields.add(new Object[]{262, SHORT, new int[]{photometric}});
        fields.add(new Object[]{273, LONG, offsets});
        fields.add(new Object[]{277, SHORT, new int[]{samplesPerPixel}});
        fields.add(new Object[]{278, LONG, new int[]{rowsPerStrip}});
        fields.add(new Object[]{279, LONG, counts});
        fields.add(new Object[]{282, RATIONAL, new int[]{xResolution, 1}});
        fields.add(new Object[]{283, RATIONAL, new int[]{yResolution, 1}});
        fields.add(new Object[]{296, SHORT, new int[]{2}});
        if (photometric == 3 && colorMap != null) {
            int size = 1 << bitsPerSample;
            int[] map = new int[3 * size];
            for (int i = 0; i < size && i < colorMap.length; i++) {
                map[i] = ((colorMap[i] >> 16) & 0xff) * 257;
                map[i + size] = ((colorMap[i] >> 8) & 0xff) * 257;
                map[i + 2 * size] = (colorMap[i] & 0xff) * 257;
            }
            fields.add(new Object[]{320, SHORT, map});
        }
        int ifdSize = 2 + 12 * fields.size() + 4;
        ByteBuffer ifd = ByteBuffer.allocate(ifdSize);
        ByteBuffer values = ByteBuffer.allocate(valuesSize(fields));
        ifd.putShort((short) fields.size());
        for (Object[] f : fields) {
            int type = (Integer) f[1];
            int[] v = (int[]) f[2];
            int count = type == RATIONAL ? v.length / 2 : v.length;
            int bytes = v.length * (type == SHORT ? 2 : 4);
            ifd.putShort(((Integer) f[0]).shortValue());
            ifd.putShort((short) type);
            ifd.putInt(count);
            ByteBuffer target = ifd;
            if (bytes > 4) {
                ifd.putInt(offset + ifdSize + values.position());
                target = values;
            }
            int start = target.position();
            for (int value : v) {
                if (type == SHORT) {
                    target.putShort((short) value);
                } else {
                    target.putInt(value);
                }
            }
            if (bytes <= 4) {
                target.position(start + 4);
            }
        }
        ifd.putInt(0);
        byte[] out = new byte[ifdSize + values.position()];
        System.arraycopy(ifd.array(), 0, out, 0, ifdSize);
        System.arraycopy(values.array(), 0, out, ifdSize, values.position());
        return out;
    }

    private static int valuesSize(List<Object[]> fields) {
        int size = 0;
        for (Object[] f : fields) {
            int bytes = ((int[]) f[2]).length * ((Integer) f[1] == SHORT ? 2 : 4);
            size += bytes > 4 ? bytes : 0;
        }
        return size;
    }

    /**
     * TIFF LZW: 9 to 12 bit codes, most significant bit first, 256 clears the table and 257 ends
     * the strip; the code width grows one code early, as TIFF readers expect.
     */
    static byte[] lzw(byte[] data) {
        BitWriter out = new BitWriter();
        HashMap<Integer, Integer> table = new HashMap<>();
        int width = 9;
        int next = 258;
        out.write(256, width);
        if (data.length == 0) {
            out.write(257, width);
            return out.toByteArray();
        }
        int prefix = data[0] & 0xff;
        for (int i = 1; i < data.length; i++) {
            int c = data[i] & 0xff;
            Integer code = table.get((prefix << 8) | c);
            if (code != null) {
                prefix = code;
                continue;
            }
            out.write(prefix, width);
            table.put((prefix << 8) | c, next++);
            width = codeWidth(next);
            if (next == 4094) {
                out.write(256, width);
                table.clear();
                next = 258;
                width = 9;
            }
            prefix = c;
        }
        out.write(prefix, width);
        out.write(257, codeWidth(next + 1));
        return out.toByteArray();
    }

    private static int codeWidth(int next) {
        return next >= 2048 ? 12 : next >= 1024 ? 11 : next >= 512 ? 10 : 9;
    }

    /** Collects codes of varying width into bytes, most significant bit first. */
    private static final class BitWriter {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int buffer;
        private int bits;

        void write(int code, int width) {
            buffer = (buffer << width) | code;
            bits += width;
            while (bits >= 8) {
                bytes.write(buffer >> (bits - 8));
                bits -= 8;
                buffer &= (1 << bits) - 1;
            }
        }

        byte[] toByteArray() {
            if (bits > 0) {
                bytes.write(buffer << (8 - bits));
                bits = 0;
            }
            return bytes.toByteArray();
        }
    }
}
