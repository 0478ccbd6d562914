/*
 * Wraps a stored LogTable and moves its records to and from TableRows, converting depths between
 * the column units and the table's depth unit. Each call that needs columns or rows reads the
 * whole record set afresh into a new TableRecords, so nothing is cached between calls. On read,
 * depth columns with a unit are converted into the table's depth unit. On write, every depth
 * column is declared and stored in that unit.
 */
package com.galmetec.baseplot.data;

import cif.dataengine.io.LogTable;
import cif.dataengine.io.TableRecords;

import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * A stored common table of a data source, such as intervals with a top and a bottom depth
 * column. Its depths are kept in the data source's depth unit.
 */
public class PlotTable {

    final LogTable logTable;
    /**
     * The unit that readTableRecords returns depths in and that writeTableRecords stores them in.
     */
    private final String depthUnit;

    PlotTable(LogTable logTable, String depthUnit) {
        this.logTable = logTable;
        this.depthUnit = depthUnit;
    }

    public String getName() {
        return logTable.getName();
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    /** Whether the table is of the table type {@code tableType} (ignoring case). */
    public boolean match(String tableType) {
        return tableType != null && tableType.equalsIgnoreCase(logTable.getTableType());
    }

    /**
     * The full records are read just to get the column headers, so getColumnNames and
     * getColumnCount each cost a complete read.
     */
    public TableColumn[] getTableColumns() {
        TableRecords records = new TableRecords();
        logTable.readTableRecords(records);
        return getColumns(records);
    }

    private static TableColumn[] getColumns(TableRecords records) {
        TableColumn[] columns = new TableColumn[records.getColumnCount()];
        for (int c = 0; c < columns.length; c++) {
            columns[c] = new TableColumn(records.getColumnName(c), records.getColumnUnit(c), records.getColumnType(c));
        }
        return columns;
    }

    public String[] getColumnNames() {
        TableColumn[] columns = getTableColumns();
        String[] names = new String[columns.length];
        for (int c = 0; c < names.length; c++) {
            names[c] = columns[c].getFieldName();
        }
        return names;
    }

    public int getColumnCount() {
        return getTableColumns().length;
    }

    /** The records, depths in the table's depth unit; null when the table cannot be read. */
    public TableRows readTableRecords() {
        TableRecords records = new TableRecords();
        logTable.readTableRecords(records);
        // A table with no columns gives null instead of empty rows; PlotDiscreteData takes null as
        // having no records.
        if (records.getColumnCount() == 0) {
            return null;
        }
        TableColumn[] columns = getColumns(records);
        TableRows rows = new TableRows(columns, depthUnit);
        rows.init(records.getRowCount());
        for (int r = 0; r < records.getRowCount(); r++) {
            for (int c = 0; c < columns.length; c++) {
                // Only depth columns with a unit are converted here; a depth column without a unit
                // goes through setString, which parses it as a number without conversion.
                if (columns[c].getFieldType() == TableColumn.DEPTH && !columns[c].getUnit().isEmpty()) {
                    rows.setDepthValue(r, c, records.getRecordDoubleData(r, c), columns[c].getUnit());
                } else {
                    rows.setString(r, c, records.getRecordData(r, c));
                }
            }
        }
        return rows;
    }

    /** Replaces the stored records with {@code rows}, depth columns written in the table's depth unit. */
    public void writeTableRecords(TableRows rows) {
        TableRecords records = new TableRecords();
        TableColumn[] columns = rows.getTableColumns();
        for (TableColumn column : columns) {
            boolean depth = column.getFieldType() == TableColumn.DEPTH;
            // Depth columns are declared in the table's unit because their cells are converted to
            // it in the loop below.
            records.addColumn(column.getFieldName(), depth ? depthUnit : column.getUnit(), column.getFieldType());
        }
        for (int r = 0; r < rows.getRowCount(); r++) {
            String[] cells = new String[columns.length];
            for (int c = 0; c < columns.length; c++) {
                // A depth is converted from the rows' unit to the table's and formatted by
                // FieldValue.getString. For example, 1500.0 in the same unit is written as "1500",
                // and NaN is written as "".
                cells[c] = columns[c].getFieldType() == TableColumn.DEPTH ? new TableRows.FieldValue(PlotCurve.convertDepth(
                        rows.getFieldValue(r, c).getDouble(), rows.getDepthUnit(), depthUnit)).getString() : rows.getString(r, c);
            }
            records.addRow(cells);
        }
        try {
            // The stored table type is passed only when the backing file already exists; otherwise
            // an empty type is passed.
            logTable.writeTableRecords(records, logTable.getFile().isFile() ? logTable.getTableType() : "");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
