package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Save Card" action: runs the active window's action bound to "saveFile".
 */
public class SaveFileAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(SaveFileAction.class, "SaveFileAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "saveFile";
    }
}
