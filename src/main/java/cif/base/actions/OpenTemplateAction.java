package cif.base.actions;

/**
 * Global "Open Template..." action: runs the active window's action bound to "openTemplate".
 */
public class OpenTemplateAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Open Template...";
    }

    @Override
    public Object getActionMapKey() {
        return "openTemplate";
    }
}
