/*
 * Opens a log plot tab, posts an undo edit on its canvas, and sends Ctrl+Z and then Ctrl+R presses
 * to the canvas's main view through the keyboard focus manager. It expects the edit to be undone
 * and the ruler action to be toggled on. All of this runs in one event-thread step, and the undo
 * flag is checked after that step returns.
 */
package cif.base;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.galmetec.logFrame.BasePlotCanvas;
import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.concurrent.atomic.AtomicBoolean;
import javax.swing.SwingUtilities;
import javax.swing.undo.AbstractUndoableEdit;
import org.junit.jupiter.api.Test;

/** Keys that the canvas actions declare reach them in the program's window. Needs a display. */
class ShortcutKeysTest {

    @Test
    void ctrlZUndoesAndCtrlRShowsTheRulerOfTheCanvas() throws Exception {
        AtomicBoolean undone = new AtomicBoolean();
        SwingUtilities.invokeAndWait(() -> {
            BasePlotCanvas canvas = (BasePlotCanvas) new Main().open(Main.Kind.LOG_PLOT, null).getComponent(0);
            canvas.getUndoSupport().postEdit(new AbstractUndoableEdit() {
                @Override
                public void undo() {
                    super.undo();
                    undone.set(true);
                }
            });
            // Ctrl+Z is sent first, while the posted edit is still the one to undo.
            press(canvas.getMainView(), KeyEvent.VK_Z);
            press(canvas.getMainView(), KeyEvent.VK_R);
            assertTrue(canvas.rulerAction.isToggle());
        });
        assertTrue(undone.get());
    }

    /** Ctrl and {@code key} pressed while {@code view} has the focus. */
    private static void press(Component view, int key) {
        // redispatchEvent hands the event to view directly instead of to whichever component owns
        // the focus. Only a KEY_PRESSED event is sent, with no typed or released event after it.
        KeyboardFocusManager.getCurrentKeyboardFocusManager().redispatchEvent(view, new KeyEvent(view,
                KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, key, KeyEvent.CHAR_UNDEFINED));
    }
}
