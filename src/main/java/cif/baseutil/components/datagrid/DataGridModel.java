package cif.baseutil.components.datagrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.table.AbstractTableModel;

/**
 * Rows of text for a {@link DataGrid}, with a type per column chosen from the type items. A
 * column's name is its type ("" when none is chosen).
 */
public class DataGridModel extends AbstractTableModel {

    private final List<String> typeNames = new ArrayList<>();
    private final List<Integer> typeLimits = new ArrayList<>();
    private final List<String[]> rows = new ArrayList<>();
    private String[] columnTypes = new String[0];

    /**
     * Adds a column type the user can choose. {@code limit} is how many columns may have it at
     * once (0: any number); choosing it for one more column clears it from the earliest one.
     */
    public void addColumnTypeItem(String name, int limit) {
        typeNames.add(name);
        typeLimits.add(limit);
    }

    /** Removes all rows and columns; the type items stay. */
    public void clearAll() {
        rows.clear();
        columnTypes = new String[0];
        fireTableStructureChanged();
    }

    List<String> getTypeNames() {
        return typeNames;
    }

    /** Appends rows; the columns grow to the longest row, new ones without a type. */
    void addRows(String[][] data) {
        int columns = columnTypes.length;
        for (String[] row : data) {
            rows.add(row);
            columns = Math.max(columns, row.length);
        }
        if (columns > columnTypes.length) {
            int old = columnTypes.length;
            columnTypes = Arrays.copyOf(columnTypes, columns);
            Arrays.fill(columnTypes, old, columns, "");
            fireTableStructureChanged();
        } else {
            fireTableDataChanged();
        }
    }

    /**
     * Gives column {@code column} the type {@code name}, clearing it from the earliest other
     * column when the type's limit is reached.
     */
    void setColumnType(int column, String name) {
        columnTypes[column] = name;
        int item = typeNames.indexOf(name);
        int limit = item < 0 ? 0 : typeLimits.get(item);
        if (limit <= 0) {
            return;
        }
        int count = 0;
        int earliest = -1;
        for (int i = 0; i < columnTypes.length; i++) {
            if (i != column && name.equals(columnTypes[i])) {
                count++;
                earliest = earliest < 0 ? i : earliest;
            }
        }
        if (count >= limit) {
            columnTypes[earliest] = "";
        }
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public int getColumnCount() {
        return columnTypes.length;
    }

    @Override
    public String getColumnName(int column) {
        return columnTypes[column];
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        String[] row = rows.get(rowIndex);
        return columnIndex < row.length ? row[columnIndex] : "";
    }
}
