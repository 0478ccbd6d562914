/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.view;

import javax.swing.JComponent;

/**
 * Base of the toolkit's Swing components: they can take the keyboard focus.
 */
public class cgCarnacComponent extends JComponent {
    private static final long serialVersionUID = 1L;

    public cgCarnacComponent() {
        setFocusable(true);
    }
}
