package cif.base;

import com.galmetec.baseplot.WindowOperator;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.logFrame.statusline.CanvasSize;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import java.awt.BorderLayout;
import javax.swing.Action;
import javax.swing.KeyStroke;
import org.openide.windows.TopComponent;

/**
 * A window tab holding one canvas. It binds the global File and Edit actions to the canvas's
 * actions, reports the canvas to the status line while active, shows a print page's object menu
 * on the menu bar, and closes the canvas with the tab. New windows it opens are of its own kind.
 */
class CanvasTopComponent extends TopComponent implements WindowOperator {

    private static final long serialVersionUID = 1L;

    private final Main main;
    private final Main.Kind kind;
    private final BasePlotCanvas canvas;

    CanvasTopComponent(Main main, Main.Kind kind, BasePlotCanvas canvas) {
        this.main = main;
        this.kind = kind;
        this.canvas = canvas;
        setLayout(new BorderLayout());
        add(canvas, BorderLayout.CENTER);
        canvas.buildMap(getActionMap());
        // The canvas's own actions that no menu item runs are bound beside those of buildMap.
        for (Action action : new Action[] {canvas.newPlotAction, canvas.hintAction, canvas.refreshAction,
                canvas.rulerAction, canvas.showCrossLineAction}) {
            getActionMap().put(action, action);
        }
        if (canvas instanceof LogPlotCanvas) {
            LogPlotCanvas logPlot = (LogPlotCanvas) canvas;
            for (Action action : new Action[] {logPlot.showTopAction, logPlot.showBottomAction, logPlot.navigateAction}) {
                getActionMap().put(action, action);
            }
        }
        // Each bound action answers the key it declares while this window shows, before the
        // bindings of the tabs around it while the focus is inside.
        for (Object key : getActionMap().keys()) {
            KeyStroke keyStroke = (KeyStroke) getActionMap().get(key).getValue(Action.ACCELERATOR_KEY);
            getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, key);
            getInputMap(WHEN_IN_FOCUSED_WINDOW).put(keyStroke, key);
        }
        canvas.setWindowOperator(this);
    }

    /** Tabs are not restored at the next start. */
    @Override
    public int getPersistenceType() {
        return PERSISTENCE_NEVER;
    }

    @Override
    public void createNewWindow(String[] args) {
        main.open(kind, args.length > 0 ? args[0] : null);
    }

    @Override
    protected void componentActivated() {
        CanvasSize.activate(canvas);
        // The object menu is built once and shown only while the page itself is in the tab, not
        // while one of its plots is edited in place (ExitEditorAction shows it again).
        if (canvas instanceof PrintCanvas && canvas.getParent() == this) {
            PrintCanvas printCanvas = (PrintCanvas) canvas;
            if (printCanvas.objectJMenu == null) {
                printCanvas.buildMenu();
            }
            MenuManager.addMenu(printCanvas.objectJMenu);
        }
    }

    @Override
    protected void componentDeactivated() {
        canvas.deactivated();
    }

    @Override
    protected void componentClosed() {
        canvas.close();
    }
}
