package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Delete" action: runs the active window's action bound to "delete".
 */
public class DeleteAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(DeleteAction.class, "DeleteAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "delete";
    }
}
