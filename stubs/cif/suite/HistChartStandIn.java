/* Stand-in for the suite's histogram window (HistChartAppTopComponent): shows what the log plot sent. */
package cif.suite;

/**
 * The histogram of one curve: from data paths (mode 0) or over depth segments of wells (mode 3).
 */
public class HistChartStandIn extends SuiteWindowStandIn {

    public HistChartStandIn() {
        super("HistChartAppTopComponent");
    }

    @Override
    protected String[] getLabels(Object[] args) {
        if (Integer.valueOf(0).equals(args[0])) {
            return new String[]{"mode", "data paths", "curve"};
        }
        return new String[]{"mode", "depth segments", "wells", "curve", "flag"};
    }
}
