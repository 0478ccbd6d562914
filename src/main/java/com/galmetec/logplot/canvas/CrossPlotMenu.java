/*
 * A submenu that offers cross-plot actions for the curves selected on a canvas.
 * popupDataAnalysisAction rebuilds it from the canvas's current selection. It is enabled only when
 * two or three curves are selected and all of them share one data path. It then holds one action
 * per ordering of the selected curve names.
 */
package com.galmetec.logplot.canvas;

import com.galmetec.logplot.action.OpenCrossPlotAction;
import com.galmetec.logplot.shape.curve.BaseCurveHead;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JMenu;

import org.openide.util.NbBundle;

public class CrossPlotMenu extends JMenu {

    private final BaseLogPlotCanvas canvas;

    public CrossPlotMenu(BaseLogPlotCanvas canvas) {
        super(NbBundle.getMessage(CrossPlotMenu.class, "CrossPlotMenu.menuText"));
        this.canvas = canvas;
    }

    /**
     * Refreshes the enabled state and the items from the canvas selection each time it is called.
     */
    public void popupDataAnalysisAction() {
        ArrayList<BaseCurveHead> curveHeads = canvas.getSelectedCurveHeads();
        int selectCurveNum = curveHeads.size();
        // Collects the distinct data path indexes; a set size of 1 means every selected curve
        // comes from the same data path.
        Set<Integer> indexs = new HashSet<Integer>();
        for (int i = 0; i < curveHeads.size(); i++) {
            indexs.add(curveHeads.get(i).getDataPathIndex());
        }
        // Example: two curves both on path 0 enable the menu, while three curves on paths 0 and 1
        // disable it. The items below are rebuilt even when the menu is disabled.
        setEnabled(indexs.size() == 1 && (selectCurveNum == 2 || selectCurveNum == 3));

        ArrayList<String> names = canvas.getSelectedCurveNames();
        // Two names give both orderings, (A,B) and (B,A). For counts other than 2 or 3, removeAll
        // is not reached and the earlier items stay.
        if (selectCurveNum == 2) {
            removeAll();
            add(new OpenCrossPlotAction(canvas, names.get(0), names.get(1)));
            add(new OpenCrossPlotAction(canvas, names.get(1), names.get(0)));
        } else if (selectCurveNum == 3) {
            removeAll();
            add(new OpenCrossPlotAction(canvas, names.get(0), names.get(1), names.get(2)));
            add(new OpenCrossPlotAction(canvas, names.get(0), names.get(2), names.get(1)));

            add(new OpenCrossPlotAction(canvas, names.get(1), names.get(0), names.get(2)));
            add(new OpenCrossPlotAction(canvas, names.get(1), names.get(2), names.get(0)));

            add(new OpenCrossPlotAction(canvas, names.get(2), names.get(0), names.get(1)));
            add(new OpenCrossPlotAction(canvas, names.get(2), names.get(1), names.get(0)));
        }
    }
}
