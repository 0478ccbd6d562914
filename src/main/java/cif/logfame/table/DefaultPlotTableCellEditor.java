/*
 * Prepares the shared text area for editing one table cell. The cell's model value is blanked
 * first. The area then gets the cell's font, or 12-point plain Dialog when none is set, scaled by
 * the model's zoom factor. Finally the passed value's text is loaded with all of it selected.
 */
package cif.logfame.table;

import cif.logfame.table.interfaces.ICellAttribute;

import com.galmetec.plotutil.util.DrawSupport;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

public class DefaultPlotTableCellEditor implements PlotTableCellEditor {

    /**
     * One area serves every edit, so each call resets both its text and its font.
     */
    protected JTextArea area = new JTextArea();

    public JTextComponent getTableCellEditorComponent(PlotTable table,
                                                      Object value,
                                                      boolean isSelected,
                                                      int row,
                                                      int column) {

        table.getPlotTableModel().setValueAt("", row, column);
        ICellAttribute cellAttr = table.getCellAttr();
        area.setText("");
        Font f = cellAttr.getFont(row, column);
        if (f == null) {
            f = new Font("Dialog", Font.PLAIN, 12);
        }
        area.setFont(DrawSupport.getNewFont(f, table.getModel().getZoomFactor()));
        String s = (value == null) ? "" : String.valueOf(value);
        area.setText(s);
        area.selectAll();
        return area;
    }
}
