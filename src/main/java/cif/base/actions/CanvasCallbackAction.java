package cif.base.actions;

import org.openide.util.HelpCtx;
import org.openide.util.actions.CallbackSystemAction;

/**
 * Base of the program's global actions (menu File and Edit). Each one has no work of its own: it
 * runs the action that the active window's ActionMap binds to its {@link #getActionMapKey() key},
 * and is enabled while that action is. Canvases bind their actions in
 * {@code BasePlotCanvas.buildMap}.
 */
public abstract class CanvasCallbackAction extends CallbackSystemAction {

    private static final long serialVersionUID = 1L;

    @Override
    public HelpCtx getHelpCtx() {
        return HelpCtx.DEFAULT_HELP;
    }

    /** Runs the bound action on the event thread, as the menu item is chosen. */
    @Override
    protected boolean asynchronous() {
        return false;
    }
}
