/*
 * Registers the process curve type with the object framework: fixed type code 8, hidden from the
 * menu, names taken from the ProcessHead bundle, fixed identity and alias strings, and createShape
 * building a ProcessCurve tied to this info.
 */
package com.galmetec.logplot.progressbar;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ProcessCurveInfo extends ObjectInfo<ProcessCurve> {

    public ProcessCurveInfo() {
        curveType = 8;
        displayedOnMenu = false;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("",true);
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ProcessHead.class, "ProcessHead.name");
    }

    @Override
    public String getIdentityName() {
        return "ProcessCurve";
    }

    @Override
    public ProcessCurve createShape() {
        return new ProcessCurve(this);
    }

    @Override
    public String getSimpleName() {
        return NbBundle.getMessage(ProcessHead.class, "ProcessHead.name");
    }

    @Override
    public String getAliasName() {
        return "com.galmetec.logFrame.progressbar.ProcessCurve";
    }
}
