/*
 * Saves the plot canvas to a single image file of type png, jpg, gif or bmp; instances come only
 * from the of factory. execute opens a save dialog with one filter per type and derives the file
 * and its type from the chosen filter and typed name. It keeps both in the file and fileType
 * fields for a task it queues on the Swing event thread. That task backs up the plot status,
 * switches to export status, calls doExport and restores the status in finally. doExport runs
 * checkExport first (type present, memory estimate for non-png types, overwrite confirmation or
 * file creation), then passes the canvas to ImageExporter at the screen's resolution.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.plot.ImageExporter;
import com.galmetec.plotutil.exception.Assert;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 批量导出图片
 */
public class ExportBatchAction extends BaseAction {
    private static final long serialVersionUID = 1L;
    /**
     * bmp图片类型
     */
    private static final String BMP = "bmp";
    /**
     * png图片类型
     */
    private static final String PNG = "png";
    /**
     * jpg图片类型
     */
    private static final String JPG = "jpg";
    /**
     * gif图片类型
     */
    private static final String GIF = "gif";
    /**
     * 导出图片的文件
     */
    private File file;
    /**
     * 导出图片的类型
     */
    private String fileType;

    /**
     * The constructor is private, so new instances come only through of.
     */
    private ExportBatchAction(BasePlotCanvas basePlotCanvas) {
        super(basePlotCanvas);
    }

    /**
     * Static factory wrapping the private constructor; each call returns a new action bound to the
     * given canvas.
     */
    public static ExportBatchAction of(BasePlotCanvas basePlotCanvas) {
        return new ExportBatchAction(basePlotCanvas);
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
        return NbBundle.getMessage(ExportBatchAction.class, "ExportBatchAction.getName.OutPutPicture");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(ExportBatchAction.class, "ExportBatchAction.getTipName.OutPutPicture");
    }

