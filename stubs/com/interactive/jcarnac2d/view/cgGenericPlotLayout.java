/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.view;

import java.awt.BorderLayout;

/**
 * Lays out a plot: the scrolled view in the centre and its rulers or axes on the sides
 * (BorderLayout constraints).
 */
public class cgGenericPlotLayout extends BorderLayout {
    private static final long serialVersionUID = 1L;
}
