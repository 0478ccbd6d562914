package cif.dataengine;

import cif.base.Global;
import cif.dataengine.io.LogWell;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A data path string read by level: 1 data source (the name of a data root folder), 2 workspace,
 * 3 well, 4 category and 5 logging (curve or table), as in {@code root/workspace/well/category|GR}.
 * Both {@code /} and {@code \} separate the levels. Data roots are the folders named by the system
 * property {@value #ROOTS_PROPERTY} (separated by {@link File#pathSeparator}) and those added with
 * {@link #addRootFolder(File)}, which are remembered in the user's settings.
 */
public class DataPath {

    /** System property listing data root folders. */
    public static final String ROOTS_PROPERTY = "logplot.dataRoots";

    private static final String LOGGING_SEPARATOR = "|";

    /** Names by level: data source, workspace, well, category, logging. */
    private final String[] names = {"", "", "", "", ""};
    private int pathLevel;

    public DataPath(String path) {
        String text = path == null ? "" : path.trim();
        int bar = text.indexOf(LOGGING_SEPARATOR);
        if (bar >= 0) {
            names[4] = text.substring(bar + 1).trim();
            text = text.substring(0, bar);
        }
        int level = 0;
        for (String part : text.split("[/\\\\]+")) {
            if (!part.trim().isEmpty() && level < 4) {
                names[level++] = part.trim();
            }
        }
        pathLevel = names[4].isEmpty() ? level : 5;
    }

    public int getPathLevel() {
        return pathLevel;
    }

    public void setPathLevel(int pathLevel) {
        this.pathLevel = pathLevel;
    }

    public String getDataSourceName() {
        return names[0];
    }

    public String getWorkSpaceName() {
        return names[1];
    }

    public String getWellName() {
        return names[2];
    }

    public void setCategoryName(String categoryName) {
        names[3] = categoryName == null ? "" : categoryName;
    }

    public String getLoggingName() {
        return names[4];
    }

    /** The path cut at category level. */
    public String getCategory() {
        return toString(4, true);
    }

    /** The well this path lies in, or null when the root, workspace or well folder is missing. */
    public LogWell getWell() {
        if (pathLevel < 3) {
            return null;
        }
        File folder = getFolder(3);
        return folder != null && folder.isDirectory() ? new LogWell(folder) : null;
    }

    /** The folder of this path at its level (a logging lies in its category folder), or null without a known root. */
    public File getFolder() {
        return getFolder(Math.min(pathLevel, 4));
    }

    private File getFolder(int level) {
        File folder = getRootFolder(names[0]);
        for (int i = 1; i < level && folder != null; i++) {
            folder = names[i].isEmpty() ? null : new File(folder, names[i]);
        }
        return folder;
    }

    /**
     * The names of the first {@code level} levels joined by {@code /}, stopping at the first empty
     * one; level 5 adds {@code |logging}. Without {@code withDataSource} the data source is left out.
     */
    public String toString(int level, boolean withDataSource) {
        StringBuilder sb = new StringBuilder();
        for (int i = withDataSource ? 0 : 1; i < Math.min(level, 4) && !names[i].isEmpty(); i++) {
            if (sb.length() > 0) {
                sb.append('/');
            }
            sb.append(names[i]);
        }
        if (level >= 5 && !names[4].isEmpty()) {
            sb.append(LOGGING_SEPARATOR).append(names[4]);
        }
        return sb.toString();
    }

    /** Every level that has a name, whatever the path level. */
    public String toFullString() {
        return toString(5, true);
    }

    @Override
    public String toString() {
        return toString(pathLevel, true);
    }

    /** The data root folder named {@code name}, or null. */
    public static File getRootFolder(String name) {
        for (File root : getRootFolders()) {
            if (root.getName().equals(name)) {
                return root;
            }
        }
        return null;
    }

    /** The existing data root folders: the system property's first, then the remembered ones. */
    public static List<File> getRootFolders() {
        Set<File> roots = new LinkedHashSet<>();
        for (String p : System.getProperty(ROOTS_PROPERTY, "").split(File.pathSeparator)) {
            if (!p.trim().isEmpty()) {
                roots.add(new File(p.trim()).getAbsoluteFile());
            }
        }
        for (String p : readRememberedRoots()) {
            if (!p.trim().isEmpty()) {
                roots.add(new File(p.trim()).getAbsoluteFile());
            }
        }
        List<File> result = new ArrayList<>();
        for (File root : roots) {
            if (root.isDirectory()) {
                result.add(root);
            }
        }
        return result;
    }

    /** Adds a data root folder and remembers it for later sessions. */
    public static void addRootFolder(File folder) {
        List<String> remembered = readRememberedRoots();
        String path = folder.getAbsolutePath();
        if (!remembered.contains(path)) {
            remembered.add(path);
            try {
                Files.write(getRootsFile().toPath(), remembered, StandardCharsets.UTF_8);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    private static List<String> readRememberedRoots() {
        File file = getRootsFile();
        try {
            return file.isFile() ? new ArrayList<>(Files.readAllLines(file.toPath(), StandardCharsets.UTF_8))
                    : new ArrayList<String>();
        } catch (IOException ex) {
            return new ArrayList<>();
        }
    }

    private static File getRootsFile() {
        return new File(Global.getUserResourcePath("data", "roots.txt"));
    }
}
