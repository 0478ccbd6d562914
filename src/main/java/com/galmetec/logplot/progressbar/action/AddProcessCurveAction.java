package com.galmetec.logplot.progressbar.action;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.action.AddCustomCurveAction;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.logplot.progressbar.ProcessCurve;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Adds a process curve showing the segments of the well's process bar to the selected track and
 * tells every process-bar listener on the canvas.
 */
public class AddProcessCurveAction extends AddCustomCurveAction {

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
    public AddProcessCurveAction(BasePlotCanvas controller, int curveType) {
        super(controller, curveType);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AddProcessCurveAction.class, "AddProcessCurveAction.addName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddProcessCurveAction.class, "AddProcessCurveAction.addName.name");
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {

        // Nothing happens without a selected track or a process bar in the well. The controller
        // must be a LogPlotCanvas, or the cast throws ClassCastException.
        LogPlotCanvas canvas = (LogPlotCanvas) controller;
        ProcessCurve curve = (ProcessCurve) canvas.addCurve(canvas.getCurveInfoMap().get("ProcessCurve"), false);
        ProcessBar bar = curve == null ? null : curve.getCurveHead().getProcessBar();
        setProcessBarHead(bar == null ? null : bar.getCurveHead());
        if (processBarHead != null) {
            curve.setSegmentWrappers(bar.getSegmentWrappers());
            // no data of its own: it spans the plot's depth range
            curve.getCurveHead().setTopDepth(String.valueOf(canvas.getWell().getDrawingSdep()));
            curve.getCurveHead().setBottomDepth(String.valueOf(canvas.getWell().getDrawingEdep()));
            // With no listeners registered, the action has no effect.
            for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) controller).getProcessBarListenerList()) {
                listener.addProcessCurveFromDraw();
            }
        }

    }
}
