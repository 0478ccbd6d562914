/*
 * Toggle action that shows or hides the bottom split view of a LogPlotCanvas, bound to Ctrl+Down.
 * Its toggle starts from the canvas's current bottom visibility. When it is triggered from a check
 * box menu item and the canvas has a recorded menu position, the split is first moved to where the
 * menu was opened.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BasePlotCanvas;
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

public class ShowBottomViewAction extends BaseToggleAction {

    public ShowBottomViewAction(BasePlotCanvas controller) {
        super(controller);
        // Starting from the canvas state keeps the check mark in step with what is on screen.
        toggle = controller.isBottomVisible();
        putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/splitDown16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/splitDown24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ShowBottomViewAction.class, "ShowBottomViewAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ShowBottomViewAction.class, "ShowBottomViewAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_B;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        if (controller instanceof LogPlotCanvas) {
            LogPlotCanvas logPlotCanvas = (LogPlotCanvas) controller;
            // Only the popup check box path moves the split; keyboard and toolbar triggers keep
            // the current split position.
            if (e.getSource() instanceof BaseCheckBoxMenuItem && controller.getMenuPosition() != null) {
                int topPos = 0;
                // When the top view is showing, its position is added as an offset: a menu y of
                // 300 and a top position of 120 put the split at 420.
                if (controller.isTopVisible()) {
                    topPos = logPlotCanvas.getPos();
                }
                // At 0 degrees the menu's y is used and at 270 degrees its x; at any other angle
                // the split is not moved.
                if (logPlotCanvas.getRotationAngle() == 0) {
                    logPlotCanvas.setSplitpos(controller.getMenuPosition().y + topPos);
                } else if (logPlotCanvas.getRotationAngle() == 270) {
                    logPlotCanvas.setSplitpos(controller.getMenuPosition().x + topPos);
                }
            }
            // Runs for every LogPlotCanvas, whether or not the split was moved.
            logPlotCanvas.showBottomView(toggle);
        }
    }
}
