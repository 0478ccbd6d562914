/*
 * Registers the parameter card as a printable item: it creates a ParameterCardShape for printing,
 * supplies the display name and icons, and declares card support while turning off templates and
 * files.
 */
package com.galmetec.logFrame.print.parametercard;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.IPrintShape;
import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.baseplot.data.PlotDataSourceFactory;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class ParameterCardPrintRegistor extends PrintRegistor {

    public ParameterCardPrintRegistor() {
        super();
    }

    @Override
    public IPrintShape createPrintShape() {
        // Each call returns a new shape instance.
        return new ParameterCardShape();
    }

    @Override
    public IBasePlotCanvas createPlotCanvas(PlotDataSourceFactory dataSourceFactory) {
        // No plot canvas is created for this item; callers receive null.
        return null;
    }

    @Override
    public String getDisplayName() {
        return NbBundle.getMessage(ParameterCardPrintRegistor.class, "ParameterCardPrintRegistor.getComponentDisplayName");
    }

    /**
     * @return 缩略图(32px)
     */
    public Image getThumbnail() {
        return ImageUtilities.loadImage("com/galmetec/logFrame/icons/parameterCard32.png", true);
    }

    /**
     * @return 节点图标(16px)
     */
    public ImageIcon getNodeIcon() {
        // Unlike the thumbnail, this icon is loaded without looking for locale-specific variants
        // of the image.
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/parameterCard16.png", false);
    }

    @Override
    public boolean isCardSupported() {
        // Card support is on, while template and file support below are both off.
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
