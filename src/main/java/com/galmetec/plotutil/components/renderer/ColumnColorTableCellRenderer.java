package com.galmetec.plotutil.components.renderer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Table cell renderer that gives the first column, the one naming the rows, the background of
 * the table header, so that it reads as a row header; selected cells keep the selection colours.
 */
public class ColumnColorTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column) {
        Component c = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        if (!isSelected) {
            Color header = UIManager.getColor("TableHeader.background");
            c.setBackground(column == 0 && header != null ? header : table.getBackground());
        }
        return c;
    }
}
