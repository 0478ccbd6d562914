/*
 * The new curve is looked up under the "ProcessBar" key and its head is stored, and listeners are
 * called only when the canvas actually returned a bar. The name and the tooltip share one bundle
 * key.
 */
package com.galmetec.logplot.progressbar.action;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.action.AddCustomCurveAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Adds a process bar to the selected track and tells every process-bar listener on the canvas.
 */
public class AddProcessBarAction extends AddCustomCurveAction {

    /**
     * Replaced on every execute and null when addCurve returns null, so it also serves as the
     * success check.
     */
    private ProcessBarHead processBarHead = null;

    /**
     * setter 方法
     */
    public void setProcessBarHead(ProcessBarHead processBarHead) {
        this.processBarHead = processBarHead;
    }

    /**
     * Constructor
     */
    public AddProcessBarAction(BasePlotCanvas controller, int curveType) {
        super(controller, curveType);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AddProcessBarAction.class, "AddProcessBarAction.addName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddProcessBarAction.class, "AddProcessBarAction.addName.name");
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Nothing happens without a selected track. The controller must be a LogPlotCanvas, or the
        // cast throws ClassCastException.
        LogPlotCanvas canvas = (LogPlotCanvas) controller;
        // The curve type comes from the canvas's curve info map under "ProcessBar", and the result
        // is cast to ProcessBar.
        ProcessBar bar = (ProcessBar) canvas.addCurve(canvas.getCurveInfoMap().get("ProcessBar"), false);
        setProcessBarHead(bar == null ? null : bar.getCurveHead());
        if (processBarHead != null) {
            // Each listener gets addProcessBarFromDraw only after a bar exists.
            for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) controller).getProcessBarListenerList()) {
                listener.addProcessBarFromDraw();
            }
        }
    }
}
