package cif.dataengine.mul.io;

import cif.baseutil.FileUtil;
import cif.baseutil.trajectory.XYHPoint;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogWell;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The well-level data of a {@link LogWell}, read from files in the well folder:
 * {@code well.properties} ({@code defaultCategory}, {@code kellyBushing}, optional
 * {@code kickOffPoint}), {@code deviation.csv} (depth,devi,azim; a well without it is vertical),
 * {@code zones.csv} (name,top,bottom) and {@code <oilResultTable>.csv}
 * (layer,top,bottom,description). Each csv file starts with a header line.
 */
public class MulWellEx {

    private static final String PROPERTIES_FILE = "well.properties";
    private static final String DEVIATION_FILE = "deviation.csv";
    private static final String ZONES_FILE = "zones.csv";

    private final LogWell well;

    public MulWellEx(LogWell well) {
        this.well = well;
    }

    private Properties getProperties() {
        return FileUtil.readProperties(new File(well.getFolder(), PROPERTIES_FILE));
    }

    /** Rows of a csv file of the well after its header line; none when the file is missing. */
    private List<String[]> readCsv(String fileName) {
        List<String[]> rows = new ArrayList<>();
        File file = new File(well.getFolder(), fileName);
        if (!file.isFile()) {
            return rows;
        }
        try {
            List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            for (String line : lines.subList(Math.min(1, lines.size()), lines.size())) {
                if (!line.trim().isEmpty()) {
                    String[] cells = line.split(",", -1);
                    for (int i = 0; i < cells.length; i++) {
                        cells[i] = cells[i].trim();
                    }
                    rows.add(cells);
                }
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return rows;
    }

    /** The category named by {@code defaultCategory}, or null. */
    public LogCategory getDefaultCategory() {
        String name = getProperties().getProperty("defaultCategory", "").trim();
        return name.isEmpty() ? null : well.getLogCategory(name);
    }

    /** The deviation survey in depth order; empty for a vertical well. */
    public TVDItem[] getTVD() {
        List<String[]> rows = readCsv(DEVIATION_FILE);
        TVDItem[] items = new TVDItem[rows.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new TVDItem();
            items[i].setDepth(Double.parseDouble(rows.get(i)[0]));
            items[i].setDevi(Double.parseDouble(rows.get(i)[1]));
            items[i].setAzim(Double.parseDouble(rows.get(i)[2]));
        }
        return items;
    }

    public XYHPoint[] getTrajectoryData() {
        return getTrajectoryData(false);
    }

    /**
     * The trajectory at the survey stations by the minimum curvature method, the well head taken
     * as a vertical station at depth 0; {@code withWellHead} puts the well head point first.
     */
    public XYHPoint[] getTrajectoryData(boolean withWellHead) {
        List<XYHPoint> points = new ArrayList<>();
        XYHPoint last = new XYHPoint(0, 0, 0, 0);
        if (withWellHead) {
            points.add(last);
        }
        double inc1 = 0;
        double azi1 = 0;
        for (TVDItem item : getTVD()) {
            double inc2 = Math.toRadians(item.getDevi());
            double azi2 = Math.toRadians(item.getAzim());
            double dmd = item.getDepth() - last.md;
            double cosBeta = Math.cos(inc2 - inc1) - Math.sin(inc1) * Math.sin(inc2) * (1 - Math.cos(azi2 - azi1));
            double beta = Math.acos(Math.max(-1, Math.min(1, cosBeta)));
            double rf = beta < 1e-9 ? 1 : 2 / beta * Math.tan(beta / 2);
            double half = dmd / 2 * rf;
            last = new XYHPoint(
                    last.x + half * (Math.sin(inc1) * Math.sin(azi1) + Math.sin(inc2) * Math.sin(azi2)),
                    last.y + half * (Math.sin(inc1) * Math.cos(azi1) + Math.sin(inc2) * Math.cos(azi2)),
                    last.h + half * (Math.cos(inc1) + Math.cos(inc2)), item.getDepth());
            points.add(last);
            inc1 = inc2;
            azi1 = azi2;
        }
        return points.toArray(new XYHPoint[0]);
    }

    public WellTrajectory getWellTrajectory() {
        return new WellTrajectory();
    }

    public WellProperties getWellProperties() {
        return new WellProperties();
    }

    /** The zones of {@code zones.csv}. */
    public ZoneTable getDefaultZoneTable() {
        List<ZoneItem> items = new ArrayList<>();
        for (String[] row : readCsv(ZONES_FILE)) {
            items.add(new ZoneItem(row[0], Double.parseDouble(row[1]), Double.parseDouble(row[2])));
        }
        return new ZoneTable(items.toArray(new ZoneItem[0]));
    }

    /** The oil-result table {@code <name>.csv}; empty when missing. */
    public OilResultTable getOilResultDataTable(String name) {
        List<OilResultItem> items = new ArrayList<>();
        for (String[] row : readCsv(name + ".csv")) {
            items.add(new OilResultItem(row[0], Double.parseDouble(row[1]), Double.parseDouble(row[2]),
                    row.length > 3 ? row[3] : ""));
        }
        return new OilResultTable(items.toArray(new OilResultItem[0]));
    }

    /** The shape of the well path. */
    public class WellTrajectory {

        /**
         * The depth where the well leaves the vertical: {@code kickOffPoint} of well.properties,
         * else the last vertical station above the first inclined one (0 when none is vertical).
         */
        public double getKickOffPointDepth() {
            String value = getProperties().getProperty("kickOffPoint", "").trim();
            if (!value.isEmpty()) {
                return Double.parseDouble(value);
            }
            double depth = 0;
            for (TVDItem item : getTVD()) {
                if (item.getDevi() != 0) {
                    break;
                }
                depth = item.getDepth();
            }
            return depth;
        }
    }

    /** The well header. */
    public class WellProperties {

        /** Height of the kelly bushing above the datum, 0 when not given. */
        public Number getKellyBushing() {
            return Double.valueOf(getProperties().getProperty("kellyBushing", "0").trim());
        }
    }

    /** The zones (formation tops) of a well. */
    public static class ZoneTable {

        private final ZoneItem[] zoneItems;

        ZoneTable(ZoneItem[] zoneItems) {
            this.zoneItems = zoneItems;
        }

        public ZoneItem[] getZoneItems() {
            return zoneItems;
        }
    }

    /** The oil/gas conclusions of a well. */
    public static class OilResultTable {

        private final OilResultItem[] items;

        OilResultTable(OilResultItem[] items) {
            this.items = items;
        }

        public OilResultItem[] getOilResultDataItems() {
            return items;
        }
    }
}
