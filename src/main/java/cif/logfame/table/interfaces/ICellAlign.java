package cif.logfame.table.interfaces;

import cif.logfame.table.interfaces.event.CellAlignListener;

/**
 * Per-cell text alignment by row and column index. The array form applies one value to every
 * selected cell named by the rows and column arrays.
 */
public interface ICellAlign {
    
    /**
     * 取对齐方式
     * @param row               行号
     * @param column            列号
     * @return                  --
     * @exception               --
     * @see Cell#align
     */
    public int getAlign(int row, int column);
    
    /**
     * 设置对齐方式
     * @param align             对齐方式
     * @param row               行号
     * @param column            列号
     * @exception               --
     * @see Cell#align
     */
    public void setAlign(int align, int row, int column);
    
    /**
     * 设置选中区域单元格对齐方式
     *
     * @param align             对齐方式
     * @param rows              行号
     * @param column            列号
     * @exception               --
     * @see Cell#align
     */
    public void setAlign(int align, int[] rows, int[] column);
    
    public void addCellAlignListener(CellAlignListener listener);
    
    public void removeCellAlignListener(CellAlignListener listener);
    
}
