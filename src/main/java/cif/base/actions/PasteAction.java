package cif.base.actions;

import javax.swing.text.DefaultEditorKit;

/**
 * Global "Paste" action: runs the active window's action bound to "paste-from-clipboard".
 */
public class PasteAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Paste";
    }

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.pasteAction;
    }
}
