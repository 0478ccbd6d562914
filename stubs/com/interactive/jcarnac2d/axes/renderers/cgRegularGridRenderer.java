/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.axes.renderers;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

/**
 * Draws every grid line with the same attribute.
 */
public class cgRegularGridRenderer extends cgGridRenderer {
    private final cgAttribute attribute;

    public cgRegularGridRenderer(cgAttribute attribute) {
        this.attribute = attribute;
    }

    @Override
    protected cgAttribute getAttribute(int tickType, int tickGrade) {
        return attribute;
    }
}
