package cif.baseutil.tablerender;

import java.awt.Component;
import java.awt.Font;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;

/**
 * Renders the row numbers of a table's row header (a list beside the table) like the table's
 * column headers; the numbers of the table's selected rows are bold.
 */
public class RowHeadRenderer extends JLabel implements ListCellRenderer<Object> {

    private final JTable table;

    public RowHeadRenderer(JTable table) {
        this.table = table;
        JTableHeader header = table.getTableHeader();
        setOpaque(true);
        setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        setHorizontalAlignment(SwingConstants.CENTER);
        if (header != null) {
            setForeground(header.getForeground());
            setBackground(header.getBackground());
            setFont(header.getFont());
        }
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Font font = getFont();
        boolean bold = index < table.getRowCount() && table.isRowSelected(index);
        setFont(font.deriveFont(bold ? Font.BOLD : Font.PLAIN));
        setText(value == null ? "" : value.toString());
        return this;
    }
}
