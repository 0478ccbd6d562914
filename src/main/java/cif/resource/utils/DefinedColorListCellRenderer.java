/*
 * Renders each list value that is a ResourceObject as a swatch icon filled with the colour its
 * library contents hold, framed in dark grey, with the entry's alias as text. Any other value
 * keeps the default rendering and gets no icon.
 */
package cif.resource.utils;

import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a colour of the resource library in a list: a swatch of the given size and the colour's
 * alias.
 */
public class DefinedColorListCellRenderer extends DefaultListCellRenderer {

    /**
     * A new swatch image of this size is created at every cell paint, so width and height must be
     * positive, as BufferedImage rejects zero or negative sizes.
     */
    private final Dimension iconSize;

    public DefinedColorListCellRenderer(Dimension iconSize) {
        this.iconSize = iconSize;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setIcon(null);
        if (value instanceof ResourceObject) {
            Object color = ResourceUtilities.getDefault().getResourceObjectContents((ResourceObject) value);
            BufferedImage swatch = new BufferedImage(iconSize.width, iconSize.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = swatch.createGraphics();
            // When the contents are not a Color, the swatch stays transparent but still gets its
            // frame, so the entry shows as an empty box.
            if (color instanceof Color) {
                g.setColor((Color) color);
                g.fillRect(0, 0, iconSize.width, iconSize.height);
            }
            g.setColor(Color.DARK_GRAY);
            // The minus one keeps the frame inside the image; for a 20x12 swatch it covers x 0..19
            // and y 0..11.
            g.drawRect(0, 0, iconSize.width - 1, iconSize.height - 1);
            g.dispose();
            label.setIcon(new ImageIcon(swatch));
            label.setText(((ResourceObject) value).getAlias());
        }
        return label;
    }
}
