/*
 * Reports a Font applied to cells of an ICellFont source, together with the row and column index
 * arrays it covers. The arrays are kept and returned as the given references.
 */
package cif.logfame.table.interfaces.event;

import cif.logfame.table.interfaces.ICellFont;

import java.awt.Font;
import java.util.EventObject;

public class CellFontEvent extends EventObject
{
    protected Font font;
    protected int[] rows;
    protected int[] columns;

    public CellFontEvent(ICellFont source,Font font,int[]rows,int[]columns)
    {
        super(source);
        this.font=font;
        this.rows=rows;
        this.columns=columns;
    }

    public int[] getColumns()
    {
        return columns;
    }

    public Font getFont()
    {
        return font;
    }

    public int[] getRows()
    {
        return rows;
    }
}
