/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jgeo.welllog.model.data;

/**
 * Maps a log value onto the linear scale it is drawn on, and back.
 */
public abstract class cgAbstractConversion {

    public abstract double convert(double value);

    /**
     * The inverse of convert: revert(convert(v)) gives v.
     */
    public abstract double revert(double value);
}
