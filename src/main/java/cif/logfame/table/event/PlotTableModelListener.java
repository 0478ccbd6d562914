package cif.logfame.table.event;

import java.util.EventListener;

/**
 * Receives every PlotTableModelEvent; getType tells insert, update, delete and the model-wide
 * codes apart.
 */
public interface PlotTableModelListener extends EventListener {
    /**
     * This fine grain notification tells listeners the exact range
     * of rows, columns, or cells that have changed.  
     * 
     * @see PlotTableModelEvent
     */
    public void tableChanged(PlotTableModelEvent e);
}
