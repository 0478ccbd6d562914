package cif.logfame.table.interfaces;

public interface ICellSpan {

    /**
     * ROW and COLUMN are the indexes into the int[] used by getSpan and setSpan.
     */
    public static final int ROW = 0;
    public static final int COLUMN = 1;

    /**
     * 取单元格大小 0/行/X轴/宽度 1/列/Y轴/高度
     * @param row               行号
     * @param column            列号
     * @return int[]            --
     * @exception               --
     */
    public int[] getSpan(int row, int column);

    /**
     * 设置单元格起始行/列
     * @param span              0/行/X轴/宽度 1/列/Y轴/高度
     * @param row               行号
     * @param column            列号
     * @exception               --
     */
    public void setSpan(int[] span, int row, int column);

    /**
     *
     * 是否是显示/合并后不显示的单元格
     *
     * @param row                   行号
     * @param column                列号
     */
    public boolean isVisible(int row, int column);

    /**
     * Cells hidden by a combine report false from isVisible.
     */
    public void combine(int[] rows, int[] columns);

    public void split(int row, int column);

}
