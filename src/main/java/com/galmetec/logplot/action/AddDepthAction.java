/*
 * Action that adds a depth curve to the track that is currently selected in the log plot canvas's
 * model. Its icon and texts are fixed.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class AddDepthAction extends BaseAction {
    /**
     * Starts disabled.
     */
    public AddDepthAction(BaseLogPlotCanvas controller) {
        super(controller);
        setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/depthCurve16.png", true);
        return imageIcon;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(AddDepthAction.class, "AddDepthAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(AddDepthAction.class, "AddDepthAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return Integer.valueOf(KeyEvent.VK_UNDEFINED);
    }

    /**
     * The controller is cast to BaseLogPlotCanvas, so it must be one. When the model has no
     * selected track, nothing is added and no error is raised.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        Track track = ((BaseLogPlotCanvas) this.controller).getModel().getSelectedTrack();
        if (track != null) {
            track.addDepthCurve();
        }
    }
}
