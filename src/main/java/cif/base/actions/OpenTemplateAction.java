package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Open Template..." action: runs the active window's action bound to "openTemplate".
 */
public class OpenTemplateAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(OpenTemplateAction.class, "OpenTemplateAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "openTemplate";
    }
}
