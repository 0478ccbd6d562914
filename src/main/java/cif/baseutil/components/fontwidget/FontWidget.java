/*
 * Shows a sample in the attribute's font, text colour and fill, and on each press builds a fresh
 * popup panel from the current attribute. Every control in that panel writes straight into the
 * widget's own attribute copy and repaints the sample. Because setFontAttribute and
 * getFontAttribute both duplicate, callers never share that copy and must call getFontAttribute to
 * read the edits.
 */
package cif.baseutil.components.fontwidget;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.components.CifWidget;
import cif.baseutil.components.QuickOptionDialog;
import cif.baseutil.components.QuickOptionPanel;
import cif.baseutil.components.colorwidget.ColorPickerWidget;
import cif.baseutil.components.colorwidget.PaintPickerWidget;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.RenderingHints;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

/**
 * Shows a text sample in the font, text colour and background of an attribute; pressing it opens
 * a popup to change the font family, size, bold, italic, text colour (the line colour), background
 * (the fill) and text angle. The widget edits its own copy of the attribute it is given.
 */
public class FontWidget extends CifWidget {

    /**
     * Replaced wholesale by setFontAttribute, and edited in place by the popup controls.
     */
    private CifGraphicAttribute attribute = new CifGraphicAttribute();
    /**
     * This field and angleEnable are read only when a FontPanel is built, so a change takes effect
     * at the next press.
     */
    private boolean angleEditable = true;
    private boolean angleEnable = true;

    public FontWidget() {
        addActionListener(e -> {
            QuickOptionDialog dialog = new QuickOptionDialog(this, new FontPanel());
            dialog.setRelativeLocation(this);
            dialog.setVisible(true);
        });
    }

    /** Edits a copy of {@code attribute}. */
    public void setFontAttribute(CifGraphicAttribute attribute) {
        // Duplicated so that later changes the caller makes to its own attribute do not reach this
        // widget.
        this.attribute = attribute.duplicate();
        repaint();
    }

    /** A copy of the attribute as edited. */
    public CifGraphicAttribute getFontAttribute() {
        return attribute.duplicate();
    }

    public Color getFontForegroundColor() {
        return attribute.getLineColor();
    }

    public Paint getFontBackgroundColor() {
        return attribute.getFillColor();
    }

    /** Whether the angle can be typed in the popup. */
    public void setAngleEditable(boolean editable) {
        angleEditable = editable;
    }

    /** Whether the angle field of the popup is enabled. */
    public void setAngleEnable(boolean enable) {
        angleEnable = enable;
    }

    @Override
    public void paintCustomArea(Graphics g, int width, int height) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        if (attribute.getFillColor() != null) {
            g2.setPaint(attribute.getFillColor());
            g2.fillRect(0, 0, width, height);
        }
        Font font = attribute.getFont();
        // The font is capped to the area height minus 4 so that the text fits: a 36 pt font in an
        // 18 px area is drawn at 14. The label text still uses the unscaled size, so it reads "...
        // 36".
        g2.setFont(font.deriveFont(Math.min(font.getSize2D(), height - 4f)));
        g2.setColor(attribute.getLineColor() == null ? Color.BLACK : attribute.getLineColor());
        FontMetrics fm = g2.getFontMetrics();
        String sample = font.getFamily() + " " + Math.round(font.getSize2D());
        // Centres the text vertically: with height 18, font height 16 and ascent 13, the baseline
        // is (18 - 16) / 2 + 13 = 14.
        g2.drawString(sample, 3, (height - fm.getHeight()) / 2 + fm.getAscent());
        g2.dispose();
    }

    /** Popup content: every font setting, written into the attribute as it changes. */
    private final class FontPanel extends QuickOptionPanel {

        FontPanel() {
            super.setLayout(new GridLayout(0, 2, 4, 4));
            Font font = attribute.getFont();
            JComboBox<String> family = new JComboBox<>(
                    GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
            family.setSelectedItem(font.getFamily());
            // Holds a Double value between 1 and 400 in steps of 1, which is why applyFont reads
            // it through Number.
            JSpinner size = new JSpinner(new SpinnerNumberModel(font.getSize2D(), 1.0, 400.0, 1.0));
            JCheckBox bold = new JCheckBox(NbBundle.getMessage(FontWidget.class, "FontWidget.bold"), font.isBold());
            JCheckBox italic = new JCheckBox(NbBundle.getMessage(FontWidget.class, "FontWidget.italic"),
                    font.isItalic());
            // Rebuilds the whole font from all four controls, so any single listener writes a
            // complete font. Size 1 is only a placeholder; deriveFont with the float size keeps
            // fractional sizes such as 10.5.
            Runnable applyFont = () -> {
                int style = (bold.isSelected() ? Font.BOLD : 0) | (italic.isSelected() ? Font.ITALIC : 0);
                attribute.setFont(new Font((String) family.getSelectedItem(), style, 1)
                        .deriveFont(((Number) size.getValue()).floatValue()));
                FontWidget.this.repaint();
            };
            family.addActionListener(e -> applyFont.run());
            size.addChangeListener(e -> applyFont.run());
            bold.addActionListener(e -> applyFont.run());
            italic.addActionListener(e -> applyFont.run());

            ColorPickerWidget text = new ColorPickerWidget();
            // setDefaultColor tells no listener, so showing the starting colour writes nothing
            // back.
            text.setDefaultColor(attribute.getLineColor());
            text.addColorChangeListener(c -> {
                attribute.setLineColor(c);
                FontWidget.this.repaint();
            });
            // While the colour chooser is open, the popup stays open even though it has lost the
            // focus.
            text.addPopupKeepingStatusListener(this::keepPopup);
            PaintPickerWidget back = new PaintPickerWidget();
            // The listener is added after this call, so showing the starting fill fires no
            // write-back; null means no fill, and the sample then skips the fill.
            back.setDefaultPaint(attribute.getFillColor());
            back.addPropertyChangeListener(PaintPickerWidget.SELECTED_PAINT, e -> {
                attribute.setFillColor(back.getSelectedPaint());
                FontWidget.this.repaint();
            });

            // SpinnerNumberModel throws when its value lies outside its range, so an attribute
            // angle outside -360 to 360 makes building the popup fail.
            JSpinner angle = new JSpinner(new SpinnerNumberModel(attribute.getFontAngle(), -360, 360, 15));
            ((JSpinner.DefaultEditor) angle.getEditor()).getTextField().setEditable(angleEditable);
            angle.setEnabled(angleEnable);
            // No repaint is needed, since the sample does not draw the angle.
            angle.addChangeListener(e -> attribute.setFontAngle((Integer) angle.getValue()));

            // The grid has two columns, so the order of these calls pairs each label with its
            // control, row by row.
            add(new JLabel(NbBundle.getMessage(FontWidget.class, "FontWidget.font")));
            add(family);
            add(new JLabel(NbBundle.getMessage(FontWidget.class, "FontWidget.size")));
            add(size);
            add(bold);
            add(italic);
            add(new JLabel(NbBundle.getMessage(FontWidget.class, "FontWidget.textColour")));
            add(text);
            add(new JLabel(NbBundle.getMessage(FontWidget.class, "FontWidget.background")));
            add(back);
            add(new JLabel(NbBundle.getMessage(FontWidget.class, "FontWidget.angle")));
            add(angle);
        }
    }
}
