/*
 * Menu action tied to one section well that opens it for editing through GeoPlotWell.showPlotWell.
 * Its name comes from the resource bundle and is also used as the tooltip.
 */
package com.galmetec.logFrame.geo.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 在单井编辑窗口中编辑该井
 * 
 */
public class ShowPlotWellAction extends BaseAction {

    public ShowPlotWellAction(GeoPlotWell shape) {
        super(shape);
    }

    @Override
    public ImageIcon getSmallIcon() {
        // The icon is looked up under the resource path "Default"; ImageUtilities returns null
        // when no such resource exists.
        return ImageUtilities.loadImageIcon("Default", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ShowPlotWellAction.class, "ShowPlotWellAction.getName");
        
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
     * The cast relies on the GeoPlotWell passed to the constructor.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((GeoPlotWell) shape).showPlotWell();
    }
}
