package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Registration data for {@link Img2DCurve}: a 2D curve drawn as an image (curve type 2), looked
 * up as "Img2DCurve".
 */
public class Img2DCurveInfo extends ObjectInfo<Img2DCurve> {

    public Img2DCurveInfo() {
        curveType = 2;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/curveType16_2.png", true);
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(Img2DCurveInfo.class, "Img2DCurveInfo.name");
    }

    @Override
    public String getIdentityName() {
        return "Img2DCurve";
    }

    @Override
    public Img2DCurve createShape() {
        return new Img2DCurve(this);
    }

    @Override
    public String getSimpleName() {
        return NbBundle.getMessage(Img2DCurveInfo.class, "Img2DCurveInfo.name");
    }

    /** Cards name the curve by its class as well. */
    @Override
    public String getAliasName() {
        return Img2DCurve.class.getName();
    }
}
