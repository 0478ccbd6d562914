/*
 * A grid of type 2 whose vertical ticks are evenly spaced across the bounding box.
 * createGridGenerator divides the box width into minorXNums and majorXNums equal steps and gives
 * them, starting at the box's left x, to a NumericMajorMinorTickGenerator stored in vtg.
 */
package com.galmetec.logplot.shape.track;

import com.interactive.util.axes.NumericMajorMinorTickGenerator;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 直线道
 */
public class TrackGrid2 extends TrackGrid {

    public TrackGrid2() {
        gridType = 2;
    }

    @Override
    protected void createGridGenerator() {
        // A non-positive minor count leaves vtg as it was instead of dividing by zero or by a
        // negative.
        if (minorXNums <= 0) {
            return;
        }
        // Example: a width of 200 with 10 minor and 2 major divisions gives a minor step of 20 and
        // a major step of 100.
        double minorWidth = _bbox.width / minorXNums;
        double majorWidth = _bbox.width / majorXNums;
        vtg = new NumericMajorMinorTickGenerator(_bbox.x, majorWidth, minorWidth, 0.0);
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/lineTrack16.png", true);
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(TrackGrid2.class, "TrackGrid2.String.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(TrackGrid2.class, "TrackGrid2.String.getTipName");
    }

    @Override
    public String getIdentityName() {
        return "linearTrack";
    }
}
