/*
 * Toggle action that hides or shows the curve belonging to the canvas's currently selected curve
 * head, then calls the canvas update.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

/**
 * 隐藏当前曲线Action
 */
public class HideCurveAction extends BaseToggleAction {
    public HideCurveAction(BasePlotCanvas controller) {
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
        return NbBundle.getMessage(HideCurveAction.class, "HideCurveAction.getName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HideCurveAction.class, "HideCurveAction.getTipName.name");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The current shape must be a BaseCurveHead: any other type throws ClassCastException, and
        // a null shape fails with NullPointerException at getCurve.
        BaseCurveHead curveHead = (BaseCurveHead) controller.getCurrentShape();
        BaseCurve curve = curveHead.getCurve();
        // A set toggle hides the curve and a cleared toggle shows it; the head's own visibility is
        // not changed.
        if (isToggle()) {
            curve.setVisible(false);
        } else {
            curve.setVisible(true);
        }
        controller.update(true, false);
    }

}
