package cif.logfame.table.interfaces;

import cif.logfame.table.interfaces.event.CellFontListener;

import java.awt.Font;

/**
 * Per-cell font by row and column index. The array form sets one font on every selected cell.
 */
public interface ICellFont {
    /**
     * 取字体
     * @param row               行号
     * @param column            列号
     * @return                  字体
     * @exception               --
     * @see Cell
     */
    public Font getFont(int row, int column);
    /**
     * 设置字体
     * @param font              字体
     * @param row               行号
     * @param column            列号
     * @exception               --
     * @see Cell
     */
    public void setFont(Font font, int row, int column);
    /**
     * 设置选中区域单元格的字体
     *
     * @param font              字体
     * @param rows              行号
     * @param column            列号
     * @exception               --
     * @see Cell
     */
    public void setFont(Font font, int[] rows, int[] column);
    
    public void addCellFontListener(CellFontListener listener);
    
    public void removeCellFontListener(CellFontListener listener);
}
