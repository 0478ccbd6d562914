/*
 * Deletes the current depth segment once the user confirms in a dialog over the main window. The
 * segment is removed through its own process bar, listeners receive the bar's remaining segment
 * wrappers, the selection is cleared and the canvas redrawn. The static needUpdate flag on
 * DepthSegment is raised last.
 */
package com.galmetec.logplot.progressbar.action;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.progressbar.DepthSegment;
import com.galmetec.logplot.progressbar.ProcessBar;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class DeleteDepthSegmentAction extends BaseAction {

    /**
     * Constructor
     *
     * @param controller
     */
    public DeleteDepthSegmentAction(BasePlotCanvas controller) {
        super(controller);
        this.putValue(Action.MNEMONIC_KEY, getMnemonic());
        // The label shows the key text after the name, for example "(D)".
        putValue(Action.NAME, getName() + "(" + KeyEvent.getKeyText(getMnemonic()) + ")");

    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(DeleteDepthSegmentAction.class, "DeleteDepthSegmentAction.delName.Name");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(DeleteDepthSegmentAction.class, "DeleteDepthSegmentAction.delName.tipName");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_D;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        BaseLogPlotModel model = (BaseLogPlotModel) controller.getModel();
        // Does nothing unless a DepthSegment is current.
        if (model.getCurrentShape() instanceof DepthSegment) {
            int optionType = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                    NbBundle.getMessage(DeleteDepthSegmentAction.class, "DeleteDepthSegmentAction.isDelete"),
                    NbBundle.getMessage(DeleteDepthSegmentAction.class, "DeleteDepthSegmentAction.confirmDelete"),
                    JOptionPane.OK_CANCEL_OPTION);
            // Cancel, or closing the dialog, leaves everything unchanged; only OK proceeds.
            if (optionType == JOptionPane.OK_OPTION) {
                DepthSegment ds = (DepthSegment) model.getCurrentShape();
                // The bar is reached through the segment's head, so the removal goes through the
                // bar that owns the segment.
                ProcessBar processBar = ds.getUserHandle().getCurve();
                processBar.removeDepthSegment(ds);
                //通知监听器深度段已删除
                for (ProcessBarFromDrawListener listener : ((LogPlotCanvas) controller).getProcessBarListenerList()) {
                    // Each listener receives the wrappers as they stand after the removal; the
                    // controller must be a LogPlotCanvas.
                    listener.deleteSegmentFromDraw(processBar.getSegmentWrappers());
                }

                //清除选择
                model.getSelectShapes().clear();
                //删除深度段后需要重绘图形
                model.getPlotCanvas().refresh(true, false);
                // A static flag shared by every DepthSegment, set only after the selection is
                // cleared and the redraw is requested.
                DepthSegment.needUpdate = true;
            }
        }
    }
}
