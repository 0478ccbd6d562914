/*
 * Contract for supplying the text component that edits one plot table cell.
 */
package cif.logfame.table;

import javax.swing.text.JTextComponent;

public interface PlotTableCellEditor
{
	public JTextComponent 
	getTableCellEditorComponent(PlotTable table, 
							Object value,
							boolean isSelected,
							int row,
							int column);
}
