/*
 * Drives `SamplePlotCanvas` edit actions by calling `actionPerformed` directly on rectangles added
 * to a fresh canvas. Each test runs its whole body on the event thread through `invokeAndWait`, so
 * a failed assertion inside the lambda comes back wrapped in `InvocationTargetException`.
 */
package com.galmetec.logFrame.action;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.SamplePlotCanvas;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.plotutil.util.lgRect;

import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The canvas's edit actions as its menus run them: align, cut, paste and undo. Cut and paste use
 * the system clipboard, so these tests need a display.
 */
class EditActionsTest {

    /**
     * The rectangle is given by its corners: (10, 10, 40, 30) spans x 10 to 40 and y 10 to 30, as
     * the bounding-box checks read it.
     */
    private static lgRectangle addRectangle(SamplePlotCanvas canvas, double x1, double y1, double x2, double y2) {
        lgRectangle shape = new lgRectangle();
        canvas.addShape(shape);
        shape.setRect(new lgRect(x1, y1, x2, y2));
        return shape;
    }

    private static void run(SamplePlotCanvas canvas, javax.swing.Action action) {
        // The canvas is the event source, as when a menu item fires the action.
        action.actionPerformed(new ActionEvent(canvas, ActionEvent.ACTION_PERFORMED, ""));
    }

    @Test
    void bottomAlignMovesTheOthersOntoTheFirstShapesBottom() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SamplePlotCanvas canvas = new SamplePlotCanvas(null, true);
            lgRectangle first = addRectangle(canvas, 10, 10, 40, 30);
            lgRectangle other = addRectangle(canvas, 50, 5, 70, 12);
            // first becomes the selected object that the others are aligned to; other is then
            // added to the selection.
            canvas.setSelectedObj(first);
            canvas.getModel().getSelectShapes().add(other);

            // other spans y 5 to 12, height 7; putting its bottom on first's bottom at 30 gives 23
            // to 30, with x unchanged.
            run(canvas, canvas.bottomAlignAction);

            assertEquals(new lgRect(10, 10, 40, 30), first.getBoundingBox());
            // Same size and x, bottom edge on the first shape's bottom.
            assertEquals(new lgRect(50, 23, 70, 30), other.getBoundingBox());
        });
    }

    @Test
    void cutThenPasteRestoresTheShapeAndUndoTakesBothBack() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SamplePlotCanvas canvas = new SamplePlotCanvas(null, true);
            BaseLayer layer = canvas.getModel().getMainLayer();
            lgRectangle shape = addRectangle(canvas, 10, 10, 40, 30);
            canvas.setSelectedObj(shape);

            run(canvas, canvas.cutAction);
            // Cut removes the shape from the main layer.
            assertEquals(0, layer.getTotalShapes());

            run(canvas, canvas.pasteAction);
            assertEquals(1, layer.getTotalShapes());
            // Paste adds a new shape from the clipboard with the same size; its position is not
            // checked.
            BaseShape pasted = (BaseShape) layer.getShape(0);
            assertNotSame(shape, pasted);
            assertEquals(shape.getBoundingBox().width, pasted.getBoundingBox().width, 1e-9);
            assertEquals(shape.getBoundingBox().height, pasted.getBoundingBox().height, 1e-9);

            // Each undo takes back one step: first the paste, then the cut, which brings back the
            // very same shape object.
            run(canvas, canvas.undoAction);
            assertEquals(0, layer.getTotalShapes());
            run(canvas, canvas.undoAction);
            assertEquals(1, layer.getTotalShapes());
            assertSame(shape, layer.getShape(0));
        });
    }
}
