package com.galmetec.baseplot;

import com.galmetec.baseplot.data.PlotDataSourceFactory;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * Registers a kind of item that a print page can hold: a plot canvas (log plot, ...) or a shape
 * of its own (parameter card, text file). Implementations are registered for Lookup and need a
 * public no-argument constructor, since the print page makes a fresh instance for each item.
 */
public abstract class PrintRegistor {

    /** The canvas the last {@link #createPlotCanvas} made; implementations set it there. */
    protected IBasePlotCanvas plotCanvas;

    public PrintRegistor() {
    }

    /** The name shown in the print page's lists. */
    public abstract String getDisplayName();

    /**
     * Makes a new canvas for one print item, keeps it in {@link #plotCanvas} and returns it;
     * null when the items of this kind are shapes, not canvases.
     */
    public abstract IBasePlotCanvas createPlotCanvas(PlotDataSourceFactory dataSourceFactory);

    /** The canvas the last {@link #createPlotCanvas} made. */
    public IBasePlotCanvas getPlotCanvas() {
        return plotCanvas;
    }

    /** Makes the shape of one print item; null here, as the items are plot canvases. */
    public IPrintShape createPrintShape() {
        return null;
    }

    /**
     * Suffix of the cards this kind reads: the print shape's when there is one, else that of
     * the plot canvas, made for the purpose when none was made yet.
     */
    public String getCardExtension() {
        IPrintShape shape = createPrintShape();
        return shape != null ? shape.getCardExtension() : canvas().getParameterCardExt();
    }

    /** Resource type of the templates this kind reads, that of its plot canvas. */
    public int getTemplateType() {
        return canvas().getTemplateType();
    }

    private IBasePlotCanvas canvas() {
        return plotCanvas != null ? plotCanvas : createPlotCanvas(null);
    }

    public boolean isCardSupported() {
        return true;
    }

    public boolean isTemplateSupported() {
        return true;
    }

    public boolean isFileSupported() {
        return false;
    }

    /** Thumbnail (32 px) shown for the items; none by default. */
    public Image getThumbnail() {
        return null;
    }

    /** Icon (16 px) of the items in the page's tree; null to use {@link #getTaskPaneIcon()}. */
    public ImageIcon getNodeIcon() {
        return null;
    }

    /** File name of an icon under the installation's {@code taskPane/icons}; null for none. */
    public String getTaskPaneIcon() {
        return null;
    }
}
