/*
 * Modal dialog that loads a well data table into a grid and turns the selected rows into MaskItem
 * depth intervals. The data source component chooses the data source, which fills the table combo
 * box, and choosing a table loads its records into the grid and marks columns of field type 11 as
 * start or end depth. Selection changes keep the select-all check box and the OK button in step.
 * OK collects the start depth, end depth and property columns of each selected row into selDatas
 * and records the option, which the calling action reads once the modal call returns.
 */
package com.galmetec.logplot.action.table2glassmask;

import cif.baseutil.components.datagrid.DataGrid;
import cif.baseutil.components.datagrid.DataGridModel;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotTable;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.baseplot.data.components.TableComboBox;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.components.DataSourceComponent;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.lang.StringUtils;

class Table2GlassMaskDialog extends javax.swing.JDialog {

	/**
	 * Backs the grid; doAction reads cell values from it and matches its column names against the
	 * localized depth and property labels.
	 */
	private final DataGridModel tableModel = new DataGridModel();
	private final DataGrid dataGrid;
	private BasePlotCanvas canvas;
	private PlotDataSource dataSource;
	/**
	 * Filled only by OK in doAction; the caller reads it after the dialog closes.
	 */
	private final ArrayList<MaskItem> selDatas = new ArrayList<MaskItem>();
	private String tableName;
	/**
	 * Stays -1 until a button calls doAction, so closing the window yields neither OK nor Cancel.
	 */
	private int optionType = -1;

	public ArrayList<MaskItem> getSelDatas() {
		return selDatas;
	}

	public Table2GlassMaskDialog(java.awt.Frame parent,
			BasePlotCanvas canvas, String tableName,
			boolean modal) {

		super(parent, modal);

		initComponents();
		this.canvas = canvas;
		this.tableName = tableName;
		// Registers the blank, start depth, end depth and property name column types; doAction
		// finds columns by these same localized labels.
		tableModel
				.addColumnTypeItem(
						"",
						0);
		tableModel.addColumnTypeItem(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.startDepth"),
				0);
		tableModel.addColumnTypeItem(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,"Table2GlassMaskDialog.endDepth"),
				0);
		tableModel.addColumnTypeItem(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.protertyName"), 0);
		// The grid is built on the scroll pane that initComponents creates, so that call must come
		// first.
		dataGrid = new DataGrid(jScrollPane1, tableModel);
		jScrollPane1.setViewportView(dataGrid);

		dataGrid.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// A table name supplied by the caller fixes the table, so the combo box is locked.
		if (StringUtils.isNotBlank(tableName)) {
			tableCmb.setEnabled(false);
		}
		curveTableListener = new javax.swing.event.ListSelectionListener() {

			public void valueChanged(javax.swing.event.ListSelectionEvent e) {
				// Returns early when the grid is empty or nothing is selected, so a cleared
				// selection updates only the OK state, not the check box.
				if (dataGrid.getModel().getRowCount() <= 0
						|| dataGrid.getSelectedRow() < 0) {
					confirmBtnStatus();
					return;
				}
				// keep the "select all" check box in sync with the selection
				if (dataGrid.getModel().getRowCount() == dataGrid
						.getSelectedRowCount()) {
					jCheckBox1.setSelected(true);
				} else {
					jCheckBox1.setSelected(false);

				}
				confirmBtnStatus();
			}
		};
		dataGrid.getSelectionModel().addListSelectionListener(
				curveTableListener);

		// Assumes a current shape with a well, which both actions check before opening the dialog.
		BaseShape currentShape = canvas.getCurrentShape();
		dataSourceComponent1.setDataSource(currentShape.getWell(), -1);

		setTitle(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.title"));
	}

	private void initComponents() {

		// Routes the component's data path change to dataPathChanged0, which reloads the table
		// list for that data source.
		dataSourceComponent1 = new DataSourceComponent() {
			public void myDataPathChanged(int index) {
				dataPathChanged0(index);
			}
		};
		jLabel15 = new JLabel();
		tableCmb = new TableComboBox();
		jScrollPane1 = new JScrollPane();
		okButton = new JButton();
		cancelButton = new JButton();
		jCheckBox1 = new JCheckBox();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setName("dialog2"); // NOI18N

		jLabel15.setText(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.jLabel15.text")); // NOI18N

		// Picking a table reloads the grid through tableCmbActionPerformed and initCmb.
		tableCmb.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				tableCmbActionPerformed(evt);
			}
		});

