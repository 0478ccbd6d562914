/*
 * Tests a MultiWellPlotCanvas whose data-source factory has its dialogs replaced. The manager
 * dialog returns W1 then W2, and templates and cards are written to and read from two in-memory
 * buffers. Before each test, user.home points at a temp dir and the data roots at example-data,
 * and the open-data-source action builds the wells. Saves and opens form pairs that share state: a
 * template must be saved into the buffer before an open reads it. Once the card buffer holds
 * bytes, the card dialog returns the saved multi-well card instead of W1's own.
 */
package com.galmetec.logplot.multiwell;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.IStreamable;
import com.galmetec.baseplot.data.CardInputParam;
import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The multi-well plot on example-data's wells W1 and W2: wells put in by Select Well, a well's own
 * card and template, its template applied to the other wells, the depth scale, and the plot saved
 * as a card and reopened. Needs a display.
 */
class MultiWellJobsTest {

    /**
     * Both paths are resolved through the data roots set in open(), in this order, which is the
     * order the wells are created in.
     */
    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";

    @TempDir
    Path tmp;

    private String oldHome;
    /**
     * Filled by saveTemplateOutputStreamFromDialog and read by getTemplateInputStreamFromDialog;
     * nothing resets it between saves, and JUnit builds a new test instance per test, so each test
     * starts with it empty.
     */
    private final ByteArrayOutputStream template = new ByteArrayOutputStream();
    /**
     * Its size chooses the card returned by getCardInputStreamFromDialog: empty means W1's logs
     * card, non-empty means the multi-well card saved into it.
     */
    private final ByteArrayOutputStream card = new ByteArrayOutputStream();
    private final DefaultPlotDataSourceFactory factory = new DefaultPlotDataSourceFactory() {
        @Override
        public String[] getSourcePathsFromManagerDialog(String[] current) {
            // The current paths are ignored, so Select Well always yields exactly two data paths
            // and therefore two wells.
            return new String[]{W1, W2};
        }

        @Override
        public String saveTemplateOutputStreamFromDialog(IStreamable s, int templateType) {
            // The returned "GR" becomes the saved template's name, matching the name the open
            // dialog hands back.
            s.write(template);
            return "GR";
        }

        @Override
        public TemplateInputParam getTemplateInputStreamFromDialog(int templateType) {
            TemplateInputParam param = new TemplateInputParam();
            param.setTemplateName("GR");
            // toByteArray gives a copy, so each open reads a new stream from the first byte,
            // however often it is called.
            param.setInputStream(new ByteArrayInputStream(template.toByteArray()));
            return param;
        }

        /** W1's log plot card until the multi-well plot has been saved, then that card. */
        @Override
        public CardInputParam getCardInputStreamFromDialog(String ext) {
            return new CardInputParam("logs" + ext, W1, card.size() == 0 ? getInputStreamByDataSource(W1, "logs" + ext)
                    : new ByteArrayInputStream(card.toByteArray()), 1);
        }

        @Override
        public String saveCardOutputStreamFromDialog(IStreamable s, String dataPath, String ext, String cardName,
                boolean showDialog) {
            // After this write, card.size() is above zero, so every later card open, including one
            // on a new canvas, reads this card.
            s.write(card);
            return "wells" + ext;
        }
    };
    private MultiWellPlotCanvas canvas;

