/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.axes;

import com.interactive.jcarnac2d.axes.renderers.cgGridRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgCommonShape;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.util.axes.TickGenerator;

/**
 * A grid over a model rectangle: horizontal lines at the ticks of one generator (positions are
 * y values) and vertical lines at the ticks of another (x values), each made by its renderer.
 * Lines are drawn only where both generator and renderer are set and visible.
 */
public class cgGridShape extends cgCommonShape {
    private final cgRect rect;
    private TickGenerator horizontalTickGenerator;
    private TickGenerator verticalTickGenerator;
    private cgGridRenderer horizontalGridRenderer;
    private cgGridRenderer verticalGridRenderer;
    private boolean horizontalVisible = true;
    private boolean verticalVisible = true;

    public cgGridShape(cgRect rect, TickGenerator horizontalTickGenerator, TickGenerator verticalTickGenerator,
            cgGridRenderer horizontalGridRenderer, cgGridRenderer verticalGridRenderer) {
        this.rect = rect;
        this.horizontalTickGenerator = horizontalTickGenerator;
        this.verticalTickGenerator = verticalTickGenerator;
        this.horizontalGridRenderer = horizontalGridRenderer;
        this.verticalGridRenderer = verticalGridRenderer;
    }

    public TickGenerator getHorizontalTickGenerator() {
        return horizontalTickGenerator;
    }

    public TickGenerator getVerticalTickGenerator() {
        return verticalTickGenerator;
    }

    public cgGridRenderer getVerticalGridRenderer() {
        return verticalGridRenderer;
    }

    public void setHorizontalTickGenerator(TickGenerator generator, boolean visible) {
        horizontalTickGenerator = generator;
        horizontalVisible = visible;
    }

    public void setVerticalTickGenerator(TickGenerator generator, boolean visible) {
        verticalTickGenerator = generator;
        verticalVisible = visible;
    }

    public void setHorizontalGridRenderer(cgGridRenderer renderer, boolean visible) {
        horizontalGridRenderer = renderer;
        horizontalVisible = visible;
    }

    public void setVerticalGridRenderer(cgGridRenderer renderer, boolean visible) {
        verticalGridRenderer = renderer;
        verticalVisible = visible;
    }

    public cgRect getBoundingBox(cgTransformation tr) {
        return tr.transformRect(rect);
    }

    public void render(cgShapeRenderer rd, cgRect bbox) {
        cgTransformation tr = rd.getTransformation();
        if (horizontalVisible && horizontalTickGenerator != null && horizontalGridRenderer != null) {
            horizontalTickGenerator.reset(rect.getMinY(), rect.getMaxY(), bbox.getMinY(), bbox.getMaxY(), tr.getScaleY());
            while (horizontalTickGenerator.hasNext()) {
                Object value = horizontalTickGenerator.next();
                draw(rd, bbox, horizontalGridRenderer.getHorizontalLine(rect, tr, value,
                        horizontalTickGenerator.getTickPosition(), horizontalTickGenerator.getTickType(),
                        horizontalTickGenerator.getTickGrade()));
            }
        }
        if (verticalVisible && verticalTickGenerator != null && verticalGridRenderer != null) {
            verticalTickGenerator.reset(rect.getMinX(), rect.getMaxX(), bbox.getMinX(), bbox.getMaxX(), tr.getScaleX());
            while (verticalTickGenerator.hasNext()) {
                Object value = verticalTickGenerator.next();
                draw(rd, bbox, verticalGridRenderer.getVerticalLine(rect, tr, value,
                        verticalTickGenerator.getTickPosition(), verticalTickGenerator.getTickType(),
                        verticalTickGenerator.getTickGrade()));
            }
        }
    }

    private static void draw(cgShapeRenderer rd, cgRect bbox, cgShape line) {
        if (line != null) {
            rd.render(line, bbox);
        }
    }
}
