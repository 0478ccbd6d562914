package cif.base;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import org.openide.windows.WindowManager;

/**
 * Puts a window's own menu (such as a print page's object menu) on the main window's menu bar
 * while that window is active, and takes it off again. The main window must be a JFrame.
 */
public final class MenuManager {

    private MenuManager() {
    }

    /** Appends {@code menu} to the main window's menu bar, making the bar when there is none. */
    public static void addMenu(JMenu menu) {
        JFrame frame = (JFrame) WindowManager.getDefault().getMainWindow();
        JMenuBar menuBar = frame.getJMenuBar();
        if (menuBar == null) {
            menuBar = new JMenuBar();
            frame.setJMenuBar(menuBar);
        }
        menuBar.add(menu);
        menuBar.revalidate();
        menuBar.repaint();
    }

    /** Takes {@code menu} off the main window's menu bar; a null menu or one not there is ignored. */
    public static void deleteMenu(JMenu menu) {
        if (menu == null) {
            return;
        }
        JMenuBar menuBar = ((JFrame) WindowManager.getDefault().getMainWindow()).getJMenuBar();
        if (menuBar != null && menu.getParent() == menuBar) {
            menuBar.remove(menu);
            menuBar.revalidate();
            menuBar.repaint();
        }
    }
}
