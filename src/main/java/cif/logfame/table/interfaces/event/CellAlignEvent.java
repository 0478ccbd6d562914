/*
 * Carries an alignment change from an ICellAlign source: the int align value and the row and
 * column index arrays it applies to. The arrays are stored and returned as the same references,
 * not copies.
 */
package cif.logfame.table.interfaces.event;

import cif.logfame.table.interfaces.ICellAlign;

import java.util.EventObject;

public class CellAlignEvent extends EventObject
{
    protected int align;
    protected int[] rows;
    protected int[] columns;

    public CellAlignEvent(ICellAlign source,int align,int[]rows,int[]columns)
    {
        super(source);
        this.align=align;
        this.rows=rows;
        this.columns=columns;
    }

    public int getAlign()
    {
        return align;
    }

    public int[] getColumns()
    {
        return columns;
    }

    public int[] getRows()
    {
        return rows;
    }
}
