package cif.dataengine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import cif.dataengine.io.LogWell;

import java.io.File;
import java.nio.file.Path;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataPathTest {

    @Test
    void parsesEveryLevelWithBothSeparators() {
        String[] paths = {"root", "root/Demo", "root\\Demo\\W1", "root/Demo\\W1/W1", "root/Demo/W1/W1|GR"};
        for (int i = 0; i < paths.length; i++) {
            DataPath p = new DataPath(paths[i]);
            assertEquals(i + 1, p.getPathLevel());
            assertEquals(paths[i].replace('\\', '/'), p.toString());
        }
        DataPath curve = new DataPath(" root//Demo/W1/W1 | GR ");
        assertEquals("root", curve.getDataSourceName());
        assertEquals("Demo", curve.getWorkSpaceName());
        assertEquals("W1", curve.getWellName());
        assertEquals("GR", curve.getLoggingName());
        assertEquals("root/Demo/W1/W1", curve.toString(4, true));
        assertEquals("Demo/W1/W1|GR", curve.toString(5, false));
        assertEquals("root/Demo/W1/W1", new DataPath(curve.getCategory()).toString());

        DataPath well = new DataPath("root/Demo/W1");
        assertEquals("root/Demo/W1", well.toFullString());
        well.setCategoryName("W1");
        well.setPathLevel(4);
        assertEquals("root/Demo/W1/W1", well.toFullString());
    }

    @Test
    void wellIsFoundOnlyUnderAKnownRoot(@TempDir Path home) {
        String oldHome = System.getProperty("user.home");
        System.setProperty("user.home", home.toString());
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        try {
            LogWell well = new DataPath("example-data/Demo/W1/W1|GR").getWell();
            assertNotNull(well);
            assertEquals("W1", well.getWellName());
            assertEquals(1, well.getLogCategoryList().size());
            assertNull(new DataPath("example-data/Demo/NoSuchWell").getWell());
            assertNull(new DataPath("unknown-root/Demo/W1").getWell());
            assertNull(new DataPath("example-data/Demo").getWell());
        } finally {
            System.setProperty("user.home", oldHome);
            System.clearProperty(DataPath.ROOTS_PROPERTY);
        }
    }
}
