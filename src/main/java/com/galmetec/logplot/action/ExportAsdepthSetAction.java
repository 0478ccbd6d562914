/*
 * Exports one image per depth interval row from a modal dialog into a chosen directory, naming
 * each file after the well and the interval. The well, its drawing depths, auto depth flag and
 * rotation are captured first. For every row the canvas is unrotated, set to the row's interval,
 * switched to export status and handed to ImageExporter, and a finally block restores all of that
 * before the next row. Rotation is restored once more after the dialog closes, which covers cancel
 * and empty row lists. The info field carries settings between runs.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.plot.ImageExporter;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.ExportAsDepthInfo;
import com.galmetec.logplot.components.ExportAsDepthSetDialog;
import com.galmetec.logplot.components.RowItem;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 导出图片
 *
 */
public class ExportAsdepthSetAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    private final ExportAsDepthInfo info = new ExportAsDepthInfo();

    /**
     * Construction goes through the of factory; depth options depend on the controller being a
     * LogPlotCanvas.
     */
    private ExportAsdepthSetAction(BasePlotCanvas controller) {
        super(controller);
        info.setDepthVisible(controller instanceof LogPlotCanvas);
    }

    public static ExportAsdepthSetAction of(BasePlotCanvas controller) {
        return new ExportAsdepthSetAction(controller);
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
        return NbBundle.getMessage(ExportAsdepthSetAction.class, "ExportAsDepthSetAction.getName.exportPicture");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExportAsdepthSetAction.class, "ExportAsDepthSetAction.getTipName.exportPicture");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_F;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // The controller is cast to LogPlotCanvas unconditionally, so this action expects that
        // canvas type.
        PlotWell well = ((LogPlotCanvas) controller).getWell();
        double wellStartDepth = 0;
        double wellEndDepth = 0;
        boolean autoDepth = false;
        if (info.isDepthVisible()) {
            wellStartDepth = well.getDrawingSdep();
            wellEndDepth = well.getDrawingEdep();
            autoDepth = well.isAutoDepth();
        }
        BaseLogPlotCanvas plotCanvas = well.getPlotCanvas();
        int rotationAngle = plotCanvas.getRotationAngle(); // 旋转角度
        if (rotationAngle != 0) {
            // 如果旋转，先设置为水平方向后导出
            plotCanvas.setRotationAngle(0);
        }
        ExportAsDepthSetDialog dialog = new ExportAsDepthSetDialog(WindowManager.getDefault().getMainWindow(), true, info, ((LogPlotCanvas) controller));
        dialog.setLocationRelativeTo(controller);
        dialog.setVisible(true);
        // An option type of 0 is the confirming path; any other result skips straight to the
        // rotation restore at the end.
        if (dialog.getOptionType() == 0) {
            // backup status
            controller.backupPlotStatus();
            if (well != null) {
                // 取有效深度区间
                List<RowItem> rowItemLists = dialog.getRowItemLists();
                if (!rowItemLists.isEmpty()) {
                    for (RowItem rowItem : rowItemLists) {
                        double startDep = rowItem.getStartDep();
                        double endDep = rowItem.getEndDep();
                        // Here the dialog's image path serves as the output directory, not a full
                        // file name.
                        String imagePath = dialog.getImagePathName();
                        // The well name is the last segment of the data path, split at / or \.
                        // For example, "A/B/W1" gives "W1".
                        String[] wellName = well.getDataSourceManager().getDataPath().split("[/\\\\]");
                        // For example, directory "out", well "W1", depths 1000.0 to 1100.0 and
                        // type "png" give "out/W1-1000.0~1100.0.png". Depths are written as plain
                        // double text.
                        String savePath = imagePath + File.separator + wellName[wellName.length - 1] + "-" + startDep + "~" + endDep + "." + dialog.getFileType();
                        File file = new File(savePath);
                        // An existing file prompts for overwrite; any answer other than yes skips
                        // this row before any canvas change is made.
                        if (file.exists()) {
                            int ret = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(), wellName[wellName.length - 1] + "-" + startDep + "~" + endDep + "." + dialog.getFileType() + " : " + NbBundle.getMessage(getClass(), "ExportAsdepthSetAction.exists.message"), NbBundle.getMessage(getClass(), "ExportAsdepthSetAction.exists.title"), JOptionPane.YES_NO_OPTION);
                            if (ret != JOptionPane.YES_OPTION) {
                                continue;
                            }
                        }
                        try {
                            // Rows whose start is not below the end, or whose end is at most 0,
                            // export nothing. For example 1100 to 1000 is skipped, but the finally
                            // block still restores the canvas.
                            if (startDep < endDep && endDep > 0.0) {
                                // 导出前设置为水平方向
                                plotCanvas.setRotationAngle(0);
                                info.setFullWellExported(false);
                                info.setStartDepth(Utilities.format(startDep, Utilities.FIGURE_SCALE_DISP));
                                info.setEndDepth(Utilities.format(endDep, Utilities.FIGURE_SCALE_DISP));
                                well.setAutoDepth(false);
                                // 设置绘图深度区间
                                well.setDepth(Utilities.format(startDep, Utilities.FIGURE_SCALE_DISP), Utilities.format(endDep, Utilities.FIGURE_SCALE_DISP));
                                String imagePathName = dialog.getImagePathName();
                                if (dialog.isDefaultDirectory()) {
                                    info.setDirectory(null);
                                } else {
                                    // Unlike the single export, the directory is stored as the
                                    // dialog path itself. The base name is always null since names
                                    // are generated per row.
                                    info.setDirectory(imagePathName);
                                }
                                info.setBaseName(null);
                                info.setFileType(dialog.getFileType());
                                info.setDpiIndex(dialog.getCbDpiIndex());
                                info.setColorType(dialog.getColorType());
                                info.setCompressionType(dialog.getCompressionType());
                                String fileType = dialog.getFileType();
                                int pageSizeIndex = dialog.getPageSizeIndex();
                                controller.switchToExportStatus();
                                // A non-numeric DPI text throws NumberFormatException, which is
                                // logged and ends only this row. IOException from the export is
                                // logged the same way, and any other exception leaves the loop
                                // after the finally block runs.
                                double dpi = Double.parseDouble(dialog.getSelectedDpi());
                                ImageExporter.export(controller, dpi, fileType, savePath, info.getColorType(), info.getCompressionType(), pageSizeIndex);
                            }
                        } catch (NumberFormatException ex) {
                            Debugging.printStackTrace(ex);
                        } catch (IOException ex) {
                            Exceptions.printStackTrace(ex);
                        } finally {
                            // restore plot status
                            controller.restorePlotStatus();
                            if (well != null) {
                                // 恢复显示有效深度
                                well.setAutoDepth(autoDepth);
                                well.setDepth(wellStartDepth, wellEndDepth);
                                plotCanvas.setRotationAngle(rotationAngle);
                                well.getPlotCanvas().update(false, true);
                            }
                        }
                    }
                }
            }
        }
        // Covers the cancel path and a confirmed dialog with no rows; after exports the rotation
        // was already restored per row, and this repeats it.
        if (rotationAngle != 0) {
            plotCanvas.setRotationAngle(rotationAngle);
            plotCanvas.update(false, true);
        }
    }
}
