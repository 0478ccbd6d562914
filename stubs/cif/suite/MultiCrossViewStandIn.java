/* Stand-in for the suite's multi cross-plot window (MultiCrossViewTopComponent): shows what the log plot sent. */
package cif.suite;

/**
 * Cross plots of every pair of the given curves of one well, over one depth segment when given.
 */
public class MultiCrossViewStandIn extends SuiteWindowStandIn {

    public MultiCrossViewStandIn() {
        super("MultiCrossViewTopComponent");
    }

    @Override
    protected String[] getLabels(Object[] args) {
        return new String[]{"data path", "curves", "depth segment"};
    }
}
