package cif.logfame.table.model;

import cif.logfame.table.event.PlotTableModelEvent;
import cif.logfame.table.event.PlotTableModelListener;

import javax.swing.event.EventListenerList;

/**
 * Base of the plot table models: keeps the model listeners and tells them of every change with a
 * PlotTableModelEvent. Row changes carry the rows, column changes carry the columns in the event's
 * first and last index, with the type INSERT, DELETE, COLUMN_INSERT or COLUMN_DELETE; a structure
 * change carries HEADER_ROW as its first index.
 */
public abstract class AbstractPlotTableModel implements PlotTableModel {

    protected EventListenerList listenerList = new EventListenerList();

    /**
     * Spreadsheet names: A to Z, then AA, AB and so on.
     */
    @Override
    public String getColumnName(int column) {
        String result = "";
        for (; column >= 0; column = column / 26 - 1) {
            result = (char) ((char) (column % 26) + 'A') + result;
        }
        return result;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Object.class;
    }

    @Override
    public void addCifTableModelListener(PlotTableModelListener l) {
        listenerList.add(PlotTableModelListener.class, l);
    }

    @Override
    public void removeCifTableModelListener(PlotTableModelListener l) {
        listenerList.remove(PlotTableModelListener.class, l);
    }

    public void fireTableStructureChanged() {
        fireTableChanged(new PlotTableModelEvent(this, PlotTableModelEvent.HEADER_ROW));
    }

    public void fireTableRowsInserted(int firstRow, int lastRow) {
        fireTableChanged(new PlotTableModelEvent(this, firstRow, lastRow,
                PlotTableModelEvent.ALL_COLUMNS, PlotTableModelEvent.INSERT));
    }

    public void fireTableRowsDeleted(int firstRow, int lastRow) {
        fireTableChanged(new PlotTableModelEvent(this, firstRow, lastRow,
                PlotTableModelEvent.ALL_COLUMNS, PlotTableModelEvent.DELETE));
    }

    public void fireTableColumnsInserted(int firstColumn, int lastColumn) {
        fireTableChanged(new PlotTableModelEvent(this, firstColumn, lastColumn,
                PlotTableModelEvent.ALL_COLUMNS, PlotTableModelEvent.COLUMN_INSERT));
    }

    public void fireTableColumnsDeleted(int firstColumn, int lastColumn) {
        fireTableChanged(new PlotTableModelEvent(this, firstColumn, lastColumn,
                PlotTableModelEvent.ALL_COLUMNS, PlotTableModelEvent.COLUMN_DELETE));
    }

    public void fireTableCellUpdated(int row, int column) {
        fireTableChanged(new PlotTableModelEvent(this, row, row, column));
    }

    /**
     * Listeners are told last added first.
     */
    protected void fireTableChanged(PlotTableModelEvent e) {
        Object[] listeners = listenerList.getListenerList();
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == PlotTableModelListener.class) {
                ((PlotTableModelListener) listeners[i + 1]).tableChanged(e);
            }
        }
    }
}
