/*
 * Provides a Swing panel where the user builds a list of depth intervals (start depth, end depth
 * and optional text columns) in an editable table. Rows come from importing a data-source table,
 * adding rows, pasting tab-separated text, or clearing. The add, delete, import, paste and clear
 * actions change the shared depthRangeTableEditRows list, which DataTableModel reads directly, and
 * then fire model events. The button handlers then call initDepthRangeTable to reinstall renderers
 * on the recreated columns. tableColumnNames, rebuilt on import, sets the extra columns and their
 * headers, and the rows are exposed through getFreeEditRows.
 */
package com.galmetec.logplot.components;

import cif.baseutil.customfield.DoubleField;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotTable;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;

import org.apache.commons.lang.StringUtils;
import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * 井段设置参数
 */
public final class ExportAsDepthSetPanel extends PropertiesPanel {

	/** 自由编辑表格项 */
	private ArrayList<RowItem> depthRangeTableEditRows = new ArrayList<>();
	/** 自由编辑表格Model */
	private final DataTableModel depthRangeTableModel = new DataTableModel();
	/** 错误信息描述 */
	private String errorMsg = "";
	/** ctrl按键是否被按下*/
	private boolean controlDown = false;
	/** 对应的井段数设置Dialog */
	private final ExportAsDepthSetDialog exportAsDepthSetDialog;
	/**
	 * Header names for the table: index 0 is the blank sequence slot, then the depth column names
	 * chosen on import, then the remaining table fields. The model shows at least three columns
	 * even while this is empty, and addBtn1ActionPerformed sizes each new row's text list from it.
	 */
	private final List<String> tableColumnNames = new ArrayList<>();
	/**
	 * Guards the one-time key listener registration in initDepthRangeTable, which runs after every
	 * edit. Without it, each call would stack another listener and one Ctrl+C would copy several
	 * times.
	 */
	private boolean freeEditInited;

	/**
	 * The components are built first so that initDepthRangeTable can swap the placeholder model on
	 * freeDataTable for depthRangeTableModel and install its renderers.
	 */
	public ExportAsDepthSetPanel(ExportAsDepthSetDialog exportAsDepthSetDialog) {
		initComponents();
		this.exportAsDepthSetDialog = exportAsDepthSetDialog;
		initDepthRangeTable();
	}

