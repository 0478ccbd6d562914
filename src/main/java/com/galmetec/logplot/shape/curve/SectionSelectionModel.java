/*
 * Table model for selected depth sections: each row is a SectionSelectionData kept sorted by start
 * depth, and columns are a number, start and end depth, then one column per curve. setBaseCurves
 * builds the column headers, insertRow and the remove methods change the row list and fire the
 * matching table events, and getValueAt reads each cell from the row's data. Only curve columns at
 * or after curveStartIdx are editable.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.configuration.Config;

import com.galmetec.logplot.shape.well.PlotWell;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

class SectionSelectionModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Rebuilt by setBaseCurves; the first three entries are always the number, start depth and end
     * depth headers.
     */
    private final ArrayList<String> columnNames = new ArrayList<String>();
    //数据源
    private final ArrayList<SectionSelectionData> infos = new ArrayList<SectionSelectionData>();
    //属性值的列编号起始号
    private int curveStartIdx = 3;

    public SectionSelectionModel() {
    }

    /**
     * 设置表头
     *
     */
    public void setBaseCurves(ArrayList<BaseCurve> baseCurves, PlotWell preWell) {

        // Clearing first makes repeated calls replace the headers instead of adding to them.
        columnNames.clear();
        String curveName;
        columnNames.add(NbBundle.getMessage(SectionSelectionModel.class, "SectionSelectionModel.tableHeader.Number"));
        columnNames.add(NbBundle.getMessage(SectionSelectionModel.class, "SectionSelectionModel.tableHeader.startDepth"));
        columnNames.add(NbBundle.getMessage(SectionSelectionModel.class, "SectionSelectionModel.tableHeader.endDepth"));
        // One column per curve, in list order; duplicate curve names get a numeric suffix so that
        // every header is unique.
        for (int i = 0; i < baseCurves.size(); i++) {
            curveName = baseCurves.get(i).getCurveHead().getName();
            addUnrepeatableTitles(curveName);
        }
        fireTableStructureChanged();
    }

    /**
     * 添加不重复的标题
     *
     */
    private void addUnrepeatableTitles(String title) {
        if (columnNames.contains(title)) {
            String proposedNameBase = title;
            int count = 1;
            String newName = proposedNameBase + count;
            // The body runs before count is incremented, so the first name that is already taken
            // is tried twice; with "GR" and "GR1" present, the loop ends at "GR2".
            for (; columnNames.contains(newName); count++) {
                newName = proposedNameBase + count;
            }
            title = newName;
        }
        columnNames.add(title);
    }

    /**
     * 获取插入行对应的信息
     *
     */
    public SectionSelectionData[] getInfos() {
        return infos.toArray(new SectionSelectionData[infos.size()]);
    }

    /**
     * 获取属性值的列编号起始号
     *
     */
    public int getCurveStartIdx() {
        return curveStartIdx;
    }

    /**
     * 设置属性值的列编号起始号
     *
     */
    public void setCurveStartIdx(int curveStartIdx) {
        this.curveStartIdx = curveStartIdx;
    }

    /**
     * 按开始深度排序插入一行，已存在则返回-1
     *
     */
    public int insertRow(SectionSelectionData rowData) {
        // SectionSelectionData does not override equals, so this rejects only the very same
        // instance, not a row with the same depths.
        if (infos.contains(rowData)) {
            return -1;
        }
        infos.add(rowData);
        // Sorting uses SectionSelectionData.compareTo, which orders rows by start depth.
        Collections.sort(infos);
        // The index is looked up after sorting, so the returned value is the row's sorted
        // position, not the end of the list.
        final int index = infos.indexOf(rowData);
        fireTableRowsInserted(index, index);
        return index;
    }

    /**
     * 删除插入行对应的信息
     *
     */
    public void removeRow(int row) {
        if (isRowValid(row)) {
            infos.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    /**
     * 删除所有插入行对应的信息
     *
     */
    public void removeAll() {
        if (!infos.isEmpty()) {
            final int old = getRowCount();
            infos.clear();
            // The old row count is taken before clearing so that the event covers the whole range
            // 0 to old-1.
            fireTableRowsDeleted(0, old - 1);
        }
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Column 0 is the row number and columns 1 and 2 are the depths, so with the default of 3
        // only the curve columns are editable.
        return columnIndex >= curveStartIdx;
    }

    private boolean isColumnValid(final int columnIndex) {
        return columnIndex >= 0 && columnIndex < getColumnCount();
    }

    private boolean isRowValid(final int rowIndex) {
        return rowIndex >= 0 && rowIndex < getRowCount();
    }

    @Override
    public int getColumnCount() {
        return columnNames.size();
    }

    @Override
    public int getRowCount() {
        return infos.size();
    }

    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        if (!isColumnValid(columnIndex) || !isRowValid(rowIndex)) {
            return null;
        }
        // The row number is one-based, and depths are formatted with the configured display
        // format.
        switch (columnIndex) {
            case 0:
                return Integer.valueOf(rowIndex + 1);
            case 1:
                return String.format(Config.getInstance().
                        getDisplayFormat(),
                        infos.get(rowIndex).
                        getStartDepth());
            case 2:
                return String.format(Config.getInstance().
                        getDisplayFormat(),
                        infos.get(rowIndex).
                        getEndDepth());
        }
        // Curve columns map to array entries by subtracting the fixed 3, not curveStartIdx; column
        // 4 reads entry 1.
        final Curve1DMouseValueInfo[] curve1DMouseValueInfos = infos.get(rowIndex).getCurve1DMouseValueInfos();
        int length = curve1DMouseValueInfos.length;
        if (infos.size() > rowIndex && length > columnIndex - 3) {
            Curve1DMouseValueInfo info = curve1DMouseValueInfos[columnIndex - 3];
            return info.getCurrentValueStr();
        }
        // A row with fewer curve entries than there are curve columns shows 0 in the remaining
        // cells.
        return Integer.valueOf(0);

    }

    @Override
    public String getColumnName(final int column) {
        // Outside the known columns, the default AbstractTableModel name is returned.
        return isColumnValid(column)
                ? columnNames.get(column)
                : super.getColumnName(column);
    }

    /**
     * 获取表格的列名字数组
     *
     */
    public String[] getColumnNames() {
        return columnNames.toArray(new String[0]);
    }
}
