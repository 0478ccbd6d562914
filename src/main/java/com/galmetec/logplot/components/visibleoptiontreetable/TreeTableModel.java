/*
 * Extends a Swing tree model with per-column access, so a tree table can read, type, edit and set
 * each node's cells by column index.
 */
package com.galmetec.logplot.components.visibleoptiontreetable;

import javax.swing.tree.TreeModel;

/**
 * TreeTableModel
 */
interface TreeTableModel extends TreeModel {

    public int getColumnCount();

    public String getColumnName(int column);

    public Class getColumnClass(int column);

    public Object getValueAt(Object node, int column);

    public boolean isCellEditable(Object node, int column);

    public void setValueAt(Object aValue, Object node, int column);
}
