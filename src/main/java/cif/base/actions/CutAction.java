package cif.base.actions;

import javax.swing.text.DefaultEditorKit;
import org.openide.util.NbBundle;

/**
 * Global "Cut" action: runs the active window's action bound to "cut-to-clipboard".
 */
public class CutAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(CutAction.class, "CutAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.cutAction;
    }
}
