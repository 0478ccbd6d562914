package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Registration data for {@link CommonCurve}: a 1D curve (curve type 1), looked up as
 * "CommonCurve".
 */
public class CommonCurveInfo extends ObjectInfo<CommonCurve> {

    public CommonCurveInfo() {
        curveType = 1;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logplot/icons/commonCurve16.png", true);
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(CommonCurveInfo.class, "CommonCurveInfo.name");
    }

    @Override
    public String getIdentityName() {
        return "CommonCurve";
    }

    @Override
    public CommonCurve createShape() {
        return new CommonCurve(this);
    }

    @Override
    public String getSimpleName() {
        return NbBundle.getMessage(CommonCurveInfo.class, "CommonCurveInfo.name");
    }

    /** Cards name the curve by its class as well. */
    @Override
    public String getAliasName() {
        return CommonCurve.class.getName();
    }
}
