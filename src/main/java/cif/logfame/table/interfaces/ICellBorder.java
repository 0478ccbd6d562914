package cif.logfame.table.interfaces;

import cif.logfame.table.interfaces.event.CellBorderListener;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

/**
 * Each cell has only a left and a top border, matching Cell, which draws no right or bottom edge.
 * An edge shows only when its line flag is true and its attribute is not null.
 */
public interface ICellBorder {
    /**
     * 取单元格左边框的属性
     *
     * @param row                   行号
     * @param column                列号
     * @return cgAttribute          --
     * @exception                   --
     */
    public cgAttribute getLeftBorderAttribute(int row, int column);


    /**
     * 设置单元格左边框的属性
     *
     * @param Attribute             属性
     * @param row                   行号
     * @param column                列号
     * @exception                   --
     */
    public void setLeftBorderAttribute(cgAttribute Attribute, int row, int column);

    /**
     * 取单元格上边框的属性
     *
     * @param row                   行号
     * @param column                列号
     * @return cgAttribute          --
     * @exception                   --
     */
    public cgAttribute getTopBorderAttribute(int row, int column);

    /**
     * 设置单元格上边框的属性
     *
     * @param Attribute             属性
     * @param row                   行号
     * @param column                列号
     * @exception                   --
     */
    public void setTopBorderAttribute(cgAttribute Attribute, int row, int column);

    /**
     * 设置单元格左边框的线型
     *
     * @param line                  线型
     * @param row                   行号
     * @param column                列号
     * @exception                   --
     */
    public void setLeftLine(boolean line, int row, int column);

    /**
     * 取单元格左边框的线型
     *
     * @param row                   行号
     * @param column                列号
     * @return boolean              --
     * @exception                   --
     */
    public boolean getLeftLine(int row, int column);

    /**
     * 设置单元格上边框的线型
     *
     * @param line                  线型
     * @param row                   行号
     * @param column                列号
     * @exception                   --
     */
    public void setTopLine(boolean line, int row, int column);

    /**
     * 取单元格上边框的线型
     *
     * @param row                   行号
     * @param column                列号
     * @return boolean              --
     * @exception                   --
     */
    public boolean getTopLine(int row, int column);

    public void addCellBorderListener(CellBorderListener listener);

    public void removeCellBorderListener(CellBorderListener listener);
}
