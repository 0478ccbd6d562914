/*
 * Carries an angle change from an ICellAngle source: the int angle value and the row and column
 * index arrays it applies to. The arrays are stored and returned as the same references, not
 * copies.
 */
package cif.logfame.table.interfaces.event;

import cif.logfame.table.interfaces.ICellAngle;

import java.util.EventObject;

public class CellAngleEvent extends EventObject
{
    protected int angle;
    protected int[] rows;
    protected int[] columns;

    public CellAngleEvent(ICellAngle source,int angle,int[]rows,int[]columns)
    {
        super(source);
        this.angle=angle;
        this.rows=rows;
        this.columns=columns;
    }

    public int getAngle()
    {
        return angle;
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
