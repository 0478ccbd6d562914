package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Open Card..." action: runs the active window's action bound to "openFile".
 */
public class OpenFileAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenFileAction.class, "OpenFileAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "openFile";
    }
}
