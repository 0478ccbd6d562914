package cif.base;

import java.awt.Frame;
import org.apache.commons.lang.StringUtils;
import org.openide.windows.WindowManager;

/**
 * The main window's title: the program's own title, preceded by what the active window shows
 * (its data path or card), as in "D:/data/well1 - Title".
 */
public final class PlatformUIManager {

    /** The program's own title: the main window's title when this class was first used. */
    private static String programTitle;

    private PlatformUIManager() {
    }

    /**
     * Shows {@code title} in front of the program's title; null or blank shows the program's
     * title alone. Nothing is done when the main window already has that title.
     */
    public static synchronized void setMainWindowTitle(String title) {
        Frame frame = WindowManager.getDefault().getMainWindow();
        if (programTitle == null) {
            programTitle = StringUtils.defaultString(frame.getTitle());
        }
        String newTitle;
        if (StringUtils.isBlank(title)) {
            newTitle = programTitle;
        } else {
            newTitle = programTitle.isEmpty() ? title : title + " - " + programTitle;
        }
        if (!newTitle.equals(frame.getTitle())) {
            frame.setTitle(newTitle);
        }
    }
}
