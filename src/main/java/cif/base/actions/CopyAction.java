package cif.base.actions;

import javax.swing.text.DefaultEditorKit;

/**
 * Global "Copy" action: runs the active window's action bound to "copy-to-clipboard".
 */
public class CopyAction extends CanvasCallbackAction {

    private static final long serialVersionUID = 1L;

    @Override
    public String getName() {
        return "Copy";
    }

    @Override
    public Object getActionMapKey() {
        return DefaultEditorKit.copyAction;
    }
}
