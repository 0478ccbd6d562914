package cif.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.openide.windows.WindowManager;

/** The main window's title and object menus follow the active window. */
class MainWindowTest {

    @Test
    void titleAndMenuFollowTheActiveWindow() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
            frame.setTitle("Plot");
            // the program's title is the one the window had when a title was first set, in any test
            PlatformUIManager.setMainWindowTitle(null);
            String program = frame.getTitle();
            PlatformUIManager.setMainWindowTitle("/data/well1");
            assertEquals(program.isEmpty() ? "/data/well1" : "/data/well1 - " + program, frame.getTitle());
            PlatformUIManager.setMainWindowTitle(null);
            assertEquals(program, frame.getTitle());

            JMenu menu = new JMenu("Print");
            MenuManager.deleteMenu(null);
            MenuManager.addMenu(menu);
            assertSame(frame.getJMenuBar(), menu.getParent());
            MenuManager.deleteMenu(menu);
            assertNull(menu.getParent());
        });
    }
}
