package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Select Well..." action: runs the active window's action bound to "selectWell".
 */
public class SelectWellAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(SelectWellAction.class, "SelectWellAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "selectWell";
    }
}
