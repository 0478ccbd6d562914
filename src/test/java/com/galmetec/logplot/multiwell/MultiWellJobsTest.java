package com.galmetec.logplot.multiwell;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.IStreamable;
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
 * The multi-well plot on example-data's wells W1 and W2: wells put in by Select Well, and a
 * well's template applied to the other wells. Needs a display.
 */
class MultiWellJobsTest {

    private static final String W1 = "example-data/Demo/W1/W1";
    private static final String W2 = "example-data/Demo/W2/W2";

    @TempDir
    Path tmp;

    private String oldHome;
    private final ByteArrayOutputStream template = new ByteArrayOutputStream();
    private final DefaultPlotDataSourceFactory factory = new DefaultPlotDataSourceFactory() {
        @Override
        public String[] getSourcePathsFromManagerDialog(String[] current) {
            return new String[]{W1, W2};
        }

        @Override
        public String saveTemplateOutputStreamFromDialog(IStreamable s, int templateType) {
            s.write(template);
            return "GR";
        }

        @Override
        public TemplateInputParam getTemplateInputStreamFromDialog(int templateType) {
            TemplateInputParam param = new TemplateInputParam();
            param.setTemplateName("GR");
            param.setInputStream(new ByteArrayInputStream(template.toByteArray()));
            return param;
        }
    };
    private MultiWellPlotCanvas canvas;

    @BeforeEach
    void open() throws Exception {
        oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        canvas = new MultiWellPlotCanvas(factory, true);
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
        assertTrue(wells.get(1).getOffsetX() > wells.get(0).getBodyBoundingBox().getMaxX());
    }

    @Test
    void applyAsTemplateGivesTheOtherWellTheTracksOverItsOwnData() throws Exception {
        LogPlotCanvas log = new LogPlotCanvas(factory, true);
        log.fastPlot(new String[]{"GR"}, W1);
        log.getWell().getSaveTemplateAction().execute(null);
        PlotWell w1 = canvas.getModel().getWellList().get(0);
        PlotWell w2 = canvas.getModel().getWellList().get(1);
        w1.getOpenTemplateAction().execute(null);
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

    private static List<String> curveNames(PlotWell well) {
        List<String> names = new ArrayList<>();
        for (BaseCurve<?> curve : well.getAllCurves()) {
            names.add(curve.getCurveHead().getName());
        }
        return names;
    }
}
