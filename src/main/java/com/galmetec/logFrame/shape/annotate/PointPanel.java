/*
 * Edits a point annotation's text and X/Y center position through a small form. initProperties
 * copies the shape's text and center coordinates into a text field and two spinners, and
 * updateProperties writes the edited values back onto the same shape, so initProperties must run
 * first to set the target. Both coordinates pass through Utilities.format with FIGURE_BORDER in
 * each direction, and both spinner rows are labelled in millimetres. getPropPane hands out a
 * lazily created shared instance.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import java.awt.geom.Point2D;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import org.openide.util.NbBundle;

public class PointPanel extends PropertiesPanel {

    /**
     * Shared panel returned by getPropPane; stays null until the first call.
     */
    private static PointPanel instance = null;

    /**
     * Creates the shared panel on the first call; synchronized so two concurrent first calls
     * cannot both build one. The constructor is also public, so independent instances can still be
     * made.
     */
    public static synchronized PointPanel getPropPane() {
        if (instance == null) {
            instance = new PointPanel();
        }
        return instance;
    }

    public PointPanel() {
        initComponents();
    }

    /**
     * Sets the inherited titleLabel from the resource bundle key PointPanel.initPanelStyle.
     */
    public void initPanelStyle() {
        this.titleLabel = NbBundle.getMessage(PointPanel.class,
                "PointPanel.initPanelStyle");
    }

    /**
     * Shape being edited; assigned by initProperties and written by updateProperties.
     */
    private lgPointShape point;

    @Override
    public void initProperties(Object userObject) {
        // Any userObject that is not an lgPointShape fails this cast.
        this.point = (lgPointShape) userObject;
        Point2D.Double centerPoint = point.getCenterPoint();
        txtName.setText(point.getText());
        // Values pass through Utilities.format with FIGURE_BORDER before display, and again on the
        // way back in updateProperties.
        snrX.setValue(Utilities.format(centerPoint.x, Utilities.FIGURE_BORDER));
        snrY.setValue(Utilities.format(centerPoint.y, Utilities.FIGURE_BORDER));
    }

    @Override
    public void updateProperties() {
        // Requires an earlier initProperties call, since point is unset before that.
        point.setText(txtName.getText());
        // Coordinates are assigned on the object getCenterPoint returns rather than through a
        // setter. The Double cast matches the Double-valued spinner models built in
        // initComponents.
        point.getCenterPoint().x = Utilities.format((Double) snrX.getValue(), Utilities.FIGURE_BORDER);
        point.getCenterPoint().y = Utilities.format((Double) snrY.getValue(), Utilities.FIGURE_BORDER);
        // resetDepth runs only when the shape reports isBindingDepth, and only after the new
        // center has been stored.
        if (point.isBindingDepth()) {
            point.resetDepth();
        }
    }

    /**
     * Builds the form: a name field and X and Y spinners, each with a localized label, plus mm
     * unit labels beside the two spinners.
     */
    @SuppressWarnings("unchecked")

    private void initComponents() {

        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();
        txtName = new JTextField();
        snrY = new JSpinner();
        snrX = new JSpinner();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();

        jLabel1.setText(NbBundle.getMessage(PointPanel.class, "PointPanel.jLabel1.text"));

        jLabel2.setText(NbBundle.getMessage(PointPanel.class, "PointPanel.jLabel2.text"));

        jLabel3.setText(NbBundle.getMessage(PointPanel.class, "PointPanel.jLabel3.text"));

        // Spinners start at 0.0, have no minimum or maximum (null bounds) and step by 1.0, so any
        // coordinate can be entered.
        snrY.setModel(new SpinnerNumberModel(0.0D, null, null, 1.0D));

        snrX.setModel(new SpinnerNumberModel(0.0D, null, null, 1.0D));

        jLabel4.setText("mm");

        jLabel5.setText("mm");

        // There are three columns: right-aligned labels, inputs fixed at 99 pixels wide (-2 is
        // GroupLayout.PREFERRED_SIZE), then unit labels. The rows are name, X and Y, separated by
        // unrelated gaps and centred vertically.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                                        .addComponent(jLabel3, GroupLayout.Alignment.TRAILING))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(txtName, -2, 99, -2)
                                        .addComponent(snrX, -2, 99, -2)
                                        .addComponent(snrY, -2, 99, -2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabel4)
                                        .addComponent(jLabel5))
                                .addContainerGap()));
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap()
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(txtName, -2, -1, -2)
                                        .addComponent(jLabel1))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel4)
                                        .addComponent(snrX, -2, -1, -2)
                                        .addComponent(jLabel2))
                                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(jLabel5)
                                        .addComponent(snrY, -2, -1, -2)
                                        .addComponent(jLabel3))
                                .addContainerGap()));
    }

    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    /**
     * X and Y coordinate inputs read back by updateProperties.
     */
    private JSpinner snrX;
    private JSpinner snrY;
    /**
     * Holds the shape's text.
     */
    private JTextField txtName;

}
