/*
 * Action with mnemonic G that opens a CurvesDialog over the log plot model so curve grouping and
 * visibility can be edited. When the dialog returns status 1, the canvas is refreshed. If the
 * dialog also asks for it, the current well's groups are first copied to every other well in the
 * model. The copy matches curves by head name, ignoring case, and only between curves that
 * implement CanGrouped.
 */
package com.galmetec.logplot.action;

import cif.base.Global;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.CanGrouped;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.CurvesDialog;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 曲线分组及显示
 */
public class CurvesGroupAndVisibleAction extends BaseAction {

    public CurvesGroupAndVisibleAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        ImageIcon imageIcon = ImageUtilities
                .loadImageIcon("com/galmetec/logFrame/icons/group16.png", true);
        return imageIcon;
    }

    @Override
    public ImageIcon getLargeIcon() {
        ImageIcon imageIcon = ImageUtilities
                .loadImageIcon("com/galmetec/logFrame/icons/group24.png", true);
        return imageIcon;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(CurvesGroupAndVisibleAction.class, "CurvesGroupAndVisibleAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(CurvesGroupAndVisibleAction.class, "CurvesGroupAndVisibleAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_G;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Nothing happens unless the model is a BaseLogPlotModel.
        BaseModel baseModel = controller.getModel();
        if (baseModel instanceof BaseLogPlotModel) {
            BaseLogPlotModel model = (BaseLogPlotModel) baseModel;
            Frame parentFrame = Global.getFrameForComponent(controller.getMainView());
            CurvesDialog curvesDialog = new CurvesDialog(parentFrame, true, model);
            curvesDialog.setLocationRelativeTo(JOptionPane.getFrameForComponent(controller.getMainView()));
            // getReturnStatus is read only after showDialog. Any status other than 1 skips both
            // the copy and the refresh.
            curvesDialog.showDialog();
            if (curvesDialog.getReturnStatus() == 1) {
                // 应用到其他井
                if (curvesDialog.isGroupAppliedToOtherWells()) {
                    ArrayList<PlotWell> wells = model.getWells();
                    for (PlotWell aWell : wells) {
                        // The current well is skipped by reference, so its groups are not copied
                        // onto itself.
                        if (aWell == model.getWell()) {
                            continue;
                        }
                        this.applyCurrentGroupToOtherWells(model.getWell(), aWell);
                    }
                }
                // A single refresh runs after every well has been updated.
                controller.refresh(true, false);
            }
        }
    }

    /**
     * For each groupable curve of curWell, every groupable curve of anyWell with the same head
     * name takes its group id. Example: a curve headed GR in curWell with group 2 sets group 2 on
     * a curve headed gr in anyWell. Curves in anyWell without a match keep their ids. If curWell
     * has duplicate names, the last matching curve's id wins.
     */
    private void applyCurrentGroupToOtherWells(PlotWell curWell, PlotWell anyWell) {
        ArrayList<BaseCurve> allCurves = curWell.getAllCurves();
        ArrayList<BaseCurve> anyCurves = anyWell.getAllCurves();
        for (BaseCurve aCurve : allCurves) {
            // 可分组曲线
            if (aCurve instanceof CanGrouped) {
                for (BaseCurve anyCurve : anyCurves) {
                    if (anyCurve instanceof CanGrouped
                            && anyCurve.getCurveHead().getName().equalsIgnoreCase(aCurve.getCurveHead().getName())) {
                        // 同名曲线使用当前井的分组id
                        anyCurve.getCurveHead().setGroupId(aCurve.getCurveHead().getGroupId());
                    }
                }
            }
        }
    }
}
