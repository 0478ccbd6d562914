/*
 * Keeps an ordered list of table rows and reports changes to them through two listener kinds:
 * model listeners hear about added, removed and moved rows and margin changes, and row property
 * listeners hear about row property changes. The model registers itself as a property-change
 * listener on each row it takes in, so a row's height change flows through propertyChange into
 * both kinds of notification. The sum of all row heights is cached in totalRowWidth, and -1 marks
 * it stale. The layout can be written to and read from XML, and copy appends rows rebuilt from
 * another model.
 */
package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableRowModelEvent;
import cif.logfame.table.event.PlotTableRowModelListener;
import cif.logfame.table.event.PlotTableRowPropertyEvent;
import cif.logfame.table.event.PlotTableRowPropertyListener;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.event.EventListenerList;
import javax.swing.event.ChangeEvent;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DefaultPlotTableRowModel implements PlotTableRowModel, PropertyChangeListener, Serializable {
    
    /**
     * The position in this Vector is the row index used in every event and in the XML "row-index"
     * attribute. Rows enter with this model attached as their property listener and lose it when
     * they are removed.
     */
    protected Vector<PlotTableRow> tableRows;
    protected double rowMargin;
    protected EventListenerList listenerList = new EventListenerList();
    /**
     * A single event object, created lazily by fireRowMarginChanged and handed to every listener;
     * being transient, it is rebuilt after deserialization.
     */
    protected transient ChangeEvent changeEvent = null; 
    protected boolean rowSelectionAllowed;
    
    /**
     * Holds the summed row height despite its name; -1 means it must be recomputed by
     * getTotalRowHeight before use.
     */
    protected double totalRowWidth;

    /**
     * Notified in registration order by fireColumnPropertyChanged; the same listener added twice
     * is called twice.
     */
    protected ArrayList<PlotTableRowPropertyListener> propertyListeners = new ArrayList<PlotTableRowPropertyListener>();
    
    
    /**
     * Creates new table row model
     */
    public DefaultPlotTableRowModel() {
        tableRows = new Vector<PlotTableRow>();
        // This fires a margin-change notice, but a new instance has no listeners yet.
        setRowMargin(2);
        invalidateWidthCache();
    }
    
    @Override
    public void addRow(PlotTableRow aRow) {
        if (aRow == null) {
            throw new IllegalArgumentException("Object is null");
        }
        tableRows.addElement(aRow);
        aRow.addPropertyChangeListener(this);
        invalidateWidthCache();
        // The row was appended, so both event indexes are the new last index; with 3 rows before
        // the call, the event reports 3 to 3.
        fireRowAdded(new PlotTableRowModelEvent(this, getRowCount() - 1, getRowCount() - 1));
    }
    
    @Override
    public void addRow(int rowIndex, PlotTableRow aRow) {
        if (aRow == null) {
            throw new IllegalArgumentException("Object is null");
        }
        // For an index outside 0..size, Vector throws before inserting anything, so no listener is
        // attached and no event fires.
        tableRows.insertElementAt(aRow, rowIndex);
        aRow.addPropertyChangeListener(this);
        invalidateWidthCache();
        fireRowAdded(new PlotTableRowModelEvent(this, rowIndex, rowIndex));
    }
    
    /**
     * Deletes specific row.
     *
     * @param aRow  row to be deleted.
     */
    @Override
    public void removeRow(PlotTableRow aRow) {
        // The lookup uses equals; a row not in the model leaves everything unchanged and fires
        // nothing.
        int rowIndex = tableRows.indexOf(aRow);
        if (rowIndex != -1) {
            aRow.removePropertyChangeListener(this);
            tableRows.removeElementAt(rowIndex);
            invalidateWidthCache();
            fireRowRemoved(new PlotTableRowModelEvent(this, rowIndex, rowIndex));
        }
    }
    
    /**
     * Deletes row at specified row index position.
     *
     * @param index  position of row to be deleted
     */
    @Override
    public PlotTableRow removeRow(int index) {
        // An out-of-range index returns null instead of throwing, unlike moveRow.
        if(index < 0 || index >= getRowCount())
            return null;
        
        PlotTableRow r = tableRows.remove(index);
        if (r != null) {
            r.removePropertyChangeListener(this);
            invalidateWidthCache();
            fireRowRemoved(new PlotTableRowModelEvent(this, index, index));
        }
        return r;
    }
    
    /**
     * Moves row at rowIndex to given newIndex position.
     *
     * @param rowIndex  index of row to be moved
     * @param newIndex new index of the row
     */
    @Override
    public void moveRow(int rowIndex, int newIndex) {
        if ((rowIndex < 0) || (rowIndex >= getRowCount()) || (newIndex < 0) || (newIndex >= getRowCount())) {
            throw new IllegalArgumentException("moveRow() - Index out of range");
        }
        
        // Listeners still get a rowMoved event when both indexes are equal, even though nothing
        // moves.
        if (rowIndex == newIndex) {
            fireRowMoved(new PlotTableRowModelEvent(this, rowIndex, newIndex));
            return;
        }
        
        // Remove-then-insert shifts the rows in between; with rows A B C D, moveRow(0, 2) gives B
        // C A D.
        PlotTableRow aRow = tableRows.elementAt(rowIndex);
        tableRows.removeElementAt(rowIndex);
        tableRows.insertElementAt(aRow, newIndex);
        // The height cache is left as it is because reordering does not change the sum.
        fireRowMoved(new PlotTableRowModelEvent(this, rowIndex, newIndex));
    }
    
    /**
     * Sets row margin.
     *
     * @param newMargin new margin
     */
    @Override
    public void setRowMargin(double newMargin) {
        rowMargin = newMargin;
        fireRowMarginChanged();
    }
    
    
    /**
     * Returns number of rows.
     *
     * @return number of rows
     */
    @Override
    public int getRowCount() {
        return tableRows.size();
    }
    
    /**
     * Returns rows enumeration.
     *
     * @return rows enumeration
     */
    @Override
    public Enumeration<PlotTableRow> getRows()
    {
        // Each call marks the height total stale, so the next getTotalRowHeight sums the rows
        // again.
        invalidateWidthCache();
        return tableRows.elements();
    }
    
    /**
     * Returns row at specified position
     * @param rowIndex position of required row
     * @return row at specified position
     */
    @Override
    public PlotTableRow getRow(int rowIndex)
    {
        invalidateWidthCache();
        return tableRows.elementAt(rowIndex);
    }
    
    /**
     * Returns margin.
     *
     * @return margin.
     */
    @Override
    public double getRowMargin()     {
        return rowMargin;
    }
    
    /**
     * Returns index for row being at Y position.
     *
     * @param y Y position
     * @return index for row being at Y position, or -1 if there is none
     */
    @Override
    public int getRowIndexAtY(double y) {
        // Rows are stacked from y = 0 with no margin added, and each row's height is subtracted in
        // turn. With heights 10 and 20, y = 25 gives 15 and then -5, so row 1 is returned. y = 30
        // ends at exactly 0, so it returns -1 because a boundary belongs to the row below it.
        if (y < 0)  {
            return -1;
        }
        
        int cc = getRowCount();
        for (int row=0; row<cc; row++) {
            y -= getRow(row).getHeight();
            if (y < 0) {
                return row;
            }
        }
        return -1;
    }
        
    /**
     * Returns value that is specifying total row(s) height.
     *
     * @return total row(s) height
     */
    @Override
    public double getTotalRowHeight() {
        // -1 is the stale marker set by invalidateWidthCache.
        if (totalRowWidth == -1) {
            recalcWidthCache();
        }
        return totalRowWidth;
    }
    
    /**
     * Updates value that is specifying total rows height.
     */
    protected void recalcWidthCache() {
        // getRows marks the cache stale, but the total is reset to 0 right after, so the result is
        // the plain sum of heights; heights 10, 14 and 10 give 34, and the margin is not included.
        Enumeration enumeration = getRows();
        
        totalRowWidth = 0;
        
        while (enumeration.hasMoreElements()) {
            totalRowWidth += ((PlotTableRow)enumeration.nextElement()).getHeight();
        }
    }
    
    /**
     * Adds specific listener.
     *
     * @param listener listener
     */
    @Override
    public void addRowModelListener(PlotTableRowModelListener listener) {
        listenerList.add(PlotTableRowModelListener.class, listener);
    }
    
    /**
     * Removes specific listener.
     *
     * @param listener listener
     */
    @Override
    public void removeRowModelListener(PlotTableRowModelListener listener)     {
        listenerList.remove(PlotTableRowModelListener.class, listener);
    }
    
    
    /**
     * Invalidates cached total rows height.
     */
    protected void invalidateWidthCache() {
        totalRowWidth = -1;
    }
    
    /**
     * Invoked when some property is changed for contained row.
     *
     * @param evt invoked event
     */
    @Override
    public void propertyChange(java.beans.PropertyChangeEvent evt) {
        String name = evt.getPropertyName();
        
        // Only "height" matters here because it is the one property that changes the cached total.
        if ("height".equals(name)) {
            invalidateWidthCache();
            
            // Property listeners get the changed row, the property name and its new value; model
            // listeners then get a margin-change notice as a general layout-change signal.
            fireColumnPropertyChanged((PlotTableRow)evt.getSource(), name, evt.getNewValue());
            fireRowMarginChanged();
        }
    }
        
    
    /**
     * Fires rowAdded event.
     *
     * @param e invoked event
     */
    protected void fireRowAdded(PlotTableRowModelEvent e)    {
        // The listener array holds class and listener pairs, which is why the loop steps by 2 and
        // reads the listener at i + 1.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PlotTableRowModelListener.class) {
                ((PlotTableRowModelListener)listeners[i + 1]).rowAdded(e);
            }
        }
    }
    
    /**
     * Fires rowRemoved event.
     *
     * @param e invoked event
     */
    protected void fireRowRemoved(PlotTableRowModelEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PlotTableRowModelListener.class) {
                ((PlotTableRowModelListener)listeners[i + 1]).rowRemoved(e);
            }
        }
    }
    
    /**
     * Fires RowMoved event.
     *
     * @param e invoked event
     */
    protected void fireRowMoved(PlotTableRowModelEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PlotTableRowModelListener.class) {
                ((PlotTableRowModelListener)listeners[i + 1]).rowMoved(e);
            }
        }
    }
    
    /**
     * Fires RowMarginChanged event.
     */
    protected void fireRowMarginChanged() {
        Object[] listeners = listenerList.getListenerList();
        
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PlotTableRowModelListener.class) {
                // The event is built only when at least one model listener exists and is then
                // reused for later calls.
                if (changeEvent == null) {
                    changeEvent = new ChangeEvent(this);
                }
                ((PlotTableRowModelListener)listeners[i + 1]).rowMarginChanged(changeEvent);
            }
        }
    }
    
    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        org.w3c.dom.Element element = xml.writeElement("default-plot-table-row-model");
        xml.writeNode(root, element);
        
        // The row count is stored so that load can rebuild every row, including the ones left out
        // below.
        xml.writeAttribute(element, "row-margin", rowMargin, 2d);
        xml.writeAttribute(element, "row-count", tableRows.size(), -1);
        
        Element columnsElement = xml.writeElement( "table-rows");
        xml.writeNode(element, columnsElement);
        
        // Only rows whose height differs from 10 are written, each with its index. With heights
        // 10, 10, 14 and 10, the output is row-count 4 plus one row element with row-index 2 and
        // height 14.
        for(int i =0; i<tableRows.size(); i++) {
            PlotTableRow r = tableRows.get(i);
            // rows with the default height are not written
            if(Math.abs(r.getHeight() - 10d) < 4.8e-08) 
                continue;
            
            org.w3c.dom.Element subElement = xml.writeElement( "row");
            xml.writeAttribute(subElement, "row-index", i, 0);
            xml.writeNode(columnsElement, subElement);
            
            xml.writeAttribute(subElement, "height", r.getHeight(), 10d);
        }
    }
    
    @Override
    public void load(org.w3c.dom.Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Nothing is fired during load; existing listeners see the new rows only through later
        // calls.
        org.w3c.dom.Node node = xml.findNode(root, "default-plot-table-row-model");
        rowMargin = xml.parseDouble(node, "row-margin", 2d);
        
        try {
            int rowCount = xml.parseInt(node, "row-count", -1);
            // A missing count is turned into an exception so that control reaches the catch block,
            // which reads the older layout.
            if(rowCount == -1) throw new IllegalStateException();
            
            // Listeners are detached before clearing so that no discarded row keeps calling this
            // model.
            for(int i=0; i<tableRows.size(); i++)
                tableRows.get(i).removePropertyChangeListener(this);
            tableRows.clear();
            
            // rowCount rows are created first, so any index not listed in the XML keeps the height
            // a new PlotTableRow starts with.
            for(int i=0; i<rowCount; i++) {
                PlotTableRow r = new PlotTableRow();
                tableRows.add(r);
            }
            
            ArrayList<org.w3c.dom.Node> nodeList = xml.findNodeList( xml.findNode(node, "table-rows"), "row");
            for(org.w3c.dom.Node n : nodeList) {
                int rowIndex = xml.parseInt(n, "row-index", 0);
                // A row-index outside 0..rowCount-1 throws here, which also diverts the load into
                // the catch block, and that block rebuilds the rows from the row elements alone.
                tableRows.get( rowIndex).setHeight( xml.parseDouble(n, "height", 10d));
            }
            
            // Listeners are attached only after all heights are set, so the setHeight calls above
            // never reach this model.
            for(int i=0; i<rowCount; i++)
                tableRows.get(i).addPropertyChangeListener(this);
        }
        catch (Exception e) {
            // older format without row count: every stored row is a table row
            ArrayList<org.w3c.dom.Node> nodeList = xml.findNodeList( xml.findNode(node, "table-rows"), "row");
            // In this path each row element becomes one row, in document order, and row-index is
            // ignored. Any rows the try block had already built are discarded here.
            for(int i=0; i<tableRows.size(); i++)
                tableRows.get(i).removePropertyChangeListener(this);
            tableRows.clear();
            for(org.w3c.dom.Node n : nodeList) {
                PlotTableRow r = new PlotTableRow();
                r.setHeight( xml.parseDouble(n, "height", 10d));
                r.addPropertyChangeListener(this);
                tableRows.add(r);
            }
        }
        // The row set may have changed completely, so the height total is marked for
        // recalculation.
        invalidateWidthCache();
    }

    @Override
    public void copy(PlotTableRowModel oldModel) {
        // Rows are appended to the ones already present, not swapped in. Each addRow fires its own
        // rowAdded event, and the margin setter fires a margin change first.
        setRowMargin(oldModel.getRowMargin());
        Enumeration<PlotTableRow> rows = oldModel.getRows();
        
        while(rows.hasMoreElements()) {
            PlotTableRow row = rows.nextElement();
            // Each source row is copied by height only, giving a new instance that this model then
            // listens to through addRow.
            PlotTableRow newRow = new PlotTableRow(row.getHeight());
            addRow(newRow);
        }
    }

    @Override
    public void addRowPropertyListener(PlotTableRowPropertyListener listener) {
        propertyListeners.add(listener);
    }

    @Override
    public void removeRowPropertyListener(PlotTableRowPropertyListener listener) {
        propertyListeners.remove(listener);
    }

    public void fireColumnPropertyChanged (PlotTableRow row, String propertyName, Object newValue) {
        // The search compares by identity, and the index stays -1 for a row that is not in this
        // model.
        int rowIndex = -1;
        for(int i=0; i<tableRows.size(); i++)
            if(tableRows.get(i) == row) {
                rowIndex = i;
                break;
            }
        
        // The event carries the row itself as its source, along with the index found above.
        PlotTableRowPropertyEvent e = new PlotTableRowPropertyEvent(row, propertyName, rowIndex, newValue);
        for(PlotTableRowPropertyListener listener : propertyListeners)
            listener.propertyChanged(e);
    }
}
