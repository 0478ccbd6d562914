/*
 * One component serves both table cells, where the inherited table path calls setValue, and list
 * cells, through the list method here. setValue chooses between an icon, a colour swatch with RGB
 * text, and plain text.
 */
package cif.baseutil.components.propertysheet.render;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a value in a table or list cell: its text ("" for null), an icon as itself, and a colour
 * as a swatch with its RGB values.
 */
public class DefaultCellRenderer extends DefaultTableCellRenderer implements ListCellRenderer<Object> {

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // The table path does not run for lists, so the list's orientation, font, enabled state
        // and selection colours are copied here by hand.
        setComponentOrientation(list.getComponentOrientation());
        setFont(list.getFont());
        setEnabled(list.isEnabled());
        setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());
        setForeground(isSelected ? list.getSelectionForeground() : list.getForeground());
        setBorder(noFocusBorder);
        setValue(value);
        return this;
    }

    @Override
    protected void setValue(Object value) {
        // The renderer is reused for every cell, so each branch sets both the icon and the text;
        // otherwise a swatch or text from an earlier cell would stay behind. For example, new
        // Color(255,128,0) shows a swatch and "[255,128,0]", with alpha left out.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else if (value instanceof Color) {
            Color c = (Color) value;
            setIcon(new Swatch(c));
            setText("[" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + "]");
        } else {
            setIcon(null);
            setText(value == null ? "" : value.toString());
        }
    }

    private static final class Swatch implements Icon {

        private final Color color;

        Swatch(Color color) {
            this.color = color;
        }

        @Override
        public void paintIcon(Component c, Graphics g, int x, int y) {
            g.setColor(color);
            g.fillRect(x, y, getIconWidth(), getIconHeight());
            g.setColor(Color.BLACK);
            // The outline is one pixel smaller than the fill, so it stays inside the 16×10 area.
            g.drawRect(x, y, getIconWidth() - 1, getIconHeight() - 1);
        }

        @Override
        public int getIconWidth() {
            return 16;
        }

        @Override
        public int getIconHeight() {
            return 10;
        }
    }
}
