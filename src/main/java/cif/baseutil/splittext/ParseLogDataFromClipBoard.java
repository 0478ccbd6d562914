package cif.baseutil.splittext;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads well-log text from the system clipboard: a header line of names (depth first, then one
 * name per log), an optional line of units, then rows of depth and values. Fields are separated by
 * tabs, or by spaces when a line has no tab. An empty or missing value reads as NaN; any field
 * that is not a number makes the whole text unusable. Rows are ordered by rising depth.
 */
public class ParseLogDataFromClipBoard {

    private String[] names = new String[0];
    private String[] units;
    private double[] depth = new double[0];
    private float[][] data = new float[0][];

    /**
     * Parses the clipboard text. Returns false when the clipboard holds no text, or the text has
     * no header line, no log column, no data row, or a field that is not a number.
     */
    public boolean parseLogData() {
        String text;
        try {
            text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            return false;
        }
        return text != null && parse(text);
    }

    private boolean parse(String text) {
        List<String[]> lines = new ArrayList<>();
        for (String line : text.split("\r?\n|\r")) {
            if (!line.trim().isEmpty()) {
                lines.add(split(line));
            }
        }
        String[] header = lines.isEmpty() ? null : lines.get(0);
        if (lines.size() < 2 || header.length < 2 || parseNumber(header[0]) != null) {
            return false;
        }
        int logCount = header.length - 1;
        int first = 1;
        String[] unitLine = null;
        if (parseNumber(lines.get(1)[0]) == null) {
            unitLine = lines.get(1);
            first = 2;
        }
        int rows = lines.size() - first;
        if (rows < 1) {
            return false;
        }
        double[][] table = new double[rows][logCount + 1];
        for (int r = 0; r < rows; r++) {
            String[] fields = lines.get(first + r);
            for (int c = 0; c <= logCount; c++) {
                String field = c < fields.length ? fields[c].trim() : "";
                if (field.isEmpty()) {
                    if (c == 0) {
                        return false;
                    }
                    table[r][c] = Double.NaN;
                    continue;
                }
                Double value = parseNumber(field);
                if (value == null) {
                    return false;
                }
                table[r][c] = value;
            }
        }
        Arrays.sort(table, (a, b) -> Double.compare(a[0], b[0]));

        names = new String[logCount];
        units = unitLine == null ? null : new String[logCount];
        depth = new double[rows];
        data = new float[logCount][rows];
        for (int c = 0; c < logCount; c++) {
            names[c] = header[c + 1].trim();
            if (unitLine != null) {
                units[c] = c + 1 < unitLine.length ? unitLine[c + 1].trim() : "";
            }
        }
        for (int r = 0; r < rows; r++) {
            depth[r] = table[r][0];
            for (int c = 0; c < logCount; c++) {
                data[c][r] = (float) table[r][c + 1];
            }
        }
        return true;
    }

    private static String[] split(String line) {
        return line.indexOf('\t') >= 0 ? line.split("\t", -1) : line.trim().split("\\s+");
    }

    private static Double parseNumber(String field) {
        try {
            return Double.valueOf(field.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public int getLogCount() {
        return names.length;
    }

    public String getName(int index) {
        return names[index];
    }

    /** Unit of log {@code index}; "" when the text had no unit line. */
    public String getUnit(int index) {
        return units == null ? "" : units[index];
    }

    public boolean isUnitLineExisted() {
        return units != null;
    }

    public int getDataCount() {
        return depth.length;
    }

    /** Depths of the rows, rising. */
    public double[] getDepth() {
        return depth;
    }

    /** Values of log {@code index}, one per row; NaN where the value was missing. */
    public float[] getData(int index) {
        return data[index];
    }

    public double getStartDepth() {
        return depth[0];
    }

    public double getEndDepth() {
        return depth[depth.length - 1];
    }

    /** Mean depth step between rows; 0 for a single row. */
    public double getDepthLevel() {
        return depth.length > 1 ? (getEndDepth() - getStartDepth()) / (depth.length - 1) : 0;
    }
}
