package cif.base.actions;

/**
 * Global "Save Card As..." action: runs the active window's action bound to "saveAsFile".
 */
public class SaveAsFileAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Save Card As...";
    }

    @Override
    public Object getActionMapKey() {
        return "saveAsFile";
    }
}
