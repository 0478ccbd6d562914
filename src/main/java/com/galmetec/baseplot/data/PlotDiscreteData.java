package com.galmetec.baseplot.data;

import cif.dataengine.io.LogTable;

import java.util.ArrayList;
import java.util.List;

/**
 * Stored discrete data of a data source: values at single depths, one depth column and value
 * columns (the fields).
 */
public class PlotDiscreteData extends PlotTable {

    PlotDiscreteData(LogTable logTable, String depthUnit) {
        super(logTable, depthUnit);
    }

    /** The smallest depth of the depth column, NaN without records. */
    public double getStartDepth() {
        return getDepthRange()[0];
    }

    /** The largest depth of the depth column, NaN without records. */
    public double getEndDepth() {
        return getDepthRange()[1];
    }

    private double[] getDepthRange() {
        double[] range = {Double.NaN, Double.NaN};
        TableRows rows = readTableRecords();
        TableColumn[] columns = rows == null ? new TableColumn[0] : rows.getTableColumns();
        int col = 0;
        while (col < columns.length && columns[col].getFieldType() != TableColumn.DEPTH) {
            col++;
        }
        col = col < columns.length ? col : -1;
        for (int r = 0; col >= 0 && r < rows.getRowCount(); r++) {
            double depth = rows.getFieldValue(r, col).getDouble();
            if (!Double.isNaN(depth)) {
                range[0] = depth >= range[0] ? range[0] : depth;
                range[1] = depth <= range[1] ? range[1] : depth;
            }
        }
        return range;
    }

    /** Names of the value columns (all but depth columns), in order. */
    public String[] getFieldNames() {
        List<String> names = new ArrayList<>();
        for (TableColumn column : getTableColumns()) {
            if (column.getFieldType() != TableColumn.DEPTH) {
                names.add(column.getFieldName());
            }
        }
        return names.toArray(new String[0]);
    }

    public void writeDiscreteDataRecords(TableRows rows) {
        writeTableRecords(rows);
    }
}
