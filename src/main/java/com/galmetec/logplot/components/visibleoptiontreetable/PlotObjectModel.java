/*
 * Adapts a tree of PlotObjectNode objects to a three-column tree table: the node name as the tree
 * column, then visibility and curve-head visibility as Boolean columns. Children come from each
 * node's own getChildren array, and a node without children is a leaf. Edits to the Boolean
 * columns are written straight into the node, and which cells are editable depends on the node
 * type.
 */
package com.galmetec.logplot.components.visibleoptiontreetable;

import org.openide.util.NbBundle;

public class PlotObjectModel extends AbstractTreeTableModel implements TreeTableModel {

    protected Object[] getChildren(Object node) {
        return ((PlotObjectNode) node).getChildren();
    }

    @Override
    public int getChildCount(Object node) {
        Object[] children = getChildren(node);
        // A null child array means no children, so the count is 0.
        return (children == null) ? 0 : children.length;
    }

    @Override
    public Object getChild(Object node, int i) {
        // Precondition: the node has children and 0 <= i < getChildCount(node); there is no bounds
        // check.
        return getChildren(node)[i];
    }

    @Override
    public boolean isLeaf(Object node) {
        // A node is a leaf only when addChild was never called on it, because getChildren returns
        // null only then.
        return (getChildren(node) == null);
    }

    @Override
    public int getColumnCount() {
        return cNames.length;
    }

    @Override
    public String getColumnName(int column) {
        return cNames[column];
    }

    @Override
    public Class getColumnClass(int column) {
        return cTypes[column];
    }

    @Override
    public Object getValueAt(Object node, int column) {
        PlotObjectNode objectNode = (PlotObjectNode) node;
        // Columns outside 0 to 2 give null.
        switch (column) {
            case 0:
                return objectNode.getPlotObjectName();
            case 1:
                return objectNode.isVisiable();
            case 2:
                return objectNode.isCurveHeadVisible();
        }

        return null;
    }

    @Override
    public void setValueAt(Object aValue, Object node, int column) {
        PlotObjectNode objectNode = (PlotObjectNode) node;

        switch (column) {
            // Edits to column 0 are ignored, and aValue must be a Boolean for the cast and
            // unboxing to succeed.
            case 1:
                objectNode.setVisible((Boolean) aValue);
                break;
            case 2:
                objectNode.setCurveHeadVisible((Boolean) aValue);
                break;
        }
    }

    @Override
    public boolean isCellEditable(Object node, int column) {
        PlotObjectNode objectNode = (PlotObjectNode) node;
        int type = objectNode.getType();
        // Root allows only the name column; a track allows name and visibility but not the
        // curve-head column; a curve allows all three.
        if (type == PlotObjectNode.ROOT) {
            if (column > 0) {
                return false;
            }
        } else if (type == PlotObjectNode.TRACK) {
            if (column == 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Names come from bundle keys when the class is initialised; their order matches the columns
     * in getValueAt.
     */
    protected static String[] cNames = {
        NbBundle.getMessage(PlotObjectModel.class, "PlotObjectModel.columnNames.name1"),
        NbBundle.getMessage(PlotObjectModel.class, "PlotObjectModel.columnNames.name2"),
        NbBundle.getMessage(PlotObjectModel.class, "PlotObjectModel.columnNames.name3")};
    /**
     * Column 0 is typed TreeTableModel, and the other two Boolean, matching what getValueAt
     * returns for them.
     */
    protected static Class[] cTypes = {TreeTableModel.class, Boolean.class, Boolean.class};

    public PlotObjectModel(PlotObjectNode node) {
        super(node);
    }
}
