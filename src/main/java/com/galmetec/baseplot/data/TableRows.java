package com.galmetec.baseplot.data;

/**
 * The records of a table in memory: one cell per row and column, a number in numeric columns
 * and text in the others. Depth columns hold depths in the rows' depth unit.
 */
public class TableRows {

    private final TableColumn[] columns;
    private final String depthUnit;
    private Object[][] cells = new Object[0][];

    public TableRows(TableColumn[] columns, String depthUnit) {
        this.columns = columns;
        this.depthUnit = depthUnit;
    }

    /** Makes {@code rowCount} rows of empty cells (NaN or ""). */
    public void init(int rowCount) {
        cells = new Object[rowCount][columns.length];
        for (Object[] row : cells) {
            for (int c = 0; c < columns.length; c++) {
                row[c] = columns[c].isNumeric() ? (Object) Double.NaN : "";
            }
        }
    }

    public int getRowCount() {
        return cells.length;
    }

    public TableColumn[] getTableColumns() {
        return columns;
    }

    String getDepthUnit() {
        return depthUnit;
    }

    public void setValue(int row, int col, double value) {
        cells[row][col] = value;
    }

    /** Sets text; a numeric column takes it as a number (NaN when it is none). */
    void setString(int row, int col, String text) {
        if (columns[col].isNumeric()) {
            try {
                cells[row][col] = Double.parseDouble(text.trim());
            } catch (NumberFormatException ex) {
                cells[row][col] = Double.NaN;
            }
        } else {
            cells[row][col] = text;
        }
    }

    /** Sets a depth given in {@code unit}, stored in the rows' depth unit. */
    public void setDepthValue(int row, int col, double value, String unit) {
        cells[row][col] = PlotCurve.convertDepth(value, unit, depthUnit);
    }

    /** The depth in the column {@code fieldName} expressed in {@code unit}. */
    public double getDepth(int row, String fieldName, String unit) {
        return PlotCurve.convertDepth(getFieldValue(row, getColumnIndex(fieldName)).getDouble(), depthUnit, unit);
    }

    /** Index of the column named {@code name} (any case), -1 when none. */
    public int getColumnIndex(String name) {
        for (int c = 0; c < columns.length; c++) {
            if (columns[c].getFieldName().equalsIgnoreCase(name)) {
                return c;
            }
        }
        return -1;
    }

    public String getString(int row, int col) {
        return getFieldValue(row, col).getString();
    }

    public FieldValue getFieldValue(int row, int col) {
        return new FieldValue(cells[row][col]);
    }

    /** One cell, read as a number or as text. */
    public static class FieldValue {

        private final Object value;

        FieldValue(Object value) {
            this.value = value;
        }

        /** The number, NaN for text that is no number. */
        public double getDouble() {
            if (value instanceof Double) {
                return (Double) value;
            }
            try {
                return Double.parseDouble(value.toString().trim());
            } catch (NumberFormatException ex) {
                return Double.NaN;
            }
        }

        /** The text; whole numbers without decimals, NaN as "". */
        public String getString() {
            if (!(value instanceof Double)) {
                return value.toString();
            }
            double v = (Double) value;
            if (Double.isNaN(v)) {
                return "";
            }
            return v == Math.rint(v) && Math.abs(v) < 1e15 ? Long.toString((long) v) : Double.toString(v);
        }
    }
}
