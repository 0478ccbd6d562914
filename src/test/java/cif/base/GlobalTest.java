package cif.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Resource files are found under the installation folder and the user's folder. */
class GlobalTest {

    @Test
    void resourcePathsResolveUnderTheirFolders(@TempDir Path dir) {
        String home = System.getProperty("user.home");
        try {
            System.clearProperty(Global.INSTALLATION_PROPERTY);
            assertEquals(new File("installation", "draw" + File.separator + "depthPrecision.cfg").getAbsolutePath(),
                    Global.getInstallationResourcePath("draw", "depthPrecision.cfg"));

            System.setProperty(Global.INSTALLATION_PROPERTY, dir.resolve("inst").toString());
            assertEquals(dir.resolve("inst").resolve("print").resolve("print.cfg").toString(),
                    Global.getInstallationResourcePath("print", "print.cfg"));

            System.setProperty("user.home", dir.toString());
            String user = Global.getUserResourcePath("draw", "printstyle");
            assertTrue(user.startsWith(dir.toString()) && user.endsWith(File.separator + "draw" + File.separator + "printstyle"));
            assertTrue(new File(user).getParentFile().isDirectory(), "the user folder is made");
        } finally {
            System.clearProperty(Global.INSTALLATION_PROPERTY);
            System.setProperty("user.home", home);
        }
    }
}
