package cif.base.actions;

import org.openide.util.NbBundle;

/**
 * Global "Print..." action: runs the active window's action bound to "print".
 */
public class PrintAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(PrintAction.class, "PrintAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return "print";
    }
}
