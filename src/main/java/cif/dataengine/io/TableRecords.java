package cif.dataengine.io;

import java.util.ArrayList;
import java.util.List;

/**
 * The columns and rows of a stored table as read by {@link LogTable#readTableRecords}: a column is
 * a name, a unit and a field type (11 depth, 5 float, 6 double, other values text), a row is one
 * text cell per column.
 */
public class TableRecords {

    private final List<String> names = new ArrayList<>();
    private final List<String> units = new ArrayList<>();
    private final List<Byte> types = new ArrayList<>();
    private final List<String[]> rows = new ArrayList<>();

    public void addColumn(String name, String unit, byte type) {
        names.add(name == null ? "" : name);
        units.add(unit == null ? "" : unit);
        types.add(type);
    }

    public void addRow(String[] cells) {
        rows.add(cells);
    }

    public int getColumnCount() {
        return names.size();
    }

    public String getColumnName(int col) {
        return names.get(col);
    }

    public String getColumnUnit(int col) {
        return units.get(col);
    }

    public byte getColumnType(int col) {
        return types.get(col);
    }

    public int getRowCount() {
        return rows.size();
    }

    /** The cell's text, "" past the row's end. */
    public String getRecordData(int row, int col) {
        String[] cells = rows.get(row);
        return col < cells.length ? cells[col] : "";
    }

    /** The cell as a number, NaN when it is empty or no number. */
    public double getRecordDoubleData(int row, int col) {
        try {
            return Double.parseDouble(getRecordData(row, col).trim());
        } catch (NumberFormatException ex) {
            return Double.NaN;
        }
    }

    void clear() {
        names.clear();
        units.clear();
        types.clear();
        rows.clear();
    }
}
