/*
 * Saves a card under a data path through DefaultPlotDataSourceFactory. It then reads the card back
 * by data path, by the same path with backslashes, by its absolute folder, and through
 * CardStreamRW's string form. user.home and the data roots property point into a temporary folder
 * and are put back in finally. After these calls the data path is expected to be the focused one,
 * and its category.properties gives the depth unit of the current data source.
 */
package cif.datautil;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.datatreeview.dialogs.CardStreamRW;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DefaultPlotDataSourceFactoryTest {

    /**
     * Reads the given stream fully as UTF-8 and closes it.
     */
    private static String read(InputStream in) throws IOException {
        try (InputStream s = in) {
            return new String(s.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    void cardIsSavedWithTheDataAndReopened(@TempDir Path tmp) throws IOException {
        Path category = Files.createDirectories(tmp.resolve("data/Demo/W1/W1"));
        // The folder data/Demo/W1/W1 sits under the roots property, and its category.properties
        // holds the depth unit checked near the end.
        Files.writeString(category.resolve("category.properties"), "depthUnit=feet\n");
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", tmp.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, tmp.resolve("data").toString());
        try {
            DefaultPlotDataSourceFactory factory = new DefaultPlotDataSourceFactory();
            String dataPath = "data/Demo/W1/W1";
            // The writer callback returns true to keep what it wrote; saving the name "log" with
            // the extension ".plc" is expected to give "log.plc".
            assertEquals("log.plc", factory.saveCardOutputStreamFromDialog(out -> {
                new PrintStream(out, true, StandardCharsets.UTF_8).print("<Plot/>");
                return true;
            }, dataPath, ".plc", "log", false));
            // A callback that returns false makes the save return null. The name here already ends
            // in ".plc", and the last check makes sure no "log.plc.plc" appears.
            assertNull(factory.saveCardOutputStreamFromDialog(out -> false, dataPath, ".plc", "log.plc", false));
            assertTrue(category.resolve("log.plc").toFile().isFile());
            // As these checks use it, the first argument chooses how the path is read: 1 for a
            // data path under the roots, 2 for a folder on disk. So a data path given with 2, or
            // an unknown root given with 1, finds nothing.
            assertEquals("<Plot/>", read(factory.getCardInputStreamFromPath(1, dataPath, "log.plc")));
            assertEquals("<Plot/>", read(factory.getInputStreamByDataSource(dataPath.replace('/', '\\'), "log.plc")));
            assertEquals("<Plot/>", read(factory.getCardInputStreamFromPath(2, category.toString(), "log.plc")));
            assertNull(factory.getCardInputStreamFromPath(1, dataPath, "other.plc"));
            assertNull(factory.getCardInputStreamFromPath(1, "unknown/Demo/W1/W1", "log.plc"));
            assertNull(factory.getCardInputStreamFromPath(2, dataPath, "log.plc"));

            CardStreamRW card = new CardStreamRW();
            // The string form of a CardStreamRW is parsed into a fresh one, which is expected to
            // give back the same path and open the same card.
            card.parse(new CardStreamRW(dataPath, "log.plc").toString());
            assertEquals(dataPath, card.getCardFilePath());
            assertEquals("<Plot/>", read(card.getCardFileStream()));

            assertEquals(dataPath, DataUtil.getDefault().getFocusedDataPath());
            assertEquals("feet", factory.getCurDataSource().getDepthUnit());
            // Clearing the focused data path is expected to leave no current data source.
            DataUtil.getDefault().setFocusedDataPath(null);
            assertNull(factory.getCurDataSource());
            assertFalse(new File(category.toFile(), "log.plc.plc").exists());
        } finally {
            System.setProperty("user.home", oldHome);
            System.clearProperty(DataPath.ROOTS_PROPERTY);
        }
    }
}
