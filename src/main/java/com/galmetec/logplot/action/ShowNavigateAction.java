/*
 * Toggle action that shows or hides the navigation bar of a LogPlotCanvas, bound to Ctrl+N with N
 * as its mnemonic. Its toggle starts from the bar's current visibility, and execute passes the
 * toggle value to the canvas.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ShowNavigateAction extends BaseToggleAction {

    private static final long serialVersionUID = 1L;

    public ShowNavigateAction(LogPlotCanvas logPlotCanvas) {
        super(logPlotCanvas);
        // Reading the canvas state keeps the toggle in step with the bar's visibility when the
        // action is created.
        toggle = logPlotCanvas.isNavigateBarVisible();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_N, InputEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/navigator16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/navigator24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ShowNavigateAction.class, "ShowNavigateAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ShowNavigateAction.class, "ShowNavigateAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_N;
    }

    /**
     * The constructor only accepts a LogPlotCanvas, so the cast here holds for instances built
     * through it.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((LogPlotCanvas) controller).showNavigateBar(toggle);
    }
}
