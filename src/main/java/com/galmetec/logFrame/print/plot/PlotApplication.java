/*
 * Sends a plot canvas to a printer or to a raster file, based on choices made in dialogs.
 * print(BasePlotCanvas) stores the canvas and asks a PrintDialog for a configuration. Output modes
 * 3 and 4 print straight through a java.awt PrinterJob. Any other mode gets a PrintBaseMode from
 * the inner factory. exportToArsFile takes a dpi and a file name from its dialog and queues a
 * PlotArs export on the Swing event thread. Every direct print and export first backs up the
 * canvas state and switches it to export status, then restores it in a finally block.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgRect;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.PrinterResolution;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

/**
 * 绘图应用类：
 *
 */
public class PlotApplication {

    /** 绘图时左边界余量 */
    protected static final double LEFT_MARGIN = 14.173507352506936;
    /** 绘图时上边界余量 */
    protected static final double TOP_MARGIN = 48.18992499852359;
    /** 绘图时结束点空白区域 */
    protected static final double BLANK_END_OF_PRINT = 141.73507352506937;

    /**
     * Shared by the print and export dialogs, and updated with the directory of the last prs or
     * output file.
     */
    protected ConfigManager configManager = new ConfigManager();
    /**
     * Set by both public entry points. The protected print(PlotCfg) and the two direct-print
     * methods read it, so one of those entry points must run first.
     */
    protected BasePlotCanvas plotCanvas;

    /**
     * Overwritten on each direct print that names a device; null when no installed service has
     * that name.
     */
    protected PrintService printService;
    /**
     * Replaced by openPrintService and by multiPrintDirectly; the job.print calls shown here never
     * pass it.
     */
    protected HashPrintRequestAttributeSet printRequestAttribute;

    public PlotApplication() {
    }

    /**
     * 绘图：
     *
     */
    public void print(BasePlotCanvas plotCanvas) {
        this.plotCanvas = plotCanvas;


        // doModel returns false when the user leaves the dialog without confirming; nothing is
        // printed then.
        PrintDialog dlg = new PrintDialog(plotCanvas, configManager);
        if (dlg.doModel() == false) {
            return;
        }

        print(dlg.SelCfg);
    }

    /**
     * 绘图：
     *
     */
    protected void print(PlotCfg config) {
        // Mode 3 prints the whole plot on one tall page, and mode 4 pages it with PlotBook.
        // Neither sets the prs directory or builds a color mode.
        if (config.getOutputMode() == 3) {
            singlePrintDirectly(config);
            return;
        }
        if (config.getOutputMode() == 4) {
            multiPrintDirectly(config);
            return;
        }

        //记录prs配置文件所在目录
        configManager.setDirArs(PrintCfgParser.getDirFromPath(config.getPrsFileName()));

        PrintModeFactory factor = new PrintModeFactory();
        // The mode code is the entry of config.Modes selected by config.IdxMode, so IdxMode must
        // be a valid index into that list.
        PrintBaseMode mode = factor.getInstance(config.Modes.get(config.IdxMode), config.getPrinterJobName(), config.getPrsFileName());
        mode.print(plotCanvas, config);
    }

    /**
     * 输出绘图数据文件：
     *
     */
    public void exportToArsFile(BasePlotCanvas plotCanvas) {
        this.plotCanvas = plotCanvas;

        ExportRasterFileDlg dlg = new ExportRasterFileDlg(plotCanvas, configManager);
        if (dlg.doModel() == false) {
            return;
        }

        // 300 dpi is used unless the dialog index points inside the dpi list. For example, an
        // index of -1 keeps 300.
        double dpi = 300;
        if (dlg.getCbDpiIndex() >= 0 && dlg.getCbDpiIndex() < dlg.getDpis().length) {
            dpi = Double.parseDouble(dlg.getDpis()[dlg.getCbDpiIndex()]);
        }

        Runnable task = createPrintTask(plotCanvas, dpi, dlg.getRasterFileName());
        // The export runs later on the event dispatch thread, so this method returns before the
        // file is written.
        SwingUtilities.invokeLater(task);
    }

