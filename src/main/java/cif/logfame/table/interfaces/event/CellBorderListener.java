/*
 * Handler interface that receives CellBorderEvent objects through cellBorderChanged.
 */
package cif.logfame.table.interfaces.event;

import java.util.EventListener;

public interface CellBorderListener extends EventListener
{
    void cellBorderChanged(CellBorderEvent event);
}
