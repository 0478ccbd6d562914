/*
 * Reports a color applied to cells of an ICellColor source: the Color, the row and column index
 * arrays it covers, and a foreColor flag exposed through isForeColor. The arrays are stored and
 * returned as the same references that were passed in.
 */
package cif.logfame.table.interfaces.event;

import cif.logfame.table.interfaces.ICellColor;

import java.awt.Color;
import java.util.EventObject;

public class CellColorEvent extends EventObject
{
    protected Color color;
    protected int[] rows;
    protected int[] columns;
    protected boolean foreColor;

    public CellColorEvent(ICellColor source,Color color,int[]rows,int[]columns,boolean foreColor)
    {
        super(source);
        this.color=color;
        this.rows=rows;
        this.columns=columns;
        this.foreColor=foreColor;
    }

    public Color getColor()
    {
        return color;
    }

    public int[] getColumns()
    {
        return columns;
    }

    public int[] getRows()
    {
        return rows;
    }

    public boolean isForeColor()
    {
        return foreColor;
    }
}
