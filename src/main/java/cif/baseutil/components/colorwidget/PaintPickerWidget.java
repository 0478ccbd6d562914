package cif.baseutil.components.colorwidget;

import cif.baseutil.components.CifWidget;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Paint;
import javax.swing.JColorChooser;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.openide.util.NbBundle;

/**
 * Shows a fill paint; pressing it offers "No fill" (null) or a colour from a colour chooser. Each
 * new paint is announced as the bound property {@value #SELECTED_PAINT}.
 */
public class PaintPickerWidget extends CifWidget {

    /** Name of the property change fired when the paint changes. */
    public static final String SELECTED_PAINT = "selectedPaint";

    private Paint paint;

    public PaintPickerWidget() {
        addActionListener(e -> {
            JPopupMenu menu = new JPopupMenu();
            JMenuItem none = new JMenuItem(NbBundle.getMessage(PaintPickerWidget.class, "PaintPickerWidget.none"));
            none.addActionListener(a -> setDefaultPaint(null));
            JMenuItem colour = new JMenuItem(NbBundle.getMessage(PaintPickerWidget.class, "PaintPickerWidget.colour"));
            colour.addActionListener(a -> {
                Color picked = JColorChooser.showDialog(this,
                        NbBundle.getMessage(PaintPickerWidget.class, "PaintPickerWidget.colour.title"),
                        paint instanceof Color ? (Color) paint : Color.WHITE);
                if (picked != null) {
                    setDefaultPaint(picked);
                }
            });
            menu.add(none);
            menu.add(colour);
            menu.show(this, 0, getHeight());
        });
    }

    /** Shows {@code paint}; null is no fill. */
    public void setDefaultPaint(Paint paint) {
        Paint old = this.paint;
        this.paint = paint;
        repaint();
        firePropertyChange(SELECTED_PAINT, old, paint);
    }

    public Paint getSelectedPaint() {
        return paint;
    }

    @Override
    public void paintCustomArea(Graphics g, int width, int height) {
        ColorPickerWidget.paintSample(g, paint, width, height);
        g.dispose();
    }
}
