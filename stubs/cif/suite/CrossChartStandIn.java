/* Stand-in for the suite's cross-plot window (CrossChartTopComponent): shows what the log plot sent. */
package cif.suite;

/**
 * The cross plot of two or three curves: from a data path (mode 0) or over depth segments of
 * several wells, with chosen curves (mode 3) or a template (mode 5).
 */
public class CrossChartStandIn extends SuiteWindowStandIn {

    public CrossChartStandIn() {
        super("CrossChartTopComponent");
    }

    @Override
    protected String[] getLabels(Object[] args) {
        if (Integer.valueOf(0).equals(args[0])) {
            return new String[]{"mode", "data paths", "curves (X, Y, Z)"};
        }
        return new String[]{"mode", "depth segments", "wells", Integer.valueOf(5).equals(args[0]) ? "template" : "curves (X, Y, Z)", "flag"};
    }
}
