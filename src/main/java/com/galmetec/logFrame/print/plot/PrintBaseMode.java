/*
 * Renders a plot canvas as a raster at the configured printer DPI and sends it out either as a
 * printer command stream or as a TIFF image. The stream can go to a print service through a pipe,
 * to a PRS file that the inner PrintPrsFromFile thread or external commands then print, or to an
 * FTP server. print() drives everything on the Swing event thread: calculateControlParam() fixes
 * the dpi, pixel, inch and byte sizes in fields, then an export method writes writeHead(),
 * exportDataToHPGL() and writeTail() into one stream. exportDataToHPGL() paints the canvas band by
 * band into a shared BufferedImage, and each scan line is packed by compressOneRowAsTiff() and
 * framed by configured body commands. The fields printService, printInputStream and
 * printRequestAttribute are filled during export and read later by the print threads, so
 * openPrintService has to run before PrintPrsFromFile prints.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.exception.Assert;
import com.galmetec.plotutil.imageWriter.ColorType;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.Raster;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class PrintBaseMode {

    /**
     * Largest char value that UTF-8 encodes in a single byte; toASCIIString replaces anything
     * above it with '?'.
     */
    private static final char UTF8_SINGLE_BYTE_MAX_VALUE = (char) 0x7f;
    protected static final int MAX_DATA_COUNT = Short.MAX_VALUE;

    /**
     * Static counter shared by every instance and incremented on each createFileName() call, so
     * successive TIFF uploads in one JVM get different numeric suffixes.
     */
    private static int tailNumber = 0;

    /**
     * Charset used to turn PJL and HPGL2 header strings into bytes; writeHead also compares a job
     * name's char count with its UTF-8 byte count to detect non-ASCII names.
     */
    protected final Charset utf8Charset = Charset.forName("UTF-8");

    /**
     * Mode number given at construction; it picks the head_N, body_N and tail_N command variants
     * and, in exportTiffToStream, the TIFF colour type.
     */
    protected final int printMode;
    /**
     * Width bound used only by the check in calculatePixelSize.
     */
    protected int rasterMaxWidth = Integer.MAX_VALUE;

    /**
     * Stored by print() and read by every export step afterwards, so the export methods depend on
     * print() having set them first.
     */
    protected BasePlotCanvas plotCanvas;
    protected PlotCfg cfg;

    /**
     * Band image reused for each band of exportDataToHPGL; createExportCache always makes it
     * pixelsWidth wide, and it is replaced by a shorter one for a final partial band.
     */
    protected BufferedImage bufferedImage;
    /**
     * Printer DPI divided by screen DPI, set in calculateDPI; e.g. 300 / 96 gives 3.125 printer
     * pixels per screen pixel.
     */
    protected double imageScale;
    /**
     * Row count of each rendering band; e.g. 1200 rows are drawn as bands of 500, 500 and 200.
     */
    protected int bufferedImageMaxHeight = 500;

    /**
     * Multipliers on the pixel-to-inch conversion in calculateInchSize; nothing in this class
     * changes them from 1.0.
     */
    private double xFactor = 1.0;
    private double yFactor = 1.0;

    // ARS统计信息
    private PlotArsStructure ars = new PlotArsStructure();

    protected int dpi;                          // 插件参数DPI
    protected int pixelsWidthFromConfiguration; // 配置中限制的打印宽度
    protected int pixelsWidth;                  // 实际的打印像素
    protected int pixelsHeight;                 // 实际的打印像素
    /**
     * Set to pixelsWidth * 3 by calculateBytesWidth, matching the three bytes per pixel of the
     * TYPE_3BYTE_BGR band image.
     */
    protected int bytesWidth;                   // 内存映像中的最大字节数

    /**
     * Paper size in inches with half an inch added; print() multiplies these by cfg.Unit to get
     * nWidth and nHeight for the head and tail commands.
     */
    private double inchWidth;                   // 打印输出的纸张宽
    private double inchHeight;                  // 打印输出的纸张高

    /**
     * Printer found by openPrintService; PrintPrsFromFile prints to it and then sets it back to
     * null.
     */
    private PrintService printService;
    /**
     * Stream a print job reads from: the read end of the pipe in exportToPipe, or the PRS file
     * opened by PrintPrsFromFile.
     */
    private InputStream printInputStream;

    private String plotFileName = "";
    /**
     * Path of the PRS file; when it is non-blank, print() writes the output to this file instead
     * of piping it straight to the printer.
     */
    private String prsFileName = "";
    /**
     * Holds the job name attribute; created by openPrintService and passed to job.print in
     * PrintPrsFromFile.
     */
    private HashPrintRequestAttributeSet printRequestAttribute;

    /**
     * Only stores the mode and the two names; canvas, config and all size fields stay unset until
     * print() runs.
     */
    public PrintBaseMode(int mode, String PlotFileName, String prsFileName) {
        printMode = mode;
        plotFileName = PlotFileName;
        this.prsFileName = prsFileName;
    }

    /**
     * Packs one scan line in PackBits form into destBuf and returns the number of bytes written. A
     * header n from 0 to 127 is followed by n+1 literal bytes; a negative header -n is followed by
     * one byte that stands for n+1 copies. E.g. the row A A A B C C becomes -2 A, 0 B, -1 C. When
     * imageByteWidths is smaller than printByteWidths, the rest of the print width is filled with
     * repeat runs of 0xff. srcBuf must hold imageByteWidths bytes from startIndex.
     */
    public int compressOneRowAsTiff(byte[] srcBuf, int startIndex, int imageByteWidths, int printByteWidths,
                                    byte[] destBuf) {

        // type is recomputed at every position from whether src[ii] continues the current value,
        // so it carries nothing from one iteration to the next.
        int type = 0; // 0:指定下标的数据为一重复串 1:指定下标的数据非重复
        int num = 0;
        // value holds the first byte of the run not yet emitted; each branch below reloads it with
        // the byte that starts the next run.
        byte value = srcBuf[startIndex];

        for (int ii = 1; ii < imageByteWidths; ii++) {
            if (value == srcBuf[startIndex + ii]) {
                type = 0;
            } else {
                type = 1;
            }

            if (type == 0) // 指定下标的数据为一重复串
            {
                // 定义重复串的初始长度为 1 字节
                byte bytes = 1;
                // Extends the repeat run one byte at a time; bytes counts copies beyond the first,
                // so bytes == 127 means 128 copies, the most one negative header can encode.
                while (true) {
                    if (ii == imageByteWidths - 1) // 到达行尾
                    {

                        // The run reaches the row end; e.g. bytes 1 here writes -1 and value, i.e.
                        // two copies.
                        destBuf[num++] = (byte) -bytes;
                        destBuf[num++] = value;
                        break;
                    }
                    ii++;
                    // The run stops at a different byte or at 128 copies; the byte at ii then
                    // starts the next run, and the outer loop's increment moves on to compare the
                    // byte after it.
                    if (value != srcBuf[startIndex + ii] || bytes == 127) {
                        destBuf[num++] = (byte) -bytes;
                        destBuf[num++] = value;
                        value = srcBuf[startIndex + ii];
                        // If that new byte is the row's last, the outer loop will not visit it
                        // again, so it is emitted here as a one-byte literal with header 0.
                        if (ii == imageByteWidths - 1) {
                            destBuf[num++] = 0;
                            destBuf[num++] = value;
                        }
                        break;
                    }

                    bytes++;
                }

            } else {
                // A literal run starts only when the byte at ii is not followed by an equal byte;
                // otherwise the else branch below emits the pending value alone so that ii can
                // open a repeat run.
                if ((ii >= imageByteWidths - 1) || (srcBuf[startIndex + ii] != srcBuf[startIndex + ii + 1])) {
                    // 不存在一重复串的情况下的位+字节串操作
                    byte bytes = 1;
                    // Reserves the header slot, which is filled once the literal run ends; a
                    // literal run starts with two bytes, so bytes = 1 means two data bytes.
                    int startNum = num++;
                    destBuf[num++] = value;
                    destBuf[num++] = srcBuf[startIndex + ii];
                    While:
                    {
                        while (true) {
                            if (ii == imageByteWidths - 1) // 已到达行尾
                            {
                                destBuf[startNum] = bytes;
                                break While;
                            }
                            ii++;
                            // A literal run ends at 128 bytes (header 127) or when the new byte
                            // repeats the previous one; the new byte becomes the next pending
                            // value.
                            if ((srcBuf[startIndex + ii] == srcBuf[startIndex + ii - 1])
                                    || (bytes >= 127)) {
                                destBuf[startNum] = bytes;
                                value = srcBuf[startIndex + ii];
                                // When that byte is the last one in the row, the outer loop
                                // ends, so it is written here as a one-byte literal (header 0).
                                if (ii == imageByteWidths - 1) {
                                    destBuf[num++] = 0;
                                    destBuf[num++] = value;
                                }
                                break While;
                            }

                            // Stops before copying src[ii] when it begins a pair, leaving the pair
                            // for a repeat run; e.g. A B C C yields 1 A B then -1 C.
                            if ((ii < imageByteWidths - 1)
                                    && (srcBuf[startIndex + ii] == srcBuf[startIndex + ii + 1])) {
                                destBuf[startNum] = bytes;
                                value = srcBuf[startIndex + ii];
                                break While;
                            }
                            destBuf[num++] = srcBuf[startIndex + ii];
                            bytes++;
                        }
                    }// end of while(true)
                } else // 有一个重复串
                {
                    // The pending value stands alone before a pair that starts at ii, so it is
                    // emitted as a one-byte literal and the byte at ii becomes the pending value.
                    destBuf[num++] = 0;
                    destBuf[num++] = value;
                    value = srcBuf[startIndex + ii];
                }
            }
        }

        // 填满数据
        if (imageByteWidths < printByteWidths) {
            // 0xff填满
            int aa;
            // Each pass writes one full run of 128 bytes of 0xff; e.g. a gap of 300 gives two such
            // runs and leaves 44.
            for (aa = printByteWidths - imageByteWidths; aa >= 128; aa -= 128) {
                // 位符号+字节值
                destBuf[num++] = -127;
                destBuf[num++] = (byte) 0xff;
            }
            // The remainder aa from 1 to 127 becomes header -(aa-1), i.e. aa copies; for aa = 1
            // the header is 0, which reads as a one-byte literal and still yields one 0xff.
            if (aa > 0) {
                // 位符号+字节值
                destBuf[num++] = (byte) -(aa - 1);
                destBuf[num++] = (byte) 0xff;
            }
        }
        return num;
    }

    /**
     * Shows a progress bar, then runs the whole export later on the Swing event thread, with the
     * canvas in export status until the finally block restores it. Modes 6 and 16 go to FTP;
     * otherwise a named device is looked up unless the mode is 2, and with no PRS path the data is
     * piped straight into a print job. With a PRS path and a missing FTP host or file name, the
     * data goes to that file and PrintPrsFromFile prints it.
     */
    public void print(BasePlotCanvas plotCanvas, PlotCfg cfg) {

        // Kept in fields because calculateControlParam, the export methods and the print thread
        // read them from there rather than from parameters.
        this.plotCanvas = plotCanvas;
        this.cfg = cfg;

        // The bar is made visible before the deferred export starts, so it shows while the event
        // thread does the work.
        final ProgressBar progressBar = new ProgressBar(JOptionPane.getFrameForComponent(plotCanvas));
        progressBar.setLocationRelativeTo(plotCanvas);
        progressBar.setVisible(true);
        progressBar.updateMessage(NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message2"));

        // 在事件分发线程中执行导出
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {

                // 切换到导出状态
                plotCanvas.backupPlotStatus();
                // Status is backed up before the switch so the finally block can put it back,
                // whether the run returns early, succeeds or throws.
                plotCanvas.switchToExportStatus();

                // str collects an exception message for the closing warning; toFile and toPipe
                // start true and turn false only on a failed export, so an untried route never
                // raises the warning, while keepVisible hands the progress bar to the print
                // thread.
                String str = "";
                boolean keepVisible = false;
                boolean toFile = true;
                boolean toPipe = true;

                try {

                    // 计算输出的位图参数
                    PrintBaseMode.this.calculateControlParam();

                    // 输出到打印机
                    int Unit = cfg.Unit;
                    // Paper size in cfg.Unit units, floored; e.g. inchWidth 8.833 with Unit 40
                    // gives 353.
                    int nWidth = (int) Math.floor(inchWidth * Unit);
                    int nHeight = (int) Math.floor(inchHeight * Unit);

                    // 输出设备类型
                    int nRet = cfg.getOutputMode();

                    // Output modes 6 and 16 go to FTP only. Returning here still runs the finally
                    // block, so the canvas is restored and the progress bar disposed. The warning
                    // dialog below is skipped; a failed upload shows its own warning here.
                    boolean ftpStatus = (nRet == 6) || (nRet == 16);

                    if (ftpStatus) {
                        if (!PrintBaseMode.this.exportToFTPNet3(nWidth, nHeight, cfg)) {
                            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                    NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message3"),
                                    AppConstants.WARNING,
                                    JOptionPane.WARNING_MESSAGE);
                        }
                        return;
                    }

                    // A blank device name skips the printer lookup and leaves printService as it
                    // was.
                    if (!(cfg.DevName.trim().isEmpty())) {

                        // Mode 2 skips the printer lookup and the pipe, so only the PRS file route
                        // below is tried.
                        if (nRet != 2)// 非“打印到文件”
                        {
                            // 获取打印设备
                            //
                            printService = openPrintService(cfg.DevName, plotFileName);
                            // With no matching printer the run stops after the warning; the
                            // finally block still restores the canvas and disposes the progress
                            // bar.
                            if (printService == null) {
                                JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                                        NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message10"),
                                        AppConstants.WARNING,
                                        JOptionPane.WARNING_MESSAGE);
                                return;
                            }
                            if (PrintBaseMode.this.prsFileName.trim().isEmpty()) {
                                // 当参数prsFileName非空时，不直接打印到打印机
                                //
                                DocPrintJob job = printService.createPrintJob();
                                // Writes the whole output through the pipe before returning, while
                                // PrintPrsFromPipe feeds the job from the other end.
                                toPipe = PrintBaseMode.this.exportToPipe(nWidth, nHeight, job);
                                // On success the run ends here, and since keepVisible is still
                                // false the progress bar is disposed in finally.
                                if (toPipe) {
                                    return;
                                }
                            }
                        }
                    }

                    // When both FTP host and file name are set this step is skipped and toFile
                    // stays true.
                    if ((StringUtils.isBlank(cfg.hostname) || StringUtils.isBlank(cfg.fileName))
                            && (!(PrintBaseMode.this.prsFileName.trim().isEmpty()))) {
                        // 未配置FTP主机或文件名时输出到PRS文件
                        //
                        toFile = PrintBaseMode.this.exportToPrsFile(nWidth, nHeight, PrintBaseMode.this.prsFileName);
                    }

                    // The file print thread starts only when a printer is known and neither export
                    // failed; it then owns the progress bar and disposes it when it ends, hence
                    // keepVisible.
                    if (PrintBaseMode.this.printService != null && toFile && toPipe) {
                        keepVisible = true;

                        // 运行打印方式三的线程
                        progressBar.setVisible(true);
                        PrintPrsFromFile printThread = new PrintPrsFromFile(progressBar);
                        printThread.setPlot(cfg);
                        printThread.setPlotFileName(plotFileName);
                        printThread.start();
                    }

                } catch (Exception ex) {
                    // Any failure, including one thrown by calculateControlParam, is reported with
                    // its message once the finally block has run.
                    Debugging.printStackTrace(ex);
                    toFile = false;
                    keepVisible = false;
                    str = ex.getMessage();

                } finally {
                    // 结束导出，恢复状态
                    plotCanvas.restorePlotStatus();

                    // Disposed here unless a print thread took the bar over.
                    if (!keepVisible) {
                        progressBar.dispose();
                    }
                }

                // 显示输出信息
                if (!toFile || !toPipe) {
                    // The early returns for FTP, a missing printer and a successful pipe never
                    // reach this dialog; it covers a failed pipe or file export and exceptions.
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                            NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message3")
                                    + StringUtils.defaultString(str),
                            AppConstants.WARNING,
                            JOptionPane.WARNING_MESSAGE);
                }
            }
        });
    }

    /**
     * 打开打印服务
     *
     * @param strName      打印服务名
     * @param plotFileName 打印工作名
     * @return 打印服务
     */
    public PrintService openPrintService(String strName, String plotFileName) {

        // 打开打印设备
        JobName jobName = new JobName(plotFileName, Locale.getDefault());
        // Side effect: the attribute set holding the job name is kept in a field and later used by
        // PrintPrsFromFile, so this method must run before that thread prints.
        printRequestAttribute = new HashPrintRequestAttributeSet(jobName);

        // Looks up every print service, ignoring flavour and attributes, and returns the first
        // whose name equals strName exactly, case included; null when none does.
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);

        for (int ii = 0; ii < services.length; ii++) {
            if (services[ii].getName().equals(strName)) {
                return services[ii];
            }
        }
        return null;
    }

    /**
     * 创建内存映像位图
     */
    protected void createExportCache(int bufferedImageHeight) {
        // Three bytes per pixel, which calculateBytesWidth and dealWithRaster assume when sizing
        // rows.
        bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_3BYTE_BGR);
    }

    /**
     * 将光栅数据逐行压缩并输出
     */
    protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
        // 一条扫描行的数据
        //
        byte[] buf = new byte[bufferedImage.getWidth() * 3];

        // 将扫描行数据转换为打印机当前多色调/单色调格式
        //
        byte[] printBuf = new byte[2 * bytesWidth];

        // Each row is read, packed with printByteWidths equal to bytesWidth, and written with the
        // body commands; the band image is pixelsWidth wide, so its byte width equals bytesWidth
        // and no 0xff padding is added.
        for (int i = 0; i < bufferedImage.getHeight(); i++) {
            // 读出该扫描行的象素值
            raster.getDataElements(0, i, bufferedImage.getWidth(), 1, buf);

            // 将扫描行数据转换为打印机当前多色调/单色调格式
            int printLen = compressOneRowAsTiff(buf, 0, bufferedImage.getWidth() * 3,
                    bytesWidth, printBuf);

            // 输出扫描行
            drawOneRowToHPGL(cfg, fos, printBuf, printLen);
        }
    }

    /**
     * Renders the canvas into the stream band by band: each band is drawn into bufferedImage at
     * printer resolution and its rows are packed and written before the next band is drawn, so one
     * band is in memory at a time. It needs calculateControlParam to have set imageScale,
     * pixelsWidth and pixelsHeight, and it moves the model translation for each band.
     */
    protected void exportDataToHPGL(OutputStream fos) throws IOException {

        cgTransformation transform = plotCanvas.getModel().getTransformation();

        // Scale from model units to printer pixels: the canvas transform scale times the
        // printer-to-screen DPI ratio.
        double imageScaleX = transform.getScaleX() * imageScale;
        double imageScaleY = transform.getScaleY() * imageScale;
        // Pixel offsets start at the negated canvas margins in printer pixels, so the margins are
        // cut from the output; modelX and modelWidth stay the same for every band.
        int bufferedImageX = (int) Math.round((-plotCanvas.getLeftSpace()) * imageScaleX);
        int bufferedImageY = (int) Math.round((-plotCanvas.getTopSpace()) * imageScaleY);
        double modelX = bufferedImageX / imageScaleX;
        double modelWidth = pixelsWidth / imageScaleX;
        int bufferedImageHeight = bufferedImageMaxHeight;
        double modelHeight = bufferedImageHeight / imageScaleY;

        createExportCache(bufferedImageHeight);

        // E.g. pixelsHeight 1200 with band height 500 gives bands of 500, 500 and 200 rows; when
        // pixelsHeight is zero or less no rows are written.
        for (int remainingLines = pixelsHeight; remainingLines > 0; remainingLines -= bufferedImageHeight) {

            // 调整最后一幅图像的大小
            //
            if (remainingLines < bufferedImageHeight) {
                // The last band gets its own smaller image so no rows are emitted past
                // pixelsHeight.
                bufferedImageHeight = remainingLines;
                createExportCache(bufferedImageHeight);
                modelHeight = bufferedImageHeight / imageScaleY;
            }

            // 平移模型，使内存图象看到模型的相应部分
            double modelY = bufferedImageY / imageScaleY;
            cgRect viewRect = new cgRect();
            // The rectangle passed to render starts 0.1 model units above the band top and is
            // taller by the same amount.
            viewRect.setRect(modelX, modelY - 0.1, modelWidth, modelHeight + 0.1);
            plotCanvas.getModel().setTranslate(-modelX, -modelY);

            // 在内存位图上绘制模型
            Graphics2D g2d = bufferedImage.createGraphics();
            // Fills the band white and applies the pixel offset and DPI scale before rendering.
            initGraphicContext(g2d, bufferedImageX, bufferedImageY);
            plotCanvas.render(g2d, viewRect);
            g2d.dispose();

            // Rows are written before the next band overwrites the image.
            dealWithRaster(bufferedImage.getRaster(), bufferedImageY, fos);

            // Advances by the actual band height, which differs only for a final partial band.
            bufferedImageY += bufferedImageHeight;
        }
    }

    /**
     * grahics初始化为白色背景
     */
    protected void initGraphicContext(Graphics2D g2d, int bufferedImageX, int bufferedImageY) {

        final int width = bufferedImage.getWidth();
        final int height = bufferedImage.getHeight();

        // 视图背景填充为白色
        g2d.setBackground(Color.WHITE);
        g2d.setColor(Color.WHITE);
        // The fill comes before translate and scale, so it covers the whole band image in device
        // pixels.
        g2d.fillRect(0, 0, width, height);

        // 裁剪对应的内存位图
        g2d.setClip(0, 0, width, height);

        // 平移并缩放到打印分辨率
        g2d.translate(-bufferedImageX, -bufferedImageY);
        // The translation is applied first and so is in printer pixels; the scale by imageScale
        // then applies to everything rendered afterwards.
        g2d.scale(imageScale, imageScale);
    }

    /**
     * 输出一条扫描行的数据，并在命令中替换参数
     */

    protected void drawOneRowToHPGL(PlotCfg cfg, OutputStream fos, byte[] bufData) throws IOException {

        // Body commands match by name, case-insensitively, as plain body or body_ followed by
        // printMode, e.g. body_5; every match is written in list order before the row.
        String strName = "body_" + String.valueOf(printMode);

        byte[] buf = new byte[256];
        int cnt = cfg.BodyCmd.size();
        for (int ii = 0; ii < cnt; ii++) {
            if (StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, "body")
                    || StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, strName)) {

                // instanceCmd fills the command template into buf with the current sizes; the data
                // count passed is 0 because this row is written uncompressed, bytesWidth bytes
                // long.
                int len = cfg.instanceCmd(buf, cfg.BodyCmd.get(ii).CmdsVals, cfg.BodyCmd.get(ii).CmdValLens,
                        pixelsWidth, dpi, bytesWidth, Integer.MAX_VALUE, Integer.MAX_VALUE, 0);

                fos.write(buf, 0, len);
            }
        }

        // 写入扫描行数据，必要时转义
        if (cfg.escape && cfg.escapeFrom != null && cfg.escapeFrom.length > 0 && cfg.escapeTo != null
                && cfg.escapeTo.length > 0) {
            // Escaping applies only when it is enabled and both the from and to sequences are
            // non-empty.
            writeEscape(fos, bufData, bytesWidth, cfg.escapeFrom, cfg.escapeTo);
        } else {
            fos.write(bufData, 0, bytesWidth);
        }
    }

    /**
     * 转义
     */
    private void writeEscape(OutputStream fos, byte[] bufData, int dataLength, byte[] from, byte[] to) throws IOException {

        // offset marks the first byte not yet written; each plain stretch goes out in one write
        // and each match is replaced by the to sequence.
        int offset = 0;
        byte firstByte = from[0];
        for (int i = 0; i < dataLength; i++) {
            // E.g. from {1B} and to {1B 1B} turn the data 05 1B 06 into 05 1B 1B 06.
            if (bufData[i] == firstByte && startWith(bufData, i, dataLength, from)) {
                if (offset < i) {
                    fos.write(bufData, offset, i - offset);
                    offset = i;
                }
                fos.write(to);
                offset += from.length;
                // Skips past the matched bytes, so matches never overlap.
                i += from.length - 1;
            }
        }

        // Writes what follows the last match, or the whole row when nothing matched.
        if (offset < dataLength) {
            fos.write(bufData, offset, dataLength - offset);
            offset = dataLength;
        }
    }

    /**
     * 判断是否匹配
     */
    private boolean startWith(byte[] bytes, int start, int end, byte[] prefix) {

        // 检查长度
        if (start + prefix.length > end) {
            // end is exclusive: a prefix that would run past it never matches, which also keeps
            // the loop below within the first end bytes.
            return false;
        }

        for (int i = 0; i < prefix.length; i++) {
            if (bytes[start + i] != prefix[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * 输出一条扫描行的数据，并在命令中替换参数(压缩格式)
     */
    protected void drawOneRowToHPGL(PlotCfg cfg, OutputStream fos, byte[] bufData, int num) throws IOException {

        // Same body-command selection as the uncompressed variant, but num, the packed row length,
        // is handed to instanceCmd for each command.
        String strName = "body_" + String.valueOf(printMode);

        byte[] buf = new byte[256];
        int cnt = cfg.BodyCmd.size();
        for (int ii = 0; ii < cnt; ii++) {
            if (StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, "body")
                    || StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, strName)) {

                int len = cfg.instanceCmd(buf, cfg.BodyCmd.get(ii).CmdsVals, cfg.BodyCmd.get(ii).CmdValLens,
                        pixelsWidth, dpi, bytesWidth, Integer.MAX_VALUE, Integer.MAX_VALUE, num);

                fos.write(buf, 0, len);
            }
        }

        // Writes exactly the packed bytes; no escaping is applied on this path.
        fos.write(bufData, 0, num);
    }

    /**
     * 输出一条扫描行的数据，并在命令中替换参数
     */
    protected void drawOneRowToHPGL(PlotCfg cfg, OutputStream fos, byte[] bufData, int num, int cmdIndex)
            throws IOException {

        // Writes only the cmdIndex-th matching body command, counting from 0 among matches,
        // followed by the row, then flushes; the other matches are filled in but not written, and
        // an index past the last match writes nothing.
        String strName = "body_" + String.valueOf(printMode);

        byte[] buf = new byte[256];
        int n = 0;
        int cnt = cfg.BodyCmd.size();
        for (int ii = 0; ii < cnt; ii++) {
            if (StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, "body")
                    || StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, strName)) {

                int len = cfg.instanceCmd(buf, cfg.BodyCmd.get(ii).CmdsVals, cfg.BodyCmd.get(ii).CmdValLens,
                        pixelsWidth, dpi, bytesWidth, Integer.MAX_VALUE, Integer.MAX_VALUE, num);

                if (n == cmdIndex) {
                    fos.write(buf, 0, len);
                    fos.write(bufData, 0, num);

                    // 立即刷新输出
                    fos.flush();
                }
                n++;
            }
        }

    }

    /**
     * Renders the full output into a temporary .hp2 file and then uploads it. A
     * connect-and-disconnect probe first checks that the server accepts connections before the
     * render starts. Returns true when the whole upload sequence finishes without an exception.
     */
    private boolean exportToFTPNet2(int nWidth, int nHeight, PlotCfg cfg) {
        boolean result = false;

        FTPClient ftp = new FTPClient();
        OutputStream output = null;

        try {
            int reply;
            System.out.println("Connected to " + cfg.hostname + ".");
            if (cfg.port > 0) {
                ftp.connect(cfg.hostname, cfg.port);
            } else {
                ftp.connect(cfg.hostname);
            }
            System.out.print(ftp.getReplyString());

            // After connection attempt, you should check the reply code to verify
            // success.
            reply = ftp.getReplyCode();

            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.err.println("FTP server refused connection.");
                return result;
            }
            // The probe connection is closed before the render; a second connection is opened
            // afterwards for the upload.
            ftp.disconnect();
            System.out.print(ftp.getReplyString());

            File file = File.createTempFile("temp", ".hp2");

            output = new FileOutputStream(file);

            writeHead(output, nWidth, nHeight);
            exportDataToHPGL(output);
            writeTail(output, nWidth, nHeight);

            output.flush();
            output.close();
            System.out.println("Connected to " + cfg.hostname + ".");
            if (cfg.port > 0) {
                ftp.connect(cfg.hostname, cfg.port);
            } else {
                ftp.connect(cfg.hostname);
            }
            System.out.print(ftp.getReplyString());

            // After connection attempt, you should check the reply code to verify
            // success.
            reply = ftp.getReplyCode();

            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.err.println("FTP server refused connection.");
                return result;
            }

            // A rejected login returns false; the finally block still disconnects.
            boolean status = ftp.login(cfg.userName, cfg.password);
            if (!status) {
                ftp.logout();
                return result;
            }
            System.out.print(ftp.getReplyString());

            if (StringUtils.isNotBlank(cfg.directory)) {
                ftp.changeWorkingDirectory(cfg.directory);
                System.out.print(ftp.getReplyString());
            }

            // Set file type to be transferred
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            System.out.print(ftp.getReplyString());

            // Active mode is tried first; an IOException from storeFile switches the client to
            // passive mode and repeats the store.
            ftp.enterLocalActiveMode();
            System.out.print(ftp.getReplyString());

            // open input stream of the file
            FileInputStream input = new FileInputStream(file);

            String fileName;
            // A blank configured name falls back to plot.hp2.
            if (StringUtils.isNotBlank(cfg.fileName)) {
                fileName = cfg.fileName;
            } else {
                fileName = "plot.hp2";
            }

            try {
                ftp.storeFile(fileName, input);
                System.out.print(ftp.getReplyString());
            } catch (IOException e) {
                ftp.enterLocalPassiveMode();
                System.out.print(ftp.getReplyString());

                ftp.storeFile(fileName, input);
                System.out.print(ftp.getReplyString());
            }

            input.close();

            ftp.noop(); // check that control connection is working OK
            System.out.print(ftp.getReplyString());

            ftp.logout();
            System.out.print(ftp.getReplyString());

            result = true;
        } catch (IOException e) {
            Debugging.printStackTrace(e);
        } catch (Exception e) {
            Debugging.printStackTrace(e);
        } finally {
            // Closes the temp file stream if an exception left it open and drops any connection
            // still open.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ioe) {
                    // do nothing
                }
            }
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException ioe) {
                    // do nothing
                }
            }
        }
        return result;
    }

    /**
     * Streams the output straight into the FTP data connection with no temp file; mode 16 is sent
     * to the TIFF export instead. Order: connect, check reply, login, optional cd, binary type,
     * active mode, open the store stream, write, close, then completePendingCommand. Returns
     * completePendingCommand's result, or false on any earlier failure.
     */
    private boolean exportToFTPNet3(int nWidth, int nHeight, PlotCfg cfg) {
        if (cfg.getOutputMode() == 16) {
            return exportTiff2FTPNet(cfg);
        }

        boolean result = false;
        FTPClient ftp = new FTPClient();

        try {
            System.out.println("Connected to " + cfg.hostname + ".");
            if (cfg.port > 0) {
                ftp.connect(cfg.hostname, cfg.port);
            } else {
                ftp.connect(cfg.hostname);
            }
            System.out.print(ftp.getReplyString());

            // After connection attempt, you should check the reply code to verify
            // success.
            int reply = ftp.getReplyCode();

            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.err.println("FTP server refused connection.");
                return result;
            }

            boolean status = ftp.login(cfg.userName, cfg.password);
            if (!status) {
                ftp.logout();
                return result;
            }
            System.out.print(ftp.getReplyString());

            if (StringUtils.isNotBlank(cfg.directory)) {
                ftp.changeWorkingDirectory(cfg.directory);
                System.out.print(ftp.getReplyString());
            }

            // Set file type to be transferred
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            System.out.print(ftp.getReplyString());

            ftp.enterLocalActiveMode();
            System.out.print(ftp.getReplyString());

            String fileName;
            if (StringUtils.isNotBlank(cfg.fileName)) {
                fileName = cfg.fileName;
            } else {
                fileName = "plot.hp2";
            }

            OutputStream output;
            try {
                // storeFileStream returns null when the data connection cannot be opened. That is
                // handled like an IOException, so passive mode is retried; if the retry also
                // returns null, result stays false.
                output = ftp.storeFileStream(fileName);
                if (output == null) {
                    throw new IOException(ftp.getReplyString());
                }
            } catch (IOException e) {
                ftp.enterLocalPassiveMode();
                System.out.print(ftp.getReplyString());

                output = ftp.storeFileStream(fileName);
                System.out.print(ftp.getReplyString());
            }

            if (output != null) {
                // The data stream has to be closed before completePendingCommand, which waits for
                // the server's final reply on the transfer; the finally closes it even when
                // rendering throws, and that exception then reaches the outer catch with result
                // false.
                try {
                    writeHead(output, nWidth, nHeight);
                    exportDataToHPGL(output);
                    writeTail(output, nWidth, nHeight);

                    output.flush();
                } finally {
                    output.close();
                }

                // True when the server confirmed the transfer; only this value becomes the result,
                // and the noop and logout replies are printed without being checked.
                boolean completed = ftp.completePendingCommand();
                System.out.print(ftp.getReplyString());
                ftp.noop(); // check that control connection is working OK

                ftp.logout();
                System.out.print(ftp.getReplyString());
                result = completed;
            }

        } catch (IOException e) {
            Debugging.printStackTrace(e);
        } catch (Exception e) {
            Debugging.printStackTrace(e);
        } finally {
            if (ftp.isConnected()) {
                try {
                    ftp.disconnect();
                } catch (IOException ioe) {
                    // do nothing
                }
            }
        }
        return result;
    }

    /**
     * Export raster image to FTP as Tiff
     */
    private boolean exportTiff2FTPNet(PlotCfg cfg) {
        // Same connect, login, store-stream and completePendingCommand sequence as
        // exportToFTPNet3, but the file name comes from createFileName and the data is a TIFF from
        // exportTiffToStream, which needs no paper size.
        boolean result = false;
        FTPClient ftp = new FTPClient();

        try {
            System.out.println("Connected to " + cfg.hostname + ".");

            // 连接FTP服务器
            if (cfg.port > 0) {
                ftp.connect(cfg.hostname, cfg.port);
            } else {
                ftp.connect(cfg.hostname);
            }

            System.out.print(ftp.getReplyString());

            // 判断连接是否成功
            int reply = ftp.getReplyCode();
            if (!FTPReply.isPositiveCompletion(reply)) {
                ftp.disconnect();
                System.out.print(ftp.getReplyString());
                System.err.println("FTP server refused connection.");
                return result;
            }

            // 登录FTP服务器
            boolean status = ftp.login(cfg.userName, cfg.password);
            System.out.print(ftp.getReplyString());
            if (!status) {
                ftp.logout();
                System.out.print(ftp.getReplyString());
                return result;
            }

            if (StringUtils.isNotBlank(cfg.directory)) {
                ftp.changeWorkingDirectory(cfg.directory);
                System.out.print(ftp.getReplyString());
            } else {
                // Without a configured directory the working directory is only queried, so the
                // upload lands wherever the login left the session.
                ftp.printWorkingDirectory();
                System.out.print(ftp.getReplyString());
            }

            // 设置文件类型（二进制）
            ftp.setFileType(FTP.BINARY_FILE_TYPE);
            System.out.print(ftp.getReplyString());

            ftp.enterLocalActiveMode();
            System.out.print(ftp.getReplyString());

            // Successive calls with the same config produce different names, so repeated uploads
            // in one run do not reuse a name.
            String fileName = createFileName();

            System.out.println(fileName);

            OutputStream output;
            try {
                // 获取ftp上的文件名
                output = ftp.storeFileStream(fileName);
                System.out.print(ftp.getReplyString());
                if (output == null) {
                    throw new IOException(ftp.getReplyString());
                }
            } catch (IOException e) {
                ftp.enterLocalPassiveMode();
                System.out.print(ftp.getReplyString());

                // 获取ftp上的文件名
                output = ftp.storeFileStream(fileName);
                System.out.print(ftp.getReplyString());
            }

            // 写文件
            if (output != null) {

                try {
                    // exportTiffToStream closes the stream itself as well; completePendingCommand
                    // below runs only after that.
                    exportTiffToStream(output);

                    output.flush();
                } finally {
                    output.close();
                }

                boolean completed = ftp.completePendingCommand();
                System.out.print(ftp.getReplyString());
                ftp.noop(); // check that control connection is working OK
                System.out.print(ftp.getReplyString());

                // 退出FTP服务器
                ftp.logout();
                System.out.print(ftp.getReplyString());
                result = completed;

            }

        } catch (IOException e) {
            Debugging.printStackTrace(e);
        } catch (Exception e) {
            Debugging.printStackTrace(e);
        } finally {
            if (ftp.isConnected()) {
                System.out.print(ftp.getReplyString());
                try {
                    // 断开FTP服务器
                    ftp.disconnect();
                    System.out.print(ftp.getReplyString());

                } catch (IOException ioe) {
                    // do nothing
                }
            }
        }
        return result;
    }

    /**
     * Builds user name + base name + counter + extension from cfg.fileName, where the extension is
     * everything from the last dot and the counter is padded to two digits below 10. E.g. user op,
     * fileName map.tif, third call gives opmap03.tif; a name without a dot gets no extension; a
     * blank name gives opplot12.tiff on the twelfth call.
     */
    private String createFileName() {
        tailNumber++;
        if (StringUtils.isNotBlank(cfg.fileName)) {
            int index = cfg.fileName.lastIndexOf(".");
            if (index < 0) {
                index = cfg.fileName.length();
            }
            StringBuilder sb = new StringBuilder();
            sb.append(System.getProperty("user.name"));
            sb.append(cfg.fileName.substring(0, index));

            if (tailNumber < 10) {
                sb.append("0");
            }
            sb.append(tailNumber);
            sb.append(cfg.fileName.substring(index));
            return sb.toString();
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(System.getProperty("user.name"));
            sb.append("plot");
            if (tailNumber < 10) {
                sb.append("0");
            }
            sb.append(tailNumber);
            sb.append(".tiff");
            return sb.toString();
        }
    }

    /**
     * Export raster data to stream as TIFF format
     *
     * @param output the stream used to write raster data
     * @throws IOException
     */
    private void exportTiffToStream(OutputStream output) throws IOException {

        ColorType colorType;
        // Maps printMode to a colour type: 1 black-and-white, 2 gray, 5 24-bit RGB, 6 gray through
        // black-and-white, any other mode gray.
        switch (printMode) {
            case 1:
                colorType = ColorType.BW;
                break;
            case 2:
                colorType = ColorType.Gray;
                break;
            case 5:
                colorType = ColorType.RGB_24Bit;
                break;
            case 6:
                colorType = ColorType.GrayByBW;
                break;
            default:
                colorType = ColorType.Gray;
        }

        // 光栅化设备
        Rasterization rasterization = new Rasterization(plotCanvas, dpi);

        // The header gets the rasterizer's own dimensions rather than the pixelsWidth and
        // pixelsHeight fields; dpi must already be set by calculateControlParam.
        final int imageWidth = rasterization.getPixelsWidth();
        final int imageHeight = rasterization.getPixelsHeight();

        // 设置Header数据
        XeroxTiffWriter tiffWriter = new XeroxTiffWriter(output);
        tiffWriter.setRowsPerStrip(500);
        tiffWriter.setImageWidth(imageWidth);
        tiffWriter.setImageHeight(imageHeight);
        tiffWriter.setResolution(dpi);
        tiffWriter.setColorType(colorType);

        // Per TIFF, photometric 2 is RGB, 3 palette, 1 black-is-zero and 0 white-is-zero; the
        // rasterizer's image type is set to match each sample layout.
        switch (colorType) {
            case RGB_24Bit:
                tiffWriter.setBitsPerSample(8);
                tiffWriter.setSamplesPerPixel(3);
                tiffWriter.setPhotometric(2);
                rasterization.setImageType(BufferedImage.TYPE_3BYTE_BGR);
                break;

            case Index_256:
                tiffWriter.setBitsPerSample(8);
                tiffWriter.setSamplesPerPixel(1);
                tiffWriter.setPhotometric(3);
                rasterization.setImageType(BufferedImage.TYPE_BYTE_INDEXED);

                // Get raster color map for index format
                BufferedImage bufferedImage = new BufferedImage(1, 1, BufferedImage.TYPE_BYTE_INDEXED);
                // The local bufferedImage shadows the field; its colour model's palette is copied
                // into an int array of ARGB values for the writer.
                IndexColorModel colorModel = (IndexColorModel) bufferedImage.getColorModel();
                int[] rgbs = new int[colorModel.getMapSize()];
                colorModel.getRGBs(rgbs);
                tiffWriter.setColorMap(rgbs);
                break;

            case Gray:
                tiffWriter.setBitsPerSample(8);
                tiffWriter.setSamplesPerPixel(1);
                tiffWriter.setPhotometric(1);
                rasterization.setImageType(BufferedImage.TYPE_BYTE_GRAY);
                break;

            case BW:
            case GrayByBW:
                // Both one-bit types use photometric 0, white-is-zero, and have the rasterizer
                // produce gray images.
                tiffWriter.setBitsPerSample(1);
                tiffWriter.setSamplesPerPixel(1);
                tiffWriter.setPhotometric(0);
                rasterization.setImageType(BufferedImage.TYPE_BYTE_GRAY);
                break;
        }

        // All header fields must be set before this call; rasterize then passes each image it
        // produces to the adapter, which writes it as a block, and finish completes the file.
        tiffWriter.writeHeader();

        // 将创建Tiff的对象注册为光栅处理适配器
        RasterAdapter rasterImageAdapter = new RasterAdapter() {
            @Override
            public void dealWithRaster(BufferedImage rasterImage) throws IOException {
                tiffWriter.writeBlock(rasterImage);
            }
        };
        // 将模型格式化成图像，在图像数据生成的过程中调用了rasterImageAdapter对象方法
        rasterization.rasterize(rasterImageAdapter);

        tiffWriter.finish();

        // Closes the caller's stream, so callers must not write to it afterwards.
        if (output != null) {
            output.flush();
            output.close();
        }
    }

    /**
     * 将打印参数输出PRS文件
     *
     * @param prsFile 文件路径和文件名
     * @return true if succeeded.
     */
    private boolean exportToPrsFile(int nWidth, int nHeight, String prsFile) {

        // flag turns false on any exception from opening, rendering or flushing; the stack trace
        // is printed and the partly written file stays in place.
        boolean flag = true;
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(prsFile);

            writeHead(fos, nWidth, nHeight);
            exportDataToHPGL(fos);
            writeTail(fos, nWidth, nHeight);

            fos.flush();

        } catch (Exception ex) {
            Debugging.printStackTrace(ex);
            flag = false;
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                // do nothing
            }
        }
        return flag;
    }

    /**
     * Pipes the output into a print job from the event thread. The reader thread is started before
     * any byte is written, because a piped stream blocks the writer once its small buffer is full
     * and without a running reader the write would never return. Closing the write end in finally
     * gives the reader end-of-stream.
     */
    private boolean exportToPipe(int nWidth, int nHeight, DocPrintJob job) {

        boolean flag = true;
        PipedOutputStream fos = null;

        try {
            fos = new PipedOutputStream();
            // The read end is kept in printInputStream, the same field PrintPrsFromFile prints
            // from.
            printInputStream = new PipedInputStream();
            fos.connect((PipedInputStream) printInputStream);

            // 运行打印方式二的线程
            PrintPrsFromPipe printThread = new PrintPrsFromPipe(job, printInputStream);
            // The job name here comes from the canvas, not from plotFileName.
            printThread.setPlotFileName(plotCanvas.getPrintJobName());
            printThread.start();

            writeHead(fos, nWidth, nHeight);
            exportDataToHPGL(fos);
            writeTail(fos, nWidth, nHeight);

            fos.flush();

        } catch (Exception ex) {
            Debugging.printStackTrace(ex);
            flag = false;
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                // do nothing
            }
        }
        return flag;
    }

    /**
     * 将非ASCII字符替换为'?'
     *
     * @param jobName 替换的文件名
     * @return 替换后ASCII文件名
     */
    private String toASCIIString(String jobName) {
        // E.g. a name whose first char is above 0x7F followed by A becomes ?A; a character outside
        // the BMP is stored as two chars and becomes ??.
        if (jobName == null) {
            return "";
        }
        char[] chars = jobName.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] > UTF8_SINGLE_BYTE_MAX_VALUE) {
                chars[i] = '?';
            }
        }
        return String.valueOf(chars);
    }

    /**
     * 初始化打印程序
     */
    protected void writeHead(OutputStream fos, int nWidth, int nHeight) throws IOException {

        // A null job name is treated as empty, so neither block below sees null.
        String jobName = cfg.PrinterJobName == null ? "" : cfg.PrinterJobName;

        // Server supports PJL
        if (cfg.supportPJL && (jobName.length() != jobName.getBytes(utf8Charset).length)) {
            // The PJL block is sent only for a job name with non-ASCII chars, whose UTF-8 byte
            // count then exceeds its char count, e.g. one char encoding to 3 bytes. It enters PJL,
            // sets the job name with a UTF-8 code set and switches the printer language to HPGL2.
            String intoPJL = "\u001b%-12345X";
            String jobNamePJL = "@PJL JOB NAME = \"" + jobName + "\"\n";
            String setStringCodeSetPJL = "@PJL SET STRINGCODESET = UTF8\n";
            String setJobNamePJL = "@PJL SET JOBNAME = \"" + jobName + "\"\n";
            String intoHPGL2PJL = "@PJL ENTER LANGUAGE = HPGL2 \r\n";
            String commandPJL = intoPJL + jobNamePJL + setStringCodeSetPJL + setJobNamePJL + intoHPGL2PJL;
            byte[] bytes = commandPJL.getBytes(utf8Charset);
            fos.write(bytes, 0, bytes.length);
        }

        // Server supports HPGL2
        if (cfg.supportHPGL2) {
            // HPGL2 receives the name with non-ASCII chars replaced, so the UTF-8 bytes written
            // are plain ASCII.
            String jobNameASCII = toASCIIString(jobName);
            String setJobNameHPGL2 = "\u001b%0BBP5,1,1,\"" + jobNameASCII + "\"";
            byte[] bytes = setJobNameHPGL2.getBytes(utf8Charset);
            fos.write(bytes, 0, bytes.length);

            // A negative quality index means no quality command; a non-negative one indexes
            // PrintCfgParser.qulityLevelCmd.
            if (cfg.getIndexQl() >= 0) {
                // Write command for quality level
                byte[] buf1 = PrintCfgParser.qulityLevelCmd[cfg.getIndexQl()].getBytes(utf8Charset);
                fos.write(buf1, 0, buf1.length);
            }
        }

        // Head commands named head or head_ plus printMode are filled with the real nWidth and
        // nHeight, while body commands get Integer.MAX_VALUE for both.
        byte[] buffer = new byte[1024];
        String strName = "head_" + String.valueOf(printMode);
        for (int ii = 0, cnt = cfg.HeadCmd.size(); ii < cnt; ii++) {
            if (StringUtils.equalsIgnoreCase(cfg.HeadCmd.get(ii).CmdsNames, "head")
                    || StringUtils.equalsIgnoreCase(cfg.HeadCmd.get(ii).CmdsNames, strName)) {
                int len = cfg.instanceCmd(buffer, cfg.HeadCmd.get(ii).CmdsVals, cfg.HeadCmd.get(ii).CmdValLens,
                        pixelsWidth, dpi, bytesWidth, nWidth, nHeight, 0);

                fos.write(buffer, 0, len);
            }
        }
    }

    /**
     * 输出打印程序TAIL部分
     */
    protected void writeTail(OutputStream fos, int nWidth, int nHeight) throws IOException {

        // Same selection with tail or tail_ plus printMode; each filled command goes through a
        // 256-byte buffer, a quarter of the one writeHead uses.
        byte[] buf = new byte[256];
        String strName = "tail_" + String.valueOf(printMode);
        int cnttail = cfg.TailCmd.size();
        for (int ii = 0; ii < cnttail; ii++) {
            String tailName = cfg.TailCmd.get(ii).CmdsNames;
            if (StringUtils.equalsIgnoreCase(tailName, "tail")
                    || StringUtils.equalsIgnoreCase(tailName, strName)) {

                byte[] tail = cfg.TailCmd.get(ii).CmdsVals;
                int len = cfg.instanceCmd(buf, tail, cfg.TailCmd.get(ii).CmdValLens, pixelsWidth, dpi,
                        bytesWidth, nWidth, nHeight, 0);

                fos.write(buf, 0, len);
            }
        }
    }

    /**
     * calculate all of the control parameters
     */
    protected void calculateControlParam() {
        // Order matters: dpi and imageScale feed the pixel sizes, the pixel sizes feed the inch
        // size and byte width, and the ARS record copies the results.
        calculateDPI();
        calculatePixelSize();
        calculateInchSize();
        calculateBytesWidth();
        setPlotArsStructure();
    }

    /**
     * 计算输出DPI，单位是：点/寸
     */
    protected void calculateDPI() {
        // A valid IdxDpi picks both the DPI and the configured pixel width at the same index, so
        // cfg.Pixels needs an entry for every index of cfg.Dpis; otherwise the ARS DPI is rounded
        // to the nearest integer and no width limit applies (-1).
        if (cfg.IdxDpi >= 0 && cfg.IdxDpi < cfg.Dpis.size()) {
            dpi = cfg.Dpis.get(cfg.IdxDpi).intValue();
            pixelsWidthFromConfiguration = cfg.Pixels.get(cfg.IdxDpi).intValue();
        } else {
            dpi = (int) (ars.dpi + 0.5);
            pixelsWidthFromConfiguration = -1;
        }
        // The cast avoids integer division; e.g. dpi 300 on a 96 DPI screen gives imageScale
        // 3.125.
        imageScale = (double) dpi / Toolkit.getDefaultToolkit().getScreenResolution();
        DrawSupport.setPrinterResolution(dpi);
    }

    /**
     * 计算画布内容所需的像素尺寸
     */
    protected void calculatePixelSize() {
        BaseView view = plotCanvas.getMainView();
        Dimension viewSize = view.getLimits();

        // View limits in screen pixels are scaled to printer pixels and floored, e.g. 800 x 600 at
        // 3.125 gives 2500 x 1875; a positive configured width then replaces the computed width
        // while the height stays computed.
        pixelsHeight = (int) Math.floor(viewSize.height * imageScale);
        pixelsWidth = (int) Math.floor(viewSize.width * imageScale);
        if (pixelsWidthFromConfiguration > 0) {
            pixelsWidth = pixelsWidthFromConfiguration;
        }
        // With rasterMaxWidth at its default Integer.MAX_VALUE, the condition passed here cannot
        // be true.
        Assert.businessAssert(pixelsWidth > rasterMaxWidth,
                NbBundle.getMessage(PrintBaseMode.class, "PrintBaseMode.calculatePixelSize.message"));
    }

    /**
     * 根据象素像素值计算输出英寸
     */
    protected void calculateInchSize() {
        // Adds half an inch to each side rather than rounding, since the value stays a double;
        // e.g. 2500 pixels at 300 dpi gives 8.333 + 0.5 = 8.833 inches.
        inchWidth = pixelsWidth * xFactor / (double) dpi + 0.5;
        inchHeight = pixelsHeight * yFactor / (double) dpi + 0.5;
    }

    /**
     * 获得扫描行所对应的字节宽度，单位是：字节 相应一个象素的字节位数
     */
    protected void calculateBytesWidth() {
        // E.g. 2500 pixels give 7500 bytes per row, one per colour channel.
        bytesWidth = pixelsWidth * 3;
    }

    /**
     * 设置ARS属性
     */
    protected void setPlotArsStructure() {
        // Besides recording the output size, ars.dpi is what calculateDPI falls back to on a later
        // run of this instance when IdxDpi is out of range.
        ars.width = pixelsWidth;
        ars.height = pixelsHeight;
        ars.dpi = dpi;
        ars.originX = 0.0;
        ars.originY = 0.0;
    }

    /**
     * 后台处理打印机驱动方式三的线程
     */
    class PrintPrsFromFile extends Thread {

        /**
         * Config to print, set by setPlot before start; run reads Cmd1, Cmd2 and DevName from it.
         */
        private PlotCfg SelCfg = null;
        private ProgressBar progressBar = null;
        /**
         * Defaults to the canvas print job name; setPlotFileName keeps that default when given an
         * empty string.
         */
        private String plotFileName = plotCanvas.getPrintJobName();

        public PrintPrsFromFile(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }

        public void setPlot(PlotCfg selCfg) {
            SelCfg = selCfg;
        }

        public void setPlotFileName(String plotFileName) {
            if (!plotFileName.isEmpty()) {
                this.plotFileName = plotFileName;
            }
        }

        /**
         * Runs on its own thread after print() has written the PRS file, reading the outer fields
         * prsFileName, printService, printInputStream and printRequestAttribute.
         */
        @Override
        public void run() {

            String os = System.getProperty("os.name");
            // A missing os.name property counts as not Windows.
            boolean isWinSystem = os == null ? false : os.toLowerCase().startsWith("win");

            PlotCfg cfg = SelCfg;

            String strPath = prsFileName;

            // An empty PRS path skips this block and prints whatever stream printInputStream
            // already holds.
            if (!(strPath.trim().isEmpty())) {

                progressBar.updateMessage(NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message9"));

                boolean cmdFlag = false;
                // Off Windows the PRS file goes to external commands and never to the Java print
                // service; the thread ends inside this block in every case.
                if (!isWinSystem) {
                    if (!cfg.Cmd1.isEmpty()) {
                        try {
                            // The [printer] and [prs] placeholders are replaced and the result is
                            // stored back in cfg.Cmd1, so this config holds the concrete command
                            // afterwards.
                            cfg.Cmd1 = Utilities.replaceAll(cfg.Cmd1, "[printer]", cfg.DevName);
                            cfg.Cmd1 = Utilities.replaceAll(cfg.Cmd1, "[prs]", strPath);
                            // The thread blocks until the command exits; the exit code is not
                            // read.
                            Process proc = Runtime.getRuntime().exec(cfg.Cmd1);
                            // 阻塞方式等待子进程结束
                            proc.waitFor();
                            cmdFlag = true;
                        } catch (IOException e) {
                            e.printStackTrace();
                            progressBar.dispose();

                            JOptionPane.showMessageDialog(null,
                                    NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message5")
                                            + cfg.Cmd1,
                                    AppConstants.WARNING,
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            progressBar.dispose();

                            JOptionPane.showMessageDialog(null,
                                    NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message5")
                                            + cfg.Cmd1,
                                    AppConstants.WARNING,
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }
                    // Cmd2 runs after Cmd1 has finished, with the same substitution; an empty
                    // command is skipped.
                    if (!cfg.Cmd2.isEmpty()) {
                        try {
                            cfg.Cmd2 = Utilities.replaceAll(cfg.Cmd2, "[printer]", cfg.DevName);
                            cfg.Cmd2 = Utilities.replaceAll(cfg.Cmd2, "[prs]", strPath);
                            Process proc = Runtime.getRuntime().exec(cfg.Cmd2);
                            // 阻塞方式等待子进程结束
                            proc.waitFor();
                            cmdFlag = true;
                        } catch (IOException e) {
                            progressBar.dispose();
                            JOptionPane.showMessageDialog(null,
                                    NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message5")
                                            + cfg.Cmd2,
                                    AppConstants.WARNING,
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        } catch (InterruptedException e) {
                            progressBar.dispose();

                            JOptionPane.showMessageDialog(null,
                                    NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message5")
                                            + cfg.Cmd2,
                                    AppConstants.WARNING,
                                    JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                    }

                    progressBar.dispose();
                    return;
                }

                if (cmdFlag) {
                    progressBar.dispose();
                    return;
                }

                try {
                    // On Windows the PRS file is opened as the stream for the print job; a missing
                    // file ends the thread with a warning.
                    printInputStream = new FileInputStream(strPath);
                } catch (FileNotFoundException ex) {
                    progressBar.dispose();
                    JOptionPane.showMessageDialog(null,
                            NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message11"),
                            AppConstants.WARNING,
                            JOptionPane.WARNING_MESSAGE);
                    return;
                }
            }

            // 用于加载打印数据
            Doc doc = new SimpleDoc(printInputStream, DocFlavor.INPUT_STREAM.AUTOSENSE, null);

            // A new job on the service from openPrintService prints the stream with the job-name
            // attributes built there; the AUTOSENSE flavour leaves the data type to the service.
            DocPrintJob job = printService.createPrintJob();
            try {
                job.print(doc, printRequestAttribute);
            } catch (PrintException e) {
                e.printStackTrace();
                progressBar.dispose();
                JOptionPane.showMessageDialog(null,
                        NbBundle.getMessage(PrintBaseMode.class, "PlotWinView.PrintThread.message12"),
                        AppConstants.WARNING,
                        JOptionPane.WARNING_MESSAGE);
                // On failure the job and service are cleared and the stream closed, as on the
                // success path below.
                job = null;
                printService = null;
                try {
                    printInputStream.close();
                } catch (IOException ex) {
                }
                return;
            }
            job = null;
            // Clearing printService means a later print() that skips the device lookup will not
            // start this thread.
            printService = null;
            progressBar.dispose();
            try {
                printInputStream.close();
            } catch (IOException ex) {
            }
        }
    }
}
