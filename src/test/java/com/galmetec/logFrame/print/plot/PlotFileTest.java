package com.galmetec.logFrame.print.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logplot.canvas.LogPlotCanvas;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** File > Print... with print.cfg's "Plot file" type: the plot is written as a .prs file, no printer needed. Needs a display. */
class PlotFileTest {

    @Test
    void thePlotFileTypeWritesTheRasterOfThePlotToThePrsFile(@TempDir Path tmp) throws Exception {
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        AtomicReference<JFrame> frame = new AtomicReference<>();
        try {
            PlotApplication app = new PlotApplication();
            SwingUtilities.invokeAndWait(() -> {
                LogPlotCanvas canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
                frame.set(new JFrame());
                frame.get().add(canvas);
                frame.get().setSize(1000, 700);
                frame.get().setVisible(true);
                canvas.fastPlot(new String[]{"GR"}, "example-data/Demo/W1/W1");
                app.plotCanvas = canvas;
            });
            PlotCfg cfg = null;
            for (PlotCfg c : app.configManager.getCfgs().getCfgs()) {
                cfg = "Plot file".equals(c.getDevName()) ? c : cfg;
            }
            assertEquals(PrintWay.FILE, cfg.getPrintWay());
            Path prs = tmp.resolve("w1.prs");
            cfg.setPrsFileName(prs.toString());
            cfg.setPrinterJobName("W1");
            cfg.setIdxDpi(0);
            cfg.setIdxMode(0); // black and white: one bit a pixel, 0 white
            app.print(cfg); // as the Print dialog's OK hands it on
            SwingUtilities.invokeAndWait(() -> { });
            SwingUtilities.invokeAndWait(() -> { });

            byte[] data = Files.readAllBytes(prs);
            int black = 0;
            for (byte b : data) {
                black += Integer.bitCount(b & 0xff);
            }
            // the tracks' borders, grid lines and the GR curve, on a page mostly white
            assertTrue(black > 1000 && black < data.length * 8 / 4, black + " black of " + data.length * 8);
        } finally {
            SwingUtilities.invokeAndWait(() -> frame.get().dispose());
            System.setProperty("user.home", oldHome);
            System.clearProperty(DataPath.ROOTS_PROPERTY);
        }
    }
}
