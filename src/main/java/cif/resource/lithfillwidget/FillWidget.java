/*
 * Shows a lithology fill on the widget face and lets the user edit it in a popup. Pressing the
 * widget opens a dialog holding a FillPanel, which edits the widget's own FillAttribute in place.
 * Choosing a pattern in the list, or a colour in either picker, writes into that attribute, then
 * fireChange repaints and passes the same attribute object to every listener. paintFill draws both
 * the widget face and the list icons, so they render a fill the same way: the pattern's black
 * pixels take the fore colour, all other pixels take the back colour, and the result is tiled over
 * the area.
 */
package cif.resource.lithfillwidget;

import cif.baseutil.components.CifWidget;
import cif.baseutil.components.QuickOptionDialog;
import cif.baseutil.components.QuickOptionPanel;
import cif.baseutil.components.colorwidget.ColorPickerWidget;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import org.openide.util.NbBundle;

/**
 * Shows a lithology fill; pressing it opens a popup to pick the pattern (from the lithology
 * pattern library, category {@value #CATEGORY}) and its fore and back colours. Each change is
 * written into the widget's attribute and reported to the listeners.
 */
public class FillWidget extends CifWidget {

    /** Category of the lithology patterns in the resource library. */
    public static final String CATEGORY = "lithSymbol";

    /**
     * This object is shared: the popup changes it in place and listeners receive this same object,
     * until setFillAttribute replaces it.
     */
    private FillAttribute fillAttribute = new FillAttribute();
    /**
     * Listeners run in the order they were added, and one added twice is called twice.
     */
    private final List<FillAttributeChangeListener> listeners = new ArrayList<>();

    public FillWidget() {
        addActionListener(e -> {
            // A new panel is built on each press, so the list and pickers start from the
            // attribute's values and the library's patterns as they are at that moment.
            QuickOptionDialog dialog = new QuickOptionDialog(this, new FillPanel());
            dialog.setRelativeLocation(this);
            dialog.setVisible(true);
        });
    }

    /** The attribute shown; changes made to it show at the next repaint. */
    public FillAttribute getFillAttribute() {
        return fillAttribute;
    }

    public void setFillAttribute(FillAttribute fillAttribute) {
        // Must not be null, because painting reads it; replacing it repaints but does not notify
        // the listeners.
        this.fillAttribute = fillAttribute;
        repaint();
    }

    public void addFillAttributeChangeListener(FillAttributeChangeListener l) {
        listeners.add(l);
    }

    private void fireChange() {
        // The widget repaints before the listeners run, so they see the new fill already shown.
        repaint();
        for (FillAttributeChangeListener l : listeners) {
            l.attributeChangeEvent(fillAttribute);
        }
    }

    @Override
    public void paintCustomArea(Graphics g, int width, int height) {
        // The fill is inset 2 px; for a 30x20 widget it covers x 2..27 and y 2..17, and the frame
        // below, drawRect(2,2,25,15), outlines exactly those pixels.
        paintFill((Graphics2D) g, new Rectangle(2, 2, width - 4, height - 4), fillAttribute.getSourceName(),
                fillAttribute.getForeColor(), fillAttribute.getBackColor());
        g.setColor(Color.DARK_GRAY);
        g.drawRect(2, 2, width - 5, height - 5);
        g.dispose();
    }

