/* Stand-in for the suite's multi-histogram window (MultiHistogramTopComponent): shows what the log plot sent. */
package cif.suite;

/**
 * Histograms of several curves side by side: parallel arrays of data paths (or wells) and
 * curves, with one depth segment per entry when the request comes from masks.
 */
public class MultiHistogramStandIn extends SuiteWindowStandIn {

    public MultiHistogramStandIn() {
        super("MultiHistogramTopComponent");
    }

    @Override
    protected String[] getLabels(Object[] args) {
        return new String[]{args.length > 2 ? "wells" : "data paths", "curves", "depth segments"};
    }
}
