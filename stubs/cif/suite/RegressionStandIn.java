/* Stand-in for the suite's regression window (RegressionTopComponent): shows what the log plot sent. */
package cif.suite;

/**
 * The regression of picked values: curve names, their values (one row per curve) and the
 * depths of the picked points (none for section values).
 */
public class RegressionStandIn extends SuiteWindowStandIn {

    public RegressionStandIn() {
        super("RegressionTopComponent");
    }

    @Override
    protected String[] getLabels(Object[] args) {
        return new String[]{"curves", "values", "depths"};
    }
}
