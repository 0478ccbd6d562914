package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Export..." action: runs the active window's action bound to "export".
 */
public class ExportAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(ExportAction.class, "ExportAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "export";
    }
}
