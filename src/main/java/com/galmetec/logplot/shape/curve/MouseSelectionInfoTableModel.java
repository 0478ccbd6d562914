/*
 * Swing table model for picked values. Column 0 is a 1-based row number, column 1 the depth
 * formatted by the configured depth format, and later columns the row's value array. setBaseCurves
 * rebuilds the columns from each curve's value titles, and insertRow keeps rows sorted and free of
 * duplicates.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.configuration.Config;

import com.galmetec.logplot.shape.well.PlotWell;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

/**
 * 表格模型类
 */
class MouseSelectionInfoTableModel extends AbstractTableModel {

    /**
     * 序列化类编码
     */
    private static final long serialVersionUID = 1L;

    /**
     * Column titles in table order; after setBaseCurves the first two are number and depth.
     */
    private final ArrayList<String> columnNames = new ArrayList<>();

    private final ArrayList<MouseSelectionData> infos = new ArrayList<>();

    public MouseSelectionInfoTableModel() {
    }


    /**
     * Each curve is asked for titles with a null event and zero coordinates, and one returning
     * null adds no columns; titles follow curve order, duplicates get renamed, and listeners are
     * told the structure changed.
     */
    public void setBaseCurves(ArrayList<BaseCurve> baseCurves, PlotWell well) {
        columnNames.clear();
        columnNames.add(NbBundle.getMessage(MouseSelectionInfoTableModel.class, "MouseSelectionInfoTableModel.title.Number"));
        columnNames.add(NbBundle.getMessage(MouseSelectionInfoTableModel.class, "MouseSelectionInfoTableModel.title.Depth"));
        for (int i = 0; i < baseCurves.size(); i++) {
            GetValueObject valueByMouse = baseCurves.get(i).getValuesByMouse(null, 0, 0);
            if (valueByMouse != null) {
                for (String title : valueByMouse.getTitles()) {
                    addNotRepeatedTitles(title);
                }
            }
        }
        fireTableStructureChanged();
    }


    /**
     * A duplicate gets the smallest free numeric suffix: adding "GR" when "GR" and "GR1" exist
     * yields "GR2".
     */
    private void addNotRepeatedTitles(String title) {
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
        // A row equal to an existing one is rejected with -1; otherwise the list is re-sorted by
        // the rows' natural order and the row's new position is fired as inserted and returned.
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
        // Out-of-range cells give null; value columns read values[columnIndex - 2], so column 4
        // reads values[2], and a row with fewer values than columns shows 0 there.
        if (isColumnValid(columnIndex) && isRowValid(rowIndex)) {

            if (columnIndex == 0) {
                return rowIndex + 1;
            } else if (columnIndex == 1) {
                if (infos.size() > rowIndex) {
                    return String.format(Config.getInstance().getDepthFormat(), infos.get(rowIndex).getDepth());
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
        // Indexes outside the title list fall back to AbstractTableModel's lettered names.
        return isColumnValid(column) ? columnNames.get(column) : super.getColumnName(column);
    }

    /**
     * 设置表格是否可编辑
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only value columns are editable; number and depth are not.
        return columnIndex > 1;
    }

    public String[] getColumnNames() {
        return columnNames.toArray(new String[0]);
    }

}
