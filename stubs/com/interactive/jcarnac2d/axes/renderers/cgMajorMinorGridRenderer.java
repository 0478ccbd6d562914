/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.axes.renderers;

import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

/**
 * Draws the lines of major ticks (types 1 and 3) with one attribute and the others with another.
 */
public class cgMajorMinorGridRenderer extends cgGridRenderer {
    private final cgAttribute majorAttribute;
    private final cgAttribute minorAttribute;

    public cgMajorMinorGridRenderer(cgAttribute majorAttribute, cgAttribute minorAttribute) {
        this.majorAttribute = majorAttribute;
        this.minorAttribute = minorAttribute;
    }

    @Override
    protected cgAttribute getAttribute(int tickType, int tickGrade) {
        return (tickType & 1) != 0 ? majorAttribute : minorAttribute;
    }
}
