/*
 * Builds a canvas with one track of three test curves named GR, RT and DEN, each backed by the
 * example well's 1D curve of that name, and ticks every curve except RT. It then saves the mask
 * export to a file and compares the exact text: a DEPTH column plus one column per ticked curve,
 * tab-separated, with CRLF line ends, four decimals and -99999 where a curve has no sample. INFO,
 * TestCurve and TestHead supply a minimal curve type whose own loading, drawing and persistence do
 * nothing.
 */
package com.galmetec.logplot.event.communication;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve1D;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The text the mask data export writes: the ticked curves' samples inside each mask, on the
 * curves' sample grid, with the null value where a curve has no sample.
 */
class ExportDataDialogTest {

    @TempDir
    Path tmp;

    @Test
    void writesTickedCurvesInsideEachMask() throws Exception {
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        File file = tmp.resolve("masks.txt").toFile();
        SwingUtilities.invokeAndWait(() -> {
            LogPlotCanvas canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
            Track track = canvas.addTrack(0, false);
            PlotDataSource source = new PlotDataSource("example-data/Demo/W1/W1");
            ArrayList<ExportDataObject> objects = new ArrayList<>();
            for (String name : new String[]{"GR", "RT", "DEN"}) {
                // addCurve is given INFO, whose createShape builds a TestCurve.
                TestCurve curve = track.addCurve(INFO);
                curve.getCurveHead().setName(name);
                // Data is attached here directly, which is why loadDataSource in TestCurve can
                // stay empty.
                curve.setPlotCurve(source.getCurve1D(name));
                // The flag is false only for RT, so RT is left out of the header and the rows.
                objects.add(new ExportDataObject(curve, !name.equals("RT")));
            }
            // The second mask runs past the curves' last sample, at 1100.
            ExportDataDialog dialog = new ExportDataDialog(canvas, true, objects, new double[]{1000.1, 1000.3, 1099.9, 1100.2});
            try {
                dialog.saveFile(file);
            } catch (Exception ex) {
                // Wrapped because the Runnable cannot throw a checked exception.
                throw new IllegalStateException(ex);
            }
            // a write that fails, as on a full disk, is reported
            assertThrows(IOException.class, () -> dialog.saveFile(new File("/dev/full")));
        });
        assertEquals("DEPTH\tGR\tDEN\r\n"
                + "1000.1250\t30.6800\t2.5260\r\n"
                + "1000.2500\t32.1480\t2.5300\r\n"
                + "1100.0000\t72.0860\t2.5990\r\n"
                + "1100.1250\t-99999\t-99999\r\n", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        // Cleared only after the file has been read, at the very end.
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    /** A plain 1D curve, standing for the curve types registered by the program. */
    private static final ObjectInfo<TestCurve> INFO = new ObjectInfo<TestCurve>() {
        @Override
        public String getTipName() {
            return "test";
        }

        @Override
        public String getIdentityName() {
            // The same identity name that the cross plot test filters curve heads by.
            return "CommonCurve";
        }

        @Override
        public TestCurve createShape() {
            return new TestCurve();
        }

        @Override
        public ImageIcon getNodeIcon() {
            return null;
        }

        @Override
        public String getSimpleName() {
            return "test";
        }
    };

    /**
     * A minimal 1D curve: it has no properties panel, and its data comes from setPlotCurve instead
     * of loadDataSource.
     */
    private static final class TestCurve extends BaseCurve1D<TestHead> {
        TestCurve() {
            super(INFO);
        }

        @Override
        public TestHead buildCurveHead() {
            return new TestHead(this);
        }

        @Override
        public PropertiesPanel getPropertiesPanel() {
            return null;
        }

        @Override
        public void loadDataSource() {
        }
    }

    /**
     * Every hook is a no-op, because the test uses only the name set on the head.
     */
    private static final class TestHead extends BaseCurveHead<TestCurve> {
        TestHead(TestCurve curve) {
            super(curve);
        }

        @Override
        protected void initParam() {
        }

        @Override
        protected void loadCurveAttribute(Node root, XmlReadWrite xml, long drawVersion) {
        }

        @Override
        protected void saveCurveAttribute(Element curve, XmlReadWrite xml) {
        }

        @Override
        protected void copyCurveAttribute(BaseCurveHead<TestCurve> oldCurveHead) {
        }

        @Override
        protected void draw(cgShapeRenderer rd, cgRect bbox) {
        }
    }
}
