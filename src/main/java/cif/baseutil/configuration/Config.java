package cif.baseutil.configuration;

import cif.base.Global;
import cif.baseutil.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Program settings, kept in {@code config.properties} under the user resource folder. Missing
 * keys take their defaults; a missing file is written with the defaults so that the user can
 * edit it.
 */
public final class Config {

    private static final String FILE_NAME = "config.properties";
    private static final String DECIMAL_PLACES = "decimalPlaces";
    private static final String DEPTH_DECIMAL_PLACES = "depthDecimalPlaces";

    private static Config instance;

    private final Properties properties = new Properties();

    private Config(File file) {
        properties.setProperty(DECIMAL_PLACES, "3");
        properties.setProperty(DEPTH_DECIMAL_PLACES, "3");
        if (file.isFile()) {
            properties.putAll(FileUtil.readProperties(file));
        } else {
            try (OutputStream out = new FileOutputStream(file)) {
                properties.store(out, "Program settings");
            } catch (IOException e) {
                System.err.println("Config: cannot write " + file + ": " + e.getMessage());
            }
        }
    }

    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config(new File(Global.getUserResourcePath("config", FILE_NAME)));
        }
        return instance;
    }

    /** Decimals that values and depths are rounded to; 3 when unset or not a whole number. */
    public int getDecimalPlaces() {
        return getInt(DECIMAL_PLACES, 3);
    }

    /** Format of values shown to the user, e.g. {@code %.3f}. */
    public String getDisplayFormat() {
        return "%." + getDecimalPlaces() + "f";
    }

    /** Format of depths in tables, e.g. {@code %.3f}, from {@code depthDecimalPlaces}. */
    public String getDepthFormat() {
        return "%." + getInt(DEPTH_DECIMAL_PLACES, 3) + "f";
    }

    private int getInt(String key, int defaultValue) {
        try {
            return Math.max(0, Integer.parseInt(properties.getProperty(key, "").trim()));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
