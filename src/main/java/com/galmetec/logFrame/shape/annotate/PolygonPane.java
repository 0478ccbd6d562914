/*
 * Edits a polygon annotation's outline, fill and smoothing. initProperties loads the polygon's
 * line attribute into a LineWidget, its fill color as the paint picker's default, and its smooth
 * flag into a check box. updateProperties writes all three back, deriving the fill style from
 * whether a paint is selected. initProperties must run before updateProperties so that polygon is
 * set, and getPropPane hands out one lazily created shared instance.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.components.colorwidget.PaintPickerWidget;
import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.plotutil.components.pane.PropertiesPanel;

import java.awt.Dimension;
import java.awt.Paint;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class PolygonPane extends PropertiesPanel {

    /**
     * Polygon being edited; assigned only by initProperties.
     */
    private lgPolygon polygon;
    private static PolygonPane instance;

    /**
     * Lazily creates the shared panel; synchronized so two first calls cannot both construct it.
     * The public constructor still allows separate instances.
     */
    public static synchronized PolygonPane getPropPane() {
        if (instance == null) {
            instance = new PolygonPane();
        }
        return instance;
    }

    public PolygonPane() {
        initComponents();
    }

    /**
     * Reads the inherited titleLabel from the bundle key PolygonPane.titleLabel.
     */
    public void initPanelStyle() {
        this.titleLabel = NbBundle.getMessage(PolygonPane.class,
                "PolygonPane.titleLabel");
    }

    @Override
    public void initProperties(Object userObject) {
        // Any userObject that is not an lgPolygon fails this cast.
        this.polygon = (lgPolygon) userObject;
        lineWidget.setLineAttribute(polygon.getAttribute());
        // The polygon's stored fill color becomes the picker's default paint.
        paintPickerWidget.setDefaultPaint(
                polygon.getAttribute().getFillColor());
        smoothCheckBox.setSelected(polygon.isSmooth());
    }

    @Override
    public void updateProperties() {

        // The line attribute from the widget is set first. Fill style and color are then written
        // to whatever attribute the polygon holds after that call, so they land on top of the new
        // line settings.
        this.polygon.setAttribute(lineWidget.getLineAttribute());

        Paint pa = this.paintPickerWidget.getSelectedPaint();
        // no paint selected means no fill (2), otherwise solid fill (1)
        polygon.getAttribute().setFillStyle(pa == null ? 2 : 1);
        polygon.getAttribute().setFillColor(pa);
        polygon.setSmooth(smoothCheckBox.isSelected());
    }

    /**
     * Builds two labelled rows, for the line widget and the paint picker, and places the smooth
     * check box below them in the widget column.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">
    private void initComponents() {

        jLabel1 = new JLabel();
        lineWidget = new LineWidget();
        paintPickerWidget = new PaintPickerWidget();
        jLabel2 = new JLabel();
        smoothCheckBox = new JCheckBox();

        // A zero minimum size lets enclosing layouts shrink the panel freely.
        this.setMinimumSize(new Dimension(0, 0));

        jLabel1.setText(NbBundle.getMessage(PolygonPane.class,
                "PolygonPane.jLabel1.text_1"));

        jLabel2.setText(NbBundle.getMessage(PolygonPane.class,
                "PolygonPane.jLabel2.text_1"));

        smoothCheckBox.setText(NbBundle.getMessage(
                PolygonPane.class, "PolygonPane.smoothCheckBox.text"));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Widgets stretch horizontally: 32767 (Short.MAX_VALUE) is their maximum width and -1 is
        // GroupLayout.DEFAULT_SIZE. The paint picker prefers 120 pixels, and the labels stay
        // right-aligned in their own column.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(lineWidget, -1, -1, 32767)
                                        .addComponent(paintPickerWidget, -1, 120, 32767)
                                        .addComponent(smoothCheckBox))
                                .addContainerGap()));
        // Labels are fixed at 24 pixels high (-2 is PREFERRED_SIZE) and centred against their
        // widgets. The check box sits alone in the last row.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(lineWidget, -2, -1, -2)
                                        .addComponent(jLabel1, -2, 24, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(paintPickerWidget, -2, -1, -2)
                                        .addComponent(jLabel2, -2, 24, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addComponent(smoothCheckBox)
                                .addContainerGap()));
    }// </editor-fold>

    // Variables declaration - do not modify 
    private JLabel jLabel1;
    private JLabel jLabel2;
    private LineWidget lineWidget;
    private PaintPickerWidget paintPickerWidget;
    private JCheckBox smoothCheckBox;
    // End of variables declaration 

}
