/*
 * Shows a DataGridModel's rows in a table whose header labels each column with its 1-based number
 * and, once chosen, its type, while a JList in the scroll pane's row header holds the row numbers.
 * The list follows the model through a model listener. Clicking a header cell opens a menu of the
 * model's type names, and a pick goes through setColumnType. That method changes the model and
 * then repaints the header itself, because the model fires no event when a type changes.
 */
package cif.baseutil.components.datagrid;

import cif.baseutil.tablerender.RowHeadRenderer;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table of text rows whose columns the user types by clicking a column header and picking one of
 * the model's type items. Row numbers are shown in the scroll pane's row header.
 */
public class DataGrid extends JTable {

    private final DataGridModel gridModel;
    private final DefaultListModel<String> rowNumbers = new DefaultListModel<>();

    public DataGrid(JScrollPane scrollPane, DataGridModel model) {
        super(model);
        this.gridModel = model;
        setAutoResizeMode(AUTO_RESIZE_OFF);
        getTableHeader().setReorderingAllowed(false);

        JList<String> rowHeader = new JList<>(rowNumbers);
        rowHeader.setFixedCellWidth(40);
        rowHeader.setFixedCellHeight(getRowHeight());
        rowHeader.setBackground(new JTableHeader().getBackground());
        rowHeader.setCellRenderer(new RowHeadRenderer(this));
        scrollPane.setRowHeaderView(rowHeader);
        // Runs on every model event, structure changes included, and trims or extends the list
        // until it holds "1" to "n" for n model rows; for example, going from 3 rows to 5 appends
        // "4" and "5".
        model.addTableModelListener(e -> {
            while (rowNumbers.size() > model.getRowCount()) {
                rowNumbers.remove(rowNumbers.size() - 1);
            }
            while (rowNumbers.size() < model.getRowCount()) {
                rowNumbers.addElement(Integer.toString(rowNumbers.size() + 1));
            }
        });
        // Each selection change repaints the row header, whose renderer was given this table, so
        // the numbers are drawn again with the current selection.
        getSelectionModel().addListSelectionListener(e -> rowHeader.repaint());

        final TableCellRenderer headerRenderer = getTableHeader().getDefaultRenderer();
        getTableHeader().setDefaultRenderer((table, value, isSelected, hasFocus, row, column) -> {
            // The header works in view columns while the types are stored by model column, hence
            // the conversion; model column 2 typed "Depth" reads "3: Depth", and an untyped one
            // reads just "3".
            int modelColumn = convertColumnIndexToModel(column);
            String type = gridModel.getColumnName(modelColumn);
            String text = (modelColumn + 1) + (type.isEmpty() ? "" : ": " + type);
            Component c = headerRenderer.getTableCellRendererComponent(table, text, isSelected, hasFocus, row, column);
            if (c instanceof JLabel) {
                ((JLabel) c).setToolTipText(text);
            }
            return c;
        });
        getTableHeader().addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                int column = columnAtPoint(e.getPoint());
                if (column >= 0) {
                    showTypeMenu(convertColumnIndexToModel(column), e);
                }
            }
        });
    }

    private void showTypeMenu(int modelColumn, MouseEvent e) {
        JPopupMenu menu = new JPopupMenu();
        for (String type : gridModel.getTypeNames()) {
            // An empty type name is listed as a single space, and picking it still passes the
            // empty name on to the model.
            JMenuItem item = new JMenuItem(type.isEmpty() ? " " : type);
            item.addActionListener(a -> setColumnType(modelColumn, type));
            menu.add(item);
        }
        menu.show(e.getComponent(), e.getX(), e.getY());
    }

    /** Appends rows of text, one array per row. */
    public void addStringDatas(String[][] datas) {
        gridModel.addRows(datas);
    }

    /** Gives column {@code column} (of the model) the type named {@code typeName}. */
    public void setColumnType(int column, String typeName) {
        // The model may also clear the type from an earlier column to respect the type's limit,
        // and it fires no event for either change, so the whole header is repainted here.
        gridModel.setColumnType(column, typeName);
        getTableHeader().repaint();
    }
}
