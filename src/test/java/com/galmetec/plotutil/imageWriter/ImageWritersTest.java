/*
 * Writes 70 by 50 TIFFs through TiffWriter as two stacked blocks, in each colour type and with and
 * without LZW, then reads them back through ImageIO and checks pixels. Calls must go in order:
 * settings, createOutputTiffFile, writeHeader, writeBlock for each block from top to bottom, then
 * finish. A second test checks the LZW coding on random noise.
 */
package com.galmetec.plotutil.imageWriter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.galmetec.plotutil.imageWriter.tiff.TiffWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ImageWritersTest {

    /** A 70 x 50 image in two blocks: red left half and a gray diagonal band over white. */
    private static BufferedImage[] blocks(int type) {
        // Heights 30 and 20 add up to the 50 rows the writer is told to expect, and the blocks are
        // written in this order.
        BufferedImage[] b = {new BufferedImage(70, 30, type), new BufferedImage(70, 20, type)};
        for (int i = 0; i < 2; i++) {
            Graphics2D g = b[i].createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, 70, 30);
            g.setColor(Color.RED);
            g.fillRect(0, 0, 35, 30);
            g.dispose();
        }
        return b;
    }

    private static BufferedImage writeTiff(File file, ColorType color, boolean lzw, int bits, int samples,
            int photometric, int imageType, int rowsPerStrip) throws IOException {
        TiffWriter w = new TiffWriter();
        // Strip sizes vary: 7 does not divide 50, so the last strip is short, while 500 puts the
        // whole image in a single strip.
        w.setRowsPerStrip(rowsPerStrip);
        w.setImageWidth(70);
        w.setImageHeight(50);
        w.setResolution(300);
        w.setColorType(color);
        w.setCompression(lzw);
        w.setBitsPerSample(bits);
        w.setSamplesPerPixel(samples);
        w.setPhotometric(photometric);
        // Photometric 3 is the TIFF palette case, which needs a colour map; the default palette of
        // a byte-indexed image is used, and the index test needs red to be in it.
        if (photometric == 3) {
            BufferedImage b = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_INDEXED);
            int[] rgbs = new int[256];
            ((java.awt.image.IndexColorModel) b.getColorModel()).getRGBs(rgbs);
            w.setColorMap(rgbs);
        }
        w.createOutputTiffFile(file.getPath());
        w.writeHeader();
        for (BufferedImage b : blocks(imageType)) {
            w.writeBlock(b);
        }
        w.finish();
        return ImageIO.read(file);
    }

    @Test
    void tiffIsReadableInEveryColourTypeWithAndWithoutLzw(@TempDir Path dir) throws IOException {
        for (boolean lzw : new boolean[]{false, true}) {
            BufferedImage rgb = writeTiff(dir.resolve("rgb.tif").toFile(), ColorType.RGB_24Bit, lzw, 8, 3, 2,
                    BufferedImage.TYPE_3BYTE_BGR, 7);
            // Row 48 is in the second block: red on the left half, white on the right.
            assertEquals(Color.RED.getRGB(), rgb.getRGB(5, 48));
            assertEquals(Color.WHITE.getRGB(), rgb.getRGB(65, 48));

            BufferedImage gray = writeTiff(dir.resolve("gray.tif").toFile(), ColorType.Gray, lzw, 8, 1, 1,
                    BufferedImage.TYPE_BYTE_GRAY, 500);
            assertEquals(50, gray.getHeight());
            assertEquals(255, gray.getRaster().getSample(65, 10, 0));

            BufferedImage index = writeTiff(dir.resolve("index.tif").toFile(), ColorType.Index_256, lzw, 8, 1, 3,
                    BufferedImage.TYPE_BYTE_INDEXED, 16);
            assertEquals(Color.RED.getRGB(), index.getRGB(5, 5));

            // One bit per sample with photometric 0, the TIFF WhiteIsZero mode.
            BufferedImage bw = writeTiff(dir.resolve("bw.tif").toFile(), ColorType.BW, lzw, 1, 1, 0,
                    BufferedImage.TYPE_BYTE_GRAY, 500);
            // red is not white, so it turns black; white stays white
            assertEquals(Color.BLACK.getRGB(), bw.getRGB(5, 40));
            assertEquals(Color.WHITE.getRGB(), bw.getRGB(65, 40));
        }
    }

    @Test
    void lzwHandlesCodeWidthChangesAndTableClears(@TempDir Path dir) throws IOException {
        // noise makes many distinct strings: the table passes 512, 1024, 2048 and is cleared
        TiffWriter w = new TiffWriter();
        // 400 rows per strip puts the whole 400-row image in one strip, so a single LZW stream has
        // to carry every code.
        w.setRowsPerStrip(400);
        w.setImageWidth(400);
        w.setImageHeight(400);
        w.setCompression(true);
        w.setBitsPerSample(8);
        w.setSamplesPerPixel(1);
        w.setPhotometric(1);
        BufferedImage noise = new BufferedImage(400, 400, BufferedImage.TYPE_BYTE_GRAY);
        // The fixed seed makes the noise, and therefore the LZW code sequence, the same on every
        // run.
        java.util.Random r = new java.util.Random(1);
        for (int y = 0; y < 400; y++) {
            for (int x = 0; x < 400; x++) {
                noise.getRaster().setSample(x, y, 0, r.nextInt(256));
            }
        }
        File f = dir.resolve("noise.tif").toFile();
        w.createOutputTiffFile(f.getPath());
        w.writeHeader();
        w.writeBlock(noise);
        w.finish();
        BufferedImage read = ImageIO.read(f);
        // Compares a grid of samples, every 37th row and 13th column, against the source image.
        for (int y = 0; y < 400; y += 37) {
            for (int x = 0; x < 400; x += 13) {
                assertEquals(noise.getRaster().getSample(x, y, 0), read.getRaster().getSample(x, y, 0));
            }
        }
    }
}