	/**
	 * Creates the buttons and wires each to its handler. The layout puts the label and import
	 * button on top, the growing table on the left and the button column on the right.
	 */
	private void initComponents() {

		jLabel13 = new JLabel();
		importBtn = new JButton();
		addBtn1 = new JButton();
		deleteBtn = new JButton();
		copyBtn = new JButton();
		pasteBtn = new JButton();
		clearBtn = new JButton();
		tableJScrollPane1 = new JScrollPane();
		freeDataTable = new JTable();

		Mnemonics.setLocalizedText(jLabel13, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.jLabel13.text")); // NOI18N

		Mnemonics.setLocalizedText(importBtn, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.importBtn.text")); // NOI18N
		importBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				importBtnActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(addBtn1, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.addBtn1.text")); // NOI18N
		addBtn1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				addBtn1ActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(deleteBtn, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.deleteBtn.text")); // NOI18N
		deleteBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				deleteBtnActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(copyBtn, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.copyBtn.text")); // NOI18N
		copyBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				copyBtnActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(pasteBtn, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.pasteBtn.text")); // NOI18N
		pasteBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				pasteBtnActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(clearBtn, NbBundle.getMessage(ExportAsDepthSetPanel.class, "ExportAsDepthSetPanel.clearBtn.text")); // NOI18N
		clearBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				clearBtnActionPerformed(evt);
			}
		});

		// Placeholder two-column model, replaced by initDepthRangeTable during construction.
		freeDataTable.setModel(new DefaultTableModel(new Object[][] { { null, null }, }, new String[] { "标题 1", "标题 2" }));
		tableJScrollPane1.setViewportView(freeDataTable);

		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap()
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addComponent(jLabel13).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(importBtn))
						.addGroup(layout.createSequentialGroup().addComponent(tableJScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 512, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING, false).addComponent(addBtn1, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(deleteBtn)).addComponent(copyBtn).addComponent(pasteBtn, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(clearBtn))))
				.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(jLabel13).addComponent(importBtn)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(layout.createSequentialGroup().addComponent(addBtn1).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(deleteBtn).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(copyBtn).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(pasteBtn).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(clearBtn))
						.addComponent(tableJScrollPane1, javax.swing.GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)).addContainerGap()));
	}
	@Override
	public void initProperties(Object userObject) {
		throw new java.lang.UnsupportedOperationException("Not supported yet.");
	}

	/**
	 * 导入实例
	 * 
	 * @param evt
	 *             参数
	 */
	private void importBtnActionPerformed(ActionEvent evt) {
		
		// The dialog gets the canvas's well, the current data source and an empty name list; the
		// table and column names it reports drive the import below.
		ImportTableDialog dialog = new ImportTableDialog(JOptionPane.getFrameForComponent(this), true, exportAsDepthSetDialog.getCanvas().getWell(), getDataSource(),new ArrayList<String>());
		dialog.setVisible(true);
		// 1 表示确认
		if (dialog.getReturnStatus() == 1) {
			String tableName = dialog.getTableName();
			List<String> colNames = dialog.getColumnNames();
			PlotTable table = dialog.getRefDataSource().getTable(tableName);
			if (table != null) {
				TableRows rows = table.readTableRecords();
				// 如果曲线对应的相关表读取有问题，那么跳过。
				if (rows == null) {
					return;
				}
				
				// Existing rows are discarded only once the records were read, so a failed read
				// leaves the table as it was.
				depthRangeTableEditRows.clear();
				int count = rows.getRowCount();
				
				TableColumn[] tableColumns = table.getTableColumns();
				// 选中的深度索引应为两个
				int[] depthIndex = new int[colNames.size()];
				// 已找到的深度列数
				int depthIndexFlag = 0;
				// Collects the positions of depth fields in column order, at most as many as the
				// names chosen in the dialog; the first two found are read as the pair of depths.
				for (int i = 0; i < tableColumns.length; i++) {
					byte fieldType = tableColumns[i].getFieldType();
					// 找到深度列的位置（字段类型 11）
					if (fieldType == 11 && depthIndexFlag < depthIndex.length) {
						depthIndex[depthIndexFlag] = i;
						depthIndexFlag++;
					}
				}
				
				for (int i = 0; i < count; i++) {
					// 其他数据
					int[] indexs = new int[table.getColumnCount()];
					for (int k = 0; k < indexs.length; k++) {
						indexs[k] = rows.getColumnIndex(table.getColumnNames()[k]);
					}
					
					RowItem item = new RowItem(exportAsDepthSetDialog.getCanvas());
					
					int startDepthIndex = depthIndex[0];
					int endDepthIndex = depthIndex[1];
					
					// Both depths pass through Utilities.convertDepthUnit with the well's display
					// unit and the table's depth unit before they are stored.
					double startDepth = 0;
					double endDepth = 0;
					// The two values are ordered so that start never exceeds end: a row holding
					// 1200 and 1100 becomes 1100 to 1200. Equal values take the first branch with
					// the same result.
					if (rows.getFieldValue(i, startDepthIndex).getDouble() >= rows.getFieldValue(i, endDepthIndex).getDouble()) {
						startDepth = rows.getFieldValue(i, endDepthIndex).getDouble();
						endDepth = rows.getFieldValue(i, startDepthIndex).getDouble();
					} else {
						endDepth = rows.getFieldValue(i, endDepthIndex).getDouble();
						startDepth = rows.getFieldValue(i, startDepthIndex).getDouble();
					}
					
					// 根据选择的深度列，添加深度
					item.setStartDep(Utilities.convertDepthUnit(startDepth, exportAsDepthSetDialog.getCanvas().getWell().getDispDepthUnit(), table.getDepthUnit()));
					item.setEndDep(Utilities.convertDepthUnit(endDepth, exportAsDepthSetDialog.getCanvas().getWell().getDispDepthUnit(), table.getDepthUnit()));
					
					// 其他数据
					ArrayList<String> text = item.getText();
					text.clear();
					// Text cells take every table column from the third on, looked up by name in
					// the rows, so text index 0 matches model column 3.
					for (int j = 2; j < indexs.length ; j++) {
						text.add(rows.getFieldValue(i, indexs[j]).getString());
					}
					depthRangeTableEditRows.add(item);
				}
				
				// Names are rebuilt as blank, chosen depth names, then table field names from the
				// third on. With depth names d1, d2 and fields d1, d2, A, B this gives five
				// columns, and column 3 shows text entry A.
				tableColumnNames.clear();
				
				// 第一项是序号
				tableColumnNames.add("");
				// 选中的列名
				tableColumnNames.addAll(colNames);
				
				for (int i = 2; i < tableColumns.length; i++) {
					tableColumnNames.add(tableColumns[i].getFieldName());
				}
				// The structure event makes the JTable rebuild its columns, which drops custom
				// renderers, so initDepthRangeTable reinstalls them right after.
				depthRangeTableModel.fireTableDataChanged();
				depthRangeTableModel.fireTableStructureChanged();
				
				initDepthRangeTable();
			}
		}
	}

	/**
	 * 新增
	 * 
	 * @param evt
	 *             参数
	 */
	private void addBtn1ActionPerformed(ActionEvent evt) {
		RowItem item = new RowItem(exportAsDepthSetDialog.getCanvas());
		RowItem lastItem = null;
		// The new row starts 10 past the end depth of the selected row, or of the last row when
		// none is selected, and spans 10: after a row ending at 1500 it gets 1510 to 1520. An
		// empty table starts the first row at 0 to 0.
		if (!depthRangeTableEditRows.isEmpty()) {
			if (freeDataTable.getSelectedRow() == -1) {
				lastItem = depthRangeTableEditRows.get(depthRangeTableEditRows.size() - 1);
			} else {
				lastItem = depthRangeTableEditRows.get(freeDataTable.getSelectedRow());
			}
			item.setStartDep(lastItem.getEndDep() + 10);
			item.setEndDep(item.getStartDep() + 10);
		} else {
			lastItem = new RowItem(exportAsDepthSetDialog.getCanvas());
			item.setStartDep(0.0);
			item.setEndDep(0.0);
		}
		
		ArrayList<String> text = item.getText();
		text.clear();
		// Adds one blank text cell per name beyond the first two; with no imported names the bound
		// is negative and the loop adds none.
		for (int i = 0; i < tableColumnNames.size() - 2; i++) {
			text.add("");
		}
		
		// The row is always appended at the end. It is added before selecting because the model
		// reads the list's size directly, which makes the new last index valid.
		depthRangeTableEditRows.add(item);
		// With no selection the new last row is selected; otherwise selection moves one row below
		// the previously selected row.
		if (freeDataTable.getSelectedRow() == -1) {
			freeDataTable.setRowSelectionInterval(depthRangeTableEditRows.size() - 1, depthRangeTableEditRows.size() - 1);
		} else {
			freeDataTable.setRowSelectionInterval(freeDataTable.getSelectedRow() + 1, freeDataTable.getSelectedRow() + 1);
		}
		
		depthRangeTableModel.fireTableDataChanged();
		depthRangeTableModel.fireTableStructureChanged();
		
		initDepthRangeTable();
		
	}

	/**
	 * 删除
	 * 
	 * @param evt
	 *             参数
	 */
	private void deleteBtnActionPerformed(ActionEvent evt) {
		if (depthRangeTableEditRows.isEmpty()) {
			return;
		}
		// A selected row is removed and the selection stays at the same index, or moves up one
		// when the last row was removed. From five rows, deleting index 1 keeps index 1, while
		// deleting index 4 selects index 3.
		int index = freeDataTable.getSelectedRow();
		if (index != -1) {
			depthRangeTableEditRows.remove(index);
			// 如果删除后列表为空，直接强制刷新界面
			if (depthRangeTableEditRows.isEmpty()) {
				depthRangeTableModel.fireTableDataChanged();
				// Returning here skips setRowSelectionInterval, which has no valid index in an
				// empty table.
				return;
			}
			index = index < depthRangeTableEditRows.size() - 1 ? index : (index == depthRangeTableEditRows.size() - 1 ? index : index - 1);
		}
		// With no selection nothing is removed, yet the model still refreshes.
		depthRangeTableModel.fireTableDataChanged();
		depthRangeTableModel.fireTableStructureChanged();
		if (index != -1) {
			freeDataTable.setRowSelectionInterval(index, index);
		}
		
		initDepthRangeTable();
	}

	/**
	 * 复制
	 * 
	 * @param evt
	 *             参数
	 */
	private void copyBtnActionPerformed(ActionEvent evt) {
		copyAction();
		initDepthRangeTable();
	}

	/**
	 * 粘贴
	 * 
	 * @param evt
	 *             参数
	 */
	private void pasteBtnActionPerformed(ActionEvent evt) {
		// Pasted rows change the model structure, so the renderer setup is rerun afterward.
		pasteAction();
		initDepthRangeTable();
	}

	private javax.swing.JButton addBtn1;
	private javax.swing.JButton clearBtn;
	private javax.swing.JButton copyBtn;
	private javax.swing.JButton deleteBtn;
	private javax.swing.JTable freeDataTable;
	private javax.swing.JButton importBtn;
	private javax.swing.JLabel jLabel13;
	private javax.swing.JButton pasteBtn;
	private javax.swing.JScrollPane tableJScrollPane1;

	/**
	 * 清空
	 * 
	 * @param evt
	 *             参数
	 */
	private void clearBtnActionPerformed(ActionEvent evt) {
		// Only the rows are cleared; tableColumnNames keeps any imported headers, so the column
		// layout stays.
		depthRangeTableEditRows.clear();
		depthRangeTableModel.fireTableDataChanged();
		depthRangeTableModel.fireTableStructureChanged();
		
		initDepthRangeTable();
	}

	/**
	 * Runs after construction and after every button action. It sets the model, a 30-pixel row
	 * height and the copy/paste keys (once), then the renderer of every current column, since
	 * structure events recreate the columns without them.
	 */
	public void initDepthRangeTable() {
		
		freeDataTable.setModel(depthRangeTableModel);
		freeDataTable.setRowHeight(30);
		
		if (!freeEditInited) {
		freeDataTable.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				// controlDown follows press and release of the Control key itself, so C or V
				// pressed while it is held triggers copyAction or pasteAction.
				int keyCode = e.getKeyCode();
				// control 处理 (copy / paste)
				if (keyCode == KeyEvent.VK_CONTROL) {
					controlDown = true;
				}
				if (controlDown && keyCode == KeyEvent.VK_C) {
					copyAction();
				}
				if (controlDown && keyCode == KeyEvent.VK_V) {
					pasteAction();
				}
			}

			@Override
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();
				if (keyCode == KeyEvent.VK_CONTROL) {
					controlDown = false;
				}
			}
		});
		freeEditInited = true;
		}
		
		// 设置各个编辑表格参数
		TableColumnModel tcm = freeDataTable.getColumnModel();
		// 设置标题居中
		DefaultTableCellRenderer render = (DefaultTableCellRenderer) freeDataTable.getTableHeader().getDefaultRenderer();
		render.setHorizontalAlignment(SwingConstants.CENTER);
		// 设置序号居中
		for (int i = 0; i < freeDataTable.getColumnCount(); i++) {
			
			// Column 0 gets the header-colored sequence renderer fixed at 45 pixels, the two depth
			// columns a centered renderer, and any text column the header-colored text renderer.
			switch (i) {
			case 0:
				tcm.getColumn(i).setCellRenderer(new SequenceNumberRenderer());
				tcm.getColumn(i).setPreferredWidth(45);
				tcm.getColumn(i).setMaxWidth(45);
				
				break;
			case 1:
				tcm.getColumn(i).setCellRenderer(new DepthRenderer());
				
				break;
			case 2:
				tcm.getColumn(i).setCellRenderer(new DepthRenderer());
				
				break;
			default:
				tcm.getColumn(i).setCellRenderer(new TableTextRenderer());
				
				break;
			}
		}
	}

	/**
	 * 复制
	 */
	private void copyAction() {
		// Stopping an active edit first commits the typed value so that the copy sees it.
		if (freeDataTable.getCellEditor() != null) {
			freeDataTable.getCellEditor().stopCellEditing();
		}
		StringBuilder sbf = new StringBuilder();
		// 检查选中的行数
		int rowNum = freeDataTable.getSelectedRowCount();
		int[] rowsSelected = freeDataTable.getSelectedRows();
		// 检查选中的列数
		int colNum = freeDataTable.getSelectedColumnCount();
		int[] columnSelected = freeDataTable.getSelectedColumns();
		// Copies the rectangle of selected rows by selected columns from the model's values, with
		// tabs between cells and a newline after every row. One row's sequence, start and end give
		// 1, 100.0 and 200.0 joined by tabs, which splitString reads back.
		for (int i = 0; i < rowNum; i++) {
			for (int j = 0; j < colNum; j++) {
				sbf.append(freeDataTable.getValueAt(rowsSelected[i], columnSelected[j]));
				if (j < colNum - 1)
					sbf.append("\t");
			}
			sbf.append("\n");
		}
		StringSelection strSelection = new StringSelection(sbf.toString());
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		systemClipboard.setContents(strSelection, strSelection);
	}

	/**
	 * 粘贴
	 */
	private void pasteAction() {
		
		// 如果选择的粘贴行列位置为空，直接退出，列表为空允许粘贴
		if ((!depthRangeTableEditRows.isEmpty()) && (freeDataTable.getSelectedColumns().length == 0 || freeDataTable.getSelectedRows().length == 0)) {
			return;
		}
		// An active edit is committed before the rows are snapshotted below.
		if (freeDataTable.getCellEditor() != null) {
			freeDataTable.getCellEditor().stopCellEditing();
		}
		// Clones of every row are kept so that, if a value fails to parse, the list is replaced by
		// them and no partially pasted rows remain.
		ArrayList<RowItem> arrItem = new ArrayList<RowItem>();
		for (RowItem item : depthRangeTableEditRows) {
			arrItem.add(item.clone());
		}
		
		Clipboard systemClipboard = null;
		String transferString;
		try {
			systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Reading the text throws UnsupportedFlavorException when the clipboard holds no
			// string; this is handled below with an error dialog.
			transferString = (String) (systemClipboard.getContents(this).getTransferData(DataFlavor.stringFlavor));
			if (StringUtils.isBlank(transferString)) {
				return;
			}
			// splitString returns null when a row has too many or too few cells, in which case
			// nothing is added.
			String[][] values = splitString(transferString);
			if (values != null && values.length > 0) {
				for (String[] row : values) {
					if (row != null && row.length > 0) {
						// Only cells 1 and 2 are used: the sequence cell is ignored, and a null or
						// empty depth becomes 0. Pasted rows are always appended after the
						// existing ones.
						RowItem item = new RowItem(freeDataTable.getColumnCount());
						item.setStartDep(row[1] == null ? 0d : ("".equals(row[1]) ? 0d : Double.valueOf(row[1])));
						item.setEndDep(row[2] == null ? 0d : ("".equals(row[2]) ? 0d : Double.valueOf(row[2])));
						depthRangeTableEditRows.add(item);
					}
				}
				depthRangeTableModel.fireTableDataChanged();
				depthRangeTableModel.fireTableStructureChanged();
			}
		} catch (UnsupportedFlavorException | IOException ex) {
			errorMsg = NbBundle.getMessage(this.getClass(), "ExportAsDepthSetPanel.pasteAction.errorMsg");
			printErrorMsg(errorMsg);
			return;
		} catch (NumberFormatException ex) {
			printErrorMsg(NbBundle.getMessage(this.getClass(), "readTableMouseClicked.pasteAction.errorMessage2"));
			// The list object is replaced by the clones, so a reference fetched earlier through
			// getFreeEditRows no longer sees the table's rows.
			depthRangeTableEditRows = arrItem;
			return;
		} finally {
			// Whenever the clipboard was obtained it is overwritten with an empty string, even
			// after a successful paste, so pasting again finds blank text and returns at once.
			if (systemClipboard != null) {
				StringSelection strSelection = new StringSelection("");
				systemClipboard.setContents(strSelection, strSelection);
			}
		}
	}

	/**
	 * 字符串按照指定格式处理
	 * 
	 * @param lineString
	 *             粘贴文本
	 * @return 二维数组
	 */
	private String[][] splitString(String lineString) {
		
		// Splits text into cells: tabs, spaces and newlines end a cell, text inside double quotes
		// forms one cell even across tabs or newlines, and every newline outside quotes starts a
		// new row. For 1, 100, 200 then 2, 200, 300 joined by tabs and one newline, the cell list
		// is 1,100,200,2,200,300, in two rows of three.
		ArrayList<String> resList = new ArrayList<String>();
		StringBuilder word = new StringBuilder();
		// Dropping the trailing line breaks of spreadsheet copies keeps them from counting an extra
		// row and upsetting the column count. Trailing tabs stay, since they close empty cells.
		char[] chars = lineString.replaceAll("[\\r\\n]+$", "").toCharArray();
		/*
		 * '\t' Excel列结束符号 '\n' Excel行结束符号 '"' 引号内的内容作为一个单元格
		 */
		char t = '\t', nl = '\n', s = ' ', q = '"';
		// row starts at 1 because text without any newline still forms one row.
		int row = 1, col = 0, index = 0;
		// 包含结束符的循环
		while (index <= chars.length) {
			// 最终字符判断
			if (index == chars.length && (word.length() != 0 || index > 0 && chars[index - 1] == t)) {
				resList.add(word.toString());
				word.delete(0, word.length());
				break;
			} else if (index == chars.length && word.length() == 0) {
				break;
			}

			// 检查当前字符进行逻辑处理
			char c = chars[index++];
			if (c == t || c == nl || c == s || c == q) {
				// 转义判断位
				if (c == q) {
					// 过滤引号"符号
					while (index < chars.length && q != (c = chars[index++])) {
						word.append(c);
					}
					// 放入数组
					resList.add(word.toString());
					word.delete(0, word.length());
				} else if (c == t) {
					if (word.length() == 0) {
						// An empty cell is added, except right after a quoted cell or a space,
						// which has already ended the cell.
						if(index < 2 || chars[index - 2] != q && chars[index - 2] != s) {
							resList.add("");
						}
					} else {
						resList.add(word.toString());
						word.delete(0, word.length());
					}
				} else if (c == s) {
					// Runs of spaces produce no empty cells; only a non-empty word is closed.
					if (word.length() != 0) {
						resList.add(word.toString());
						word.delete(0, word.length());
					}
				} else if (c == nl) {
					row++;
					// A newline right after a tab closes an empty cell, matching the trailing-tab
					// case at the end of the text.
					if (word.length() != 0 || index >= 2 && chars[index - 2] == t) {
						resList.add(word.toString());
						word.delete(0, word.length());
					}
				}
			} else {
				// 缓存拼接字符
				word.append(c);
			}
		}
		// Cells are dealt out row by row, resList.size() / row per row, and integer division drops
		// leftovers. With three cells then two, col is 2: the first row takes cells 0-1, the
		// second takes 2-3, and the fifth is dropped.
		col = resList.size() / row;
		String[][] result = new String[row][col];
		for (int m = 0; m < row; m++) {
			for (int n = 0; n < col; n++) {
				result[m][n] = resList.get(n + m * col);
			}
		}
		// 粘贴数据列数大于表格列数时抛弃
		int rowCount = freeDataTable.getColumnCount();
		for (String[] cells : result) {
			if (cells.length > rowCount) {
				return null;
			}
		}
		// 如果粘贴数据中数字数据为0或只有一个抛弃
		for (String[] cells : result) {
			if (cells.length < 2) {
				return null;
			}
		}
		
		// Each row becomes sequence, start and end. A two-cell row is read as start and end with
		// sequence 1, while longer rows take cells 1 and 2 and ignore anything after the third.
		String[][] newResult = new String[row][rowCount];
		int i = 0;
		for (String[] cells : result) {
			if (cells.length == 2) {
				String sequence ="1";
				String startDepth = cells[0];
				String endDepth = cells[1];
				
				String[] newCell = {sequence, startDepth, endDepth};
				newResult[i] = newCell;
				i = i+1;
			}else{
				String sequence = cells[0];
				String startDepth = cells[1];
				String endDepth = cells[2];
				
				String[] newCell = {sequence, startDepth, endDepth};
				newResult[i] = newCell;
				i = i+1;
			}
		}
		return newResult;
	}

	/**
	 * 弹出错误框
	 * 
	 * @param errorMsg
	 *             错误描述
	 */
	private void printErrorMsg(String errorMsg) {
		// Shows a modal error dialog owned by this panel, with a localized title.
		JOptionPane.showMessageDialog(this, 
				errorMsg, 
				NbBundle.getMessage(this.getClass(), "ExportAsDepthSetPanel.printErrorMsg.title"), 
				JOptionPane.ERROR_MESSAGE);
	}

	@Override
	public void updateProperties() {
	}
	
	private PlotDataSource getDataSource() {
		// Current data source of the canvas's factory, offered to the import dialog.
		return exportAsDepthSetDialog.getCanvas().getPlotDataSourceFactory().getCurDataSource();
	}

	/**
	 * Reads depthRangeTableEditRows and tableColumnNames live and holds no row data of its own, so
	 * callers change the list and then fire events.
	 */
	private class DataTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;
		// 序号顺序号
		private int sequence = 1;

		@Override
		public int getRowCount() {
			return depthRangeTableEditRows.size();
		}

		@Override
		public int getColumnCount() {
			// The sequence, start and end columns exist even before any import.
			return tableColumnNames.size() >= 3 ? tableColumnNames.size() : 3;
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return NbBundle.getMessage(this.getClass(), "ExportAsDepthSetPanel.getColumnName.sequence");
			case 1:
				return NbBundle.getMessage(this.getClass(), "ExportAsDepthSetPanel.getColumnName.startDepth");
			case 2:
				return NbBundle.getMessage(this.getClass(), "ExportAsDepthSetPanel.getColumnName.endDepth");
			default:
				// Columns from 3 on use the imported names at the same index, index 0 being the
				// blank slot.
				return tableColumnNames.get(column);
			}
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only the two depth columns are editable; the sequence is derived and the text
			// columns are read-only.
			return columnIndex == 0 ? false : (columnIndex > 2 ? false : true);
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			if (depthRangeTableEditRows.isEmpty()) {
				return null;
			}
			RowItem table = depthRangeTableEditRows.get(rowIndex);
			switch (columnIndex) {
			case 0:
				// The sequence is the row position plus one, so rows renumber after deletions.
				return rowIndex + 1;
			case 1:
				return table.getStartDep();
			case 2:
				return table.getEndDep();
			default:
				return table.getText().get(columnIndex - 3);
			}
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			RowItem dTable = depthRangeTableEditRows.get(row);
			switch (col) {
			case 0:
				break;
			case 1:
				// The Double column class makes JTable's default editor return Double values,
				// which these casts unbox.
				dTable.setStartDep((double) value);
				break;
			case 2:
				dTable.setEndDep((double) value);
				break;
			default:
				dTable.getText().set(col - 3, (String) value);
				break;
			}
			fireTableCellUpdated(row, col);
		}
		
		@Override
		public Class<?> getColumnClass(int col) {
			return col == 0 ? Integer.class : (col != 1 && col != 2 ? String.class : Double.class);
		}
	}

	/**
	 * Returns the live list shown by the table, not a copy; changes to it appear after the next
	 * model event.
	 */
	public ArrayList<RowItem> getFreeEditRows() {
		return depthRangeTableEditRows;
	}

	/**
	 * 序号渲染器
	 */
	class SequenceNumberRenderer extends DefaultTableCellRenderer {

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Unselected cells take the header background so the sequence column reads like a row
			// header; text is black and centered.
			JLabel colorLabel = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			colorLabel.setHorizontalAlignment(SwingConstants.CENTER);
			
			colorLabel.setForeground(Color.BLACK);
			if (isSelected) {
				colorLabel.setBackground(table.getSelectionBackground());
			} else {
				colorLabel.setBackground(table.getTableHeader().getBackground());
			}
			return colorLabel;
			
		}

	}

	/**
	 * 深度渲染器
	 */
	class DepthRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Only centers depth values, keeping the default colors.
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			label.setHorizontalAlignment(SwingConstants.CENTER);
			return label;
		}
	}

	/**
	 * 文本渲染器
	 */
	class TableTextRenderer extends DefaultTableCellRenderer {
		private static final long serialVersionUID = 1L;

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Same look as the sequence column: centered black text on the header background
			// unless the cell is selected.
			JLabel label = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			
			label.setHorizontalAlignment(SwingConstants.CENTER);

			label.setForeground(Color.BLACK);

			if (isSelected) {
				label.setBackground(table.getSelectionBackground());
			} else {
				label.setBackground(table.getTableHeader().getBackground());
			}

			return label;

		}

	}

	/**
	 * 深度编辑器
	 */
	class DepthEditor extends DefaultCellEditor {
		/** 输入框 */
		private JTextField textField = null;

		public DepthEditor() {
			// Uses a DoubleField as the editing component.
			super(new DoubleField());
		}

		public DepthEditor(JTextField textField) {
			super(textField);
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// Each edit start gives the field a thin black border and selects its text, so typing
			// replaces the old value.
			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			if (component instanceof JTextField) {
				textField = (JTextField) component;
				textField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 1));
				textField.selectAll();
			}

			return textField;
		}
	}

}
