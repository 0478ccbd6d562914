/*
 * Checks the default symbol manager against the vector symbol libraries installed with the
 * program. Codes are looked up by category and alias and painted into a box. Descriptions are
 * joined into text, split back into category-prefixed codes and rendered as an image. Every test
 * uses the one manager from MetaManager.getDefault(), so the expected pixels and indexes depend on
 * the shipped library contents.
 */
package cif.resource.vectorlib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import cif.resource.ResourceObject;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import org.junit.jupiter.api.Test;

/** Reads the shipped vectorSymbol libraries of the installation folder. */
class MetaManagerTest {

    private final MetaManager mm = MetaManager.getDefault();

    @Test
    void symbolFoundByNameIsPainted() {
        String code = mm.getCode("wellSymbol", "Oil well");
        // An unknown alias or a null category yields a null code, not an exception.
        assertNull(mm.getCode("wellSymbol", "No such well"));
        assertNull(mm.getCode(null, "Oil well"));
        BufferedImage image = new BufferedImage(40, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        mm.paint(g, new Rectangle2D.Double(0, 0, 40, 20), code);
        g.dispose();
        // The symbol is square and is centred in the 40 × 20 box, so it covers x from 10 to 30.
        // The centre (20, 10) is opaque black, and x = 2 lies in the left margin, which stays
        // fully transparent (0).
        assertEquals(0xFF000000, image.getRGB(20, 10), "centre of the filled circle");
        assertEquals(0, image.getRGB(2, 10), "square symbol centred in the box");
    }

    @Test
    void descriptionsSplitIntoCodesAndCompose() {
        ResourceObject[] lith = mm.getResourceObjects("lith");
        // Entry 0 of the lith category has an empty name. getCodeIndex maps a code back to its
        // position in this same array, so lith[index] carries the alias that was looked up.
        assertEquals("", lith[0].getName());
        int index = mm.getCodeIndex(mm.getCode("lith", "siltstone"));
        assertEquals("siltstone", lith[index].getAlias());

        String[] categories = {"oilShow", "constituent", "lithPrefix", "structure", "lith"};
        // join drops the empty parts and separates the others with single spaces, so six parts
        // with three empty give three words.
        String text = mm.join(new String[]{"", "oil spot", "", "silty", "", "sandstone"});
        assertEquals("oil spot silty sandstone", text);
        // split returns one slot per category, in the order the categories are given. Each slot
        // holds "category:alias", or null when no word of the text belongs to that category.
        assertArrayEquals(new String[]{"oilShow:oil spot", null, "lithPrefix:silty", null, "lith:sandstone"},
                mm.split(text, categories));

        BufferedImage image = mm.createBufferedImage(mm.split(text, categories), new Dimension(100, 20),
                Color.YELLOW, 10f, 20f, (char) 0xff);
        assertEquals(0xFF000000, image.getRGB(6, 3), "oil spot in the oil column");
        assertEquals(Color.YELLOW.getRGB(), image.getRGB(50, 18), "background");
        // A description holding only a lithology, drawn with 0 as the last argument, leaves the
        // oil column pixel at (6, 3) not black.
        image = mm.createBufferedImage(new String[]{"lith:sandstone"}, new Dimension(100, 20), Color.YELLOW,
                10f, 20f, (char) 0);
        assertNotEquals(0xFF000000, image.getRGB(6, 3));
    }
}