    @Override
    public Integer getMnemonic() {
        return 70;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        // A new chooser is created per call, so filters and selection never persist between
        // exports.
        JFileChooser ch = new JFileChooser();
        FileFilter pngFilter = createFileFilter(null, true, PNG);  //png图片的过滤器
        FileFilter jpgFilter = createFileFilter(null, true, JPG);  //jpg图片的过滤器
        FileFilter gifFilter = createFileFilter(null, true, GIF);  //gif图片的过滤器
        FileFilter bmpFilter = createFileFilter(null, true, BMP);  //bmp图片的过滤器
        // After adding the filters in this order, png is selected so the dialog starts on png.
        ch.addChoosableFileFilter(bmpFilter);
        ch.addChoosableFileFilter(gifFilter);
        ch.addChoosableFileFilter(jpgFilter);
        ch.addChoosableFileFilter(pngFilter);
        ch.setFileFilter(pngFilter);
        // With the accept-all filter off, every remaining filter has a description with a dotted
        // extension, which the type extraction below relies on.
        ch.setAcceptAllFileFilterUsed(false);
        ch.setFileSelectionMode(JFileChooser.FILES_ONLY);           //文件选择模式。这里是文件
        ch.setMultiSelectionEnabled(false);                         //单选
        // Pre-fills the dialog with the file name the canvas proposes for export.
        ch.setSelectedFile(new File(controller.getExportFileName()));

        //打开文件选择框选择文件，成功选中文件后
        Frame mainFrame = WindowManager.getDefault().getMainWindow(); //获取mainFrame
        // Nothing is exported unless the dialog is approved and a file is selected; on cancel the
        // fields keep their previous values.
        if (ch.showSaveDialog(mainFrame) == JFileChooser.APPROVE_OPTION && ch.getSelectedFile() != null) {

            //获取选择的文件和文件类型
            file = ch.getSelectedFile();
            String fileName = file.getName();
            // fileIndex is -1 when the typed name has no dot, otherwise the index of its last dot.
            int fileIndex = fileName.lastIndexOf(".");
            String des = ch.getFileFilter().getDescription();
            // The type is everything after the first dot of the filter description: "*.gif" gives
            // desIndex 1 and fileType "gif".
            int desIndex = des.indexOf(".");
            fileType = "";
            if (desIndex >= 0) {
                fileType = des.substring(desIndex + 1);
                // With no dot in the name the extension is appended, so "log1" under the gif
                // filter becomes "log1.gif".
                if (fileIndex == -1) {
                    file = new File(file.getPath() + "." + fileType);
                } else {
                    String type = fileName.substring(fileIndex + 1);
                    // Case is ignored when matching, so "log1.GIF" stays as typed, while
                    // "log1.bmp" under the gif filter becomes "log1.bmp.gif".
                    if (!fileType.equalsIgnoreCase(type)) {
                        file = new File(file.getPath() + "." + fileType);
                    }
                }
            } else if (fileIndex >= 0) {
                // Uses the typed extension only when the filter description has no dot; with
                // neither source fileType remains "" and checkExport refuses it.
                fileType = fileName.substring(fileIndex + 1);
            }

            //执行导出图片线程
            SwingUtilities.invokeLater(new Runnable() {
                // Status backup and the switch to export status happen before the try, so
                // restorePlotStatus runs only if both returned; it then runs after success, early
                // return or an exception from doExport.
                @Override
                public void run() {
                    // 备份绘图状态
                    controller.backupPlotStatus();
                    // 用于导出图片的图形更新
                    controller.switchToExportStatus();
                    try {
                        doExport();
                    } catch (Exception ex) {
                        // Exceptions from doExport are logged and their message shown in a warning
                        // dialog, so a failed export ends inside this task.
                        Debugging.printStackTrace(ex);
                        JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), ex.getMessage(),
                                AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
                    } finally {
                        controller.restorePlotStatus();
                    }
                }
            });
        }
    }

    /**
     * 执行导出图片
     *
     * @throws IOException 创建文件失败时
     */
    private void doExport() throws IOException {
        // When the check fails the user has already been warned or declined, so no image is
        // produced.
        if (!checkExport(file)) {
            return;
        }

        // The AWT toolkit's screen dots-per-inch value serves as the export resolution.
        int screenResolution = Toolkit.getDefaultToolkit().getScreenResolution();
        ImageExporter.export(controller, screenResolution, fileType, file.getAbsolutePath());
    }

    /**
     * 检查是否可以导出文件
     *
     * @param file 导出的目标文件
     * @return 是否可以导出文档
     * @throws IOException 创建文件失败时
     */
    private boolean checkExport(File file) throws IOException {
        // An empty type gets a warning and stops the export; the message, like the others below,
        // is looked up under ExportAction's bundle keys, so those keys must exist for
        // ExportAction.class.
        if (fileType.isEmpty()) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    NbBundle.getMessage(ExportAction.class, "ExportAction.NotSelectPictType"),
                    AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
            return false;
        }

        // png图片不做内存检查
        if (!fileType.endsWith(PNG)) {
            // Non-png exports estimate memory as width times height times 3 bytes from the plot
            // limits and compare it with half the free heap; a 1000 x 800 plot gives 2,400,000
            // bytes.
            Dimension ds = controller.getMainView().getLimits();
            // 这里只是简单的处理
            long freeMemory = Runtime.getRuntime().freeMemory();
            // If Assert.businessAssert throws, its plotTooBig message ends up in the warning
            // dialog shown by run's catch.
            Assert.businessAssert(
                    ds.width * ds.height * 3 > freeMemory * 0.5,               //如果选择的文件过大，就弹出警告窗口
                    NbBundle.getMessage(ExportAction.class, "ExportAction.plotTooBig"));
        }

        // Overwriting an existing file needs a Yes answer; any other answer, including closing the
        // dialog, cancels.
        if (file.exists()) {
            int ret = JOptionPane.showConfirmDialog(WindowManager.getDefault().getMainWindow(),
                    NbBundle.getMessage(ExportAction.class, "ExportAction.exists.message"),
                    NbBundle.getMessage(ExportAction.class, "ExportAction.exists.title"),
                    JOptionPane.YES_NO_OPTION
            );
            if (ret != JOptionPane.YES_OPTION) {
                return false;
            }
        } else if (!file.createNewFile()) {
            // createNewFile returning false means the file appeared in the meantime, so the export
            // stops; an IOException from it propagates out to run's catch.
            return false;
        }
        return true;
    }

    /**
     * 创建文件的过滤器
     *
     * @param description                文本说明
     * @param showExtensionInDescription 是否在文本说明中显示扩展信息
     * @param extensions                 扩展文件名
     * @return 文件的过滤器
     */
    private FileFilter createFileFilter(String description, boolean showExtensionInDescription,
                                        String... extensions) {
        // Only when showExtensionInDescription is true is the description rebuilt from the
        // extensions.
        if (showExtensionInDescription) {
            description = createFileNameFilterDescriptionFromExtensions(description, extensions);
        }

        // The returned filter accepts files whose extension matches one of the given ones,
        // ignoring case.
        return new FileNameExtensionFilter(description, extensions);
    }

    /**
     * A null description starts the text with "*", so (null, ["bmp"]) yields "*.bmp" and (null,
     * ["bmp", "gif"]) yields "*.bmp, .gif". extensions must not be empty, because extensions[0] is
     * always read.
     */
    private String createFileNameFilterDescriptionFromExtensions(String description, String[] extensions) {
        String fullDescription = (description == null) ? "*" : (description + " (");
        // build the description from the extension list
        fullDescription += ("." + extensions[0]);
        for (int i = 1; i < extensions.length; ++i) {
            fullDescription += (", .");
            fullDescription += (extensions[i]);
        }
        return fullDescription;
    }

}
