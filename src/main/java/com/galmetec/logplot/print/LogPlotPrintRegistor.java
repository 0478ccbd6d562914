package com.galmetec.logplot.print;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logplot.canvas.LogPlotCanvas;

import org.openide.util.NbBundle;

/**
 * Registers log plots as items of a print page, read from cards or templates.
 */
public class LogPlotPrintRegistor extends PrintRegistor {

    public LogPlotPrintRegistor() {
        super();
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(LogPlotPrintRegistor.class, "LogPlotPrintRegistor.getDisplayName");
    }

    @Override
    public IBasePlotCanvas createPlotCanvas(PlotDataSourceFactory dataSourceFactory) {
        // On the page the plot draws its track heads in its main view, whatever its card says.
        LogPlotCanvas canvas = new LogPlotCanvas(dataSourceFactory, true, true, true, false);
        canvas.getModel().setShowMainViewOnly(true);
        plotCanvas = canvas;
        return plotCanvas;
    }

    @Override
    public String getTaskPaneIcon() {
        return "logPlot16.png";
    }
}
