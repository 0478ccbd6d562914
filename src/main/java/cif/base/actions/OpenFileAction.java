package cif.base.actions;

/**
 * Global "Open Card..." action: runs the active window's action bound to "openFile".
 */
public class OpenFileAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Open Card...";
    }

    @Override
    public Object getActionMapKey() {
        return "openFile";
    }
}
