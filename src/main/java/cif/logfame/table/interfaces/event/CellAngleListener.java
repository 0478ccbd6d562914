/*
 * Handler interface that receives CellAngleEvent objects through cellAngleChanged.
 */
package cif.logfame.table.interfaces.event;

import java.util.EventListener;

public interface CellAngleListener extends EventListener
{
    void cellAngleChanged(CellAngleEvent event);
}
