package cif.baseutil.components.linewidget;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.components.CifWidget;
import cif.baseutil.components.QuickOptionDialog;
import cif.baseutil.components.QuickOptionPanel;
import cif.baseutil.components.colorwidget.ColorPickerWidget;

import com.interactive.jcarnac2d.model.cgJava2DRenderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.geom.Line2D;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;

import org.openide.util.NbBundle;

/**
 * Shows a line in the colour, width (pixels) and style of an attribute, drawn as the plots draw
 * it; pressing it opens a popup to change them. The widget edits its own copy of the attribute;
 * its foreground is the line colour and its background the fill colour of that copy.
 */
public class LineWidget extends CifWidget {

    /** The line styles offered, 1 to STYLE_COUNT, each named in the bundle ("LineWidget.style" + style). */
    private static final int STYLE_COUNT = 10;
    private static final float[] WIDTHS = {0.5f, 1f, 1.5f, 2f, 3f, 4f, 5f, 6f, 8f};

    private CifGraphicAttribute attribute = new CifGraphicAttribute();

    public LineWidget() {
        addActionListener(e -> {
            QuickOptionDialog dialog = new QuickOptionDialog(this, new LinePanel());
            dialog.setRelativeLocation(this);
            dialog.setVisible(true);
        });
    }

    /** Edits a copy of {@code attribute}. */
    public void setLineAttribute(CifGraphicAttribute attribute) {
        this.attribute = attribute.duplicate();
        repaint();
    }

    /** A copy of the attribute as edited. */
    public CifGraphicAttribute getLineAttribute() {
        return attribute.duplicate();
    }

    /** The line colour of the attribute as edited (the colour the user chose). */
    @Override
    public Color getForeground() {
        return attribute != null && attribute.getLineColor() != null ? attribute.getLineColor() : super.getForeground();
    }

    /** The fill colour of the attribute, when it has one. */
    @Override
    public Color getBackground() {
        return attribute != null && attribute.getFillColor() instanceof Color ? (Color) attribute.getFillColor()
                : super.getBackground();
    }

    @Override
    public void paintCustomArea(Graphics g, int width, int height) {
        paintLine((Graphics2D) g, attribute, width, height);
        g.dispose();
    }

    /** Draws a horizontal line across the area with the line settings of {@code attr}. */
    private static void paintLine(Graphics2D g, CifGraphicAttribute attr, int width, int height) {
        CifGraphicAttribute line = attr.duplicate();
        if (line.getLineColor() == null) {
            line.setLineColor(Color.BLACK);
        }
        cgJava2DRenderer renderer = new cgJava2DRenderer();
        renderer.setGraphics(g);
        renderer.setAttribute(line);
        renderer.drawDeviceShape(new Line2D.Double(4, height / 2.0, width - 4, height / 2.0), false);
    }

    /** Popup content: colour, width and style, written into the attribute as they change. */
    private final class LinePanel extends QuickOptionPanel {

        LinePanel() {
            super.setLayout(new GridLayout(0, 2, 4, 4));
            ColorPickerWidget colour = new ColorPickerWidget();
            colour.setDefaultColor(attribute.getLineColor());
            colour.addColorChangeListener(c -> {
                attribute.setLineColor(c);
                LineWidget.this.repaint();
            });
            colour.addPopupKeepingStatusListener(this::keepPopup);

            JComboBox<Float> width = new JComboBox<>();
            for (float w : WIDTHS) {
                width.addItem(w);
            }
            if (((javax.swing.DefaultComboBoxModel<Float>) width.getModel()).getIndexOf(attribute.getLineWidth()) < 0) {
                width.addItem(attribute.getLineWidth());
            }
            width.setSelectedItem(attribute.getLineWidth());
            width.addActionListener(e -> {
                attribute.setLineWidth((Float) width.getSelectedItem());
                LineWidget.this.repaint();
            });

            JComboBox<Integer> style = new JComboBox<>();
            for (int s = 1; s <= STYLE_COUNT; s++) {
                style.addItem(s);
            }
            style.setSelectedItem(attribute.getLineStyle());
            style.setRenderer(new DefaultListCellRenderer() {
                private int shown;

                @Override
                public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                        boolean isSelected, boolean cellHasFocus) {
                    shown = value == null ? 1 : (Integer) value;
                    String key = shown >= 1 && shown <= STYLE_COUNT ? "LineWidget.style" + shown : "LineWidget.style";
                    String name = NbBundle.getMessage(LineWidget.class, key, shown);
                    JLabel label = (JLabel) super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
                    label.setPreferredSize(new Dimension(150, 18));
                    return label;
                }

                @Override
                protected void paintComponent(Graphics g) {
                    super.paintComponent(g);
                    CifGraphicAttribute sample = new CifGraphicAttribute();
                    sample.setLineStyle(shown);
                    sample.setLineColor(getForeground());
                    Graphics2D g2 = (Graphics2D) g.create(getWidth() - 60, 0, 60, getHeight());
                    paintLine(g2, sample, 60, getHeight());
                    g2.dispose();
                }
            });
            style.addActionListener(e -> {
                attribute.setLineStyle((Integer) style.getSelectedItem());
                LineWidget.this.repaint();
            });

            add(new JLabel(NbBundle.getMessage(LineWidget.class, "LineWidget.colour")));
            add(colour);
            add(new JLabel(NbBundle.getMessage(LineWidget.class, "LineWidget.width")));
            add(width);
            add(new JLabel(NbBundle.getMessage(LineWidget.class, "LineWidget.styleLabel")));
            add(style);
        }
    }
}
