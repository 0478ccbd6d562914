/*
 * A grid of type 3 that places vertical ticks on a base-10 logarithmic scale. It maps the value
 * range logStart to logEnd onto the bounding box width and passes pixels-per-decade and an origin
 * offset to a NumericLogTickGenerator stored in vtg.
 */
package com.galmetec.logplot.shape.track;

import com.interactive.util.axes.NumericLogTickGenerator;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 对数道
 */
public final class TrackGrid3 extends TrackGrid {

    public TrackGrid3() {
        gridType = 3;
    }

    @Override
    protected void createGridGenerator() {
        double step = 0.0;
        double xx = 0.0;

        // step is pixels per decade, and xx is chosen so that xx + step*log10(logStart) is the
        // box's left x. Example: width 300 and range 1 to 1000 give a step of 100 and xx equal to
        // the left x.
        if (logEnd > logStart) {
            step = _bbox.width / Math.log10(logEnd / logStart);
            xx = _bbox.x - step * Math.log10(logStart);
        } else {
            // For a falling range the ratio is below 1, so step comes out negative, and xx is
            // chosen so that xx + step*log10(logEnd) is the box's right x.
            step = _bbox.width / Math.log10(logEnd / logStart);
            xx = _bbox.getMaxX() - step * Math.log10(logEnd);
        }
        vtg = new NumericLogTickGenerator(step, xx, 10.0);
    }

    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/logTrack16.png", true);
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(TrackGrid3.class, "TrackGrid3.String.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(TrackGrid3.class, "TrackGrid3.String.getTipName");
    }

    @Override
    public String getIdentityName() {
        return "logTrack";
    }
}
