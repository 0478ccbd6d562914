/*
 * Toggle action that hides or shows the canvas's currently selected curve head itself, then calls
 * the canvas update.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

/**
 * 隐藏当前轴头Action
 */
public class HideCurveHeadAction extends BaseToggleAction {
    public HideCurveHeadAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public boolean isToggle() {
        return toggle;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(HideCurveHeadAction.class, "HideCurveHeadAction.getName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HideCurveHeadAction.class, "HideCurveHeadAction.getTipName.name");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Throws ClassCastException when the current shape is not a BaseCurveHead, and
        // NullPointerException on the next line when it is null.
        BaseCurveHead curveHead = (BaseCurveHead) controller.getCurrentShape();
        // Visibility is the inverse of the toggle, so toggle true hides the head; unlike
        // HideCurveAction, the curve's visibility is left alone.
        curveHead.setVisible(!isToggle());
        controller.update(true, false);
    }

}
