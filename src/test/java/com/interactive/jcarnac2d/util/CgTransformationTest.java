package com.interactive.jcarnac2d.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class CgTransformationTest {

    @Test
    void rectanglesThereAndBack() throws NoninvertibleTransformException {
        cgTransformation tr = new cgTransformation();
        tr.translate(100, 50);
        tr.scale(4, 2);
        cgRect dev = tr.transformRect(new cgRect(10, 10, 20, 30));
        assertEquals(new cgRect(140, 70, 180, 110), dev);
        assertEquals(new cgRect(10, 10, 20, 30), tr.inverseTransformRect(dev, null));
        // A quarter turn swaps the sides of the box; the inverse still finds the model box.
        tr.quadrantRotate(1);
        cgRect model = new cgRect(0, 0, 10, 5);
        cgRect turned = tr.transformRect(model);
        assertEquals(4 * 5, turned.width, 1e-9);
        assertEquals(2 * 10, turned.height, 1e-9);
        assertEquals(model, tr.inverseTransform(turned, new cgRect()));
        assertEquals(tr, tr.cloneTransformation());
        tr.setToScale(0, 1);
        assertThrows(IllegalStateException.class, () -> tr.inverseTransform(new cgRect(0, 0, 1, 1)));
    }

    @Test
    void rectangleOntoRectangle() {
        cgRect src = new cgRect(0, 0, 100, 50);
        cgRect dst = new cgRect(10, 10, 410, 410);
        Point2D corner = new cgTransformation(src, dst, false, false).transform(new Point2D.Double(100, 50), null);
        assertEquals(new Point2D.Double(410, 410), corner);
        // Kept proportions: the smaller factor 4 for both axes, centred vertically in dst.
        cgTransformation fit = new cgTransformation(src, dst, true, true);
        assertEquals(new cgRect(10, 110, 410, 310), fit.transformRect(src));
    }
}
