package cif.baseutil;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * File checks and the reading of settings files.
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

    /** The properties of {@code file}, read as UTF-8; none when it is missing or can't be read. */
    public static Properties readProperties(File file) {
        Properties p = new Properties();
        if (file.isFile()) {
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                p.load(r);
            } catch (IOException e) {
                System.err.println("Cannot read " + file + ": " + e.getMessage());
            }
        }
        return p;
    }
}
