/*
 * Signals that a selection changed; it carries only the PlotTableSelectionModel as its source.
 */
package cif.logfame.table.event;

import cif.logfame.table.model.PlotTableSelectionModel;

import java.util.EventObject;

public class PlotTableSelectionModelEvent extends EventObject {

    public PlotTableSelectionModelEvent(PlotTableSelectionModel source) {
        super(source);
    }
}
