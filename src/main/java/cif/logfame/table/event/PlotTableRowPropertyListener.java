/*
 * Callback that receives one PlotTableRowPropertyEvent per row property change.
 */
package cif.logfame.table.event;

import java.util.EventListener;

public interface PlotTableRowPropertyListener extends EventListener {

    public void propertyChanged(PlotTableRowPropertyEvent e);

}
