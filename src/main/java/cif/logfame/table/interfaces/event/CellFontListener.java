/*
 * Handler interface that receives CellFontEvent objects through cellFontChanged.
 */
package cif.logfame.table.interfaces.event;

import java.util.EventListener;

public interface CellFontListener extends EventListener
{
    void cellFontChanged(CellFontEvent event);
}
