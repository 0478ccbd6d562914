/*
 * Carries one named property change of a PlotTableColumn to PlotTableColumnPropertyListener
 * implementations. It holds the property name, the affected column index and the new value.
 */
package cif.logfame.table.event;

import cif.logfame.table.model.PlotTableColumn;

import java.util.EventObject;

public class PlotTableColumnPropertyEvent extends EventObject {
    protected String propertyName;
    protected int column;
    protected Object newValue;

    /**
     * The column object is the event source, so getSource returns it. The index is carried
     * separately in column.
     */
    public PlotTableColumnPropertyEvent(PlotTableColumn source, String propertyName, int column, Object newValue) {
        super(source);
        this.propertyName = propertyName;
        this.newValue = newValue;
        this.column = column;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public int getColumn() {
        return column;
    }
    
    public Object getNewValue() {
        return newValue;
    }
}
