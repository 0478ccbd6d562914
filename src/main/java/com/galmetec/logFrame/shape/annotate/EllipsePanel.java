/*
 * Swing properties panel for editing an ellipse annotation through its center point, two radii,
 * line attributes and fill paint. initProperties binds an lgEllipse and fills the fields from its
 * bounding box and attribute, and updateProperties parses the fields back into that bounding box
 * and attribute. The bound ellipse is kept in a field between the two calls, so initProperties
 * must run before updateProperties. A shared panel is available through getPropPane, and the
 * public constructor still allows separate instances.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import javax.swing.GroupLayout;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class EllipsePanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;
    /**
     * Lazily created shared panel returned by getPropPane; it stays null until the first call.
     */
    private static EllipsePanel instance = null;
    /**
     * Ellipse being edited; it is null until initProperties binds one, and updateProperties
     * dereferences it without a check.
     */
    private lgEllipse ellipse = null;

    /**
     * Synchronized so that concurrent first calls cannot each create a panel; later calls return
     * the same instance.
     */
    public static synchronized EllipsePanel getPropPane() {
        if (instance == null) {
            instance = new EllipsePanel();
        }
        return instance;
    }

    /**
     * Creates new form EllipsePanel
     */
    public EllipsePanel() {
        // Only builds and lays out the widgets; the fields stay empty until initProperties is
        // given an ellipse.
        initComponents();
    }

    /**
     * Sets the inherited titleLabel from the resource bundle; the constructor does not call this,
     * so the caller must.
     */
    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.initPanelStyle.Ellipse.properties");
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code\">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Widget construction order does not matter here; position is decided entirely by the
        // GroupLayout groups built below.
        jLabel1 = new javax.swing.JLabel();
        lineWidget = new cif.baseutil.components.linewidget.LineWidget();
        fillLabel = new javax.swing.JLabel();
        paintPickerWidget = new cif.baseutil.components.colorwidget.PaintPickerWidget();
        rotundityCenterXLabel = new javax.swing.JLabel();
        rotundityCenterXTextField = new javax.swing.JTextField();
        rotundityCenterYLabel = new javax.swing.JLabel();
        rotundityCenterYTextField = new javax.swing.JTextField();
        acrossRadiusLabel = new javax.swing.JLabel();
        verticalRadiusLabel = new javax.swing.JLabel();
        acrossRadiiTextField = new javax.swing.JTextField();
        verticalRadiiTextField = new javax.swing.JTextField();
        circleCenterXUnitLabel = new javax.swing.JLabel();
        circleCenterYUnitLabel = new javax.swing.JLabel();
        acrossRadiusUnitLabel = new javax.swing.JLabel();
        verticalRadiusUnitLabel = new javax.swing.JLabel();

        jLabel1.setText(org.openide.util.NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.jLabel1.text_1")); // NOI18N

        fillLabel.setText(org.openide.util.NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.fillLabel.text_1")); // NOI18N

        rotundityCenterXLabel.setText(org.openide.util.NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.rotundityCenterXTextField.text")); // NOI18N

        rotundityCenterXTextField.setColumns(10);

        rotundityCenterYLabel.setText(org.openide.util.NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.rotundityCenterYLabel.text_1")); // NOI18N

        rotundityCenterYTextField.setColumns(10);

        acrossRadiusLabel.setText(org.openide.util.NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.acrossRadiusLabel.text_1")); // NOI18N

        verticalRadiusLabel.setText(org.openide.util.NbBundle.getMessage(EllipsePanel.class, "EllipsePanel.verticalRadiusLabel.text_1")); // NOI18N

        acrossRadiiTextField.setColumns(10);

        verticalRadiiTextField.setColumns(10);

        // Unit labels use fixed text, unlike the other labels, which are looked up in the bundle.
        circleCenterXUnitLabel.setText("mm");

        circleCenterYUnitLabel.setText("mm");

        acrossRadiusUnitLabel.setText("mm");

        verticalRadiusUnitLabel.setText("mm");

        // Horizontally there are two blocks separated by an 18-pixel gap, each made of a
        // trailing-aligned label column, a stretchable field column and a unit column: center
        // labels and fields on the left, radius and fill labels and fields on the right.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rotundityCenterYLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(rotundityCenterXLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(lineWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(rotundityCenterXTextField, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                .addComponent(rotundityCenterYTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(circleCenterXUnitLabel)
                .addComponent(circleCenterYUnitLabel))
                .addGap(18, 18, 18)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(verticalRadiusLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(acrossRadiusLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(fillLabel, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(paintPickerWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(acrossRadiiTextField, GroupLayout.DEFAULT_SIZE, 94, Short.MAX_VALUE)
                .addComponent(verticalRadiiTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(acrossRadiusUnitLabel)
                .addComponent(verticalRadiusUnitLabel))
                .addContainerGap())
                );
        // Vertically there are three center-aligned rows split by unrelated gaps: center X beside
        // the across radius, center Y beside the vertical radius, then the line widget beside the
        // fill picker.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(acrossRadiusUnitLabel)
                .addComponent(acrossRadiiTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(acrossRadiusLabel)
                .addComponent(circleCenterXUnitLabel)
                .addComponent(rotundityCenterXTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(rotundityCenterXLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(verticalRadiusUnitLabel)
                .addComponent(verticalRadiiTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(verticalRadiusLabel)
                .addComponent(circleCenterYUnitLabel)
                .addComponent(rotundityCenterYTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(rotundityCenterYLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel1)
                .addComponent(lineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(fillLabel)
                .addComponent(paintPickerWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
                );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Binds the ellipse and shows its geometry as center and radii derived from the bounding box,
     * plus its line and fill settings.
     */
    @Override
    public void initProperties(Object p) {
        // The argument must be an lgEllipse, or the cast throws ClassCastException before any
        // field changes.
        ellipse = (lgEllipse) p;
        lgRect bbox = ellipse.getBoundingBox();

        rotundityCenterXTextField.setHorizontalAlignment(JTextField.RIGHT);
        // Center X is the box's left edge plus half its width; for x = 10 and width = 40 the field
        // shows 30, trimmed by cutTail to the FIGURE_BORDER setting.
        rotundityCenterXTextField.setText(Utilities.cutTail(bbox.x + bbox.width / 2, Utilities.FIGURE_BORDER));

        rotundityCenterYTextField.setHorizontalAlignment(JTextField.RIGHT);
        rotundityCenterYTextField.setText(Utilities.cutTail(bbox.y + bbox.height / 2, Utilities.FIGURE_BORDER));

        acrossRadiiTextField.setHorizontalAlignment(JTextField.RIGHT);
        // Radius is half the box size; a width of 40 shows 20, and a height of 0 shows a zero
        // vertical radius.
        acrossRadiiTextField.setText(Utilities.cutTail(bbox.getWidth() / 2.0, Utilities.FIGURE_BORDER));

        verticalRadiiTextField.setHorizontalAlignment(JTextField.RIGHT);
        verticalRadiiTextField.setText(Utilities.cutTail(bbox.getHeight() / 2.0, Utilities.FIGURE_BORDER));

        // The line widget gets the ellipse's attribute object, and the picker starts from that
        // attribute's fill color.
        lineWidget.setLineAttribute(ellipse.getAttribute());
        paintPickerWidget.setDefaultPaint(ellipse.getAttribute().getFillColor());
    }

    /**
     * Inverse of initProperties: it turns the center and radius fields back into a bounding box,
     * then copies the widget settings onto the ellipse.
     */
    @Override
    public void updateProperties() {
        lgRect bbox = ellipse.getBoundingBox();
        // Width and height must be computed before x and y, because the corner is the center minus
        // half the new size; radius 20 and center 30 give width 40 and x 10.
        bbox.width = Utilities.format(acrossRadiiTextField.getText(), Utilities.FIGURE_BORDER) * 2;
        bbox.height = Utilities.format(verticalRadiiTextField.getText(), Utilities.FIGURE_BORDER) * 2;
        bbox.x = Utilities.format(rotundityCenterXTextField.getText(), Utilities.FIGURE_BORDER) - bbox.width / 2;
        bbox.y = Utilities.format(rotundityCenterYTextField.getText(), Utilities.FIGURE_BORDER) - bbox.height / 2;
        // The depth is reset only for an ellipse bound to depth, and only after the box values
        // have been written.
        if (ellipse.isBindingDepth()) {
            ellipse.resetDepth();
        }
        // The attribute is replaced first and the fill set on the new object afterwards; in the
        // reverse order, setAttribute would discard the fill changes.
        ellipse.setAttribute(lineWidget.getLineAttribute());
        ellipse.getAttribute().setFillColor(paintPickerWidget.getSelectedPaint());
        // Fill style code 2 is stored when the picker has no selected paint (null), and 1
        // otherwise.
        ellipse.getAttribute().setFillStyle(paintPickerWidget.getSelectedPaint() == null ? 2 : 1);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JTextField acrossRadiiTextField;
    private javax.swing.JLabel acrossRadiusLabel;
    private javax.swing.JLabel acrossRadiusUnitLabel;
    private javax.swing.JLabel circleCenterXUnitLabel;
    private javax.swing.JLabel circleCenterYUnitLabel;
    private javax.swing.JLabel fillLabel;
    private javax.swing.JLabel jLabel1;
    /**
     * Holds the line attribute in both directions: it is loaded in initProperties and read back as
     * the ellipse's whole attribute in updateProperties.
     */
    private cif.baseutil.components.linewidget.LineWidget lineWidget;
    /**
     * Its selected paint becomes the fill color and also chooses the fill style code.
     */
    private cif.baseutil.components.colorwidget.PaintPickerWidget paintPickerWidget;
    private javax.swing.JLabel rotundityCenterXLabel;
    private javax.swing.JTextField rotundityCenterXTextField;
    private javax.swing.JLabel rotundityCenterYLabel;
    private javax.swing.JTextField rotundityCenterYTextField;
    private javax.swing.JTextField verticalRadiiTextField;
    private javax.swing.JLabel verticalRadiusLabel;
    private javax.swing.JLabel verticalRadiusUnitLabel;
    // End of variables declaration//GEN-END:variables
}
