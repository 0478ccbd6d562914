/*
 * Table model that shows and edits a list of print style items, one row per item across six
 * columns. The list given to buildPrintStyleItems is kept by reference, so cell edits and row
 * insert, delete and move operations change that same list, which getPrintStyleItems returns. Row
 * changes fire a full data-changed event so the view reloads.
 */
package com.galmetec.logFrame.print;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.openide.util.NbBundle;

public class PrintStyleModel extends AbstractTableModel {

    /**
     * 绘图设置列的列名
     */
    private final String[] columnNames = { NbBundle.getMessage(PrintStyleModel.class,
	    "PrintStyleModel.columnNames.explanation"),
	    NbBundle.getMessage(PrintStyleModel.class, "PrintStyleModel.columnNames.alignment"),
	    NbBundle.getMessage(PrintStyleModel.class, "PrintStyleModel.columnNames.offset"),
	    NbBundle.getMessage(PrintStyleModel.class, "PrintStyleModel.columnNames.topMargin"),
	    NbBundle.getMessage(PrintStyleModel.class, "PrintStyleModel.columnNames.type"),
	    NbBundle.getMessage(PrintStyleModel.class, "PrintStyleModel.columnNames.map") };
    /**
     * 绘图设置明细列表
     */
    private ArrayList<PrintStyleItem> printStyleItems = new ArrayList<PrintStyleItem>();

    /**
     * 绘图设置列表发生变化
     * 
     * @param printStyleItems
     *            绘图设置明细
     */
    public void buildPrintStyleItems(ArrayList<PrintStyleItem> printStyleItems) {
	this.printStyleItems = printStyleItems;
	fireTableDataChanged();
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
	return true;
    }

    @Override
    public int getRowCount() {
	return printStyleItems.size();
    }

    @Override
    public String getColumnName(int columnIndex) {
	return columnNames[columnIndex];
    }

    @Override
    public int getColumnCount() {
	return columnNames.length;
    }

    @Override
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	// Column numbers follow PrintStyleItem.getValue; columns 2 and 3 parse the value's text with
	// Double.valueOf, so text like "abc" throws NumberFormatException and leaves the item
	// unchanged, and an unknown column is ignored.
	switch (columnIndex) {
	case 0:
	    printStyleItems.get(rowIndex).description = aValue.toString();
	    break;
	case 1:
	    printStyleItems.get(rowIndex).alignType = aValue.toString();
	    break;
	case 2:
	    printStyleItems.get(rowIndex).leftMargin = Double.valueOf(aValue.toString());
	    break;
	case 3:
	    printStyleItems.get(rowIndex).upMargin = Double.valueOf(aValue.toString());
	    break;
	case 4:
	    printStyleItems.get(rowIndex).shapeType = aValue.toString();
	    break;
	case 5:
	    printStyleItems.get(rowIndex).shapeSource = aValue.toString();
	    break;
	}
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
	// Out-of-range rows yield null instead of throwing.
	if (rowIndex < 0 || rowIndex > printStyleItems.size() - 1) {
	    return null;
	}
	return printStyleItems.get(rowIndex).getValue(columnIndex);
    }

    /**
     * 删除一行
     * 
     * @param index
     *            要删除的行的index
     */
    public void deleteRow(int index) {
	printStyleItems.remove(index);
	fireTableDataChanged();
    }

    /**
     * 增加一行
     * 
     * @param index
     *            要加入行的index
     */
    public void add(int index) {
	PrintStyleItem printStyleItem = new PrintStyleItem();
	// A new row copies alignment, offsets and shape type from the row just above the insertion
	// point, so index must be at least 1 here; description and source keep their empty defaults.
	// An empty list starts the row with the first alignment name.
	if (this.printStyleItems.size() > 0) {
	    printStyleItem.alignType = this.printStyleItems.get(index - 1).alignType;
	    printStyleItem.leftMargin = this.printStyleItems.get(index - 1).leftMargin;
	    printStyleItem.upMargin = this.printStyleItems.get(index - 1).upMargin;
	    printStyleItem.shapeType = this.printStyleItems.get(index - 1).shapeType;
	} else {
	    printStyleItem.alignType = PrintStyleConstants.ALIGN_TYPE_STRINGS[0];
	}

	// An index outside 0 to size appends at the end; with three rows, add(3) copies row 2 and
	// places the new row last.
	if (index >= 0 && index <= printStyleItems.size()) {
	    printStyleItems.add(index, printStyleItem);
	} else {
	    printStyleItems.add(printStyleItem);
	}
	fireTableDataChanged();
    }

    /**
     * 将一行上移
     * 
     * @param index
     *            该行的index
     */
    public void moveUp(int index) {
	// Removes, then reinserts one slot earlier, so index must be at least 1.
	PrintStyleItem printStyleItem = printStyleItems.remove(index);
	printStyleItems.add(index - 1, printStyleItem);
	fireTableDataChanged();
    }

    /**
     * 将一行下移
     * 
     * @param index
     *            该行的index
     */
    public void moveDown(int index) {
	// With rows A, B, C, moveDown(1) removes B to leave A, C and inserts it at 2, giving A, C, B;
	// the last row cannot move down.
	PrintStyleItem printStyleItem = printStyleItems.remove(index);
	printStyleItems.add(index + 1, printStyleItem);
	fireTableDataChanged();
    }

    /**
     * 获取绘图设置列表
     * 
     * @return 绘图设置列表
     */
    public ArrayList<PrintStyleItem> getPrintStyleItems() {
	return printStyleItems;
    }
}
