package cif.baseutil;

/**
 * File checks.
 */
public final class FileUtil {

    private static final String INVALID_CHARS = "\\/:*?\"<>|";

    private FileUtil() {
    }

    /**
     * True when {@code name} can name a file on every common system: not blank, no path or
     * reserved characters, no control characters, not ending in a dot or space.
     */
    public static boolean isValidFileName(String name) {
        if (name == null || name.trim().isEmpty() || name.endsWith(".") || name.endsWith(" ")) {
            return false;
        }
        for (char c : name.toCharArray()) {
            if (c < 32 || INVALID_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }
}
