package cif.resource.symbol;

import cif.base.Global;
import cif.baseutil.FileUtil;

import java.io.File;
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
        params = FileUtil.readProperties(
                new File(Global.getInstallationResourcePath("lithfill", "coreParam.properties")));
    }
}
