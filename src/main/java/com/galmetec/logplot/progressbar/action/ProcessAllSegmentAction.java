/*
 * Forwards a request to process all segments to every process-bar listener on the canvas; it does
 * no processing itself. Its mnemonic W is registered as the key and also shown in the label, and
 * its text comes from AddDepthSegmentAction's bundle.
 */
package com.galmetec.logplot.progressbar.action;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ProcessAllSegmentAction extends BaseAction {
    private ProcessBarHead processBarHead = null;
    public ProcessAllSegmentAction(BasePlotCanvas controller, ProcessBarHead processBarHead) {
        super(controller);
        this.processBarHead = processBarHead;
        this.putValue(Action.MNEMONIC_KEY, getMnemonic());
        // The label is the name followed by the key text, for example "(W)".
        putValue(Action.NAME, getName() + "(" + KeyEvent.getKeyText(getMnemonic()) + ")");
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        // The key is looked up through AddDepthSegmentAction's bundle, so the entry must live
        // there.
        return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.processAllSegment.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.processAllSegment.name");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_W;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The controller must be a LogPlotCanvas, or the cast throws ClassCastException; with no
        // listeners nothing happens.
        for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) controller).getProcessBarListenerList()) {
            listener.processAllSegmentsFromDraw();
        }
    }
}
