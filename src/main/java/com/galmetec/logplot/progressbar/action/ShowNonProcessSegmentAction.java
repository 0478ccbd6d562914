/*
 * Toggle action that switches whether non-process segments are shown on a process bar, then
 * redraws the canvas. The inherited toggle flag is pushed to a ProcessBarHead. When the head
 * itself is the current shape it is set directly. When a DepthSegment is selected, the flag goes
 * to the head of the curve reached through the segment's user handle.
 */
package com.galmetec.logplot.progressbar.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.progressbar.DepthSegment;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ShowNonProcessSegmentAction extends BaseToggleAction {

    public ShowNonProcessSegmentAction(BasePlotCanvas controller) {
        super(controller);
        putValue(Action.MNEMONIC_KEY, getMnemonic());
        putValue(Action.NAME, getName() + "(" + KeyEvent.getKeyText(getMnemonic()) + ")");
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.showNonProcessSegment.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.showNonProcessSegment.name");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_X;
    }

    @Override
    public void execute(ActionEvent evt) throws BaseException {
        BaseShape baseShape = controller.getCurrentShape();
        // Any other shape type, including null, fails both instanceof tests and leaves every head
        // unchanged.
        if (baseShape instanceof ProcessBarHead || baseShape instanceof DepthSegment) {
            if (baseShape instanceof ProcessBarHead) {
                ProcessBarHead processBarHead = (ProcessBarHead) baseShape;
                processBarHead.setShowNonProcessSegment(toggle);
            } else {
                DepthSegment depthSegment = (DepthSegment) baseShape;
                // From a segment the head is reached in hops: the segment, its user handle, the
                // handle's curve, then that curve's head; each step must be non-null.
                ProcessBar bar = depthSegment.getUserHandle().getCurve();
                bar.getCurveHead().setShowNonProcessSegment(toggle);
            }
        }
        // The refresh runs even when no head was changed, so the canvas is redrawn on every
        // invocation.
        controller.refresh(true, false);
    }
}
