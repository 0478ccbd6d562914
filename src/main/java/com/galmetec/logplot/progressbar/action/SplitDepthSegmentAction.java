/*
 * Toggle action that puts the canvas into a mode for splitting depth segments. With a DepthSegment
 * as the model's current shape, execute strips SelectedLine entries from the selection. It then
 * installs one lazily made SplitDepthSegmentTool and turns off the head's add action, or restores
 * the default mouse tool. Finally it redraws the canvas. The split depth is a plain value held
 * here through setSplitDepth and getSplitDepth.
 */
package com.galmetec.logplot.progressbar.action;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.progressbar.DepthSegment;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.logplot.progressbar.SelectedLine;
import com.galmetec.logplot.progressbar.SplitDepthSegmentTool;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class SplitDepthSegmentAction extends BaseToggleAction {
    private static final long serialVersionUID = 1L;
    private BaseLogPlotCanvas canvas;
    /**
     * Created on first use and then reused, so every activation hands the canvas the same tool
     * instance, which was built with a reference to this action.
     */
    private SplitDepthSegmentTool spTool = null;
    private double splitDepth;
    private ProcessBarHead processBarHead = null;

    /**
     * processBarHead must be non-null by the time the toggle is switched on, since its add action
     * is then dereferenced.
     */
    public SplitDepthSegmentAction(BaseLogPlotCanvas canvas, ProcessBarHead processBarHead) {
        super(canvas);
        this.canvas = canvas;
        this.processBarHead = processBarHead;
        putValue(Action.MNEMONIC_KEY, getMnemonic());
        putValue(Action.NAME, getName() + "(" + KeyEvent.getKeyText(getMnemonic()) + ")");

    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(SplitDepthSegmentAction.class, "SplitDepthSegmentAction.splitName.name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(SplitDepthSegmentAction.class, "SplitDepthSegmentAction.splitName.name");

    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_Q;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        BaseLogPlotModel model = (BaseLogPlotModel) controller.getModel();
        // With any other current shape the whole method is skipped, including the tool switch and
        // the refresh.
        if (model.getCurrentShape() instanceof DepthSegment) {
            if (spTool == null) {
                spTool = new SplitDepthSegmentTool(this);
            }
            ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
            // Removing at index i shifts the next entry into i, so i is stepped back. For [A, L1,
            // L2], removing L1 at i=1 moves L2 to index 1, and the decrement makes the loop test
            // index 1 again instead of skipping L2.
            for (int i = 0; i < selectShapes.size(); i++) {
                if (selectShapes.get(i) instanceof SelectedLine) {
                    selectShapes.remove(i);
                    i--;
                }
            }
            // Turning split mode on switches the add action's toggle off, so the two mouse modes
            // are not both marked active.
            if (toggle) {
                canvas.setCurMouseKeyTool(spTool);
                processBarHead.getAddAction().setToggle(false);
            } else {
                canvas.setDefaultMouseKeyTool();
            }
            canvas.refresh(true, false);
        }
    }

    public void setSplitDepth(double sd) {
        this.splitDepth = sd;
    }

    /** 获取分割深度
     * @return
     */
    public double getSplitDepth() {
        return splitDepth;
    }

}
