package com.galmetec.logplot.print;

import cif.base.CardAssistance;

/**
 * The log plot's cards ({@code LogPlotCanvas.getParameterCardExt}), named as the print page lists
 * log plots.
 */
public class LogPlotCardAssistance implements CardAssistance {

    @Override
    public String getSuffix() {
        return ".plc";
    }

    @Override
    public String getTypeDescription() {
        return new LogPlotPrintRegistor().getDisplayName();
    }
}
