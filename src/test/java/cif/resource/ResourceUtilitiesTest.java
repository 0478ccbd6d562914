/*
 * Saves a template into the user's resources under a temporary home and checks that it is listed
 * next to an installed one, found by name, read back as the same bytes and rebuilt from its string
 * form. A resource named by an absolute path is saved and read at that path. A second test looks
 * up a fill pattern image and a colour by name among the installation's resources. setHome and
 * restoreHome swap user.home around each test.
 */
package cif.resource;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.resource.lithfillwidget.FillWidget;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Arrays;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Reads the shipped installation folder; user resources go to a temporary home. */
class ResourceUtilitiesTest {

    @TempDir
    Path home;
    private String oldHome;

    @BeforeEach
    void setHome() {
        // setProperty returns the previous value, which restoreHome puts back after each test.
        oldHome = System.setProperty("user.home", home.toString());
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", oldHome);
    }

    @Test
    void savedTemplateIsListedAndLoadsBack() {
        ResourceUtilities res = ResourceUtilities.getDefault();
        byte[] xml = "<Plot Application=\"CifWin\"/>".getBytes(StandardCharsets.UTF_8);
        // The same type 4 and category "Standard" key the save, the listing and the lookups below;
        // updateResourceObject is expected to return 0.
        ResourceObject saved = new ResourceObject("Mine.tpl", 4, "Standard", null, null, false);
        assertEquals(0, res.updateResourceObject(saved, xml));

        ResourceObject[] listed = res.getResourceObjects(4, "Standard");
        assertTrue(Arrays.stream(listed).anyMatch(r -> r.getName().equals("Blank.tpl")), "installed template");
        // Looking up "mine" is expected to find the saved "Mine.tpl" and give back its bytes.
        ResourceObject mine = res.getResourceObject(4, "Standard", "mine");
        assertNotNull(mine);
        assertArrayEquals(xml, (byte[]) res.getResourceObjectContents(mine));
        assertTrue(Arrays.asList(res.getCategories(4)).contains("Standard"));

        // A resource's string form is expected to parse back into one that reads the same bytes,
        // while the text "no type" parses to null.
        ResourceObject parsed = res.parseToResourceObject(res.toString(mine));
        assertArrayEquals(xml, (byte[]) res.getResourceObjectContents(parsed));
        assertNull(res.parseToResourceObject("no type"));

        ResourceObject byPath = new ResourceObject();
        // An absolute name under the temporary home, in a folder not yet made, is saved and read
        // back from that path.
        byPath.setName(home.resolve("x/abs.tpl").toString());
        assertEquals(0, res.updateResourceObject(byPath, xml));
        assertArrayEquals(xml, (byte[]) res.getResourceObjectContents(byPath));
    }

    @Test
    void fillPatternAndColourAreFoundByName() {
        ResourceUtilities res = ResourceUtilities.getDefault();
        ResourceObject sand = res.getResourceObject(ResourceUtilities.LITH_PATTERN, FillWidget.CATEGORY, "SAND");
        BufferedImage image = (BufferedImage) res.getResourceObjectContents(sand);
        // The SAND pattern is expected to be a 16-pixel-wide image with opaque black at (2,1) and
        // opaque white at (0,0); an unknown name gives null.
        assertEquals(16, image.getWidth());
        assertEquals(0xFF000000, image.getRGB(2, 1));
        assertEquals(0xFFFFFFFF, image.getRGB(0, 0));
        assertNull(res.getResourceObject(ResourceUtilities.LITH_PATTERN, FillWidget.CATEGORY, "granite"));

        ResourceObject red = res.getResourceObject(ResourceUtilities.COLOR, "mudColor", "red");
        // The colour resource is expected to carry its alias and to give an RGB Color as its
        // contents.
        assertEquals("Red", red.getAlias());
        assertEquals(new Color(220, 40, 30), res.getResourceObjectContents(red));
    }
}
