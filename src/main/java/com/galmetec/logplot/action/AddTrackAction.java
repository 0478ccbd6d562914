/*
 * Action that adds a track of a chosen integer type to a plot well. The type picks the icon and
 * the bundle keys for name and tooltip: values 0 to 4 each map to their own entry, and any other
 * value falls back to a generic track icon and keys. The well is not passed to the constructor.
 * setWell must be called before execute, otherwise execute adds nothing.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 添加道
 */
public class AddTrackAction extends BaseAction {
    // 道类型: 0空白道, 1深度道, 2线性道, 3对数道, 4倾角道
    int type = 0;
    /**
     * The target well stays null until setWell is called, and execute skips the add while it is
     * null.
     */
    private PlotWell well;

    /**
     * The type is stored before init runs.
     */
    public AddTrackAction(BaseLogPlotCanvas controller, int type) {
        super(controller);
        this.type = type;
        init();
    }

    @Override
    public ImageIcon getSmallIcon() {
        // Example: type 3 loads logTrack16.png, while type 7 falls through every branch to
        // track16.png.
        if (type == 0) {
            ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/blankTrack16.png", true);
            return imageIcon;
        } else if (type == 1) {
            ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/depthTrack16.png", true);
            return imageIcon;
        } else if (type == 2) {
            ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/lineTrack16.png", true);
            return imageIcon;
        } else if (type == 3) {
            ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/logTrack16.png", true);
            return imageIcon;
        } else if (type == 4) {
            ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/angleTrack16.png", true);
            return imageIcon;
        }
        ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                "com/galmetec/logFrame/icons/track16.png", true);
        return imageIcon;
    }

    @Override
    public String getName() {
        // Uses the same type mapping as the icon; an unmatched type such as -1 uses the
        // AddTrackAction.getName.road key.
        if (type == 0) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getName.blank");
        } else if (type == 1) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getName.Depth");
        } else if (type == 2) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getName.Line");
        } else if (type == 3) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getName.duishu");
        } else if (type == 4) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getName.qingjiao");
        }
        return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getName.road");
    }

    @Override
    public String getTipName() {
        // Tooltip keys are separate from name keys; for example, type 2 uses getTipName.xianxing
        // here, while its name uses getName.Line.
        if (type == 0) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getTipName.blank");
        } else if (type == 1) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getTipName.depth");
        } else if (type == 2) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getTipName.xianxing");
        } else if (type == 3) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getTipName.duishu");
        } else if (type == 4) {
            return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getTipName.qingjiao");
        }
        return NbBundle.getMessage(AddTrackAction.class, "AddTrackAction.getTipName.road");
    }

    @Override
    public Integer getMnemonic() {
        return Integer.valueOf(KeyEvent.VK_UNDEFINED);
    }

    /**
     * Can be called again to send later executions to a different well.
     */
    public void setWell(PlotWell well) {
        this.well = well;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        if (this.well != null) {
            this.well.addTrack(type, true);
        }
    }
}
