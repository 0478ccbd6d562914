/*
 * Keeps an ordered list of PlotTableColumn objects and notifies two listener sets. Column-model
 * listeners in a Swing EventListenerList hear of adds, removes, moves and margin changes, and a
 * plain list of property listeners hears of width changes. The model registers itself as a
 * PropertyChangeListener on each column it adds or loads, so a column's width change returns
 * through propertyChange, clears the cached total width and reaches both listener sets. The total
 * width is cached with -1 meaning stale and summed lazily. save and load carry the margin, column
 * count and non-default widths through XmlReadWrite.
 */
package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableColumnModelEvent;
import cif.logfame.table.event.PlotTableColumnModelListener;
import cif.logfame.table.event.PlotTableColumnPropertyEvent;
import cif.logfame.table.event.PlotTableColumnPropertyListener;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventListener;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 表格列模型的实现
 *
 */

public class DefaultPlotTableColumnModel implements PlotTableColumnModel, PropertyChangeListener, Serializable
{

    /**
     * Columns in display order; each one added or loaded has this model registered as its property
     * change listener, and the removal paths detach it again.
     */
    protected Vector<PlotTableColumn> tableColumns;
    protected double columnMargin;
    /**
     * Column-model listeners, stored by Swing as class/listener pairs.
     */
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * Width-change listeners, kept apart from listenerList and notified in insertion order by
     * fireColumnPropertyChanged.
     */
    protected ArrayList<PlotTableColumnPropertyListener> propertyListeners = new ArrayList<>();
    /**
     * One event shared by every margin notification, created on first use; it is transient, so a
     * deserialized model builds a new one.
     */
    protected transient ChangeEvent changeEvent = null;
    protected boolean columnSelectionAllowed;
    /**
     * Cached sum of column widths; -1 marks it stale until getTotalColumnWidth recomputes it.
     */
    protected double totalColumnWidth;

    public DefaultPlotTableColumnModel()
    {
        tableColumns = new Vector<>();
        // Starts with a margin of 2; no listener can be registered yet, so this margin event
        // reaches nobody.
        setColumnMargin(2);
        // Marks the width cache stale so the first getTotalColumnWidth call sums the still empty
        // column list.
        invalidateWidthCache();
    }

    @Override
    public void addColumnModelListener(PlotTableColumnModelListener x)
    {
        listenerList.add(PlotTableColumnModelListener.class, x);
    }

    @Override
    public void removeColumnModelListener(PlotTableColumnModelListener x)
    {
        listenerList.remove(PlotTableColumnModelListener.class, x);
    }

    public PlotTableColumnModelListener[] getColumnModelListeners()
    {
        return listenerList.getListeners(PlotTableColumnModelListener.class);
    }

    @Override
    public void addColumn(PlotTableColumn aColumn)
    {
        if (aColumn == null)
        {
            throw new IllegalArgumentException("Object is null");
        }
        // The column is appended, so the event reports the new last index at both ends; adding a
        // fourth column gives (3, 3).
        tableColumns.addElement(aColumn);
        // This subscription is what lets width changes on the column reach propertyChange.
        aColumn.addPropertyChangeListener(this);
        invalidateWidthCache();
        fireColumnAdded(new PlotTableColumnModelEvent(this, getColumnCount() - 1, getColumnCount() - 1));
    }

    @Override
    public void addColumn(int index, PlotTableColumn aColumn)
    {
        // An index equal to the size appends; anything outside 0 to size is ignored without an
        // event.
        if (index < 0 || index > tableColumns.size())
        {
            return;
        }
        tableColumns.add(index, aColumn);
        aColumn.addPropertyChangeListener(this);
        invalidateWidthCache();
        fireColumnAdded(new PlotTableColumnModelEvent(this, index, index));
    }

    @Override
    public PlotTableColumn removeColumn(int columnIndex)
    {
        // An out-of-range index returns null and fires nothing.
        if ((columnIndex < 0) || (columnIndex >= getColumnCount()))
        {
            return null;
        }
        PlotTableColumn c = tableColumns.remove(columnIndex);
        c.removePropertyChangeListener(this);
        if (c != null)
        {
            invalidateWidthCache();
            fireColumnRemoved(new PlotTableColumnModelEvent(this, columnIndex, columnIndex));
        }
        return c;
    }

    @Override
    public void removeColumn(PlotTableColumn column)
    {
        // The column is found with equals; a column not held here is ignored.
        int columnIndex = tableColumns.indexOf(column);
        if (columnIndex != -1)
        {
            column.removePropertyChangeListener(this);
            tableColumns.removeElementAt(columnIndex);
            invalidateWidthCache();
            fireColumnRemoved(new PlotTableColumnModelEvent(this, columnIndex, 0));
        }
    }

