/*
 * A two-column table model over an ordered list of distinct data source strings. Column 0 shows a
 * generated ID, "DataPath_" plus the row index, and column 1 shows the source itself. addRow and
 * setValueAt drop any string already in the list. addRow, removeRow and setValueAt fire the
 * matching table events, and no cell reports itself editable.
 */
package com.galmetec.logplot.canvas;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

import org.openide.util.NbBundle;

public class DataPathWrapperModel extends AbstractTableModel {

	/**
	 * Row order is list order. IDs are derived from position, so removing a row renumbers the ID
	 * of every later row.
	 */
	private ArrayList<String> dataSources = new ArrayList<String>();
	private String DATA_PATH_STRING = "DataPath_";
	private String[] columnNames = {
			NbBundle.getMessage(DataPathWrapperModel.class, "DataPathWrapperModel.DataPathWrapperModel.columnNames.DataSourceID"),
			NbBundle.getMessage(DataPathWrapperModel.class, "DataPathWrapperModel.DataPathWrapperModel.columnNames.DataSource")
	};
	DefaultTableModel test=null;

	@Override
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}

	@Override
	public int getRowCount() {
		return dataSources.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public Object getValueAt(int rowIndex, int colIndex) {
		// The row is fetched before the column is checked, so a bad row index throws even for
		// column 0. Columns other than 0 and 1 yield null.
		String ss = dataSources.get(rowIndex);
		Object obj = null;
		switch (colIndex) {
			case 0:
				// Example: row 2 shows "DataPath_2".
				obj = DATA_PATH_STRING + rowIndex;
				break;
			case 1:
				obj = ss;
				break;
		}
		return obj;
	}

	@Override
	public void setValueAt(Object Value, int rowIndex, int colIndex) {
		switch (colIndex) {
			case 1:
				// A value equal to any existing source, including the row's own current value, is
				// ignored and no event fires.
				if (checkInsertion(Value.toString())) {
					dataSources.set(rowIndex, Value.toString());
					this.fireTableCellUpdated(rowIndex, colIndex);
				}
				break;
		}
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	public void removeRow(int row) {
		dataSources.remove(row);
		this.fireTableRowsDeleted(row, row);
	}

	public void addRow(String rowData) {
		// A duplicate string is dropped silently. On success, the new last index is reported as
		// the inserted row.
		if (checkInsertion(rowData)) {
			dataSources.add(rowData);
			int row = getRowCount() - 1;
			this.fireTableRowsInserted(row, row);
		}
	}

	private boolean checkInsertion(String rowData) {
		return !dataSources.contains(rowData);
	}

	public String[] getDataSources() {
		// Returns a new array, so changing it leaves the model untouched.
		return dataSources.toArray(new String[0]);
	}

	/**
	 * Replaces the list with the array's elements in order, without the duplicate check that
	 * addRow applies and without firing a table event.
	 */
	public void initDataSources(String[] dataSource) {
		dataSources.clear();
		dataSources.addAll(Arrays.asList(dataSource));
	}
}
