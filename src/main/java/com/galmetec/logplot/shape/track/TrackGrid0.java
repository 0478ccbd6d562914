/*
 * Grid for a blank track: it turns off both horizontal and vertical lines and supplies the tree
 * icon, names and identity string shown for such tracks.
 */
package com.galmetec.logplot.shape.track;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 空白道中的网格绘制处理
 */
public final class TrackGrid0 extends TrackGrid {

    public TrackGrid0() {
        super();
        gridType= 0;
        // Mask 0 hides both line sets, so buildGridRenderAndTickGenerator clears htg and never
        // calls createGridGenerator.
        gridVisible = 0;  //空白道中不显示网格
    }

    @Override
    protected void createGridGenerator() {
        //空白道不生成竖直网格
    }
    @Override
    public ImageIcon getNodeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/blankTrack16.png", true);
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(TrackGrid0.class, "TrackGrid0.String.getNodeName");
    }
    
     @Override
    public String getTipName(){
        return NbBundle.getMessage(TrackGrid0.class, "TrackGrid0.String.getIdentityName");
    }

    @Override
    public String getIdentityName() {
        return "blankTrack";
    }

}
