package cif.dataengine.io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.mul.io.MulWellEx;
import com.galmetec.logFrame.DepthMapImpl;

import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {

    private static final File W1 = new File("example-data/Demo/W1");

    @Test
    void curveRoundTripKeepsHeaderAndNulls(@TempDir Path dir) throws Exception {
        File file = dir.resolve("cat/GR.curve").toFile();
        LogCurve.create(file, "API", 2, 1000, 0.5, 2, 0, 150, 3);
        LogCurve curve = new LogCurve(file);
        assertEquals(3, curve.getRowCount());
        assertTrue(Float.isNaN(curve.readValues()[5]));
        curve.write(999.5, new float[]{1, 2, Float.NaN, 4});
        LogCurve read = new LogCurve(file);
        assertEquals("GR", read.getName());
        assertEquals("API", read.getUnit());
        assertEquals(2, read.getDimension());
        assertEquals(2, read.getSampleCount());
        assertEquals(999.5, read.getStartDepth());
        assertEquals(1000.0, read.getEndDepth());
        assertEquals(150, read.getRightScale());
        float[] v = read.readValues();
        assertEquals(4, v.length);
        assertEquals(2f, v[1]);
        assertTrue(Float.isNaN(v[2]));
        assertTrue(LogCategory.isCategoryFolder(file.getParentFile()));
    }

    @Test
    void tableRoundTripKeepsColumnsTypeAndText(@TempDir Path dir) throws Exception {
        TableRecords out = new TableRecords();
        out.addColumn("TOP", "meter", (byte) 11);
        out.addColumn("NAME", "", (byte) 0);
        out.addRow(new String[]{"1200.5", "sand\tstone"});
        LogTable table = new LogTable(dir.resolve("LITH.table").toFile());
        table.writeTableRecords(out, "MUD_LOGGING");
        TableRecords in = new TableRecords();
        assertEquals("MUD_LOGGING", table.readTableRecords(in));
        assertEquals(1, table.getRowCount());
        assertEquals("TOP", in.getColumnName(0));
        assertEquals("meter", in.getColumnUnit(0));
        assertEquals(11, in.getColumnType(0));
        assertEquals(1200.5, in.getRecordDoubleData(0, 0));
        assertEquals("sand stone", in.getRecordData(0, 1));
        assertTrue(Double.isNaN(in.getRecordDoubleData(0, 1)));
    }

    @Test
    void depthIndexTableMapsMeasuredToReferenceDepths() {
        LogCategory category = new LogWell(W1).getLogCategory("w1");
        assertEquals(1, category.getLogDepthIndexTableCount());
        LogTable table = category.getLogDepthIndexTable("TVD");
        assertEquals(table.getName(), category.getLogDepthIndexTable(0).getName());
        DepthMapImpl map = new DepthMapImpl("meter", "meter");
        map.initData(table);
        assertEquals(1006.907, map.getReferenceDepthBy(1010), 1e-9);
        assertEquals((997.302 + 1006.907) / 2, map.getReferenceDepthBy(1005), 1e-9);
        assertArrayEquals(new double[]{1010, 1020}, map.getMeasureDepthsBy(1006.907, 1016.512), 1e-9);
        assertEquals(1002.1045, category.getDepthReference("TVD").getReferenceDepthBy(1005), 1e-9);
    }

    @Test
    void wellFilesGiveSurveyTrajectoryZonesAndResults() {
        MulWellEx well = new LogWell(W1).getMulWellEx();
        assertEquals("W1", well.getDefaultCategory().getCategoryName());
        assertEquals(12.5, well.getWellProperties().getKellyBushing().floatValue());
        assertEquals(5, well.getTVD().length);
        assertEquals(500, well.getWellTrajectory().getKickOffPointDepth());
        XYHPoint[] points = well.getTrajectoryData(true);
        assertEquals(6, points.length);
        assertEquals(500, points[2].h, 1e-9);
        XYHPoint last = points[5];
        assertTrue(last.h < 1200 && last.x > 0 && last.y > 0);
        assertEquals(997.302, well.getTrajectoryData()[3].h, 1e-3);
        assertEquals(3, well.getDefaultZoneTable().getZoneItems().length);
        assertEquals("气层", well.getOilResultDataTable("OIL_RESULT").getOilResultDataItems()[1].getDescription());
        assertEquals(0, well.getOilResultDataTable("NONE").getOilResultDataItems().length);
    }
}
