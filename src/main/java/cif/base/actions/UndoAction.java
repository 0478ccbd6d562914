package cif.base.actions;

/**
 * Global "Undo" action: runs the active window's action bound to "undo".
 */
public class UndoAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Undo";
    }

    @Override
    public Object getActionMapKey() {
        return "undo";
    }
}
