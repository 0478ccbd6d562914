package cif.base;

/**
 * A window of another program of the suite (cross plot, histogram, regression, ...) that this
 * program can open, registered for Lookup and known by the class name of its component.
 */
public interface ComponentAssistance {

    /** The simple class name of the component this assistance opens, e.g. "CrossChartTopComponent". */
    String getComponentClassName();

    /** Opens the component with the given arguments; their meaning is the component's own. */
    void openComponent(Object[] args);
}
