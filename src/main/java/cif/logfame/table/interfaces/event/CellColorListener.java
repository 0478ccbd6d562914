/*
 * Handler interface that receives CellColorEvent objects through cellColorChanged.
 */
package cif.logfame.table.interfaces.event;

import java.util.EventListener;

public interface CellColorListener extends EventListener
{
    void cellColorChanged(CellColorEvent event);
}
