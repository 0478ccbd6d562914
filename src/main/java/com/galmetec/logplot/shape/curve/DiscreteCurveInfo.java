/*
 * Gives the discrete-data curve its registration details: a curve type number set in the
 * constructor, a node icon, a localized name used as both tip and simple name, a fixed identity
 * string and a factory for new curves. Each method is a plain lookup; none keeps state beyond the
 * inherited type number.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.ObjectInfo;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Registration data for {@link DiscreteCurve}: discrete data (curve type 5), looked up as
 * "DiscreteCurve".
 */
public class DiscreteCurveInfo extends ObjectInfo<DiscreteCurve> {

    public DiscreteCurveInfo() {
        // The inherited curveType field is set here, so every instance reports the same type.
        curveType = 5;
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/curveType16_5.png", true);
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(DiscreteCurveInfo.class, "DiscreteCurveInfo.name");
    }

    @Override
    public String getIdentityName() {
        return "DiscreteCurve";
    }

    @Override
    public DiscreteCurve createShape() {
        // Each call builds a separate curve and hands it this info object.
        return new DiscreteCurve(this);
    }

    @Override
    public String getSimpleName() {
        // Reads the same bundle key as the tip, so both names always match.
        return NbBundle.getMessage(DiscreteCurveInfo.class, "DiscreteCurveInfo.name");
    }

    /** Cards name the curve by its class as well. */
    @Override
    public String getAliasName() {
        return DiscreteCurve.class.getName();
    }
}
