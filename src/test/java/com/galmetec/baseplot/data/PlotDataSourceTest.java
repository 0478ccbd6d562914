/*
 * Exercises PlotDataSourceManager and the sources it opens, against a private copy of
 * example-data. It opens wells and categories, reads curve metadata, and saves and reloads the
 * source list through XML. It reads curves by window in metres and feet and through depth
 * references, and writes curves and tables that a fresh manager then reads back. Each test gets a
 * new copy and a new manager, with user.home and the data root property pointed into the temporary
 * directory and restored afterwards.
 */
package com.galmetec.baseplot.data;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.dataengine.io.reference.ReferredData;
import com.galmetec.TestSupport;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.io.IOException;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class PlotDataSourceTest {

    private static final String W1 = "example-data/Demo/W1/W1";
    /**
     * Metres per foot, used to convert expected depths between the two units.
     */
    private static final double FT = 0.3048;

    @TempDir
    Path tmp;
    private String oldHome;
    private PlotDataSourceManager manager;

    /** A copy of example-data as the one data root, so that writes leave the original alone. */
    @BeforeEach
    void copyExampleData() throws IOException {
        Path root = TestSupport.copyExampleData(tmp);
        oldHome = System.getProperty("user.home");
        // user.home is redirected too, so anything written under the user's folder lands in the
        // temporary directory.
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, root.toString());
        manager = new PlotDataSourceManager(null);
    }

    @AfterEach
    void restore() {
        System.setProperty("user.home", oldHome);
        System.clearProperty(DataPath.ROOTS_PROPERTY);
    }

    @Test
    void managerOpensCategoriesWellsAndDescribesTheirData() throws Exception {
        PlotDataSource w1 = manager.addDataSource(W1, null);
        // Opening the same path again, in any letter case, returns the source that is already open
        // rather than a second one.
        assertSame(w1, manager.addDataSource(W1.toUpperCase(), null));
        // The three-argument form returns the index of the new entry. The category path W2 becomes
        // entry 1 and is named after its folder.
        assertEquals(1, manager.addDataSource("example-data/Demo/W2", null, 0));
        assertEquals("W2", manager.getCategory(1).getCategoryName());
        // A path with no data still gets an entry, at index 2. That entry reports itself invalid,
        // yields no curve and has a NaN start depth.
        assertEquals(2, manager.addDataSource("example-data/Demo/W9/W9", null, 0));
        assertFalse(manager.getDataSource(2).isDataSourceValid());
        assertNull(manager.getDataSource(2).getCurve("GR"));
        assertTrue(Double.isNaN(manager.getDataSource(2).getStartDepth()));
        assertNull(manager.getDataSource(-1));
        assertEquals(w1, manager.getDataSourceBySourceName("W1"));
        assertEquals(1000, w1.getStartDepth());
        assertEquals(1100, w1.getEndDepth());
        assertArrayEquals(new String[]{"TVD"}, w1.getDepthReferenceNames());

        // Curve lookups ignore case, so "gr" finds GR.
        assertEquals(150, manager.getCurveMetaInfo(0, "gr").getRightScale());
        assertEquals(1, manager.getCurveMetaInfo(0, "RT").getScaleType());
        assertEquals(8, manager.getCurveMetaInfo(0, "FMI").getTimeSampleCount());
        assertEquals(5, manager.getCurveMetaInfo(0, "LITH").getDimension());
        assertEquals(6, manager.getCurveMetaInfo(0, "CORE").getDimension());
        assertNull(manager.getCurveMetaInfo(0, "NONE"));
        // getCurveMetaInfos keeps the curves whose code is in the given byte array. Code 1 matches
        // three curves, and codes 2 and 5 together match two.
        assertEquals(3, manager.getCurveMetaInfos(0, new byte[]{1}).length);
        assertEquals(2, manager.getCurveMetaInfos(0, new byte[]{2, 5}).length);

        XmlReadWrite xml = new XmlReadWrite();
        xml.createDoc();
        Element root = xml.writeElement("Plot");
        xml.writeNode(root);
        manager.saveDataSource(root, xml, true);
        PlotDataSourceManager reopened = new PlotDataSourceManager(null);
        // With the fourth argument false no paths are loaded from the saved element; with true the
        // reopened manager holds the same paths as the one that saved them.
        reopened.loadDataSource(root, xml, null, false, 0);
        assertEquals(0, reopened.getDataPaths().length);
        reopened.loadDataSource(root, xml, null, true, 0);
        assertArrayEquals(manager.getDataPaths(), reopened.getDataPaths());
    }

    @Test
    void curvesReadByWindowDecimationInBothUnitsAndWithReferenceDepths() {
        PlotDataSource source = manager.addDataSource(W1, null);
        PlotCurve1D gr = source.getCurve1D("GR");
        float[] all = new float[801];
        // All 801 samples from 1000 m are read into one array, (1100 − 1000) / 0.125 + 1 = 801, as
        // the reference for the windowed reads below.
        assertEquals(801, gr.readData(1000, 801, all));

        // The 1001.05–1001.45 m window widens to whole 0.125 m samples from 1001.0 to 1001.5. That
        // is five samples, the first being index (1001 − 1000) / 0.125 = 8.
        gr.readData(1001.05, 1001.45, gr.getDataStartDepth(), gr.getDataEndDepth(), "meter");
        assertEquals(5, gr.getCurDataCount());
        assertEquals(1001.0, gr.getDepths()[0]);
        assertEquals(all[8], gr.getValues()[0]);
        // The same window given in feet returns depths and the depth step divided by FT. Its fifth
        // value is sample 8 + 4 = 12.
        gr.readData(1001.05 / FT, 1001.45 / FT, 1000 / FT, 1100 / FT, "feet");
        assertEquals(5, gr.getCurDataCount());
        assertEquals(1001.0 / FT, gr.getDepths()[0], 1e-9);
        assertEquals(0.125 / FT, gr.getConvertDepthLevel(), 1e-12);
        assertEquals(all[12], gr.getValues()[4]);
        // A window that lies wholly below the data's end gives no samples.
        gr.readData(1200, 1300, 1000, 1100, "meter");
        assertEquals(0, gr.getCurDataCount());

        float[] buf = new float[3];
        // Three samples at a 1.0 m step from 1099 hit 1099 (index 792) and 1100 (index 800). 1101
        // lies past the end, so only 2 are counted and the last slot is left NaN.
        assertEquals(2, gr.readData(1099, 1.0, 3, buf));
        assertArrayEquals(new float[]{all[792], all[800], Float.NaN}, buf);
        float[] den = new float[1];
        source.getCurve1D("DEN").readData(1005.25, 1, den);
        assertTrue(Float.isNaN(den[0]));

        float[][] rows = new float[2][8];
        // FMI is two-dimensional: each row takes its 8 time samples, as its metadata above
        // reports. GR is not, so getCurve2D returns null for it.
        assertEquals(2, source.getCurve2D("FMI").readData(1000.25, 2, rows));
        assertNull(source.getCurve2D("GR"));

        ReferredData measured = new ReferredData((byte) 5);
        measured.init(4);
        // A reader with no depth reference reads 1000–1001 m as 9 samples, 0.125 m apart with both
        // ends included. Value 8 is the sample at 1001.
        assertEquals(9, gr.getReader("meter", "").readData(1000, 1001, measured));
        assertEquals(all[8], measured.dataArray.getFloatArray1D()[8]);
        ReferredData tvd = new ReferredData((byte) 5);
        // With TVD as the reference, the window is given in that reference's depths and still
        // returns 9 samples. An unknown reference name gives no reader at all.
        assertEquals(9, gr.getReader("meter", "TVD").readData(997.302, 998.3, tvd));
        assertEquals(997.302 + 0.25 * 0.9605, tvd.reference.getDepths()[2], 1e-9);
        assertNull(gr.getReader("meter", "NONE"));
    }

    @Test
    void writtenCurvesAndTablesAreReadBack() {
        PlotDataSource source = manager.addDataSource(W1, null);
        // A new one-dimensional curve covering 1000–1001 m at 0.5 m steps.
        CurveInfo info = new Curve1DInfo();
        info.setCurveName("NEW");
        info.setUnit("API");
        info.setStartDepth(1000);
        info.setEndDepth(1001);
        info.setDepthLevel(0.5);
        PlotCurve created = source.createCurve(info);
        // The created curve keeps the declared end depth.
        assertEquals(1001, created.getDataEndDepth());
        ((PlotCurve1D) created).writeData(999.5, 2, new float[]{1, 2});

        TableColumn[] columns = {new TableColumn("DEPTH", "meter", (byte) 11), new TableColumn("POR", "", (byte) 5)};
        PlotDiscreteData points = source.createDiscreteData("PTS", columns);
        // Rows are kept in the table's own depth unit. Three rows are allocated, and the third is
        // never filled.
        TableRows rows = new TableRows(columns, points.getDepthUnit());
        rows.init(3);
        rows.setValue(0, 0, 1002);
        rows.setValue(0, 1, 0.25);
        // Row 1 gets its depth in feet and stores it converted, so the table ends at 3300 × 0.3048
        // = 1005.84 m.
        rows.setDepthValue(1, 0, 3300, "feet");
        points.writeDiscreteDataRecords(rows);

        // A second manager reopens W1 from disk, so the checks below see what was written, not
        // state held in memory.
        PlotDataSource reopened = new PlotDataSourceManager(null).addDataSource(W1, null);
        PlotCurve1D curve = reopened.getCurve1D("new");
        // The write at 999.5, half a metre before the declared start, moved the curve's start
        // there.
        assertEquals(999.5, curve.getDataStartDepth());
        float[] values = new float[4];
        assertEquals(4, curve.readData(999.5, 4, values));
        // Four samples from 999.5 at 0.5 m are 999.5, 1000, 1000.5 and 1001. Only the first two
        // were written; the rest read as NaN.
        assertArrayEquals(new float[]{1, 2, Float.NaN, Float.NaN}, values);
        assertTrue(reopened.isLoggingExisted("pts"));
        PlotDiscreteData read = reopened.getDiscreteData("pts");
        assertEquals(1002, read.getStartDepth());
        assertEquals(3300 * FT, read.getEndDepth(), 1e-9);
        assertArrayEquals(new String[]{"POR"}, read.getFieldNames());
        TableRows back = read.readTableRecords();
        assertEquals("0.25", back.getString(0, 1));
        // Row 1 has a depth but no POR value, which reads back as an empty string.
        assertEquals("", back.getString(1, 1));
        // a record whose cells are all empty is kept
        assertEquals(3, back.getRowCount());
        // The depth stored in metres converts back to the 3300 ft it was written as.
        assertEquals(3300, back.getDepth(1, "depth", "feet"), 1e-9);
        // PTS is discrete data, not a common table, so only LITH is listed and getTable finds no
        // PTS.
        assertArrayEquals(new String[]{"LITH"}, reopened.getAllCommonTableName());
        assertNull(reopened.getTable("PTS"));
    }
}
