/*
 * Offers a fixed ascending list of widths in millimetres, each drawn by WidthRenderer as its text
 * followed by a sample stroke whose thickness comes from toPixels. setSelectedLineWidth keeps the
 * list ascending: it selects a width that is already listed, or inserts a new one where it
 * belongs.
 */
package cif.baseutil.components.linewidget;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;

/**
 * Line widths in millimetres, each shown as a line of that width beside its value. A width not in
 * the list is added in order when it is set.
 */
public class LineWidthComboBox extends JComboBox<Float> {

    private static final float[] WIDTHS = {0.05f, 0.1f, 0.2f, 0.3f, 0.5f, 0.8f, 1f, 1.5f, 2f, 3f};

    public LineWidthComboBox() {
        for (float w : WIDTHS) {
            addItem(w);
        }
        setSelectedItem(0.3f);
        setRenderer(new WidthRenderer());
    }

    public float getSelectedLineWidth() {
        Object item = getSelectedItem();
        return item == null ? 0 : (Float) item;
    }

    public void setSelectedLineWidth(float width) {
        int i = 0;
        // Linear scan for the first item not below width; it relies on the items staying
        // ascending. For example, 0.4 stops at 0.5 (index 4), so 0.4 is inserted at index 4 and
        // selected.
        while (i < getItemCount() && getItemAt(i) < width) {
            i++;
        }
        // getItemAt returns a Float, which is unboxed here, so the values are compared as numbers
        // rather than as object identities.
        if (i == getItemCount() || getItemAt(i) != width) {
            insertItemAt(width, i);
        }
        setSelectedIndex(i);
    }

    /** Pixels of a line {@code mm} millimetres wide on a 96 dpi screen, at least 1. */
    static float toPixels(float mm) {
        // 1 mm gives 96 / 25.4 ≈ 3.78 px; 0.1 mm gives about 0.38 px, which is raised to 1 so the
        // line stays visible.
        return Math.max(1f, mm * 96f / 25.4f);
    }

    private static final class WidthRenderer extends DefaultListCellRenderer {

        private float width;

        @Override
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value == null ? "" : value + " mm", index, isSelected, cellHasFocus);
            // The item's width is kept because paintComponent, which runs after this call, draws
            // the stroke from it.
            width = value == null ? 0 : (Float) value;
            return this;
        }

        @Override
        public Dimension getPreferredSize() {
            Dimension d = super.getPreferredSize();
            // The 50 extra pixels leave room for the sample line to the right of the text; the
            // height of at least 16 fits the thickest strokes.
            return new Dimension(d.width + 50, Math.max(d.height, 16));
        }

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            if (width > 0) {
                Graphics2D g2 = (Graphics2D) g;
                g2.setColor(getForeground() == null ? Color.BLACK : getForeground());
                g2.setStroke(new BasicStroke(toPixels(width)));
                // The line runs from 48 px to 4 px in from the right edge, so it stays inside the
                // 50 px added by getPreferredSize.
                int x = getWidth() - 48;
                g2.drawLine(x, getHeight() / 2, getWidth() - 4, getHeight() / 2);
            }
        }
    }
}
