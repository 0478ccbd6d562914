/*
 * Toggle action on a section well that shows or hides its curve tracks and then updates the
 * canvas. Its name comes from the resource bundle and is also used as the tooltip.
 */
package com.galmetec.logFrame.geo.action;

import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 开启、关闭曲线道的显示
 * 
 */
public class TrackVisibleAction extends BaseToggleAction {

    public TrackVisibleAction(GeoPlotWell shape) {
        super(shape);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/blankTrack16.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(TrackVisibleAction.class, "TrackVisibleAction.getName");
    
    }

    @Override
    public String getTipName() {
        return getName();
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    /**
     * Reads the well's track-visibility flag and stores its negation, so each run flips it. The
     * canvas is then updated so the change appears without a full relayout.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((GeoPlotWell) shape).setTrackVisible(!((GeoPlotWell) shape).isTrackVisible());
        shape.getPlotCanvas().update(true, false);
    }
}
