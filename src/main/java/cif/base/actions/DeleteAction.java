package cif.base.actions;

/**
 * Global "Delete" action: runs the active window's action bound to "delete".
 */
public class DeleteAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Delete";
    }

    @Override
    public Object getActionMapKey() {
        return "delete";
    }
}
