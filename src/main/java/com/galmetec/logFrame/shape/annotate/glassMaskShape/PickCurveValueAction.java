package com.galmetec.logFrame.shape.annotate.glassMaskShape;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.MouseSelectionInfoManager;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;

import org.openide.util.NbBundle;

/**
 * Picks curve values with the mouse on a log plot. Single: the values of the curve selected on the
 * canvas; otherwise the curves are chosen in the curve dialog first. Either way the value window
 * opens with the mouse picking tool.
 */
public class PickCurveValueAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    private final boolean single;

    public PickCurveValueAction(BasePlotCanvas controller, boolean single) {
        super(controller);
        this.single = single;
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/pickValue16.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(PickCurveValueAction.class,
                single ? "PickCurveValueAction.getName.single" : "PickCurveValueAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(PickCurveValueAction.class,
                single ? "PickCurveValueAction.getTipName.single" : "PickCurveValueAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) controller;
        MouseSelectionInfoManager infoManager = canvas.getMouseSelectionInfoManager();
        if (single) {
            BaseCurve curve = canvas.getModel().getSelectedCurve();
            // Nothing to read without a selected curve.
            if (curve == null) {
                return;
            }
            ArrayList<BaseCurve> curves = new ArrayList<>();
            curves.add(curve);
            infoManager.setSelCurves(curves);
        } else if (!infoManager.createCurveCategoryDialog(canvas.getModel().getWell())) {
            return;
        }
        infoManager.setMouseSelectionPickValue(true);
        infoManager.createMouseSelectionInfoDialog();
    }
}
