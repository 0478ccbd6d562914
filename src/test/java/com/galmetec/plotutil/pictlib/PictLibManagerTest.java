/*
 * Loads a small symbol file through one manager and checks which symbols and elements remain, then
 * reloads the same manager from a missing path.
 */
package com.galmetec.plotutil.pictlib;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PictLibManagerTest {

    @Test
    void badLinesAreSkippedAndAMissingFileLeavesTheLibraryEmpty(@TempDir Path dir) throws Exception {
        Path lib = dir.resolve("t.cfg");
        // Only the circle is a whole element here; the two-number line, the unknown square and the
        // line outside any symbol are expected to be dropped.
        Files.write(lib, ("# test\nsymbol A b\nline 0 0\ncircle 0.5 0.5 0.5 fill=#00FF00\nsquare 1 2\nend\n"
                + "line 0 0 1 1\nsymbol C\nend\n").getBytes(StandardCharsets.UTF_8));
        PictLibManager m = new PictLibManager();
        assertTrue(m.loadPictLib(lib.toString()));
        assertEquals(Arrays.asList("A b", "C"), m.getPictLib().getPictLibNameList(""));
        assertEquals(1, m.getPictLib().getSymbol("A b").elements.size());
        assertFalse(m.loadPictLib(dir.resolve("none.cfg").toString()));
        // A failed load empties the library instead of keeping the symbols from the earlier load.
        assertTrue(m.getPictLib().getPictLibNameList("").isEmpty());
    }
}
