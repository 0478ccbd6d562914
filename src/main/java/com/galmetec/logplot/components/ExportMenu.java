package com.galmetec.logplot.components;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.action.ExportAction;

import javax.swing.JMenu;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * Menu of a canvas's exports: the image (of a depth range on a log plot), the batch of images
 * (one per depth segment on a log plot), the image on the clipboard and the raster file.
 */
public class ExportMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    public ExportMenu(BasePlotCanvas canvas) {
        super(NbBundle.getMessage(ExportAction.class, "ExportAction.getName.OutPutPicture"));
        setIcon(ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/exportPicture16.png", true));
        add(canvas.exportImgAction);
        add(canvas.exportBatchImgAction);
        add(canvas.exportToClipboardAction);
        add(canvas.exportRasterFileAction);
    }
}
