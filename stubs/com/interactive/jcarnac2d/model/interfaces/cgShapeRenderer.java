/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.interfaces;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;

/**
 * A model renderer that draws on a Graphics2D. The drawing calls take model coordinates, map them
 * through the transformation and use the current attribute.
 */
public interface cgShapeRenderer extends cgModelRenderer {

    Graphics2D getGraphics();

    void setGraphics(Graphics2D g);

    /**
     * Clips the device to clip (device coordinates); null restores the clip the graphics had when
     * it was set.
     */
    void setClipping(Shape clip);

    cgAttribute getAttribute();

    void setAttribute(cgAttribute attr);

    /**
     * Draws a shape given in model coordinates: filled and outlined when closed, else outlined.
     */
    void drawShape(Shape shape, boolean closed);

    /**
     * Draws a shape given in device coordinates, in the same way as drawShape.
     */
    void drawDeviceShape(Shape shape, boolean closed);

    /**
     * Draws lines of text in the line colour. The origin (x, y) is on the device when
     * orgInDeviceSpace is set, else in model space; alignment says which point of the text block
     * sits on the origin (1 top left, 10 top centre, 3 top right, 7 middle left, 5 centre,
     * 9 middle right, 2 bottom left, 8 bottom centre, 4 bottom right; bottom is the last
     * baseline); justification places the lines in the block (1 left, 2 right, 3 centre); angle
     * turns the block about the origin, in radians, clockwise on the device.
     */
    void drawText(String[] lines, double x, double y, boolean orgInDeviceSpace, int alignment, int justification,
            double angle, Font font);

    /**
     * Draws img stretched over the device rectangle r.
     */
    void drawImage(Image img, Rectangle2D r);
}
