package cif.base.actions;

/**
 * Global "Redo" action: runs the active window's action bound to "redo".
 */
public class RedoAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Redo";
    }

    @Override
    public Object getActionMapKey() {
        return "redo";
    }
}
