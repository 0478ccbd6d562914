/*
 * Opens a log plot tab through Main on the Swing event thread and checks that it becomes the
 * selected tab of the main window, then checks that the first item of the second menu, the global
 * Undo, follows the undo state of that tab's canvas. The work runs in three separate invokeAndWait
 * steps, so any events queued by one step run before the next step reads the menu. The posted edit
 * records its own undo in a flag that is read back on the test thread.
 */
package cif.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmetec.logplot.canvas.LogPlotCanvas;
import java.awt.BorderLayout;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import org.junit.jupiter.api.Test;
import org.openide.windows.WindowManager;

/** The start's window: a log plot tab, and the global Undo item acting on the active canvas. */
class MainTest {

    @Test
    void startShowsLogPlotTabAndGlobalUndoReachesItsCanvas() throws Exception {
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        AtomicReference<LogPlotCanvas> canvas = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            CanvasTopComponent tc = new Main().open(Main.Kind.LOG_PLOT, null);
            // The tab pane is the component in the CENTER slot of the content pane's BorderLayout;
            // the cast fails if that layout or slot holds something else.
            JTabbedPane tabs = (JTabbedPane) ((BorderLayout) frame.getContentPane().getLayout())
                    .getLayoutComponent(BorderLayout.CENTER);
            assertSame(tc, tabs.getSelectedComponent());
            // The canvas is the top component's first child; assertInstanceOf returns it typed,
            // and it is kept for the later steps.
            canvas.set(assertInstanceOf(LogPlotCanvas.class, tc.getComponent(0)));
            frame.getJMenuBar().getMenu(1).doClick(0); // the Edit menu opens, as the user sees it
        });
        AtomicBoolean undone = new AtomicBoolean();
        SwingUtilities.invokeAndWait(() -> {
            // Before any edit is posted, the Undo item is expected to be disabled.
            assertFalse(frame.getJMenuBar().getMenu(1).getItem(0).isEnabled());
            // Posting through the canvas's own undo support is expected to enable the global Undo
            // item by the next event-thread step.
            canvas.get().getUndoSupport().postEdit(new AbstractUndoableEdit() {
                @Override
                public void undo() {
                    super.undo();
                    undone.set(true);
                }
            });
        });
        SwingUtilities.invokeAndWait(() -> {
            JMenuItem undo = frame.getJMenuBar().getMenu(1).getItem(0);
            assertTrue(undo.isEnabled());
            undo.doClick(0);
        });
        // This is read after invokeAndWait has returned, and the AtomicBoolean makes the value set
        // on the event thread visible here.
        assertTrue(undone.get());
    }
}
