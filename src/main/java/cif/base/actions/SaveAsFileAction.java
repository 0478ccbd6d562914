package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Save Card As..." action: runs the active window's action bound to "saveAsFile".
 */
public class SaveAsFileAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(SaveAsFileAction.class, "SaveAsFileAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "saveAsFile";
    }
}
