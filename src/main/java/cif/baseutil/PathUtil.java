package cif.baseutil;

/**
 * File name parts of a path written with either separator.
 */
public final class PathUtil {

    private PathUtil() {
    }

    /** Index of the last '/' or '\\', or -1. */
    private static int lastSeparator(String path) {
        return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
    }

    /** Extension after the last dot of the file name, without the dot; "" when none. */
    public static String getExtension(String path) {
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        return dot > lastSeparator(path) ? path.substring(dot + 1) : "";
    }

    /** File name without folder and extension: {@code /a/b/well.plc} gives {@code well}. */
    public static String getBaseName(String path) {
        if (path == null) {
            return null;
        }
        String name = path.substring(lastSeparator(path) + 1);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(0, dot) : name;
    }

    /**
     * Folder part without the trailing separator: {@code /a/b/well.plc} gives {@code /a/b}; a root
     * keeps its separator ({@code /well.plc} gives {@code /}); a bare name gives "".
     */
    public static String getFullPathNoEndSeparator(String path) {
        if (path == null) {
            return null;
        }
        int sep = lastSeparator(path);
        if (sep < 0) {
            return "";
        }
        if (sep == 0 || (sep == 2 && path.charAt(1) == ':')) {
            return path.substring(0, sep + 1);
        }
        return path.substring(0, sep);
    }
}
