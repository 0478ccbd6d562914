package cif.base.actions;

/**
 * Global "Print..." action: runs the active window's action bound to "print".
 */
public class PrintAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Print...";
    }

    @Override
    public Object getActionMapKey() {
        return "print";
    }
}
