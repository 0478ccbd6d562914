package com.galmetec.baseplot;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.interactive.jcarnac2d.model.interfaces.cgShape;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.io.InputStream;
import java.util.ArrayList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A plot canvas as other windows use it, above all a print page that embeds plots: it loads and
 * saves cards and templates, follows data sources, and draws itself into a given graphics.
 */
public interface IBasePlotCanvas {

    /** Suffix of this canvas's parameter cards, with the dot (e.g. ".card"). */
    String getParameterCardExt();

    /** Resource type of this canvas's templates. */
    int getTemplateType();

    PlotDataSourceFactory getPlotDataSourceFactory();

    /** Loads a parameter card whose data lie under {@code currentPath}. */
    void loadParameterCard(InputStream inputStream, String currentPath);

    /** Loads a template, first clearing the shapes when {@code clear}; may return the shape made. */
    Object loadTemplate(InputStream inputStream, boolean clear);

    /** Loads the canvas from the {@code Plot} node of a card or template. */
    void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion);

    /** Writes the canvas under {@code root} as a card or template and returns {@code xml}. */
    XmlReadWrite save(XmlReadWrite xml, Element root, boolean isCard);

    /** A new document with the card root ({@code <Plot Application="CifWin">} and the version) holding the canvas. */
    XmlReadWrite save(boolean isCard);

    void setParameterCardPath(String parameterCardPath);

    String[] getDataPaths();

    /** Makes {@code dataPath} the only data source and reloads the data. */
    void updateDataSources(String dataPath);

    /** Lays the canvas out again, reloading its data when {@code reload}. */
    void update(boolean modified, boolean reload);

    void zoom(double factorX, double factorY);

    /** The extent of the drawing, in model units (mm). */
    Rectangle2D getBoundingBox();

    /** Draws the part {@code rect} of the drawing into {@code g2d}. */
    void render(Graphics2D g2d, Rectangle2D rect);

    /** The text shapes and tables of the drawing. */
    ArrayList<cgShape> getTextShapes();

    /** Whether the canvas follows the data change messages of the communication bus. */
    void setCanReceiveMessage(boolean canReceiveMessage);

    PropertiesPanel getLayoutPropertiesPanel();

    /** Releases the canvas: listeners, data sources and shapes. */
    void close();
}