    @BeforeEach
    void open() throws Exception {
        // Kept so restore() can put it back; the temp dir stands in as home so nothing the canvas
        // writes under home escapes the test.
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        // Set before the canvas is built, since the canvas resolves W1 and W2 against these roots.
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        canvas = new MultiWellPlotCanvas(factory, true);
        // Runs the stubbed manager dialog, so every test starts with W1 as well 0 and W2 as well
        // 1.
        canvas.openDataSourceAction.execute(null);
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void selectWellWithNoCurrentWellPutsAWellPerDataPathSideBySide() {
        List<PlotWell> wells = canvas.getModel().getWellList();
        assertEquals(2, wells.size());
        assertArrayEquals(new String[]{W1}, wells.get(0).getDataSourceManager().getDataPaths());
        assertArrayEquals(new String[]{W2}, wells.get(1).getDataSourceManager().getDataPaths());
        // Side by side means the second well starts to the right of the first well's body box, not
        // overlapping it.
        assertTrue(wells.get(1).getOffsetX() > wells.get(0).getBodyBoundingBox().getMaxX());
    }

    @Test
    void applyAsTemplateGivesTheOtherWellTheTracksOverItsOwnData() throws Exception {
        // Uses the same factory, so the template this canvas saves lands in the shared buffer that
        // the multi-well wells open from.
        LogPlotCanvas log = new LogPlotCanvas(factory, true);
        log.fastPlot(new String[]{"GR"}, W1);
        log.getWell().getSaveTemplateAction().execute(null);
        PlotWell w1 = canvas.getModel().getWellList().get(0);
        PlotWell w2 = canvas.getModel().getWellList().get(1);
        w1.getOpenTemplateAction().execute(null);
        // The apply action takes the selected well as the source whose tracks go to every other
        // well.
        canvas.setSelectedObj(w1);
        canvas.applyTemplateToOtherWellsAction.execute(null);

        assertEquals(curveNames(w1), curveNames(w2));
        assertTrue(curveNames(w2).contains("GR"));
        assertArrayEquals(new String[]{W2}, w2.getDataSourceManager().getDataPaths());
        // W2's GR starts at 980 m, W1's at 1000 m
        assertEquals(980, w2.getDrawingSdep(), 1e-6);
        assertEquals(1000, w1.getDrawingSdep(), 1e-6);
        assertTrue(w2.getOffsetX() > w1.getBodyBoundingBox().getMaxX());
    }

    @Test
    void aWellOpensItsOwnCardAndSavesItsTemplateForAnotherWell() throws Exception {
        PlotWell w1 = canvas.getModel().getWellList().get(0);
        PlotWell w2 = canvas.getModel().getWellList().get(1);
        // The card buffer is still empty here, so this loads W1's own logs card.
        w1.getOpenParameterCardAction().execute(null);
        assertEquals(List.of("GR", "", "RT"), curveNames(w1)); // the depth curve has no name
        assertArrayEquals(new String[]{W1}, w1.getDataSourceManager().getDataPaths());
        assertTrue(w2.getOffsetX() > w1.getBodyBoundingBox().getMaxX());

        // Save then open round-trips through the template buffer: w2 gets w1's tracks but, as
        // checked next, keeps its own data path.
        w1.getSaveTemplateAction().execute(null);
        w2.getOpenTemplateAction().execute(null);
        assertEquals(curveNames(w1), curveNames(w2));
        assertArrayEquals(new String[]{W2}, w2.getDataSourceManager().getDataPaths());
    }

    @Test
    void depthScaleGoesToEachWellAndTheSavedCardReopensTheWells() throws Exception {
        canvas.getModel().getWellList().get(0).getOpenParameterCardAction().execute(null);
        // Taken at the card's scale so the 1:500 change below can be shown to shrink the body.
        double height = canvas.getModel().getWellList().get(0).getBodyBoundingBox().height;
        // Choosing the combo item is enough to push scale 500 to every well; no separate action is
        // run.
        canvas.depthCmb.setSelectedItem("1:500");
        for (PlotWell well : canvas.getModel().getWellList()) {
            assertEquals(500, well.getDepthScale(), 1e-9);
        }
        assertTrue(canvas.getModel().getWellList().get(0).getBodyBoundingBox().height < height);
        // From here on the card dialog returns this card rather than W1's.
        canvas.saveParameterCardAction.execute(null);

        // A new canvas with no data source opened: the two wells, their paths and the scale must
        // come from the card alone.
        MultiWellPlotCanvas reopened = new MultiWellPlotCanvas(factory, true);
        reopened.openParameterCardAction.execute(null);
        List<PlotWell> wells = reopened.getModel().getWellList();
        assertEquals(2, wells.size());
        assertArrayEquals(new String[]{W2}, wells.get(1).getDataSourceManager().getDataPaths());
        assertEquals(curveNames(canvas.getModel().getWellList().get(0)), curveNames(wells.get(0)));
        assertEquals(500, wells.get(0).getDepthScale(), 1e-9);
        assertEquals("1:500", reopened.depthCmb.getSelectedItem());
    }

    /**
     * Names are collected in getAllCurves order, so comparing two lists also compares track order;
     * the depth curve adds "".
     */
    private static List<String> curveNames(PlotWell well) {
        List<String> names = new ArrayList<>();
        for (BaseCurve<?> curve : well.getAllCurves()) {
            names.add(curve.getCurveHead().getName());
        }
        return names;
    }
}
