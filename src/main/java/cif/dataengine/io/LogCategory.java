package cif.dataengine.io;

import cif.baseutil.FileUtil;
import cif.dataengine.io.reference.DepthsReference;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * One category of a well: a folder holding curves ({@code .curve}), common tables ({@code .table}),
 * discrete data ({@code .discrete}) and depth-index tables ({@code .depthindex}), one name per
 * stored object, and an optional {@code category.properties} ({@code depthUnit}, meter, feet or s;
 * {@code newCurveSuffix}).
 */
public class LogCategory {

    private static final String PROPERTIES_FILE = "category.properties";
    public static final String CURVE_EXT = ".curve";
    public static final String TABLE_EXT = ".table";
    public static final String DISCRETE_EXT = ".discrete";
    public static final String DEPTH_INDEX_EXT = ".depthindex";
    private static final String[] DATA_EXTS = {CURVE_EXT, TABLE_EXT, DISCRETE_EXT, DEPTH_INDEX_EXT};

    private final File folder;
    private final Map<File, LogCurve> curves = new HashMap<>();

    public LogCategory(File folder) {
        this.folder = folder;
    }

    /** Whether {@code folder} is a category: it has category.properties or stored data. */
    public static boolean isCategoryFolder(File folder) {
        if (new File(folder, PROPERTIES_FILE).isFile()) {
            return true;
        }
        String[] names = folder.list();
        for (String name : names == null ? new String[0] : names) {
            if (extensionIndex(name) >= 0) {
                return true;
            }
        }
        return false;
    }

    static String baseName(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static int extensionIndex(String fileName) {
        for (int i = 0; i < DATA_EXTS.length; i++) {
            if (fileName.toLowerCase().endsWith(DATA_EXTS[i])) {
                return i;
            }
        }
        return -1;
    }

    public File getFolder() {
        return folder;
    }

    public String getCategoryName() {
        return folder.getName();
    }

    public String getCategoryDepthUnit() {
        return getProperties().getProperty("depthUnit", "meter").trim();
    }

    /** Suffix proposed for new curves whose names are taken. */
    public String getNewCurveSuffix() {
        return getProperties().getProperty("newCurveSuffix", "_1").trim();
    }

    private Properties getProperties() {
        return FileUtil.readProperties(new File(folder, PROPERTIES_FILE));
    }

    /** The smallest curve start depth, NaN without curves. */
    public double getCategoryStartDepth() {
        double min = Double.NaN;
        for (LogCurve curve : getLogCurves()) {
            if (curve.getRowCount() > 0 && !(curve.getStartDepth() >= min)) {
                min = curve.getStartDepth();
            }
        }
        return min;
    }

    /** The largest curve end depth, NaN without curves. */
    public double getCategoryEndDepth() {
        double max = Double.NaN;
        for (LogCurve curve : getLogCurves()) {
            if (curve.getRowCount() > 0 && !(curve.getEndDepth() <= max)) {
                max = curve.getEndDepth();
            }
        }
        return max;
    }

    /** The file that holds, or would hold, the object {@code name} of the kind {@code ext}. */
    public File getLoggingFile(String name, String ext) {
        File found = findFile(name, ext);
        return found != null ? found : new File(folder, name + ext);
    }

    /** The stored file named {@code name} (any case) with extension {@code ext}, or null. */
    private File findFile(String name, String ext) {
        for (File file : listFiles(ext)) {
            if (baseName(file).equalsIgnoreCase(name)) {
                return file;
            }
        }
        return null;
    }

    private List<File> listFiles(String ext) {
        File[] files = folder.listFiles();
        List<File> result = new ArrayList<>();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && file.getName().toLowerCase().endsWith(ext)) {
                result.add(file);
            }
        }
        result.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return result;
    }

    /** Names of the stored objects of the kind {@code ext}, sorted. */
    public String[] getLoggingNames(String ext) {
        List<String> names = new ArrayList<>();
        for (File file : listFiles(ext)) {
            names.add(baseName(file));
        }
        return names.toArray(new String[0]);
    }

    /** Whether any stored object (curve or table of any kind) has this name, ignoring case. */
    public boolean isLoggingExisted(String name) {
        for (String ext : DATA_EXTS) {
            if (findFile(name, ext) != null) {
                return true;
            }
        }
        return false;
    }

    public LogCurve getLogCurve(String name) {
        File file = name == null ? null : findFile(name, CURVE_EXT);
        return file == null ? null : getLogCurve(file);
    }

    public List<LogCurve> getLogCurves() {
        List<LogCurve> result = new ArrayList<>();
        for (File file : listFiles(CURVE_EXT)) {
            result.add(getLogCurve(file));
        }
        return result;
    }

    /** The one handle of this category for the curve file, so that its read values are shared. */
    public synchronized LogCurve getLogCurve(File file) {
        return curves.computeIfAbsent(file, LogCurve::new);
    }

    /** The stored table named {@code name} of the kind {@code ext}, or null. */
    public LogTable getLogTable(String name, String ext) {
        File file = name == null ? null : findFile(name, ext);
        return file == null ? null : new LogTable(file);
    }

    public LogTable getLogDepthIndexTable(String name) {
        return getLogTable(name, DEPTH_INDEX_EXT);
    }

    public LogTable getLogDepthIndexTable(int i) {
        return new LogTable(listFiles(DEPTH_INDEX_EXT).get(i));
    }

    public int getLogDepthIndexTableCount() {
        return listFiles(DEPTH_INDEX_EXT).size();
    }

    /** The measured-to-reference depth map of the depth-index table {@code name}, or null. */
    public DepthsReference getDepthReference(String name) {
        LogTable table = getLogDepthIndexTable(name);
        if (table == null) {
            return null;
        }
        DepthsReference reference = new DepthsReference();
        reference.initData(table);
        return reference;
    }
}