		okButton.setText(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.okButton.text"));
		okButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		cancelButton.setText(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.cancelButton.text")); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		jCheckBox1.setText(org.openide.util.NbBundle.getMessage(
				Table2GlassMaskDialog.class,
				"Table2GlassMaskDialog.jCheckBox1.text")); // NOI18N
		jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jCheckBox1ActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
				getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addGap(204, 204, 204)
						.addComponent(okButton).addGap(18, 18, 18)
						.addComponent(cancelButton).addGap(62, 62, 62))
				.addGroup(
						layout.createSequentialGroup()
								.addGap(28, 28, 28)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		jCheckBox1)
																.addGap(0, 0,
																		Short.MAX_VALUE))
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(
																		jLabel15)
																.addGap(18, 18,
																		18)
																.addComponent(
																		tableCmb,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		javax.swing.GroupLayout.DEFAULT_SIZE,
																		Short.MAX_VALUE)
																.addGap(104,
																		104, 104))
												.addGroup(
														javax.swing.GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				javax.swing.GroupLayout.Alignment.TRAILING)
																				.addComponent(
																						jScrollPane1,
																						javax.swing.GroupLayout.Alignment.LEADING)
																				.addComponent(
																						dataSourceComponent1,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						javax.swing.GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))
																.addGap(45, 45,
																		45)))));
		layout.setVerticalGroup(layout
				.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addGap(24, 24, 24)
								.addComponent(
										dataSourceComponent1,
										javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										javax.swing.GroupLayout.PREFERRED_SIZE)
								.addGap(18, 18, 18)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.CENTER)
												.addComponent(jLabel15)
												.addComponent(
														tableCmb,
														javax.swing.GroupLayout.PREFERRED_SIZE,
														javax.swing.GroupLayout.DEFAULT_SIZE,
														javax.swing.GroupLayout.PREFERRED_SIZE))
								.addGap(6, 6, 6)
								.addComponent(jCheckBox1)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(
										jScrollPane1,
										javax.swing.GroupLayout.DEFAULT_SIZE,
										131, Short.MAX_VALUE)
								.addPreferredGap(
										javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(
												javax.swing.GroupLayout.Alignment.BASELINE)
												.addComponent(okButton)
												.addComponent(cancelButton))
								.addGap(15, 15, 15)));

		pack();
	}

	/**
	 * Rebuilds the grid from the named table of the current data source, so dataSource must
	 * already be set by dataPathChanged0.
	 */
	private void initCmb(String tableName) {

		// Clears the previous rows so that switching tables never mixes records.
		tableModel.clearAll();
		this.tableName = tableName;
		PlotTable plotTable = dataSource.getTable(tableName);

		if (plotTable != null) {
			plotTable.getColumnNames();
			TableRows tableRecords = plotTable.readTableRecords();

			int rowCount = tableRecords.getRowCount();

			int columnCount = tableRecords.getTableColumns().length;

			// Copies every cell as text into a rowCount by columnCount array; grid column i is
			// table column i, which doAction relies on when it looks up property names.
			String[][] strVals = new String[rowCount][];
			for (int i = 0; i < rowCount; i++) {
				strVals[i] = new String[columnCount];
				for (int j = 0; j < columnCount; j++) {
					strVals[i][j] = tableRecords.getString(i, j);
				}
			}
			dataGrid.addStringDatas(strVals);

			// 设置column类型：第一个深度列为起始深度，其余为结束深度
			TableColumn[] tableColumns = plotTable.getTableColumns();
			boolean isFirst=true;
			for (int i = 0; i < columnCount; i++) {
				TableColumn column = tableColumns[i];
				byte type = column.getFieldType();
				String displayName = column.getDisplayName();
				// For example, with field type 11 columns at indexes 1 and 3, column 1 becomes
				// start depth and column 3 end depth; a third such column would also become end
				// depth.
				if (type == 11) {
					if(isFirst){
						displayName = org.openide.util.NbBundle.getMessage(
								Table2GlassMaskDialog.class,
								"Table2GlassMaskDialog.startDepth");
						isFirst=false;
					}else{
						displayName = org.openide.util.NbBundle.getMessage(
								Table2GlassMaskDialog.class,
								"Table2GlassMaskDialog.endDepth");
					}
					dataGrid.setColumnType(i, displayName);
				}

			}
		}
		// Re-evaluates the OK button after the grid changes, and also when the table was not
		// found.
		confirmBtnStatus();
	}

	private void tableCmbActionPerformed(java.awt.event.ActionEvent evt) {
		String selTableName = tableCmb.getSelectedLoggingName();
		// A blank combo selection is ignored and keeps the current grid.
		if (StringUtils.isNotBlank(selTableName)) {
			initCmb(selTableName);
		}
	}

	private void dataPathChanged0(int index) {
		BaseShape currentShape = canvas.getCurrentShape();

		PlotWell well = currentShape.getWell();
		// Without a well model, the data source and combo box stay as they were.
		if (well.getModel() == null) {
			return;
		}
		dataSource = well.getDataSourceManager().getDataSource(
				index);

		// A null data source leaves the combo box unchanged.
		if (dataSource != null) {
			tableCmb.setLoggings(dataSource.getCategory(), tableName, 2
					, new byte[0]);
		}
	}

	private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doAction(javax.swing.JOptionPane.CANCEL_OPTION);
	}

	private void updateDatas() {

	}

	/**
	 * OK is enabled exactly when at least one grid row is selected.
	 */
	private void confirmBtnStatus() {
		int selectedIndexs = dataGrid.getSelectedRow();
		if (selectedIndexs >= 0) {
			okButton.setEnabled(true);

		} else {
			okButton.setEnabled(false);

		}
	}

	private void okButtonActionPerformed(java.awt.event.ActionEvent evt) {
		doAction(javax.swing.JOptionPane.OK_OPTION);
	}

	private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {

		// Selecting all or clearing fires the grid's selection listener, which then resyncs this
		// box and the OK button.
		if (jCheckBox1.isSelected()) {
			dataGrid.selectAll();
		} else {
			dataGrid.clearSelection();
		}
	}

	/**
	 * Records the chosen option and, for OK, converts the selected rows into MaskItems before
	 * hiding and disposing the dialog.
	 */
	private void doAction(int optionType) {
		this.optionType = optionType;

		if (this.optionType == javax.swing.JOptionPane.OK_OPTION) {
			int[] selectedRows = dataGrid.getSelectedRows();
			//startdep,enddep
			int columnCount = tableModel.getColumnCount();
			// Sized columnCount + 2 so that cols[0] and cols[1] hold start and end while up to
			// columnCount property indexes fit from cols[2]; unused slots stay -1. Example:
			// columns named other, start, end and property at 0 to 3 give cols = {1, 2, 3, -1, -1,
			// -1}.
			int cols[] = new int[columnCount + 2];
			Arrays.fill(cols, -1);
			int idx = 0;
			for (int i = 0; i < columnCount; i++) {
				String columnName = tableModel.getColumnName(i);
				if (columnName
						.equals(org.openide.util.NbBundle
								.getMessage(
										Table2GlassMaskDialog.class,
										"Table2GlassMaskDialog.startDepth"))) {
					cols[0] = i;
				} else if (columnName.equals(org.openide.util.NbBundle
						.getMessage(Table2GlassMaskDialog.class,
								"Table2GlassMaskDialog.endDepth"))) {
					cols[1] = i;
				} else if (columnName.equals(org.openide.util.NbBundle
						.getMessage(Table2GlassMaskDialog.class,
								"Table2GlassMaskDialog.protertyName"))) {
					cols[2 + idx] = i;
					idx++;
				}
			}
			// Without both depth columns this returns before hiding, so the dialog stays open and
			// nothing is added to selDatas.
			if (cols[0] == -1 || cols[1] == -1) {
				//未设置startdep，enddep
				return;
			}
			PlotTable plotTable = dataSource.getTable(tableName);

			// Property names come from the table's own column names, indexed by grid column.
			String[] columnNames = plotTable.getColumnNames();

			ArrayList<MaskItem> items = new ArrayList<MaskItem>();
			for (int i = 0; i < selectedRows.length; i++) {
				MaskItem item = new MaskItem();
				double depth;
				Object value1 = tableModel.getValueAt(selectedRows[i], cols[0]);
				Object value2 = tableModel.getValueAt(selectedRows[i], cols[1]);

				// Depth cells hold text, and a value that is not a number makes Double.parseDouble
				// throw NumberFormatException.
				depth = Utilities.format(Double.parseDouble((String) value1), 2);
				item.setStdep(depth);

				depth = Utilities.format(Double.parseDouble((String) value2), 2);
				item.setEndep(depth);

				// Reads property columns in order and stops at the first slot that is not a
				// positive index; in the example above it reads column 3, then meets -1 and stops.
				for (int ii = 2; ii < cols.length; ii++) {

					if(cols[ii]<=0){
						break;
					}
					Object value3 = tableModel.getValueAt(selectedRows[i], cols[ii]);

					item.getPropertyValues().add(value3.toString());
					item.getPropertyNames().add(columnNames[cols[ii]]);
				}
				items.add(item);
			}
			// Appends to any items already held.
			selDatas.addAll(items);
		}
		// Hiding ends the modal setVisible call in the action, which then reads getOptionType and
		// getSelDatas.
		this.setVisible(false);
		dispose();
	}

	public int getOptionType() {
		return this.optionType;
	}

	// Variables declaration - do not modify
	private JButton cancelButton;
	private DataSourceComponent dataSourceComponent1;
	private JCheckBox jCheckBox1;
	private JLabel jLabel15;
	private JScrollPane jScrollPane1;
	private JButton okButton;
	private TableComboBox tableCmb;

	private ListSelectionListener curveTableListener = null;
}
