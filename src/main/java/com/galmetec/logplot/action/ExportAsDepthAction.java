/*
 * Exports the plot as an image through a modal dialog, temporarily setting the canvas to the
 * chosen depth interval and an unrotated orientation. The info field persists between runs and is
 * both fed into the dialog and updated from it, so the dialog reflects the last export's choices.
 * On confirmation the canvas status is backed up, the well depth set, export status entered and
 * ImageExporter called. A finally block then restores status, auto depth, original depths and
 * rotation whatever the outcome.
 */
package com.galmetec.logplot.action;

import cif.baseutil.PathUtil;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.plot.ImageExporter;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.ExportAsDepthDialog;
import com.galmetec.logplot.components.ExportAsDepthInfo;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 导出图片
 *
 */
public class ExportAsDepthAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    private ExportAsDepthInfo info = new ExportAsDepthInfo();

    public ExportAsDepthAction(BasePlotCanvas controller) {
        super(controller);
        // Depth options are offered only for a LogPlotCanvas; execute checks this flag before
        // casting the controller to that type.
        info.setDepthVisible(controller instanceof LogPlotCanvas);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/exportPicture16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/exportPicture24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(ExportAsDepthAction.class, "ExportAsDepthAction.getName.exportPicture");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExportAsDepthAction.class, "ExportAsDepthAction.getTipName.exportPicture");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_E;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        PlotWell well = null;
        double wellStartDepth = 0;
        double wellEndDepth = 0;
        boolean autoDepth = false;
        if (info.isDepthVisible()) {
            well = ((LogPlotCanvas) controller).getWell();
            wellStartDepth = well.getDrawingSdep();
            wellEndDepth = well.getDrawingEdep();
            autoDepth = well.isAutoDepth();
            // When the last export covered the full well, the stored interval is refreshed to the
            // well's current drawing depths before the dialog opens.
            if (info.isFullWellExported()) {
                info.setStartDepth(wellStartDepth);
                info.setEndDepth(wellEndDepth);
            }
        }
        BaseLogPlotCanvas plotCanvas = well != null ? well.getPlotCanvas() : null;
        // Without a well the angle stays 0, so no rotation change happens.
        int rotationAngle = plotCanvas != null ? plotCanvas.getRotationAngle() : 0; // 旋转角度
        if (rotationAngle != 0) {
            // 如果旋转，先设置为水平方向后导出
            plotCanvas.setRotationAngle(0);
        }
        // view
        ExportAsDepthDialog dialog = new ExportAsDepthDialog(WindowManager.getDefault().getMainWindow(), true, info, controller);
        dialog.setLocationRelativeTo(controller);
        dialog.setVisible(true);
        // An option type of 0 is the confirming path. On any other result the rotation is put back
        // and redrawn here, while a confirmed export restores it in the finally block.
        if (dialog.getOptionType() != 0 && rotationAngle != 0) {
            plotCanvas.setRotationAngle(rotationAngle);
            plotCanvas.update(false, true);
        }
        // proc
        if (dialog.getOptionType() == 0) {
            // backup status
            controller.backupPlotStatus();
            double startDepthExported, endDepthExported;
            if (well != null) {    // 取有效深度区间
                if (!dialog.getFullWellExportedChB().isSelected()) {
                    // User depths are rounded to the display scale, and auto depth is switched off
                    // so the explicit interval is the one drawn.
                    startDepthExported = Utilities.format(dialog.getStartDepth(), Utilities.FIGURE_SCALE_DISP);
                    endDepthExported = Utilities.format(dialog.getEndDepth(), Utilities.FIGURE_SCALE_DISP);
                    well.setAutoDepth(false);
                } else {
                    startDepthExported = wellStartDepth;
                    endDepthExported = wellEndDepth;
                }
                info.setFullWellExported(dialog.isFullWellExported());
                info.setStartDepth(startDepthExported);
                info.setEndDepth(endDepthExported);
                // 设置绘图深度区间
                well.setDepth(startDepthExported, endDepthExported);
            }
            String fileType;
            int pageSizeIndex;
            String imagePathName = dialog.getImagePathName();
            // A null directory or base name in info records that the dialog's default was used
            // instead of a path taken from the chosen file.
            if (dialog.isDefaultDirectory()) {
                info.setDirectory(null);
            } else {
                info.setDirectory(PathUtil.getFullPathNoEndSeparator(imagePathName));
            }
            if (dialog.isDefaultFileName()) {
                info.setBaseName(null);
            } else {
                info.setBaseName(PathUtil.getBaseName(imagePathName));
            }
            info.setFileType(dialog.getFileType());
            info.setDpiIndex(dialog.getCbDpiIndex());
            info.setColorType(dialog.getColorType());
            info.setCompressionType(dialog.getCompressionType());
            fileType = dialog.getFileType();
            pageSizeIndex = dialog.getPageSizeIndex();
            // Export status is entered only after the backup above, and restorePlotStatus in the
            // finally block undoes both.
            controller.switchToExportStatus();
            try {
                // A non-numeric DPI text throws here and is reported through the same catch as
                // export failures.
                double dpi = Double.parseDouble(dialog.getSelectedDpi());
                String imagePath = dialog.getImagePathName();
                ImageExporter.export(controller, dpi, fileType, imagePath, info.getColorType(), info.getCompressionType(), pageSizeIndex);
            } catch (Exception ex) {
                // Export errors are logged and shown to the user.
                Debugging.printStackTrace(ex);
                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.toString(), getName(), JOptionPane.ERROR_MESSAGE);
            } finally {
                controller.restorePlotStatus();
                if (well != null) {
                    // 恢复显示有效深度
                    well.setAutoDepth(autoDepth);
                    well.setDepth(wellStartDepth, wellEndDepth);
                    // plotCanvas is non-null here because it came from this same well.
                    plotCanvas.setRotationAngle(rotationAngle);
                    well.getPlotCanvas().update(false, true);
                }
            }
        }
    }
}
