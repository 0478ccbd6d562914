package cif.baseutil.components;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import javax.swing.JButton;
import javax.swing.UIManager;

/**
 * Button that shows a sample of its value ({@link #paintCustomArea}) beside a drop-down arrow;
 * pressing it fires its action listeners, which open the editor of the value.
 */
public abstract class CifWidget extends JButton {

    private static final int ARROW_WIDTH = 14;

    public CifWidget() {
        setFocusPainted(false);
        setMargin(new Insets(2, 2, 2, 2));
        setPreferredSize(new Dimension(100, 22));
    }

    /**
     * Paints the value into a {@code width} x {@code height} area at 0,0 of {@code g}, a graphics
     * of its own that the method may dispose.
     */
    public abstract void paintCustomArea(Graphics g, int width, int height);

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Insets in = getInsets();
        int w = getWidth() - in.left - in.right - ARROW_WIDTH;
        int h = getHeight() - in.top - in.bottom;
        if (w > 0 && h > 0) {
            paintCustomArea(g.create(in.left, in.top, w, h), w, h);
        }
        int cx = getWidth() - in.right - ARROW_WIDTH / 2;
        int cy = getHeight() / 2;
        Color arrow = isEnabled() ? UIManager.getColor("controlText") : UIManager.getColor("textInactiveText");
        g.setColor(arrow == null ? Color.BLACK : arrow);
        g.fillPolygon(new int[]{cx - 4, cx + 4, cx}, new int[]{cy - 2, cy - 2, cy + 3}, 3);
    }
}
