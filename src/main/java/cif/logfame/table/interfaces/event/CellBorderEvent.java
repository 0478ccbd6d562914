/*
 * Describes a border change on one cell of an ICellBorder source: its row and column, the
 * cgAttribute given for the border, and a left flag reported by isLeft. Each value is stored as
 * given by the constructor and returned unchanged by its getter.
 */
package cif.logfame.table.interfaces.event;

import cif.logfame.table.interfaces.ICellBorder;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.util.EventObject;

public class CellBorderEvent extends EventObject
{
    protected int row;
    protected int column;
    protected boolean left;
    protected cgAttribute attr;

    public CellBorderEvent(ICellBorder source,int row,int column,cgAttribute attr,boolean left)
    {
        super(source);
        this.row=row;
        this.column=column;
        this.attr=attr;
        this.left=left;
    }

    public cgAttribute getAttr()
    {
        return attr;
    }

    public int getColumn()
    {
        return column;
    }

    public boolean isLeft()
    {
        return left;
    }

    public int getRow()
    {
        return row;
    }
}
