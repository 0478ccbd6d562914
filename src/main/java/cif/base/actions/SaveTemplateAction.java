package cif.base.actions;

/**
 * Global "Save Template..." action: runs the active window's action bound to "saveTemplate".
 */
public class SaveTemplateAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Save Template...";
    }

    @Override
    public Object getActionMapKey() {
        return "saveTemplate";
    }
}
