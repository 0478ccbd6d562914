package cif.base.actions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.openide.util.actions.CallbackSystemAction;
import org.openide.util.actions.SystemAction;
import org.openide.windows.TopComponent;

/** The global menu actions run what the active window's ActionMap binds to their keys. */
class CallbackActionsTest {

    private static final List<Class<? extends CallbackSystemAction>> ACTIONS = List.of(
            OpenFileAction.class, SaveFileAction.class, SaveAsFileAction.class,
            OpenTemplateAction.class, SaveTemplateAction.class, SelectWellAction.class,
            ExportAction.class, PrintAction.class, UndoAction.class, RedoAction.class,
            CutAction.class, CopyAction.class, PasteAction.class, DeleteAction.class);

    @Test
    void menuItemRunsTheActiveWindowsBoundAction() throws Exception {
        TopComponent tc = new TopComponent();
        List<String> ran = new ArrayList<>();
        Set<Object> keys = new HashSet<>();
        for (Class<? extends CallbackSystemAction> c : ACTIONS) {
            CallbackSystemAction action = SystemAction.get(c);
            assertTrue(keys.add(action.getActionMapKey()), c.getSimpleName());
            tc.getActionMap().put(action.getActionMapKey(), new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    ran.add(c.getSimpleName());
                }
            });
        }
        SwingUtilities.invokeAndWait(() -> {
            tc.open();
            tc.requestActive();
        });
        List<String> expected = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Class<? extends CallbackSystemAction> c : ACTIONS) {
                new JMenuItem(SystemAction.get(c)).doClick();
                expected.add(c.getSimpleName());
            }
        });
        assertEquals(expected, ran);

        // A disabled bound action disables the global one, which then runs nothing.
        CallbackSystemAction delete = SystemAction.get(DeleteAction.class);
        SwingUtilities.invokeAndWait(() -> tc.getActionMap().get(delete.getActionMapKey()).setEnabled(false));
        SwingUtilities.invokeAndWait(() -> {
            assertFalse(delete.isEnabled());
            new JMenuItem(delete).doClick();
            tc.close();
        });
        assertEquals(ACTIONS.size(), ran.size());
    }
}
