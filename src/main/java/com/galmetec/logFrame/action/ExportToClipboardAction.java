/*
 * Renders the plot canvas as a raster image and places it on the system clipboard. execute shows a
 * progress message and a wait cursor, then queues a task on the Swing event thread. That task
 * backs up the plot status, switches to export status and runs doExport; in a finally block it
 * restores the status and the default cursor. doExport narrows the image flavor's natives to DIB
 * when there are several, then rasterizes at 200 dpi. It hands the image to a RasterAdapter
 * callback that stores it in the clipboard and reports completion.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.plot.RasterAdapter;
import com.galmetec.logFrame.print.plot.Rasterization;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.ImageSelection;

import java.awt.Cursor;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.FlavorMap;
import java.awt.datatransfer.SystemFlavorMap;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * Copies the rasterized plot into the system clipboard.
 */
public class ExportToClipboardAction extends BaseAction {

    private static final long serialVersionUID = 1L;

    /**
     * @param controller the plot canvas to export
     */
    public ExportToClipboardAction(BasePlotCanvas controller) {
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/exportToClipboard16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/exportPicture24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ExportToClipboardAction.class, "ExportToClipboardAction.getName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExportToClipboardAction.class, "ExportToClipboardAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The info message and wait cursor are set before the task is queued, so they are visible
        // while the rasterization waits for and runs on the event thread.
        controller.showInfo(NbBundle.getMessage(ExportToClipboardAction.class, "ExportToClipboardAction.execute.info"), true);
        controller.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        Runnable exportToClipboard = new Runnable() {
            @Override
            public void run() {
                // 备份绘图状态
                controller.backupPlotStatus();
                // 用于导出图片的图形更新
                controller.switchToExportStatus();

                // Only IOException and OutOfMemoryError become a warning dialog; other throwables
                // leave run, though finally still restores status and cursor.
                try {
                    doExport();
                } catch (IOException | OutOfMemoryError ex) {
                    Debugging.printStackTrace(ex);
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.getMessage(),
                            AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
                } finally {
                    controller.restorePlotStatus();
                    controller.setCursor(Cursor.getDefaultCursor());
                }
            }
        };

        SwingUtilities.invokeLater(exportToClipboard);
    }

    /**
     * Stores rasterized image into clipboard
     *
     * @throws IOException if rasterized image cannot be stored into system clipboard
     */
    private void doExport() throws IOException {
        checkFlavorMap();

        // A fixed 200 dpi is used here, unlike the file export, which takes the screen resolution.
        int dpi = 200;
        Rasterization rasterization = new Rasterization(controller, dpi);
        // TYPE_3BYTE_BGR keeps three bytes per pixel with no alpha channel.
        rasterization.setImageType(BufferedImage.TYPE_3BYTE_BGR);
        rasterization.setFullSize(true);

        RasterAdapter clipboardAdapter = new RasterAdapter() {

            // Called by Rasterization with the finished image; the clipboard owner is null, so
            // nothing is notified when other content later replaces it, and the completion message
            // appears only after setContents returns.
            @Override
            public void dealWithRaster(BufferedImage rasterImage) throws IOException {
                ImageSelection imageSelection = new ImageSelection(rasterImage);
                Clipboard clip = controller.getToolkit().getSystemClipboard();
                clip.setContents(imageSelection, null);

                controller.showInfo(NbBundle.getMessage(ExportToClipboardAction.class, "ExportToClipboardAction.dealWithRaster.info"), false);
            }
        };

        rasterization.rasterize(clipboardAdapter);
    }

    /**
     * If the image flavor maps to several natives, keeps only the DIB native.
     */
    private void checkFlavorMap() {
        // Only a SystemFlavorMap is adjusted; any other FlavorMap implementation is left as it is.
        FlavorMap defaultFlavorMap = SystemFlavorMap.getDefaultFlavorMap();
        if (defaultFlavorMap instanceof SystemFlavorMap) {
            SystemFlavorMap systemFlavorMap = (SystemFlavorMap) defaultFlavorMap;
            List<String> nativesForFlavor = systemFlavorMap.getNativesForFlavor(DataFlavor.imageFlavor);
            // With zero or one native nothing changes; with several, the first entry equal to DIB
            // in any case becomes the sole native for the image flavor on the shared default map,
            // which later transfers using that map also see; without a DIB entry the map is kept.
            if (nativesForFlavor.size() > 1) {
                for (String string : nativesForFlavor) {
                    if ("DIB".equalsIgnoreCase(string)) {
                        systemFlavorMap.setNativesForFlavor(DataFlavor.imageFlavor, new String[]{string});
                        break;
                    }
                }
            }
        }
    }

}
