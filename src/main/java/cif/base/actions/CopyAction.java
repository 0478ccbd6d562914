package cif.base.actions;

import javax.swing.text.DefaultEditorKit;
import org.openide.util.NbBundle;

/**
 * Global "Copy" action: runs the active window's action bound to "copy-to-clipboard".
 */
public class CopyAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(CopyAction.class, "CopyAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.copyAction;
    }
}
