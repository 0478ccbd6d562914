/*
 * Checks where ConfigManager takes a module's configuration from, with user.home and the
 * installation folder both pointed into a temporary directory. The result is empty while neither
 * file exists, then comes from the installation's config.xml once that is written. The user's copy
 * wins once it is written, and the installation's file is used again when the user's copy fails to
 * parse. Both properties are put back afterwards, so other tests see the real locations.
 */
package com.galmetec.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.base.Global;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A module's settings come from the user's copy, else the installation's, else are empty. */
class ConfigManagerTest {

    @Test
    void userCopyWinsThenInstallationThenEmpty(@TempDir Path dir) throws Exception {
        String home = System.getProperty("user.home");
        try {
            System.setProperty("user.home", dir.resolve("home").toString());
            System.setProperty(Global.INSTALLATION_PROPERTY, dir.resolve("inst").toString());
            assertTrue(ConfigManager.getCurrentConfiguration("draw").isEmpty());

            Path inst = Files.createDirectories(dir.resolve("inst").resolve("draw")).resolve("config.xml");
            Files.writeString(inst, "<config><context><depth scale=\"200\"/></context></config>");
            assertEquals(200, ConfigManager.getCurrentConfiguration("draw").getInt("context.depth[@scale]"));

            // The user file's path is taken from Global under the redirected home.
            Path user = Path.of(Global.getUserResourcePath("draw", "config.xml"));
            Files.writeString(user, "<config><context><depth scale=\"500\"/></context></config>");
            assertEquals(500, ConfigManager.getCurrentConfiguration("draw").getInt("context.depth[@scale]"));

            // A malformed user file does not hide the installation's settings: the result is 200,
            // neither 500 nor an error.
            Files.writeString(user, "<config><unclosed></config>");
            assertEquals(200, ConfigManager.getCurrentConfiguration("draw").getInt("context.depth[@scale]"));
        } finally {
            System.clearProperty(Global.INSTALLATION_PROPERTY);
            System.setProperty("user.home", home);
        }
    }
}
