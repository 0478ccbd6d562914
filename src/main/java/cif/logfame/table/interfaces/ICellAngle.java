package cif.logfame.table.interfaces;

import cif.logfame.table.interfaces.event.CellAngleListener;

/**
 * Per-cell text rotation by row and column index. The array form sets one angle on every selected
 * cell named by the rows and column arrays.
 */
public interface ICellAngle {
    
    /**
     * 取文本旋转角度
     * @param row               行号
     * @param column            列号
     * @return                  角度
     * @exception               --
     * @see Cell#angle
     */
    public int getCellAngle(int row, int column);
    
    /**
     * 设置文本旋转角度
     * @param angle             角度
     * @param row               行号
     * @param column            列号
     * @exception               --
     * @see Cell#angle
     */
    public void setCellAngle(int angle, int row, int column);
    
    /**
     * 设置选中区域单元格角度
     *
     * @param angle             角度
     * @param rows              行号
     * @param column            列号
     * @exception               --
     * @see Cell#angle
     */
    public void setCellAngle(int angle, int[] rows, int[] column);
    
    public void addCellAngleListener(CellAngleListener listener);
    
    public void removeCellAngleListener(CellAngleListener listener);
    
}
