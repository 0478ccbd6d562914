package cif.base;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.Collection;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.openide.util.Lookup;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

/**
 * Program-wide places and windows: the installation and user resource folders, and the
 * windows that own dialogs.
 */
public final class Global {

    /** System property naming the installation folder; the start sets it. */
    public static final String INSTALLATION_PROPERTY = "logplot.installation";
    /** Open mode of the resource choosers. */
    public static final int OPEN_OPTION = 0;
    /** Save mode of the resource choosers. */
    public static final int SAVE_OPTION = 1;

    private Global() {
    }

    /** The installation folder: the system property, else {@code installation} in the working directory. */
    public static String getInstallationResourcePath() {
        return new File(System.getProperty(INSTALLATION_PROPERTY, "installation")).getAbsolutePath();
    }

    public static String getInstallationResourcePath(String dir) {
        return getInstallationResourcePath() + File.separator + dir;
    }

    public static String getInstallationResourcePath(String dir, String fileName) {
        return getInstallationResourcePath(dir) + File.separator + fileName;
    }

    /** The user's own folder for {@code dir}, created when missing. */
    public static String getUserResourcePath(String dir) {
        File folder = new File(System.getProperty("user.home"), ".logplot" + File.separator + dir);
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static String getUserResourcePath(String dir, String fileName) {
        return getUserResourcePath(dir) + File.separator + fileName;
    }

    public static Frame getFrameForComponent(Component c) {
        Window w = getWindowForComponent(c);
        return w instanceof Frame ? (Frame) w : JOptionPane.getFrameForComponent(w);
    }

    /** The window holding {@code c}, else the main window. */
    public static Window getWindowForComponent(Component c) {
        Window w = c == null ? null : (c instanceof Window ? (Window) c : SwingUtilities.getWindowAncestor(c));
        return w != null ? w : WindowManager.getDefault().getMainWindow();
    }

    public static Dialog.ModalityType getModalityType(boolean modal) {
        return modal ? Dialog.DEFAULT_MODALITY_TYPE : Dialog.ModalityType.MODELESS;
    }

    /** The window tab that holds {@code c}, or null. */
    public static TopComponent getTopComponent(Component c) {
        return (TopComponent) SwingUtilities.getAncestorOfClass(TopComponent.class, c);
    }

    public static Collection<? extends CardAssistance> getCardAssistances() {
        return Lookup.getDefault().lookupAll(CardAssistance.class);
    }
}
