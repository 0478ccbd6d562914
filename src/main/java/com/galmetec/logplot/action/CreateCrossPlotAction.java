/*
 * Action that asks the log plot canvas to build a cross plot, optionally a multi cross plot,
 * optionally with glass masks. Its two final flags choose the icon, the bundle texts and the
 * arguments passed to createCrossPlot. updateEnable counts the selected curve heads whose curve
 * identity is CommonCurve or DiscreteCurve. The action is enabled only when that count is two or
 * three.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 创建交会图或复合交会图
 */
public class CreateCrossPlotAction extends BaseAction {

    /**
     * 是否添加阴影
     */
    private final boolean useGlassMask;

    /**
     * 是否需要创建复合交会图
     */
    private final boolean isMultiCrossPlot;

    public CreateCrossPlotAction(BasePlotCanvas controller, boolean useGlassMask, boolean isMultiCrossPlot) {
        super(controller);
        this.useGlassMask = useGlassMask;
        this.isMultiCrossPlot = isMultiCrossPlot;
    }

    /**
     * Defaults to a plain cross plot without a glass mask.
     */
    public CreateCrossPlotAction(BasePlotCanvas controller) {
        this(controller, false, false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return isMultiCrossPlot ?
                ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/multiCross16.png", true) :
                ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/crossplot16.png", true);
    }

    @Override
    public String getName() {
        return isMultiCrossPlot ?
                NbBundle.getMessage(CreateCrossPlotAction.class, "CreateCrossPlotAction.getName.name1") :
                NbBundle.getMessage(CreateCrossPlotAction.class, "CreateCrossPlotAction.getName.name2");
    }

    @Override
    public String getTipName() {
        return isMultiCrossPlot ?
                NbBundle.getMessage(CreateCrossPlotAction.class, "CreateCrossPlotAction.getTipName.name1") :
                NbBundle.getMessage(CreateCrossPlotAction.class, "CreateCrossPlotAction.getTipName.name2");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_UNDEFINED;
    }

    @Override
    public void updateEnable() {
        // 选中两条或三条曲线时可用
        int selectedCurves = getSelectedCurves();
        // Example: two selected CommonCurve heads plus one shape that is not a curve head give a
        // count of 2, which enables the action. Four qualifying heads, or none, disable it.
        this.setEnabled(selectedCurves == 2 || selectedCurves == 3);

    }

    /**
     * Counts only selected BaseCurveHead shapes; other shapes, and curves with any other identity
     * name, are skipped, so an empty selection yields 0.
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
            canvas.createCrossPlot(useGlassMask, isMultiCrossPlot);
        }
    }
}