    /** Fills {@code r} with the pattern named in the colours given, or with the back colour alone. */
    private static void paintFill(Graphics2D g, Rectangle r, String sourceName, Color fore, Color back) {
        BufferedImage pattern = null;
        // A null or empty name, a missing resource, or contents that are not a BufferedImage all
        // leave pattern null, which gives a plain fill.
        if (sourceName != null && !sourceName.isEmpty()) {
            ResourceObject ro = ResourceUtilities.getDefault().getResourceObject(ResourceUtilities.LITH_PATTERN,
                    CATEGORY, sourceName);
            Object contents = ro == null ? null : ResourceUtilities.getDefault().getResourceObjectContents(ro);
            pattern = contents instanceof BufferedImage ? (BufferedImage) contents : null;
        }
        if (pattern == null) {
            // A plain fill with no back colour paints nothing, so whatever lies beneath shows
            // through.
            if (back != null) {
                g.setColor(back);
                g.fill(r);
            }
            return;
        }
        BufferedImage tile = new BufferedImage(pattern.getWidth(), pattern.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // A null fore colour falls back to opaque black; a null back colour becomes 0, which is
        // fully transparent.
        int fg = fore == null ? 0xFF000000 : fore.getRGB();
        int bg = back == null ? 0 : back.getRGB();
        for (int y = 0; y < tile.getHeight(); y++) {
            for (int x = 0; x < tile.getWidth(); x++) {
                // Only pixels that are exactly opaque black become fg; grey, white and transparent
                // pixels all become bg. For example, 0xFF000000 with a red fore colour becomes
                // 0xFFFF0000.
                tile.setRGB(x, y, pattern.getRGB(x, y) == 0xFF000000 ? fg : bg);
            }
        }
        // Anchoring the tile at r's corner starts the pattern at r's top-left wherever r lies, and
        // using the tile's own size repeats the pattern unscaled.
        g.setPaint(new TexturePaint(tile, new Rectangle(r.x, r.y, tile.getWidth(), tile.getHeight())));
        g.fill(r);
    }

    /** Popup content: the pattern list and the two colours. */
    private final class FillPanel extends QuickOptionPanel {

        FillPanel() {
            super.setLayout(new BorderLayout(4, 4));
            List<String> names = new ArrayList<>();
            // The empty name comes first and stands for the plain fill; the renderer labels it
            // with the bundle's "plain" text.
            names.add("");
            for (ResourceObject ro : ResourceUtilities.getDefault().getResourceObjects(ResourceUtilities.LITH_PATTERN,
                    CATEGORY)) {
                names.add(ro.getID());
            }
            JList<String> list = new JList<>(names.toArray(new String[0]));
            list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            list.setCellRenderer(new DefaultListCellRenderer() {
                @Override
                public Component getListCellRendererComponent(JList<?> l, Object value, int index, boolean isSelected,
                        boolean cellHasFocus) {
                    JLabel label = (JLabel) super.getListCellRendererComponent(l, value, index, isSelected, cellHasFocus);
                    String name = (String) value;
                    // Each icon is drawn in the attribute's current colours, so the list.repaint
                    // after a colour change shows every pattern in the new colours.
                    BufferedImage icon = new BufferedImage(40, 16, BufferedImage.TYPE_INT_ARGB);
                    Graphics2D g = icon.createGraphics();
                    paintFill(g, new Rectangle(0, 0, 40, 16), name, fillAttribute.getForeColor(),
                            fillAttribute.getBackColor());
                    g.setColor(Color.DARK_GRAY);
                    g.drawRect(0, 0, 39, 15);
                    g.dispose();
                    label.setIcon(new ImageIcon(icon));
                    label.setText(name.isEmpty() ? NbBundle.getMessage(FillWidget.class, "FillWidget.plain") : name);
                    return label;
                }
            });
            // A null name selects the plain entry, and a name that is not in the list selects
            // nothing. The selection listener is added only after this, so the initial selection
            // does not fire a change.
            list.setSelectedValue(fillAttribute.getSourceName() == null ? "" : fillAttribute.getSourceName(), true);
            list.addListSelectionListener(e -> {
                // Events that arrive while the selection is still adjusting are skipped, and so is
                // a cleared selection.
                if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
                    fillAttribute.setSourceName(list.getSelectedValue());
                    fireChange();
                }
            });
            JScrollPane scroll = new JScrollPane(list);
            scroll.setPreferredSize(new Dimension(180, 160));

            ColorPickerWidget fore = new ColorPickerWidget();
            // Both pickers start at the attribute's current colours.
            fore.setDefaultColor(fillAttribute.getForeColor());
            fore.addColorChangeListener(c -> {
                fillAttribute.setForeColor(c);
                list.repaint();
                fireChange();
            });
            fore.addPopupKeepingStatusListener(this::keepPopup);
            ColorPickerWidget back = new ColorPickerWidget();
            back.setDefaultColor(fillAttribute.getBackColor());
            back.addColorChangeListener(c -> {
                fillAttribute.setBackColor(c);
                list.repaint();
                fireChange();
            });
            back.addPopupKeepingStatusListener(this::keepPopup);

            // The grid has two rows of a label and a picker each, foreground above background.
            JPanel colours = new JPanel(new GridLayout(2, 2, 4, 4));
            colours.add(new JLabel(NbBundle.getMessage(FillWidget.class, "FillWidget.foreground")));
            colours.add(fore);
            colours.add(new JLabel(NbBundle.getMessage(FillWidget.class, "FillWidget.background")));
            colours.add(back);
            add(scroll, BorderLayout.CENTER);
            add(colours, BorderLayout.SOUTH);
        }
    }
}
