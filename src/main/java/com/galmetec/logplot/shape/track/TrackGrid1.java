/*
 * A grid of type 0 whose visibility flags start cleared and that builds no tick generator of its
 * own. It supplies a tree icon, localized node and tip names, and the fixed identity string
 * "depthTrack".
 */
package com.galmetec.logplot.shape.track;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 深度道
 */
public final class TrackGrid1 extends TrackGrid  {
    
    public TrackGrid1(){
        gridType = 0;
        gridVisible = 0;
    }
               
    /**
     * Left empty, so no tick generator is created for this grid type.
     */
    @Override
    protected void createGridGenerator(){
        
    }    
       
    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/depthTrack16.png",true);
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(TrackGrid1.class, "TrackGrid1.String.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(TrackGrid1.class, "TrackGrid1.String.getTipName");
    }

    @Override
    public String getIdentityName() {
        return "depthTrack";
    }    
}
