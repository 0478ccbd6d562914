/*
 * Callback that receives one PlotTableColumnPropertyEvent per column property change.
 */
package cif.logfame.table.event;

import java.util.EventListener;

public interface PlotTableColumnPropertyListener extends EventListener {

    public void propertyChanged(PlotTableColumnPropertyEvent e);

}
