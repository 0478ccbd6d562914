/*
 * Action that asks the log plot canvas to build a histogram, optionally a multi histogram,
 * optionally with glass masks. The two final flags select the icon, the bundle texts and the
 * arguments passed to createHistogram. The action is enabled only when exactly one selected curve
 * head belongs to a CommonCurve or DiscreteCurve.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 创建直方图
 */
public class CreateHistogramAction extends BaseAction {

    /**
     * 是否需要添加阴影
     */
    private final boolean useGlassMask;

    /**
     * 是否创建复合直方图
     */
    private final boolean isMultiHistogram;

    public CreateHistogramAction(BasePlotCanvas controller, boolean useGlassMask, boolean isMultiHistogram) {
        super(controller);
        this.useGlassMask = useGlassMask;
        this.isMultiHistogram = isMultiHistogram;
    }

    /**
     * Defaults to a single histogram without a glass mask.
     */
    public CreateHistogramAction(BasePlotCanvas controller) {
        this(controller, false, false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return isMultiHistogram ?
                ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/multiHistogram16.png", true) :
                ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/histogram16.png", true);
    }

    @Override
    public String getName() {
        return isMultiHistogram
                ? NbBundle.getMessage(CreateHistogramAction.class, "CreateHistogramAction.getName.name1")
                : NbBundle.getMessage(CreateHistogramAction.class, "CreateHistogramAction.getName.name2");
    }

    @Override
    public String getTipName() {
        return isMultiHistogram
                ? NbBundle.getMessage(CreateHistogramAction.class, "CreateHistogramAction.getTipName.name1")
                : NbBundle.getMessage(CreateHistogramAction.class, "CreateHistogramAction.getTipName.name2");
    }

    @Override
    public Integer getMnemonic() {
        return -1;
    }

    @Override
    public void updateEnable() {
        // 恰好选中一条曲线时可用
        int selectedCurves = getSelectedCurves();
        // Example: one DiscreteCurve head plus a head of another identity counts as 1, which
        // enables the action. Two qualifying heads, or none, disable it.
        this.setEnabled(selectedCurves == 1);
    }

    /**
     * Walks the model's selected shapes and counts only BaseCurveHead entries whose curve identity
     * is CommonCurve or DiscreteCurve; an empty selection returns 0.
     */
    private int getSelectedCurves() {
        ArrayList<BaseShape> selectRealShapes = controller.getModel().getSelectShapes();
        int count = 0;
        for (BaseShape shape : selectRealShapes) {
            if (shape instanceof BaseCurveHead) {
                BaseCurveHead<?> selectedCurveHead = (BaseCurveHead<?>) shape;
                // Expects each selected head to have a curve, and that curve to have object info.
                String identityName = selectedCurveHead.getCurve().getObjectInfo().getIdentityName();
                if ("CommonCurve".equals(identityName) || "DiscreteCurve".equals(identityName)) {
                    count += 1;
                }
            }
        }
        return count;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // Nothing is created unless the controller is a BaseLogPlotCanvas.
        if (this.controller instanceof BaseLogPlotCanvas) {
            BaseLogPlotCanvas canvas = (BaseLogPlotCanvas) this.controller;
            canvas.createHistogram(useGlassMask, isMultiHistogram);
        }
    }
}
