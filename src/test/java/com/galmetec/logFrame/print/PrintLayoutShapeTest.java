/*
 * Builds an edit-mode print page over the example-data roots and puts one log plot of W1, with
 * curves GR and RT, on it through a print layout shape framed at 10,10 to the plot's own size. One
 * test checks that copying and pasting the shape gives a second, separate plot canvas that draws
 * the same. The other checks that undoing a delete gives back the very same shape with a live main
 * view, which closing the page then clears. The drawn helper turns a plot into one string, so two
 * plots compare by plain equality. The data root property is set before each test and cleared
 * after it.
 */
package com.galmetec.logFrame.print;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.print.LogPlotPrintRegistor;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A log plot on the print page, added as Print > Add Application adds a card, under copy, paste
 * and undo of its deletion. Needs a display.
 */
class PrintLayoutShapeTest {

    private PrintCanvas page;
    private PrintLayoutShape plot;

    @BeforeEach
    void addPlot() {
        // The roots must be set before fastPlot resolves the relative well path below.
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        PlotDataSourceFactory factory = new DefaultPlotDataSourceFactory();
        page = new PrintCanvas(factory, factory, PrintCanvas.EDIT_MODE);
        LogPlotCanvas logPlot = (LogPlotCanvas) new LogPlotPrintRegistor().createPlotCanvas(factory);
        logPlot.fastPlot(new String[]{"GR", "RT"}, "example-data/Demo/W1/W1");
        plot = new PrintLayoutShape();
        page.addShape(plot);
        // Corners are given, so a plot 95 wide and 594 high spans x 10 to 105 and y 10 to 604.
        plot.setRect(new lgRect(10, 10, 10 + logPlot.getBoundingBox().getWidth(), 10 + logPlot.getBoundingBox().getHeight()));
        plot.setPlotName("logs");
        plot.setIBasePlotCanvas(logPlot);
        plot.setRegistorClassName(LogPlotPrintRegistor.class.getName());
    }

    @AfterEach
    void restore() {
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void pastedPlotDrawsTheSameCard() {
        page.setSelectedObj(plot);
        page.copy();
        page.paste();
        // The pasted copy follows the original in the main layer, at index 1.
        PrintLayoutShape pasted = (PrintLayoutShape) page.getModel().getMainLayer().getShape(1);
        assertEquals("logs", pasted.getPlotName());
        assertNotSame(plot.getIBasePlotCanvas(), pasted.getIBasePlotCanvas());
        assertEquals(drawn(plot.getIBasePlotCanvas()), drawn(pasted.getIBasePlotCanvas()));
        page.preview();
        Graphics2D g = new BufferedImage(800, 800, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.setClip(0, 0, 800, 800);
        // Nothing is asserted here: the test fails only if rendering both plots throws.
        page.render(g, page.getBoundingBox()); // draws both plots, as the preview shows them
    }

    @Test
    void undoneDeleteGivesBackAWorkingPlotThatClosesWithThePage() {
        String drawn = drawn(plot.getIBasePlotCanvas());
        page.setSelectedObj(plot);
        page.delete();
        page.undo();
        assertEquals(plot, page.getModel().getMainLayer().getShape(0));
        LogPlotCanvas back = (LogPlotCanvas) plot.getIBasePlotCanvas();
        // A non-null main view shows the restored plot still works; after close it is null.
        assertNotNull(back.getMainView());
        assertEquals(drawn, drawn(back));
        page.close();
        assertNull(back.getMainView());
    }

    /** What a plot draws: its data, the curves of its well and its size. */
    private static String drawn(IBasePlotCanvas plot) {
        List<String> curves = new ArrayList<>();
        for (Object curve : ((LogPlotCanvas) plot).getWell().getAllCurves()) {
            curves.add(((BaseCurve<?>) curve).getNodeName());
        }
        // Arrays.toString is used because an array's own toString shows no contents.
        return Arrays.toString(plot.getDataPaths()) + curves + plot.getBoundingBox();
    }
}
