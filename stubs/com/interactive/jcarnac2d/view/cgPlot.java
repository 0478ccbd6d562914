/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.view;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel showing one plot view over its whole area.
 */
public class cgPlot extends JPanel {
    private static final long serialVersionUID = 1L;
    private cgPlotView view;

    public cgPlot() {
        super(new BorderLayout());
    }

    public cgPlot(cgPlotView view) {
        this();
        setView(view);
    }

    public void setView(cgPlotView view) {
        if (this.view != null) {
            remove(this.view);
        }
        this.view = view;
        add(view, BorderLayout.CENTER);
        revalidate();
    }
}
