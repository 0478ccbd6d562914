package cif.dataengine.mul.io;

/**
 * Settings shared by the workspaces: the name of the wells' oil-result table, taken from the
 * system property {@value #OIL_RESULT_TABLE_PROPERTY}, {@code OIL_RESULT} by default.
 */
public class WorkspaceConfig {

    public static final String OIL_RESULT_TABLE_PROPERTY = "logplot.oilResultTable";

    private static final WorkspaceConfig INSTANCE = new WorkspaceConfig();

    public static WorkspaceConfig getInstance() {
        return INSTANCE;
    }

    public String getOilResultTableName() {
        return System.getProperty(OIL_RESULT_TABLE_PROPERTY, "OIL_RESULT");
    }
}
