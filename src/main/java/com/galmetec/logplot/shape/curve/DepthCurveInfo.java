package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Registration data for {@link DepthCurve}: the depth scale of a depth track (curve type 1),
 * looked up as "DepthCurve"; it is added without a properties dialog.
 */
public class DepthCurveInfo extends ObjectInfo<DepthCurve> {

    public DepthCurveInfo() {
        curveType = 1;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/depthCurve16.png", true);
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(DepthCurveInfo.class, "DepthCurveInfo.name");
    }

    @Override
    public String getIdentityName() {
        return "DepthCurve";
    }

    @Override
    public DepthCurve createShape() {
        return new DepthCurve(this);
    }

    @Override
    public String getSimpleName() {
        return NbBundle.getMessage(DepthCurveInfo.class, "DepthCurveInfo.name");
    }

    /** The depth scale needs no choice before it is drawn. */
    @Override
    public boolean displayPropertyDialog() {
        return false;
    }

    /** Cards name the curve by its class as well. */
    @Override
    public String getAliasName() {
        return DepthCurve.class.getName();
    }
}
