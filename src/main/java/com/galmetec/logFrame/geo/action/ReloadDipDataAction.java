/*
 * Menu action tied to one section well that re-reads that well's dip data by calling
 * GeoPlotWell.reloadDipData. Its name comes from the resource bundle and is also used as the
 * tooltip; it has no small icon.
 */
package com.galmetec.logFrame.geo.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

/**
 * 重新装载地层产状数据，刷新地层产状曲线
 * 
 */
public class ReloadDipDataAction extends BaseAction {

    public ReloadDipDataAction(GeoPlotWell shape) {
        super(shape);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ReloadDipDataAction.class, "ReloadDipDataAction.getName");
        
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
     * The cast relies on the constructor's GeoPlotWell. No canvas refresh happens here, so any
     * redraw is left to reloadDipData.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((GeoPlotWell) shape).reloadDipData();
    }
}