    @Override
    public void moveColumn(int columnIndex, int newIndex)
    {
        // Both indexes must name existing columns, so newIndex can be at most getColumnCount() -
        // 1.
        if ((columnIndex < 0) || (columnIndex >= getColumnCount())
                || (newIndex < 0) || (newIndex >= getColumnCount()))
        {
            throw new IllegalArgumentException("moveColumn() - Index out of range");
        }
        // Listeners still receive a move event when the column stays where it is.
        if (columnIndex == newIndex)
        {
            fireColumnMoved(new PlotTableColumnModelEvent(this, columnIndex, newIndex));
            return;
        }

        // Removing first and then inserting at newIndex leaves the column exactly at newIndex;
        // moving index 0 to 2 in [A, B, C] gives [B, C, A].
        PlotTableColumn aColumn;
        aColumn = tableColumns.elementAt(columnIndex);
        tableColumns.removeElementAt(columnIndex);

        tableColumns.insertElementAt(aColumn, newIndex);

        fireColumnMoved(new PlotTableColumnModelEvent(this, columnIndex, newIndex));
    }

    @Override
    public void setColumnMargin(double newMargin)
    {
        // The margin event fires on every call, even when the value does not change.
        columnMargin = newMargin;
        fireColumnMarginChanged();
    }

    @Override
    public int getColumnCount()
    {
        return tableColumns.size();
    }

    @Override
    public Enumeration<PlotTableColumn> getColumns()
    {
        // Handing out the columns resets the cached total, so the next getTotalColumnWidth sums
        // the widths afresh.
        invalidateWidthCache();
        return tableColumns.elements();
    }

    @Override
    public PlotTableColumn getColumn(int columnIndex)
    {
        // As with getColumns, the cached total is reset; elementAt throws
        // ArrayIndexOutOfBoundsException for a bad index.
        invalidateWidthCache();
        return tableColumns.elementAt(columnIndex);
    }

    @Override
    public double getColumnMargin()
    {
        return columnMargin;
    }

    /**
     * Subtracts column widths from x, left to right, until it goes negative; the margin is not
     * counted. With widths 30 and 50, x = 40 leaves 10 and then -40, giving column 1; x = 80
     * reaches exactly 0 after both and returns -1, so a boundary position belongs to the column on
     * its right.
     */
    @Override
    public int getColumnIndexAtX(double x)
    {
        // Positions left of the first column are outside the table.
        if (x < 0)
        {
            return -1;
        }
        int cc = getColumnCount();
        for (int column = 0; column < cc; column++)
        {
            x = x - getColumn(column).getWidth();
            if (x < 0)
            {
                return column;
            }
        }
        return -1;
    }

    @Override
    public double getTotalColumnWidth()
    {
        // -1 is the stale marker set by invalidateWidthCache; widths are summed only when a total
        // is requested.
        if (totalColumnWidth == -1)
        {
            recalcWidthCache();
        }
        return totalColumnWidth;
    }

