package cif.baseutil.components.colorwidget;

import cif.baseutil.components.CifWidget;
import cif.baseutil.components.PopupKeepingStatusListener;

import java.awt.Color;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JColorChooser;

import org.openide.util.NbBundle;

/**
 * Shows a colour; pressing it opens a colour chooser, and a colour picked there becomes the
 * widget's colour and is reported to the colour change listeners. Popup keeping listeners are told
 * while the chooser is open.
 */
public class ColorPickerWidget extends CifWidget {

    private Color color = Color.BLACK;
    private final List<ColorChangeListener> colorListeners = new ArrayList<>();
    private final List<PopupKeepingStatusListener> keepingListeners = new ArrayList<>();

    public ColorPickerWidget() {
        addActionListener(e -> chooseColor());
    }

    private void chooseColor() {
        for (PopupKeepingStatusListener l : keepingListeners) {
            l.keepingStatusChanged(true);
        }
        Color picked = JColorChooser.showDialog(this,
                NbBundle.getMessage(ColorPickerWidget.class, "ColorPickerWidget.chooseColor.title"), color);
        for (PopupKeepingStatusListener l : keepingListeners) {
            l.keepingStatusChanged(false);
        }
        if (picked != null) {
            color = picked;
            repaint();
            for (ColorChangeListener l : colorListeners) {
                l.colorChanged(picked);
            }
        }
    }

    /** Shows {@code color} (null: none) without telling the listeners. */
    public void setDefaultColor(Color color) {
        this.color = color;
        repaint();
    }

    public Color getSelectedColor() {
        return color;
    }

    public void addColorChangeListener(ColorChangeListener l) {
        colorListeners.add(l);
    }

    public void addPopupKeepingStatusListener(PopupKeepingStatusListener l) {
        keepingListeners.add(l);
    }

    @Override
    public void paintCustomArea(Graphics g, int width, int height) {
        paintSample(g, color, width, height);
        g.dispose();
    }

    /** Fills the area with {@code paint}, or crosses it out when there is none. */
    static void paintSample(Graphics g, java.awt.Paint paint, int width, int height) {
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g;
        if (paint == null) {
            g2.setColor(Color.WHITE);
            g2.fillRect(2, 2, width - 4, height - 4);
            g2.setColor(Color.RED);
            g2.drawLine(2, height - 3, width - 3, 2);
        } else {
            g2.setPaint(paint);
            g2.fillRect(2, 2, width - 4, height - 4);
        }
        g2.setColor(Color.DARK_GRAY);
        g2.drawRect(2, 2, width - 5, height - 5);
    }
}
