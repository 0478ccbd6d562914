package cif.logfame.table.event;

import cif.logfame.table.model.PlotTableColumnModel;

import java.util.EventObject;

/**
 * Tells that columns were added, removed or moved in a PlotTableColumnModel: from the column at
 * fromIndex to toIndex.
 */
public class PlotTableColumnModelEvent extends EventObject {

    protected int fromIndex;
    protected int toIndex;

    public PlotTableColumnModelEvent(PlotTableColumnModel source, int from, int to) {
        super(source);
        fromIndex = from;
        toIndex = to;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }
}
