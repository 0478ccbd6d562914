package cif.logfame.table.event;

import cif.logfame.table.model.PlotTableModel;

import java.util.EventObject;

/**
 * Change notice from a PlotTableModel. DELETE, HEADER_ROW and ALL_COLUMNS all equal -1, so a value
 * only has meaning together with the field it was read from.
 */
public class PlotTableModelEvent extends EventObject {

    public static final int INSERT = 1;
    public static final int UPDATE = 0;
    public static final int DELETE = -1;

    public static final int HEADER_ROW = -1;
    public static final int ALL_COLUMNS = -1;

    /**
     * These codes sit below -1, so they stay apart from INSERT, UPDATE, DELETE and the -1 markers.
     */
    public static final int MODIFY_MODEL = -2; // 修改所有模型:删除所有列,删除所有行,显示属性
    public static final int COLUMN_INSERT = -3;
    public static final int COLUMN_DELETE = -4;

    protected int type;
    protected int firstRow;
    protected int lastRow;
    protected int column;

    /**
     * 修改所有刻度/深度事件
     *
     * @param source    the TableModel that fired the event
     */
    public PlotTableModelEvent(PlotTableModel source) {
        // Rows 0 to Integer.MAX_VALUE with ALL_COLUMNS stand for every row and column, whatever
        // the actual row count.
        this(source, 0, Integer.MAX_VALUE, ALL_COLUMNS, UPDATE);
    }
    
    /**
     * 修改刻度/深度事件
     *
     * @param source    the TableModel that fired the event
     * @param row       the row index of the cell being changed
     */
    public PlotTableModelEvent(PlotTableModel source, int row) {
        this(source, row, row, ALL_COLUMNS, UPDATE);
    }

    /**
     * 修改刻度/深度事件
     *
     * @param source    the TableModel that fired the event
     * @param firstRow  first row that changed; TableModelEvent.HEADER_ROW indicates
     *                  the header values; 0 indicates the first row 
     * @param lastRow   last row that changed
     */    
    public PlotTableModelEvent(PlotTableModel source, int firstRow, int lastRow) {
        this(source, firstRow, lastRow, ALL_COLUMNS, UPDATE);
    }

    /**
     * 修改刻度/深度事件
     *
     * @param source    the PlotTableModel that fired the event
     * @param firstRow  first row that changed; HEADER_ROW indicates the header; 0 indicates the first row 
     * @param lastRow   last row that changed
     * @param column    the column that changed; ALL_COLUMNS indicates all columns
     */    
    public PlotTableModelEvent(PlotTableModel source, int firstRow, int lastRow, int column) {
        this(source, firstRow, lastRow, column, UPDATE);
    }

    /**
     * Constructs a PlotTableModelEvent
     *
     * @param source    the PlotTableModel that fired the event
     * @param firstRow  first row that changed; HEADER_ROW indicates the header; 0 indicates the first row 
     * @param lastRow   last row that changed
     * @param column    the column that changed; ALL_COLUMNS indicates all columns
     * @param type      the event type
     */    
    public PlotTableModelEvent(PlotTableModel source, int firstRow, int lastRow, int column, int type) {
        // No range check is made: firstRow may exceed lastRow, and negative indexes are stored as
        // given.
        super(source);
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.column = column;
        this.type = type;
    }

    public int getFirstIndex() {
        return firstRow;
    }

    public int getLastIndex() {
        return lastRow;
    }

    public int getColumn() {
        return column;
    }
    
    /**
     * Returns the type of event - one of: INSERT, UPDATE, DELETE.
     * 
     * @return an int specifying the event type
     * @see PlotTableModelEvent#INSERT
     * @see PlotTableModelEvent#UPDATE
     * @see PlotTableModelEvent#DELETE
     */
    public int getType() {
        return type;
    }
}
