package cif.baseutil.minitoolbar;

import cif.base.Global;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JWindow;
import javax.swing.UIManager;

/**
 * Shows one mini toolbar at a time, in a small window beside the mouse position of the event that
 * asked for it. The event stays available to the toolbar while it is built and shown.
 */
public final class MiniToolbarManager {

    private static final int OFFSET = 12;
    private static final MiniToolbarManager DEFAULT = new MiniToolbarManager();

    private MouseEvent event;
    private Component invoker;
    private JWindow window;

    private MiniToolbarManager() {
    }

    public static MiniToolbarManager getDefault() {
        return DEFAULT;
    }

    /** Records the mouse event and the view it happened in, before the toolbar is built. */
    public void prepare(MouseEvent e, Component view) {
        this.event = e;
        this.invoker = view;
    }

    /** The event given to {@link #prepare}. */
    public MouseEvent getEvent() {
        return event;
    }

    /**
     * Shows {@code toolbar} beside the prepared mouse position, kept on the invoker's screen; the
     * toolbar shown before is closed.
     */
    public void showMiniToolbar(JComponent toolbar) {
        dispose();
        window = new JWindow(Global.getWindowForComponent(invoker));
        toolbar.setBorder(BorderFactory.createLineBorder(UIManager.getColor("controlDkShadow")));
        window.getContentPane().add(toolbar);
        window.pack();
        Point p = new Point(event.getX() + OFFSET, event.getY() + OFFSET);
        Component source = (Component) event.getSource();
        if (source.isShowing()) {
            Point origin = source.getLocationOnScreen();
            p.translate(origin.x, origin.y);
        }
        Rectangle screen = source.getGraphicsConfiguration() != null
                ? source.getGraphicsConfiguration().getBounds() : new Rectangle(window.getToolkit().getScreenSize());
        Dimension size = window.getSize();
        p.x = Math.max(screen.x, Math.min(p.x, screen.x + screen.width - size.width));
        p.y = Math.max(screen.y, Math.min(p.y, screen.y + screen.height - size.height));
        window.setLocation(p);
        window.setVisible(true);
    }

    /** Closes the toolbar shown, if any. */
    public void dispose() {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
