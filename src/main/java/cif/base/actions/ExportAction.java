package cif.base.actions;

/**
 * Global "Export..." action: runs the active window's action bound to "export".
 */
public class ExportAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Export...";
    }

    @Override
    public Object getActionMapKey() {
        return "export";
    }
}
