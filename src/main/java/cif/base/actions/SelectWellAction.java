package cif.base.actions;

/**
 * Global "Select Well..." action: runs the active window's action bound to "selectWell".
 */
public class SelectWellAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Select Well...";
    }

    @Override
    public Object getActionMapKey() {
        return "selectWell";
    }
}
