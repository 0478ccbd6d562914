/*
 * Collects the selected curve heads whose curve is a common or discrete curve, turns each into a
 * combined data path, and opens an analysis component chosen by their count. getSelectedCurves
 * does the filtering. execute builds the paths into the selectionDataPaths field, looks up the
 * target component by its registered name and hands it an argument array. The data location passed
 * on is always taken from the first qualifying curve; the other curves contribute only their
 * braced logging names.
 */
package com.galmetec.logplot.action;

import cif.base.ComponentAssistance;
import cif.base.ComponentAssistanceUtil;
import cif.dataengine.DataPath;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.shape.curve.BaseCurveHead;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 曲线分析工具
 *
 */
public class DataAnalysisAction extends BaseAction {

    /**
     * Combined paths from the most recent execute, one per qualifying curve; replaced on every run
     * and empty until the first one.
     */
    private DataPath[] selectionDataPaths = new DataPath[0];

    public DataAnalysisAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/dataAnalysis24.png", true);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/dataAnalysis16.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(DataAnalysisAction.class, "DataAnalysisAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(DataAnalysisAction.class, "DataAnalysisAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return null;
    }

    /**
     * Opens an analysis view chosen by how many curves qualify: one goes to the histogram
     * component, two to the cross chart, and three or more to the multi-cross dialog. If the
     * component is not registered, nothing opens.
     */
    @Override
    public void execute(ActionEvent e) {
        ArrayList<BaseCurveHead> curveHeads = getSelectedCurves();
        // Sized from the filtered list, so other selected shapes and other curve kinds do not
        // count toward the choice of view below.
        selectionDataPaths = new DataPath[curveHeads.size()];
        String[] dataPaths = controller.getDataSourceManager().getDataPaths();
        for (int i = 0; i < curveHeads.size(); i++) {
            // Each path joins the data source path at the curve head's data path index with the
            // curve name, separated by '|'; for example source path "A/W1" and curve "GR" give
            // "A/W1|GR".
            selectionDataPaths[i] = new DataPath(
                    dataPaths[curveHeads.get(i).getDataPathIndex()] + "|" + curveHeads.get(i).getName()
            );
        }
        switch (selectionDataPaths.length) {
            case 1: {
                ComponentAssistance ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("HistChartAppTopComponent");
                if (ca != null) {
                    // 参数一 : 数据位置
                    String[] strDataPath = {new DataPath(selectionDataPaths[0].getCategory()).toString()};
                    // Histogram arguments are 0, a one-element array holding the data location,
                    // and the single logging name wrapped in braces, such as "{GR}".
                    Object[] objects = {0, strDataPath, "{" + selectionDataPaths[0].getLoggingName() + "}"};
                    ca.openComponent(objects);
                }
            }
            break;
            case 2: {
                ComponentAssistance ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("CrossChartTopComponent");
                if (ca != null) {
                    // 参数一 : 数据位置
                    String[] strDataPath = {new DataPath(selectionDataPaths[0].getCategory()).toString()};
                    // Cross chart arguments have the same shape as the histogram's, except that
                    // the third element is an array of braced names, one per curve.
                    Object[] objects = new Object[3];
                    objects[0] = 0;
                    objects[1] = strDataPath;
                    String[] curveStrings = new String[selectionDataPaths.length];
                    for (int i = 0; i < curveStrings.length; i++) {
                        curveStrings[i] = "{" + selectionDataPaths[i].getLoggingName() + "}";
                    }
                    objects[2] = curveStrings;
                    ca.openComponent(objects);
                }
            }
            break;
            default: {
                ComponentAssistance ca = ComponentAssistanceUtil.getInstance().getAssistanceInstance("MultiCrossViewDialog");
                // With nothing qualifying the length is 0 and falls through to this branch, so
                // this guard is what keeps the dialog closed for an empty selection.
                if (ca != null && selectionDataPaths.length > 0) {
                    // 参数一 : 数据位置
                    Object[] objects = new Object[2];
                    // Unlike the two cases above, the dialog gets only two arguments and receives
                    // the data location as a plain string rather than a one-element array.
                    objects[0] = new DataPath(selectionDataPaths[0].getCategory()).toString();
                    String[] curveStrings = new String[selectionDataPaths.length];
                    for (int i = 0; i < curveStrings.length; i++) {
                        curveStrings[i] = "{" + selectionDataPaths[i].getLoggingName() + "}";
                    }
                    objects[1] = curveStrings;
                    ca.openComponent(objects);
                }
            }
            break;
        }
    }

    /**
     * Keeps selected curve heads in selection order, dropping every other shape and any curve
     * whose identity name is neither "CommonCurve" nor "DiscreteCurve".
     */
    private ArrayList<BaseCurveHead> getSelectedCurves() {
        ArrayList<com.galmetec.logFrame.BaseShape> selectShapes = controller.getModel().getSelectShapes();
        ArrayList<BaseCurveHead> curveHeads = new ArrayList<>();
        for (BaseShape baseShape : selectShapes) {
            if (baseShape instanceof BaseCurveHead) {
                BaseCurveHead curveHead = (BaseCurveHead) baseShape;
                String identityName = curveHead.getCurve().getObjectInfo().getIdentityName();
                if (!"CommonCurve".equals(identityName) && !"DiscreteCurve".equals(identityName)) {
                    continue;
                }
                curveHeads.add(curveHead);
            }
        }
        return curveHeads;
    }

}