    /**
     * 创建输出栅格文件的任务，出错时弹出提示：
     *
     */
    protected Runnable createPrintTask(final BasePlotCanvas plotCanvas, final double dpi, final String filePath) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Switching to export status before rendering, and restoring in the finally block,
                // returns the canvas to its on-screen state even when calcParameter or the write
                // throws.
                plotCanvas.backupPlotStatus();
                plotCanvas.switchToExportStatus();

                PlotArs arss = configManager.getArss();
                // Remembers the output file's folder before the export is tried, so it is stored
                // even if the export fails.
                configManager.setDirArs(PrintCfgParser.getDirFromPath(filePath));

                boolean flag = true;
                String msg = "";
                try {
                    arss.calcParameter(plotCanvas, dpi);
                    arss.exportToArsFile(filePath);
                } catch (Exception ex) {
                    Exceptions.printStackTrace(ex);
                    flag = false;
                    msg = ex.getMessage();
                } finally {
                    plotCanvas.restorePlotStatus();
                }

                // The warning is shown only after the canvas has been restored. It adds the
                // exception message to the bundle text.
                if (flag == false) {
                    JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), NbBundle.getMessage(PlotApplication.class, "PlotWinView.PrintThread.message13") + msg,
                            AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
                }
            }
        };

        return task;
    }

    public void multiPrintDirectly(PlotCfg cfg) {
        PrinterJob job = PrinterJob.getPrinterJob();
        // Added only to printRequestAttribute; the print call below never receives that set.
        PrinterResolution pr = new PrinterResolution(300, 300, PrinterResolution.DPI);
        // A blank device name leaves the job on its default service. A failed setPrintService is
        // only logged, and printing goes on.
        if (cfg.DevName.trim().isEmpty() == false) {
            printService = openPrintService(cfg.DevName, cfg.PrinterJobName);
            try {
                job.setPrintService(printService);
            } catch (PrinterException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        plotCanvas.backupPlotStatus();
        plotCanvas.switchToExportStatus();

        PlotPrinter printer = new PlotPrinter(plotCanvas.getMainView());
        printer.setPageMode(1);
        printer.setFitMode(4);
        // Gives the print dialog a pageable to work with; it is rebuilt once the dialog returns
        // true.
        PlotBook book = new PlotBook(printer, job.defaultPage());
        job.setPageable(book);
        printRequestAttribute = new HashPrintRequestAttributeSet();
        printRequestAttribute.add(pr);

        try {
            if (job.printDialog()) {
                // The page is read after the dialog, from the job's current service.
                Paper paper = job.defaultPage().getPaper();
                double offset = 0;
                // Converts millimetres to points. For example, a 10 mm left space gives 10 × 72 /
                // 25.4 ≈ 28.35 pt.
                double scale = 72 / 25.4;
                double x = scale * plotCanvas.getLeftSpace();
                double y = scale * plotCanvas.getTopSpace();
                double x2 = scale * plotCanvas.getRightSpace();
                double y2 = scale * plotCanvas.getBottomSpace();

                // The imageable area keeps the canvas margins. Its width is the paper width minus
                // the left and right spaces, and its height is the paper height minus the top and
                // bottom spaces.
                paper.setImageableArea(offset + x, offset + y, paper.getWidth() - x - x2, paper.getHeight() - y - y2);
                
                PageFormat pf = new PageFormat();
                pf.setPaper(paper);

                // The new book uses a fresh PageFormat with the adjusted paper. The orientation is
                // PageFormat's default, not one picked in the dialog.
                book = new PlotBook(printer, pf);
                job.setPageable(book);
                job.setJobName(cfg.PrinterJobName);

                DrawSupport.setExporting(true);
                job.print();
            }
        } catch (PrinterException e) {
            // A printer failure shows a warning and ends the method; the finally block still
            // restores the canvas.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), e.getMessage(),
                    AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
            return;
        } finally {
            // Runs whether the dialog was cancelled, printing finished or a PrinterException
            // returned early.
            plotCanvas.restorePlotStatus();
        }
    }

    public void singlePrintDirectly(PlotCfg cfg) {
        PrinterJob job = PrinterJob.getPrinterJob();
        if (cfg.DevName.trim().isEmpty() == false) {
            printService = openPrintService(cfg.DevName, cfg.PrinterJobName);
            try {
                job.setPrintService(printService);
            } catch (PrinterException ex) {
                Exceptions.printStackTrace(ex);
            }
        }
        plotCanvas.backupPlotStatus();
        plotCanvas.switchToExportStatus();

        // Page mode 0 here, against 1 in multiPrintDirectly, with the whole plot put on a single
        // page below.
        MyPrinter painter = new MyPrinter(plotCanvas.getMainView());
        painter.setPageMode(0);
        painter.setFitMode(4);

        PageFormat pageFormat = new PageFormat();
        Paper paper = new Paper();

        lgRect box = plotCanvas.getBoundingBox();
        double x = LEFT_MARGIN;
        double y = TOP_MARGIN;
        // Width is the larger of the model page width and the bounding box's right edge, divided
        // by 25.3995 and multiplied by 72. For example, 254 gives about 720.
        double w = Math.max(plotCanvas.getModel().getPageWidth(), box.getMaxX()) / 25.399500000000003 * 72;
        // Height runs to the bounding box's bottom edge in the same units, plus BLANK_END_OF_PRINT
        // of extra room at the end.
        double h = (box.getMaxY()) / 25.399500000000003 * 72 + BLANK_END_OF_PRINT;
        paper.setImageableArea(x, y, w, h);

        // The paper adds LEFT_MARGIN on both sides and TOP_MARGIN above and below the imageable
        // area. For example, w = 720 gives a width of about 748.35.
        paper.setSize(w + LEFT_MARGIN * 2, h + TOP_MARGIN * 2);
        pageFormat.setPaper(paper);

        try {
            if (job.printDialog()) {
                Book book = new Book();
                // The book holds exactly one page, so the whole plot prints as one custom-sized
                // sheet.
                book.append(painter, pageFormat);
                job.setPageable(book);
                job.setJobName(cfg.PrinterJobName);

                DrawSupport.setExporting(true);
                job.print();
            }
        } catch (PrinterException e) {
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(), e.getMessage(),
                    AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
            return;
        } finally {
            plotCanvas.restorePlotStatus();
        }
    }

    public PrintService openPrintService(String serviceName, String plotFileName) {
        // Also replaces printRequestAttribute with a set holding the job name, even when no
        // service matches.
        JobName jobName = new JobName(plotFileName, Locale.getDefault());
        printRequestAttribute = new HashPrintRequestAttributeSet(jobName);
        PrintService[] services = PrintServiceLookup.lookupPrintServices(null, null);
        for (int i = 0; i < services.length; i++) {
            // Needs an exact, case-sensitive match on the service name; the first match is
            // returned.
            if ((services[i].getName()).equals(serviceName)) {
                return services[i];
            }

        }
        return null;
    }

    /**
     * 绘图模式类：
     *
     */
    public class PrintModeFactory {

        public PrintModeFactory() {
        }

        /**
         * Codes 1, 2, 3, 4, 6 and 9 pass the code on to their mode. Codes 5 and 8 build 24-bit
         * modes that do not take it. Any other code, such as 7 or 0, falls back to PrintBaseMode.
         */
        public PrintBaseMode getInstance(int colorVal, String fileName, String prsFileName) {
            PrintBaseMode mode = null;
            switch (colorVal) {
                case 1:
                    mode = new PrintBWMode(colorVal, fileName, prsFileName);
                    break;
                case 2:
                    mode = new PrintGrayScaleMode(colorVal, fileName, prsFileName);
                    break;
                case 3:
                    mode = new Print8Mode(colorVal, fileName, prsFileName);
                    break;
                case 4:
                    mode = new PrintIndexMode(colorVal, fileName, prsFileName);
                    break;
                case 6:
                    mode = new PrintIGrayScaleMode(colorVal, fileName, prsFileName);
                    break;
                case 9:
                    mode = new PrintISYS(colorVal, fileName, prsFileName);
                    break;
                case 5:
                    mode = new Print24BitMode(fileName, prsFileName);
                    break;
                case 8:
                    mode = new Print24BitByPlaneMode(fileName, prsFileName);
                    break;
                default:
                    mode = new PrintBaseMode(colorVal, fileName, prsFileName);
                    break;
            }
            return mode;
        }
    }
}
