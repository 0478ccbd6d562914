/*
 * Covers three paths of the print code. The first test builds a plot on the event thread and hands
 * its canvas to the application. It then prints through the configuration named "Plot file" into a
 * temp .prs file and counts the set bits of the result. The second test runs the row compressor on
 * a row too long for one literal run. The third test writes a colour image and a gray image
 * through the TIFF writer, by way of tiffRoundTrip, and compares every pixel read back. The first
 * test changes the user.home and data-roots system properties and restores them in its finally
 * block.
 */
package com.galmetec.logFrame.print.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.imageWriter.ColorType;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Print... with print.cfg's "Plot file" type: the plot is written as a .prs file, no printer needed. Needs a display. */
class PlotFileTest {

    @Test
    void thePlotFileTypeWritesTheRasterOfThePlotToThePrsFile(@TempDir Path tmp) throws Exception {
        // The old home is kept so the finally block can put it back; until then, paths the
        // application resolves against user.home point into the temp directory.
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        // The data roots point at example-data, so the well path given to fastPlot below can be
        // found.
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        AtomicReference<JFrame> frame = new AtomicReference<>();
        try {
            PlotApplication app = new PlotApplication();
            // The frame and canvas are created, shown and plotted on the event thread, and the
            // canvas is handed to the application before print is called.
            SwingUtilities.invokeAndWait(() -> {
                LogPlotCanvas canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
                frame.set(new JFrame());
                frame.get().add(canvas);
                frame.get().setSize(1000, 700);
                frame.get().setVisible(true);
                canvas.fastPlot(new String[]{"GR"}, "example-data/Demo/W1/W1");
                app.plotCanvas = canvas;
            });
            // The loop keeps the last configuration whose device name is "Plot file"; when there
            // is none, cfg stays null and the next line ends the test with a NullPointerException.
            PlotCfg cfg = null;
            for (PlotCfg c : app.configManager.getCfgs().getCfgs()) {
                cfg = "Plot file".equals(c.getDevName()) ? c : cfg;
            }
            assertEquals(PrintWay.FILE, cfg.getPrintWay());
            Path prs = tmp.resolve("w1.prs");
            cfg.setPrsFileName(prs.toString());
            cfg.setPrinterJobName("W1");
            // Index 0 of both the resolution and the mode lists is chosen, and with mode 0 a set
            // bit is a black pixel.
            cfg.setIdxDpi(0);
            cfg.setIdxMode(0); // black and white: one bit a pixel, 0 white
            app.print(cfg); // as the Print dialog's OK hands it on
            // Each empty invokeAndWait returns only after the event thread has run everything
            // queued before it. Two in a row also let work queued by that work finish before the
            // file is read.
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });

            byte[] data = Files.readAllBytes(prs);
            // Counts set bits over every byte; b & 0xff makes a negative byte count as its eight
            // bits, not as a sign-extended int.
            int black = 0;
            for (byte b : data) {
                black += Integer.bitCount(b & 0xff);
            }
            // the tracks' borders, grid lines and the GR curve, on a page mostly white
            assertTrue(black > 1000 && black < data.length * 8 / 4, black + " black of " + data.length * 8);
        } finally {
            // Disposal runs on the event thread, and both properties are restored even when print
            // or an assertion failed.
            SwingUtilities.invokeAndWait(() -> frame.get().dispose());
            System.setProperty("user.home", oldHome);
            System.clearProperty(DataPath.ROOTS_PROPERTY);
        }
    }

    @Test
    void aRowEndingInALiteralOf128BytesKeepsItsLastByte() {
        // Bytes 0 to 128, all different, so the row holds no repeated run and must be packed as
        // literals only.
        byte[] row = new byte[129];
        for (int i = 0; i < row.length; i++) {
            row[i] = (byte) i;
        }
        // Twice the row length leaves room for the headers a literal-only row adds.
        byte[] packed = new byte[2 * row.length];
        // In TIFF's PackBits scheme a header n from 0 to 127 is followed by n + 1 literal bytes.
        // The 129 bytes therefore take 1 + 128 bytes, then 1 + 1 bytes for the last, which is 131
        // bytes in all.
        int n = new PrintBaseMode(0, "", "").compressOneRowAsTiff(row, 0, row.length, row.length, packed);
        // header 127 and 128 literal bytes, then header 0 and the last byte
        assertEquals(131, n);
        // The second header sits right after the first run, at index 1 + 128 = 129.
        assertEquals(0, packed[129]);
        // The last literal is row[128], which as a byte is (byte) 128.
        assertEquals((byte) 128, packed[130]);
    }

    /** Writes the image as the TIFF upload does, one block a strip of 500 rows, and reads it back. */
    private static BufferedImage tiffRoundTrip(BufferedImage image, ColorType colorType, int samples, int photometric)
            throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The writer fills an in-memory stream, which ImageIO reads back at the end.
        XeroxTiffWriter writer = new XeroxTiffWriter(out);
        writer.setRowsPerStrip(500);
        writer.setImageWidth(image.getWidth());
        writer.setImageHeight(image.getHeight());
        writer.setResolution(300);
        writer.setColorType(colorType);
        writer.setBitsPerSample(8);
        writer.setSamplesPerPixel(samples);
        writer.setPhotometric(photometric);
        // The test writes the header first, then the strips, then calls finish.
        writer.writeHeader();
        // Worked: 600 rows give the strips 0 to 499 and 500 to 599, and the last is cut by
        // Math.min to 100 rows.
        for (int y = 0; y < image.getHeight(); y += 500) {
            writer.writeBlock(image.getSubimage(0, y, image.getWidth(), Math.min(500, image.getHeight() - y)));
        }
        writer.finish();
        // Reading back relies on ImageIO having a TIFF reader.
        return ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
    }

    @Test
    void aColourTiffOfTwoStripsAndAGrayTiffOfOneReadBackPixelForPixel() throws Exception {
        BufferedImage colour = new BufferedImage(3, 600, BufferedImage.TYPE_3BYTE_BGR);
        for (int y = 0; y < 600; y++) {
            // One pixel of each row, in column y % 3, gets 0x3366cc, and the rest stay black, so a
            // swapped channel or misplaced strip changes some compared pixel.
            colour.setRGB(y % 3, y, 0x3366cc);
        }
        // Three samples with photometric 2, TIFF's RGB; the 600 rows span two strips of the 500
        // set in tiffRoundTrip.
        BufferedImage read = tiffRoundTrip(colour, ColorType.RGB_24Bit, 3, 2);
        for (int y = 0; y < 600; y++) {
            for (int x = 0; x < 3; x++) {
                assertEquals(colour.getRGB(x, y), read.getRGB(x, y), x + "," + y);
            }
        }
        BufferedImage gray = new BufferedImage(4, 100, BufferedImage.TYPE_BYTE_GRAY);
        for (int y = 0; y < 100; y++) {
            // Gray samples of 200 on one column of each row; with 100 rows the image fits in one
            // strip.
            gray.getRaster().setSample(y % 4, y, 0, 200);
        }
        // One sample with photometric 1, TIFF's BlackIsZero, so a sample reads back at the value
        // written.
        read = tiffRoundTrip(gray, ColorType.Gray, 1, 1);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 4; x++) {
                assertEquals(gray.getRaster().getSample(x, y, 0), read.getRaster().getSample(x, y, 0), x + "," + y);
            }
        }
    }
}