    protected void fireColumnAdded(PlotTableColumnModelEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        {
            // Swing stores listeners as class/listener pairs, so the walk steps by two from the
            // end and the most recently added listener is told first; the other fire methods use
            // the same walk.
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == PlotTableColumnModelListener.class)
                {
                    ((PlotTableColumnModelListener) listeners[i + 1]).columnAdded(e);
                }
            }
        }
    }

    protected void fireColumnRemoved(PlotTableColumnModelEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        {
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == PlotTableColumnModelListener.class)
                {
                    ((PlotTableColumnModelListener) listeners[i + 1]).columnRemoved(e);
                }
            }
        }
    }

    protected void fireColumnMoved(PlotTableColumnModelEvent e)
    {
        Object[] listeners = listenerList.getListenerList();
        {
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i] == PlotTableColumnModelListener.class)
                {
                    ((PlotTableColumnModelListener) listeners[i + 1]).columnMoved(e);
                }
            }
        }
    }

    protected void fireColumnMarginChanged()
    {
        Object[] listeners = listenerList.getListenerList();

        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == PlotTableColumnModelListener.class)
            {
                // The shared ChangeEvent is built only once a column-model listener exists, and is
                // reused afterwards.
                if (changeEvent == null)
                {
                    changeEvent = new ChangeEvent(this);
                }
                ((PlotTableColumnModelListener) listeners[i + 1]).columnMarginChanged(changeEvent);
            }
        }
    }

    /**
     * Looks listeners up in listenerList only, so property listeners held in propertyListeners are
     * never returned.
     */
    public <T extends EventListener> T[] getListeners(Class<T> listenerType)
    {
        return listenerList.getListeners(listenerType);
    }

    protected void recalcWidthCache()
    {
        // getColumns itself resets the cache to -1 before this loop overwrites it with 0 and the
        // running sum.
        Enumeration enumeration = getColumns();
        totalColumnWidth = 0;

        while (enumeration.hasMoreElements())
        {
            totalColumnWidth += ((PlotTableColumn) enumeration.nextElement()).getWidth();
        }
    }

    private void invalidateWidthCache()
    {
        totalColumnWidth = -1;
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard)
    {
        // Writes one model element under root with the margin and column count; the defaults
        // passed here, 2 and -1, are the same fallbacks load parses with.
        Element element = xml.writeElement("default-plot-table-column-model");
        xml.writeNode(root, element);
        xml.writeAttribute(element, "column-margin", columnMargin, 2);
        xml.writeAttribute(element, "column-count", tableColumns.size(), -1);
        Element columnsElement = xml.writeElement("table-columns");
        xml.writeNode(element, columnsElement);
        for (int i = 0; i < tableColumns.size(); i++)
        {
            PlotTableColumn c = tableColumns.get(i);
            // A column whose width is 30, within a floating-point tolerance of 4.8e-08, gets no
            // column element; on load it keeps the width a new PlotTableColumn starts with.
            if (Math.abs(c.getWidth() - 30) < 4.8e-08)
            {
                continue;
            }
            Element subElement = xml.writeElement("column");
            // The index is stored so load can put each width back on the right column despite the
            // skipped ones.
            xml.writeAttribute(subElement, "column-index", i, 0);
            xml.writeNode(columnsElement, subElement);
            xml.writeAttribute(subElement, "width", c.getWidth(), 30);
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion)
    {
        Node node = xml.findNode(root, "default-plot-table-column-model");
        // The margin is assigned directly, so loading fires no margin event.
        columnMargin = xml.parseDouble(node, "column-margin", 2);
        invalidateWidthCache();
        try
        {
            // A missing column-count yields -1 and jumps to the catch branch, as does any
            // exception in this block, such as a column-index at or beyond columnCount.
            int columnCount = xml.parseInt(node, "column-count", -1);
            if (columnCount == -1)
            {
                throw new IllegalStateException();
            }
            // Old columns are detached before clearing so they stop notifying this model.
            for (int i = 0; i < tableColumns.size(); i++)
            {
                tableColumns.get(i).removePropertyChangeListener(this);
            }
            tableColumns.clear();
            // Fresh columns are built first, because the column nodes name only the columns with a
            // width other than 30.
            for (int i = 0; i < columnCount; i++)
            {
                PlotTableColumn c = new PlotTableColumn();
                tableColumns.add(c);
            }
            ArrayList<Node> nodeList = xml.findNodeList(xml.findNode(node, "table-columns"), "column");
            for (Node n : nodeList)
            {
                int rowIndex = xml.parseInt(n, "column-index", 0);
                tableColumns.get(rowIndex).setWidth(xml.parseDouble(n, "width", 30));
            }
            // Listeners are attached only after every width is set, so loading fires no width
            // events.
            for (int i = 0; i < columnCount; i++)
            {
                tableColumns.get(i).addPropertyChangeListener(this);
            }
        } catch (Exception e)
        {
            // This branch reads a layout with no usable column count: one new column per column
            // node, in document order, each with its own width and head-value, replacing whatever
            // the try block left.
            ArrayList<Node> nodeList = xml.findNodeList(xml.findNode(node, "table-columns"), "column");
            for (int i = 0; i < tableColumns.size(); i++)
            {
                tableColumns.get(i).removePropertyChangeListener(this);
            }
            tableColumns.clear();
            for (Node n : nodeList)
            {
                PlotTableColumn c = new PlotTableColumn();
                c.setWidth(xml.parseDouble(n, "width", 30));
                c.setHeaderValue(xml.parse(n, "head-value", ""));
                c.addPropertyChangeListener(this);
                tableColumns.add(c);
            }
        }
    }

    @Override
    public void copy(PlotTableColumnModel oldModel)
    {
        // Appends copies of oldModel's columns after any already here; each copy is a new column
        // carrying the old width and header value, and each addColumn fires columnAdded.
        setColumnMargin(oldModel.getColumnMargin());
        Enumeration<PlotTableColumn> columns = oldModel.getColumns();
        while (columns.hasMoreElements())
        {
            PlotTableColumn c = columns.nextElement();
            PlotTableColumn newColumn = new PlotTableColumn(c.getWidth());
            newColumn.setHeaderValue(c.getHeaderValue());
            addColumn(newColumn);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // Only width changes are handled; other column properties are ignored.
        String name = evt.getPropertyName();
        if ("width".equals(name))
        {
            invalidateWidthCache();
            fireColumnPropertyChanged((PlotTableColumn) evt.getSource(), name, evt.getNewValue());
            // Column-model listeners get columnMarginChanged after the property listeners, and
            // that call is how they learn of a width change.
            fireColumnMarginChanged();
        }
    }

    @Override
    public void addColumnPropertyListener(PlotTableColumnPropertyListener listener)
    {
        propertyListeners.add(listener);
    }

    @Override
    public void removeColumnProertyListener(PlotTableColumnPropertyListener listener)
    {
        propertyListeners.remove(listener);
    }

    protected void fireColumnPropertyChanged(PlotTableColumn column, String propertyName, Object newValue)
    {
        // The column is found by identity; if it is not in the list, the event carries index -1.
        int columnIndex = -1;
        for (int i = 0; i < tableColumns.size(); i++)
        {
            if (tableColumns.get(i) == column)
            {
                columnIndex = i;
                break;
            }
        }
        PlotTableColumnPropertyEvent e = new PlotTableColumnPropertyEvent(column, propertyName, columnIndex, newValue);
        // Listeners run in the order they were added; one added twice is called twice.
        for (PlotTableColumnPropertyListener listener : propertyListeners)
        {
            listener.propertyChanged(e);
        }
    }
}
