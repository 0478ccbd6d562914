package cif.logfame.table.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * One row of a plot table: its height in model units. A height change is reported to the property
 * change listeners as "height", which the row model listens to.
 */
public class PlotTableRow {

    /**
     * The height a row has when none is given; the row model does not save rows of this height.
     */
    private static final double DEFAULT_HEIGHT = 10;

    private double height;
    private final PropertyChangeSupport changeSupport = new PropertyChangeSupport(this);

    public PlotTableRow() {
        this(DEFAULT_HEIGHT);
    }

    public PlotTableRow(double height) {
        this.height = height;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        double old = this.height;
        this.height = height;
        changeSupport.firePropertyChange("height", old, height);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changeSupport.removePropertyChangeListener(listener);
    }
}
