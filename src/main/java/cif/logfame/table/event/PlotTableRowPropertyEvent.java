/*
 * Carries one named property change of a PlotTableRow, together with the row index and the new
 * value, to PlotTableRowPropertyListener implementations.
 */
package cif.logfame.table.event;

import cif.logfame.table.model.PlotTableRow;

import java.util.EventObject;

public class PlotTableRowPropertyEvent extends EventObject {
    protected String propertyName;
    protected int row;
    protected Object newValue;

    /**
     * The row object becomes the event source, and row holds its index separately.
     */
    public PlotTableRowPropertyEvent(PlotTableRow source, String propertyName, int row, Object newValue) {
        super(source);
        this.propertyName = propertyName;
        this.row = row;
        this.newValue = newValue;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getRow() {
        return row;
    }

    public Object getNewValue() {
        return newValue;
    }
}
