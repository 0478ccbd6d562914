/*
 * Toggle action that shows or hides the top split view of a BaseLogPlotCanvas, bound to Ctrl+Up
 * with T as its mnemonic. Its toggle starts from the canvas's top visibility, and execute passes
 * the toggle value to the canvas.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ShowTopViewAction extends BaseToggleAction {

    public ShowTopViewAction(BasePlotCanvas controller) {
        super(controller);
        // The parameter type is BasePlotCanvas, but this cast requires a BaseLogPlotCanvas, so any
        // other controller fails here at construction.
        toggle = ((BaseLogPlotCanvas) controller).isTopVisible();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/splitUp16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/splitUp24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ShowTopViewAction.class, "ShowTopViewAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ShowTopViewAction.class, "ShowTopViewAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_T;
    }

    /**
     * Uses the same cast as the constructor, so it cannot fail once construction succeeds.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((BaseLogPlotCanvas) controller).showTopView(toggle);
    }
}
