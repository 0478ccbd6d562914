/* Stand-in for the suite's multi cross-plot dialog (MultiCrossViewDialog): shows what the log plot sent. */
package cif.suite;

/**
 * The multi cross-plot dialog for the selected curves of one data path.
 */
public class MultiCrossViewDialogStandIn extends SuiteWindowStandIn {

    public MultiCrossViewDialogStandIn() {
        super("MultiCrossViewDialog");
    }

    @Override
    protected String[] getLabels(Object[] args) {
        return new String[]{"data path", "curves"};
    }
}
