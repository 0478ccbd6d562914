/*
 * Shows a tree model as a table. A JTree subclass paints the TreeTableModel column, and an
 * AbstractTableModel adapter maps each table row to the node the tree shows in that row. The
 * adapter takes its row count from the tree's visible rows. It passes column queries and cell
 * reads and writes to the TreeTableModel along with that node. Opening or closing a node fires a
 * full data change so the table follows the tree. The renderer tree is laid out over the whole
 * table and shifted for each cell, so tree and table row heights must match.
 */
package com.galmetec.logplot.components.visibleoptiontreetable;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * A table whose rows are the visible rows of a tree: the column of class
 * {@link TreeTableModel} draws the tree, where a click opens or closes a node, and the other
 * columns show and edit the cells of each node.
 */
public class JTreeTable extends JTable {

    private static final long serialVersionUID = 1L;

    /**
     * Serves both as the renderer of the tree column and as the source of the row-to-node mapping;
     * the table's row count is this tree's visible row count.
     */
    private final TreeTableCellRenderer tree;

    JTreeTable(final TreeTableModel treeTableModel) {
        tree = new TreeTableCellRenderer(treeTableModel);
        tree.setRootVisible(true);
        tree.setShowsRootHandles(true);
        // The node's own icon replaces the default folder or leaf icon only for a PlotObjectNode
        // that has one; any other node keeps the icon chosen by super.
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getTreeCellRendererComponent(JTree t, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(t, value, sel, expanded, leaf, row, hasFocus);
                if (value instanceof PlotObjectNode && ((PlotObjectNode) value).getIcon() != null) {
                    setIcon(((PlotObjectNode) value).getIcon());
                }
                return this;
            }
        });
        // Row indices are the tree's visible rows, so row r reads and writes the node at tree row
        // r; the node behind a row shifts whenever nodes above it open or close.
        final AbstractTableModel adapter = new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            @Override
            public int getRowCount() {
                return tree.getRowCount();
            }

            @Override
            public int getColumnCount() {
                return treeTableModel.getColumnCount();
            }

            @Override
            public String getColumnName(int column) {
                return treeTableModel.getColumnName(column);
            }

            @Override
            public Class<?> getColumnClass(int column) {
                return treeTableModel.getColumnClass(column);
            }

            @Override
            public Object getValueAt(int row, int column) {
                return treeTableModel.getValueAt(nodeForRow(row), column);
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return treeTableModel.isCellEditable(nodeForRow(row), column);
            }

            @Override
            public void setValueAt(Object value, int row, int column) {
                treeTableModel.setValueAt(value, nodeForRow(row), column);
            }
        };
        // Opening or closing a node changes which nodes the rows show.
        tree.addTreeExpansionListener(new TreeExpansionListener() {
            @Override
            public void treeExpanded(TreeExpansionEvent event) {
                adapter.fireTableDataChanged();
            }

            @Override
            public void treeCollapsed(TreeExpansionEvent event) {
                adapter.fireTableDataChanged();
            }
        });
        setModel(adapter);
        // The tree column's cells are drawn by the tree itself, and its editor never edits but
        // only forwards mouse events to the tree.
        setDefaultRenderer(TreeTableModel.class, tree);
        setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
        setShowGrid(false);
        // Tree rows must be as tall as table rows, or the per-row shift in paint would show the
        // wrong strip of the tree.
        tree.setRowHeight(getRowHeight());
    }

    /**
     * Row must lie within 0 to getRowCount() - 1; outside that range JTree.getPathForRow returns
     * null.
     */
    private Object nodeForRow(int row) {
        return tree.getPathForRow(row).getLastPathComponent();
    }

    /** Opens every node. */
    public void treeExpandAll() {
        // getRowCount is read again on each pass, so rows added by opening a node are also
        // visited: opening row 0 of a root with three children raises the count from 1 to 4, and
        // the loop goes on to open those children.
        for (int row = 0; row < tree.getRowCount(); row++) {
            tree.expandRow(row);
        }
    }

    /** Number of rows the tree shows. */
    public int getTreeRowCount() {
        return tree.getRowCount();
    }

    /** The node shown in {@code row}. */
    public PlotObjectNode getPlotObjectNode(int row) {
        // Throws ClassCastException if the node in that row is not a PlotObjectNode.
        return (PlotObjectNode) nodeForRow(row);
    }

    /** The tree drawn in the tree column, one row of it per table row. */
    private class TreeTableCellRenderer extends JTree implements TableCellRenderer {

        private static final long serialVersionUID = 1L;
        /**
         * Table row being rendered; set in getTableCellRendererComponent just before the table
         * paints this component.
         */
        private int visibleRow;

        TreeTableCellRenderer(TreeTableModel model) {
            super(model);
        }

        @Override
        public void setBounds(int x, int y, int w, int h) {
            // Whatever cell bounds the table asks for, the tree gets y 0 and the full table
            // height, so all its rows are laid out; paint then moves the wanted row into view.
            super.setBounds(x, 0, w, JTreeTable.this.getHeight());
        }

        @Override
        public void paint(Graphics g) {
            // Shifts the drawing up by the rendered row's offset so this cell shows that tree row:
            // row 3 at row height 16 draws from y = -48, putting tree row 3 at the cell's top.
            g.translate(0, -visibleRow * getRowHeight());
            super.paint(g);
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
            visibleRow = row;
            return this;
        }
    }

    /** Never edits: a click in the tree column goes to the tree, to open or close the node. */
    private class TreeTableCellEditor extends AbstractCellEditor implements TableCellEditor {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(EventObject e) {
            if (e instanceof MouseEvent) {
                MouseEvent me = (MouseEvent) e;
                // Turns the table event into tree coordinates: x becomes relative to the tree
                // column's left edge, and y is kept because the tree starts at y 0 and spans the
                // table height.
                int column = columnAtPoint(me.getPoint());
                int x = me.getX() - getCellRect(0, column, true).x;
                // The copy is aimed at the tree so its own mouse handling opens or closes the node
                // under the click.
                tree.dispatchEvent(new MouseEvent(tree, me.getID(), me.getWhen(), me.getModifiersEx(), x, me.getY(), me.getClickCount(), me.isPopupTrigger()));
            }
            // Returning false keeps the table from ever starting an edit in this column.
            return false;
        }

        @Override
        public Object getCellEditorValue() {
            return null;
        }

        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
            return tree;
        }
    }
}
