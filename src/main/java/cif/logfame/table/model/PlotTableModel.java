/*
 * Defines the data side of a plot table: its size, each column's name and class, cell editability,
 * reading and writing cell values, registration of data listeners, XML save and load, and copy.
 */
package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableModelListener;

import com.galmetec.plotutil.util.XmlReadWrite;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public interface PlotTableModel {
    int getRowCount();

    int getColumnCount();

    String getColumnName(int columnIndex);

    Class<?> getColumnClass(int columnIndex);

    boolean isCellEditable(int rowIndex, int columnIndex);

    // ---------------------------------------------------------------------
    // Plot Table Data Function
    // ---------------------------------------------------------------------
    Object getValueAt(int rowIndex, int columnIndex);

    void setValueAt(Object aValue, int rowIndex, int columnIndex);

    void addCifTableModelListener(PlotTableModelListener tml);

    void removeCifTableModelListener(PlotTableModelListener tml);
    
    /**
     * The load signature includes a drawVersion parameter that the save signature does not have.
     */
    void loadData(Node root, XmlReadWrite xml, boolean isCard, long drawVersion);
    
    void saveData(Element root, XmlReadWrite xml, boolean isCard);
    
    void copy(PlotTableModel newModel);
}
