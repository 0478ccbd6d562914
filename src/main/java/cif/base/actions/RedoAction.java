package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Redo" action: runs the active window's action bound to "redo".
 */
public class RedoAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(RedoAction.class, "RedoAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "redo";
    }
}
