package cif.logfame.table.event;

import cif.logfame.table.model.PlotTableRowModel;

import java.util.EventObject;

/**
 * Tells that rows were added, removed or moved in a PlotTableRowModel: from the row at fromIndex
 * to toIndex.
 */
public class PlotTableRowModelEvent extends EventObject {

    protected int fromIndex;
    protected int toIndex;

    public PlotTableRowModelEvent(PlotTableRowModel source, int from, int to) {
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
