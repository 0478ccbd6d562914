package cif.base.actions;

/**
 * Global "Save Card" action: runs the active window's action bound to "saveFile".
 */
public class SaveFileAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Save Card";
    }

    @Override
    public Object getActionMapKey() {
        return "saveFile";
    }
}
