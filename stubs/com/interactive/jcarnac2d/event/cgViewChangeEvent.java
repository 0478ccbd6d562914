/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.event;

import com.interactive.jcarnac2d.view.cgPlotView;

import java.util.EventObject;

/**
 * A view scrolled or changed its transformation.
 */
public class cgViewChangeEvent extends EventObject {
    private static final long serialVersionUID = 1L;

    public cgViewChangeEvent(cgPlotView view) {
        super(view);
    }

    public cgPlotView getView() {
        return (cgPlotView) getSource();
    }
}
