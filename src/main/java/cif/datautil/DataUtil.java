package cif.datautil;

/**
 * The program's data tree state: the data path last chosen in the data path dialogs, which
 * choosers then open at.
 */
public final class DataUtil {

    private static final DataUtil DEFAULT = new DataUtil();

    private String focusedDataPath = "";

    private DataUtil() {
    }

    public static DataUtil getDefault() {
        return DEFAULT;
    }

    /** The focused data path, "" when none was chosen. */
    public String getFocusedDataPath() {
        return focusedDataPath;
    }

    public void setFocusedDataPath(String dataPath) {
        this.focusedDataPath = dataPath == null ? "" : dataPath;
    }
}
