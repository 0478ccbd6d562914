package cif.base.actions;

import javax.swing.text.DefaultEditorKit;
import org.openide.util.NbBundle;

/**
 * Global "Paste" action: runs the active window's action bound to "paste-from-clipboard".
 */
public class PasteAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return NbBundle.getMessage(PasteAction.class, "PasteAction.getName");
    }

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.pasteAction;
    }
}
