package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Registration data for {@link HorWaveCurve}: a 3D curve drawn as waves (curve type 3), looked up
 * as "HorWaveCurve".
 */
public class HorWaveCurveInfo extends ObjectInfo<HorWaveCurve> {

    public HorWaveCurveInfo() {
        curveType = 3;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/curveType16_3.png", true);
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(HorWaveCurveInfo.class, "HorWaveCurveInfo.name");
    }

    @Override
    public String getIdentityName() {
        return "HorWaveCurve";
    }

    @Override
    public HorWaveCurve createShape() {
        return new HorWaveCurve(this);
    }

    @Override
    public String getSimpleName() {
        return NbBundle.getMessage(HorWaveCurveInfo.class, "HorWaveCurveInfo.name");
    }

    /** Cards name the curve by its class as well. */
    @Override
    public String getAliasName() {
        return HorWaveCurve.class.getName();
    }
}
