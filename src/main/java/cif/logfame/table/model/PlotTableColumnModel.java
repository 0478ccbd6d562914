package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableColumnModelListener;
import cif.logfame.table.event.PlotTableColumnPropertyListener;

import com.galmetec.plotutil.util.XmlReadWrite;

import java.util.Enumeration;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Table column model interface.
 */
public interface PlotTableColumnModel {
    /**
     * Adds new column to this columns model.
     * @param aColumn added column
     */
    void addColumn(PlotTableColumn aColumn);

    /**
     * Inserts the column at the given position instead of appending it.
     */
    void addColumn(int index, PlotTableColumn aColumn);
    
    /**
     * Removes specific column.
     * @param column column to be deleted.
     */
    void removeColumn(PlotTableColumn column);
    
    /**
     * Removes specific column.
     * @param index  position of column to be deleted
     */
    PlotTableColumn removeColumn(int index);

    /**
     * Moves column at oldIndex to given newIndex position.
     * @param oldIndex index of column to be moved
     * @param newIndex new index of the column
     */
    void moveColumn(int oldIndex, int newIndex);
    
    /**
     * Sets column margin.
     * @param newMargin new margin
     */
    void setColumnMargin(double newMargin);

    
    /**
     * Returns number of columns.
     * @return number of columns
     */
    int getColumnCount();
        
    /**
     * Returns columns enumeration.
     * @return columns enumeration
     */
    Enumeration<PlotTableColumn> getColumns();
    
    /**
     * Returns column at specified position
     * @param columnIndex position of required column
     * @return column at specified position
     */
    PlotTableColumn getColumn(int columnIndex);
    
    /**
     * Returns margin.
     * @return margin.
     */
    double getColumnMargin();
    
    /**
     * Returns index for column being at X position.
     * @param x X position
     * @return index for column being at X position.
     */
    int getColumnIndexAtX(double x);
    
    /**
     * Returns value that is specifying total columns width.
     * @return total columns width
     */
    double getTotalColumnWidth();
    
    /**
     * Adds a listener that is notified whenever the column model changes.
     * @param listener model listener
     */
    void addColumnModelListener(PlotTableColumnModelListener listener);

    /**
     * Removes a column model listener so it is no longer notified.
     * @param listener listener to remove
     */
    void removeColumnModelListener(PlotTableColumnModelListener listener);
    
    /**
     * Adds a listener that is notified whenever a column property changes.
     * @param listener property listener
     */
    void addColumnPropertyListener(PlotTableColumnPropertyListener listener);

    /**
     * Removes a column property listener so it is no longer notified.
     * @param listener listener to remove
     */
    void removeColumnProertyListener(PlotTableColumnPropertyListener listener);
    
    /**
     * Writes this model's state as XML under root, using xml for element and attribute output.
     */
    void save(Element root, XmlReadWrite xml, boolean isCard);
    
    /**
     * Restores the state written by save from the node found under root. drawVersion identifies
     * the stored format.
     */
    void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion);

    /**
     * Takes over the column state of oldModel.
     */
    void copy(PlotTableColumnModel oldModel);
}
