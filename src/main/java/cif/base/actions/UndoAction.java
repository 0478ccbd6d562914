package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Undo" action: runs the active window's action bound to "undo".
 */
public class UndoAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(UndoAction.class, "UndoAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "undo";
    }
}
