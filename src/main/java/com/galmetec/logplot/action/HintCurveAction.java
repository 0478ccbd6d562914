/*
 * Toggles the hint flag on the curve head that is current on the canvas and refreshes the canvas,
 * bound to Ctrl+H. The curve head given to the constructor only seeds the initial toggle state
 * from its own hint flag. execute reads the canvas's current shape instead, so it acts on
 * whichever curve head is current when triggered. It does nothing if that shape is not a curve
 * head.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.action.HintAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.KeyStroke;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 切换曲线提示状态
 *
 */
public class HintCurveAction extends BaseToggleAction {

    BaseCurveHead curveHead;

    public HintCurveAction(BaseLogPlotCanvas controller, BaseCurveHead curveHead) {
        super(controller);
        this.curveHead = curveHead;
        this.toggle = curveHead.isHint();
        super.putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_H, InputEvent.CTRL_MASK));
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/hint16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/hint24.png", true);
    }

    @Override
    public String getName() {
        // Label and tooltip are read from HintAction's bundle keys, so this toggle shows the same
        // text as that action.
        return NbBundle.getMessage(HintAction.class, "HintAction.getName.Hint");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HintAction.class, "HintAction.getTipName.Hint");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_H;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        BaseShape header = controller.getCurrentShape();
        if (header != null && header instanceof BaseCurveHead) {
            ((BaseCurveHead) header).setHint(toggle);
            controller.refresh(true, false);
        }
    }

}
