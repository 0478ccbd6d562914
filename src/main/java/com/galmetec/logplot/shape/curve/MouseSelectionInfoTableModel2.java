/*
 * Variant of the picked-value table model whose value columns come from a given array of name
 * codes instead of querying curves. Column 0 is a 1-based row number, column 1 the unformatted
 * depth, and later columns the row's values. Rows are kept sorted and unique, and cells are
 * read-only through the inherited defaults.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logplot.shape.well.PlotWell;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 * 表格模型类
 */
class MouseSelectionInfoTableModel2 extends AbstractTableModel {

    /**
     * 序列化类编码
     */
    private static final long serialVersionUID = 1L;

    private ArrayList<String> columnNames = new ArrayList<>();

    /**
     * Rows kept in natural sort order after each insert.
     */
    private ArrayList<MouseSelectionData> infos = new ArrayList<>();

    public MouseSelectionInfoTableModel2() {
    }


    /**
     * Titles come from MouseSelectionInfoTableModel's bundle, with the No key for column 0; each
     * name code then becomes a column in array order.
     */
    public void setBaseCurves(String[] nameCodes, PlotWell well) {
        columnNames.clear();
        columnNames.add(NbBundle.getMessage(MouseSelectionInfoTableModel.class, "MouseSelectionInfoTableModel.title.No"));
        columnNames.add(NbBundle.getMessage(MouseSelectionInfoTableModel.class, "MouseSelectionInfoTableModel.title.Depth"));
        for (int i = 0; i < nameCodes.length; i++) {
            String ss = nameCodes[i];
            addNotRepeatedTitles(ss);
        }
        fireTableStructureChanged();
    }


    private void addNotRepeatedTitles(String title) {
        // Braces are stripped before the duplicate check, so "{GR}" and "GR" collide and the
        // second becomes "GR1".
        title = title.replace("{", "").replace("}", "");

        if (columnNames.contains(title)) {
            int count = 1;
            String newTitle = title + count;
            while (columnNames.contains(newTitle)) {
                count++;
                newTitle = title + count;
            }
            title = newTitle;
        }
        columnNames.add(title);
    }

    /**
     * Returns a new array of the rows in sorted order.
     */
    public MouseSelectionData[] getInfos() {
        return infos.toArray(new MouseSelectionData[infos.size()]);
    }

    /**
     * 添加指定行
     *
     * @param rowInfo 行信息
     * @return 当前添加成功功的行号
     */
    public int insertRow(MouseSelectionData rowInfo) {
        // Duplicate rows return -1; otherwise the row is added, the list re-sorted, and its sorted
        // index fired and returned.
        if (infos.contains(rowInfo)) {
            return -1;
        }

        infos.add(rowInfo);

        Collections.sort(infos);

        int index = infos.indexOf(rowInfo);

        fireTableRowsInserted(index, index);

        return index;
    }


    /**
     * 删除行
     *
     * @param row 行号
     */
    public void removeRow(int row) {
        if (isRowValid(row)) {
            infos.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * 重置表格数据
     */
    public void removeAll() {
        // Skipped when empty so no deletion event with range 0..-1 is sent.
        if (!infos.isEmpty()) {
            int old = getRowCount();

            infos.clear();

            fireTableRowsDeleted(0, old - 1);

        }
    }

    /**
     * 判断列数是否合法
     *
     * @param columnIndex 列号
     * @return true 合法
     */
    private boolean isColumnValid(int columnIndex) {
        return columnIndex >= 0 && columnIndex < getColumnCount();
    }

    /**
     * 判断行号是否合法
     *
     * @param rowIndex 行号
     * @return true 合法
     */
    private boolean isRowValid(int rowIndex) {
        return rowIndex >= 0 && rowIndex < getRowCount();
    }

    /**
     * 获取数据的列数
     *
     * @return 列数
     */
    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    /**
     * 获取数据的行数
     *
     * @return 行数
     */
    @Override
    public int getRowCount() {
        return infos.size();
    }

    /**
     * 获取指定行，指定列对应的数据
     *
     * @param rowIndex    行号
     * @param columnIndex 列号
     * @return 指定行，指定列对应的数据
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // Unlike the first model the depth is returned unformatted; value columns read
        // values[columnIndex - 2], giving 0 when a row is short and null outside the table.
        if (isColumnValid(columnIndex) && isRowValid(rowIndex)) {

            if (columnIndex == 0) {
                return rowIndex + 1;
            } else if (columnIndex == 1) {
                if (infos.size() > rowIndex) {
                    return infos.get(rowIndex).getDepth();
                } else {
                    return 0;
                }
            } else {
                if (infos.size() > rowIndex && infos.get(rowIndex).getValues().length > columnIndex - 2) {
                    return infos.get(rowIndex).getValues()[columnIndex - 2];
                } else {
                    return 0;
                }
            }
        }
        return null;
    }

    /**
     * 根据列号，获取列标题
     *
     * @param column 列号
     * @return 指定列号对应的列标题
     */
    @Override
    public String getColumnName(int column) {
        // Indexes outside the title list fall back to the default lettered name.
        return isColumnValid(column) ? columnNames.get(column) : super.getColumnName(column);
    }

    /**
     * 设置表格是否可编辑
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Defers to AbstractTableModel, which makes every cell read-only.
        return super.isCellEditable(rowIndex, columnIndex);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Defers to AbstractTableModel, so every column is reported as Object.
        return super.getColumnClass(columnIndex);
    }

    public String[] getColumnNames() {
        return columnNames.toArray(new String[0]);
    }

}
