/*
 * Handler interface that receives CellAlignEvent objects through CellAlignChanged.
 */
package cif.logfame.table.interfaces.event;

import java.util.EventListener;

public interface CellAlignListener extends EventListener
{
    void CellAlignChanged(CellAlignEvent event);
}
