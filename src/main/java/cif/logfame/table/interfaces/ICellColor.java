package cif.logfame.table.interfaces;

import cif.logfame.table.interfaces.event.CellColorListener;

import java.awt.Color;

/**
 * Foreground is the text colour and background is the fill, both read and set by row and column
 * index. The array forms apply one colour to every selected cell named by the rows and column
 * arrays.
 */
public interface ICellColor {
    /**
     * 取字体颜色
     * @param row               行号
     * @param column            列号
     * @return                  颜色
     * @exception               --
     * @see                     --
     */
    public Color getForeground(int row,int column);
    /**
     * 设置字体颜色
     * @param color             颜色
     * @param row               行号
     * @param column            列号
     * @exception               --
     * @see                     --
     */
    public void setForeground(Color color,int row,int column);
    /**
     * 设置选中区域单元格字体颜色
     *
     * @param color             颜色
     * @param rows              行号
     * @param column            列号
     * @exception               --
     * @see                     --
     */
    public void setForeground(Color color,int[] rows,int[] column);

    /**
     * 取背景色
     * @param row               行号
     * @param column            列号
     * @return                  颜色
     * @exception               --
     * @see                     --
     */
    public Color getBackground(int row,int column);
    /**
     * 设置背景色
     * @param color             颜色
     * @param row               行号
     * @param column            列号
     * @exception               --
     * @see                     --
     */
    public void setBackground(Color color,int row,int column);
    /**
     * 设置选中区域单元格背景色
     *
     * @param color             颜色
     * @param rows              行号
     * @param column            列号
     * @exception               --
     * @see                     --
     */
    public void setBackground(Color color,int[] rows,int[] column);

    public void addCellColorListener(CellColorListener listener);

    public void removeCellColorListener(CellColorListener listener);

}
