package cif.logfame.table.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One column of a plot table: its width in model units and its header value. A width change is
 * reported to the property change listeners as "width", which the column model listens to.
 */
public class PlotTableColumn {

    /**
     * The width a column has when none is given; the column model does not save columns of this
     * width.
     */
    private static final double DEFAULT_WIDTH = 30;

    private double width;
    private Object headerValue;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public PlotTableColumn() {
        this(DEFAULT_WIDTH);
    }

    public PlotTableColumn(double width) {
        this.width = width;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        double old = this.width;
        this.width = width;
        changeSupport.firePropertyChange("width", old, width);
    }

    public Object getHeaderValue() {
        return headerValue;
    }

    public void setHeaderValue(Object headerValue) {
        this.headerValue = headerValue;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
