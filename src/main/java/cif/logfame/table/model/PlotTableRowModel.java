package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableRowModelListener;
import cif.logfame.table.event.PlotTableRowPropertyListener;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Table row model interface.
 */
public interface PlotTableRowModel {
    /**
     * Adds new row to this model.
     * @param aRow added row
     */
    void addRow(PlotTableRow aRow);
    
    /**
     * Inserts the row at rowIndex. The default implementation throws for an index outside
     * 0..count.
     */
    void addRow(int rowIndex, PlotTableRow aRow);
    
    /**
     * Removes specific row.
     * @param aRow row to be deleted.
     */
    void removeRow(PlotTableRow aRow);
    
    /**
     * Removes row at specified row index position.
     * @param index  position of row to be deleted
     */
    PlotTableRow removeRow(int index);
    
    /**
     * Moves row at rowIndex to given newIndex position.
     * @param rowIndex  index of row to be moved
     * @param newIndex new index of the row
     */
    void moveRow(int rowIndex, int newIndex);
    
    /**
     * Sets row margin.
     * @param newMargin new margin
     */
    void setRowMargin(double newMargin);

    
    /**
     * Returns number of rows in the model.
     * @return number of rows
     */
    int getRowCount();
        
    /**
     * Returns rows enumeration.
     * @return rows enumeration
     */
    Enumeration<PlotTableRow> getRows();
    
    /**
     * Returns row at specified position
     * @param rowIndex position of required row
     * @return row at specified position
     */
    PlotTableRow getRow(int rowIndex);
    
    /**
     * Returns margin.
     * @return margin.
     */
    double getRowMargin();
    
    
    /**
     * Returns index for row being at Y position.
     * @param y Y position
     * @return index for row being at Y position.
     */
    int getRowIndexAtY(double y);
    
    
    /**
     * Returns value that is specifying total rows height.
     * @return total rows height
     */
    double getTotalRowHeight();
    
    /**
     * Adds new listener to this model to fire events. 
     * @param listener listener
     */
    void addRowModelListener(PlotTableRowModelListener listener);
    
    /**
     * Removes specific listener.
     * @param listener listener
     */
    void removeRowModelListener(PlotTableRowModelListener listener);
    
    /**
     * Adds a listener that is notified whenever a row property changes.
     * @param listener property listener
     */
    void addRowPropertyListener(PlotTableRowPropertyListener listener);

    /**
     * Removes a row property listener so it is no longer notified.
     * @param listener listener to remove
     */
    void removeRowPropertyListener(PlotTableRowPropertyListener listener);
    
    /**
     * Writes the margin and the row heights as XML under root.
     */
    void save(Element root, XmlReadWrite xml, boolean isCard);
    
    /**
     * Restores the state written by save. The default implementation rebuilds all rows and falls
     * back to one row per stored element when the count is missing.
     */
    void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion);

    /**
     * The default implementation appends copies of oldModel's rows and does not clear existing
     * rows.
     */
    void copy(PlotTableRowModel oldModel);
}
