package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Save Template..." action: runs the active window's action bound to "saveTemplate".
 */
public class SaveTemplateAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(SaveTemplateAction.class, "SaveTemplateAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "saveTemplate";
    }
}
