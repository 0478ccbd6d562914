package cif.resource.symbol;

import cif.base.Global;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;

/**
 * Core description settings: the lithology pattern drawn for each core lithology code, read from
 * {@code lithfill/coreParam.properties} in the installation folder (code = pattern name).
 */
public final class CoreParam {

    private static Properties params = new Properties();

    private CoreParam() {
    }

    /** Reads the settings file again, so that edits to it take effect; no file gives no settings. */
    public static synchronized void reloadCoreParam() {
        Properties p = new Properties();
        File file = new File(Global.getInstallationResourcePath("lithfill", "coreParam.properties"));
        if (file.isFile()) {
            try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                p.load(r);
            } catch (IOException e) {
                System.err.println("CoreParam: cannot read " + file + ": " + e.getMessage());
            }
        }
        params = p;
    }
}
