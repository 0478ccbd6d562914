package com.galmetec.baseplot.data;

/**
 * One column (field) of a table: its name, unit and field type (11 depth, 5 float, 6 double,
 * other values text).
 */
public class TableColumn {

    /** Field type of depth columns. */
    static final byte DEPTH = 11;

    private final String fieldName;
    private final String unit;
    private final byte fieldType;

    public TableColumn(String fieldName, String unit, byte fieldType) {
        this.fieldName = fieldName;
        this.unit = unit == null ? "" : unit;
        this.fieldType = fieldType;
    }

    public String getFieldName() {
        return fieldName;
    }

    /** The name shown for the column. */
    public String getDisplayName() {
        return fieldName;
    }

    String getUnit() {
        return unit;
    }

    public byte getFieldType() {
        return fieldType;
    }

    /** Whether the column holds numbers (depth, float or double). */
    boolean isNumeric() {
        return fieldType == DEPTH || fieldType == 5 || fieldType == 6;
    }
}
