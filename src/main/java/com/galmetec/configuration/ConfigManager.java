package com.galmetec.configuration;

import cif.base.Global;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * The settings of the program's modules, each in the XML file {@code <module>/config.xml}: the
 * user's copy (under {@link Global#getUserResourcePath}) when there is one, else the
 * installation's.
 */
public final class ConfigManager {

    private static final String FILE_NAME = "config.xml";

    private ConfigManager() {
    }

    /**
     * Reads the module's settings afresh: from the user's copy, else from the installation's
     * copy (also when the user's copy can't be read), else an empty configuration. Never null.
     */
    public static XMLConfiguration getCurrentConfiguration(String module) {
        String[] paths = {Global.getUserResourcePath(module, FILE_NAME),
                Global.getInstallationResourcePath(module, FILE_NAME)};
        for (String path : paths) {
            File file = new File(path);
            if (file.isFile()) {
                try {
                    return new XMLConfiguration(file);
                } catch (ConfigurationException ex) {
                    Logger.getLogger(ConfigManager.class.getName()).log(Level.WARNING, path, ex);
                }
            }
        }
        return new XMLConfiguration();
    }
}
