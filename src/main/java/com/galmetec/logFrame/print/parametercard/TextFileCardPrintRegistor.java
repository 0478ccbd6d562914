/*
 * Registers the text-file card variant, which creates TextFileCardShape and has no plot canvas of
 * its own. It takes its display name from the resource bundle and allows use as a card only, not
 * as a template or file.
 */
package com.galmetec.logFrame.print.parametercard;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.IPrintShape;
import com.galmetec.baseplot.data.PlotDataSourceFactory;

import org.openide.util.NbBundle;

public class TextFileCardPrintRegistor extends ParameterCardPrintRegistor {

    @Override
    public IPrintShape createPrintShape() {
        return new TextFileCardShape();
    }

    @Override
    public IBasePlotCanvas createPlotCanvas(PlotDataSourceFactory dataSourceFactory) {
        // No canvas is created for this variant.
        return null;
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(TextFileCardPrintRegistor.class, "TextFileCardPrintRegistor.getComponentDisplayName");
    }

    @Override
    public boolean isCardSupported() {
        return true;
    }

    @Override
    public boolean isTemplateSupported() {
        return false;
    }

    @Override
    public boolean isFileSupported() {
        return false;
    }

}
