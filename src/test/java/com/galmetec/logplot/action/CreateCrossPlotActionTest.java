/*
 * Builds a log plot canvas on the event thread from the example well, takes the heads of its
 * curves whose identity name is "CommonCurve", and checks the enabled state of the cross plot menu
 * item as the selection grows from one head to two. It then runs that item's action directly and
 * reads the lines of the showing dialog with the expected title. The lines are compared off the
 * event thread once invokeAndWait has returned.
 */
package com.galmetec.logplot.action;

import static com.galmetec.TestSupport.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.dataengine.DataPath;
import cif.datautil.DefaultPlotDataSourceFactory;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * A cross plot asked for from the menu of two selected curve heads reaches the suite's cross-plot
 * window found through Lookup (its stand-in in stubs/), with the well's data paths and the curve
 * names in selection order; with one curve selected the item is disabled. Needs a display.
 */
class CreateCrossPlotActionTest {

    private static final String TITLE = "CrossChartTopComponent (stand-in)";

    @Test
    void twoSelectedCurveHeadsReachTheCrossPlotWindow() throws Exception {
        // The data roots must be set before the canvas loads the well, so that the relative well
        // path resolves under example-data.
        System.setProperty(DataPath.ROOTS_PROPERTY, new File("example-data").getAbsolutePath());
        // Filled on the event thread and read only after invokeAndWait returns, so the list is
        // complete when it is compared.
        List<String> received = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            LogPlotCanvas canvas = new LogPlotCanvas(new DefaultPlotDataSourceFactory(), true);
            canvas.fastPlot(new String[][]{{"GR"}, {"RT"}}, "example-data/Demo/W1/W1");
            List<BaseCurveHead<?>> heads = new ArrayList<>();
            for (Object curve : canvas.getWell().getAllCurves()) {
                // Only heads of this curve type are kept, in the order getAllCurves gives them.
                if ("CommonCurve".equals(((BaseCurve<?>) curve).getObjectInfo().getIdentityName())) {
                    heads.add(((BaseCurve<?>) curve).getCurveHead());
                }
            }
            // With one head selected, the cross plot item must be disabled.
            canvas.setSelectedObj(heads.get(1));
            assertFalse(crossPlotItem(canvas, heads.get(1)).isEnabled());
            // The selection order is now index 1, then index 0, which the expected list gives as
            // RT, then GR.
            canvas.getModel().getSelectShapes().add(heads.get(0));
            JMenuItem item = crossPlotItem(canvas, heads.get(0));
            assertTrue(item.isEnabled());
            // Run as the item runs it, but let a failure fail the test instead of showing a dialog.
            try {
                ((BaseAction) item.getAction()).execute(null);
            } catch (BaseException ex) {
                // The Runnable given to invokeAndWait cannot throw a checked exception; wrapped,
                // the failure comes back out of invokeAndWait and fails the test.
                throw new IllegalStateException(ex);
            }
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && window instanceof JDialog && TITLE.equals(((JDialog) window).getTitle())) {
                    ListModel<?> lines = find(window, JList.class).get(0).getModel();
                    for (int i = 0; i < lines.getSize(); i++) {
                        received.add(lines.getElementAt(i).toString());
                    }
                    // The dialog is disposed so that it does not stay open after the test.
                    window.dispose();
                }
            }
        });
        System.clearProperty(DataPath.ROOTS_PROPERTY);
        assertEquals(List.of("mode: 0", "data paths (1):", "    example-data/Demo/W1/W1",
                "curves (X, Y, Z) (2):", "    RT", "    GR"), received);
    }

    /**
     * Builds the head's popup menu anew on each call and matches the item by identity with the
     * canvas's cross plot action; it throws AssertionError when no item carries that action.
     */
    private static JMenuItem crossPlotItem(LogPlotCanvas canvas, BaseCurveHead<?> head) {
        JPopupMenu menu = head.getPopupMenu(null);
        for (Component c : menu.getComponents()) {
            if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == canvas.createCrossPlotAction) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError("no cross plot item");
    }
}
