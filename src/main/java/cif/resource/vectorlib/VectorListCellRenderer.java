/*
 * Renders each ResourceObject value of a list with an icon in which MetaManager draws the symbol
 * named by the entry's name, on white and framed in grey, and uses the entry's alias as the text.
 * For the "no symbol" entry, named "", the name has no separator, so paint finds no category and
 * draws nothing, leaving a blank framed box.
 */
package cif.resource.vectorlib;

import cif.resource.ResourceObject;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;

/**
 * Shows a vector symbol entry of {@link MetaManager} in a list: the symbol drawn in an icon of the
 * given size, and its alias.
 */
public class VectorListCellRenderer extends DefaultListCellRenderer {

    private final Dimension iconSize;

    public VectorListCellRenderer(Dimension iconSize) {
        this.iconSize = iconSize;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        JLabel label = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        label.setIcon(null);
        if (value instanceof ResourceObject) {
            ResourceObject ro = (ResourceObject) value;
            // A new icon image is made at every cell paint, so iconSize must have positive width
            // and height, as BufferedImage rejects zero or negative sizes.
            BufferedImage icon = new BufferedImage(iconSize.width, iconSize.height, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = icon.createGraphics();
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, iconSize.width, iconSize.height);
            // The symbol is drawn 1 px inside the edge so the frame does not cover it; a 32x16
            // icon gives the area (1, 1, 30, 14).
            MetaManager.getDefault().paint(g, new Rectangle2D.Double(1, 1, iconSize.width - 2, iconSize.height - 2),
                    ro.getName());
            g.setColor(Color.GRAY);
            g.drawRect(0, 0, iconSize.width - 1, iconSize.height - 1);
            g.dispose();
            label.setIcon(new ImageIcon(icon));
            label.setText(ro.getAlias());
        }
        return label;
    }
}
