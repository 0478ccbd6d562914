package com.galmetec.logplot.print;

import cif.base.Global;

import com.galmetec.logFrame.print.plot.PlotApplication;
import com.galmetec.logFrame.print.plot.PlotStatus;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.canvas.SettingDepthDialog;
import com.galmetec.logplot.shape.well.PlotWell;

import javax.swing.SwingUtilities;

/**
 * Prints a log plot, or writes it to a raster (.ars) file, over a depth range asked for first.
 * The range is handed to the canvas as its print depth range, which the canvas draws while in
 * export status; it is dropped once the queued print or export has run.
 */
public class LogPlotPrintApplication extends PlotApplication {

    public void print(LogPlotCanvas canvas) {
        if (askPrintDepthRange(canvas)) {
            super.print(canvas);
            endPrintDepthRange(canvas);
        }
    }

    public void exportToArsFile(LogPlotCanvas canvas) {
        if (askPrintDepthRange(canvas)) {
            super.exportToArsFile(canvas);
            endPrintDepthRange(canvas);
        }
    }

    /**
     * Asks for the depth range, starting from the well's own; false when cancelled. The well's
     * own depth settings are left as they were.
     */
    private boolean askPrintDepthRange(LogPlotCanvas canvas) {
        PlotWell well = canvas.getWell();
        String topDepthStr = well.getTopDepthStr();
        String bottomDepthStr = well.getBottomDepthStr();
        SettingDepthDialog dialog = new SettingDepthDialog(Global.getFrameForComponent(canvas), true);
        dialog.initProperties(well);
        dialog.setLocationRelativeTo(canvas);
        dialog.setVisible(true);
        well.setTopDepthStr(topDepthStr);
        well.setBottomDepthStr(bottomDepthStr);
        if (dialog.getReturnStatus() != 1) {
            return false;
        }
        PlotStatus status = canvas.getPlotStatus();
        status.setPrintStartDepth(dialog.getDepthRange()[0]);
        status.setPrintEndDepth(dialog.getDepthRange()[1]);
        status.setChangePrintDepthRange(true);
        return true;
    }

    /** Prints and exports run later on the event thread; the range is dropped after them. */
    private static void endPrintDepthRange(final LogPlotCanvas canvas) {
        SwingUtilities.invokeLater(() -> canvas.getPlotStatus().setChangePrintDepthRange(false));
    }
}
