/*
 * Edits the settings of a depth scale head. initProperties fills the fields from the DepthCurve it
 * is given and keeps that curve's head, logicVerify checks the steps and decimals, and
 * updateProperties writes the fields back to the same head, so it must come after initProperties.
 * The mark position and tick lengths are not shown and stay as they were.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.customfield.DoubleField;
import cif.baseutil.customfield.IntegerField;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * Properties of a depth scale: its label, major and minor step, decimals of the depths written,
 * whether ticks and depths are drawn and on which side the ticks hang.
 */
class DepthCurvePanel extends PropertiesPanel {

    private static final long serialVersionUID = 1L;

    private final JTextField labelField = new JTextField();
    private final DoubleField majorStepField = new DoubleField();
    private final DoubleField minorStepField = new DoubleField();
    private final IntegerField tailNumsField = new IntegerField();
    private final JCheckBox ticksCheckBox = new JCheckBox(message("DepthCurvePanel.ticks"));
    private final JCheckBox labelsCheckBox = new JCheckBox(message("DepthCurvePanel.labels"));
    /** Index 0 hangs the ticks from the left edge (tick position 4), 1 from the right (3). */
    private final JComboBox<String> sideCombobox = new JComboBox<>(new String[]{message("DepthCurvePanel.left"),
            message("DepthCurvePanel.right")});

    private DepthCurveHead head;

    /**
     * Rows 0 to 6 in order; the two check boxes carry their own text, so their rows get no label.
     */
    DepthCurvePanel() {
        titleLabel = message("DepthCurvePanel.title");
        setLayout(new GridBagLayout());
        addRow(0, "DepthCurvePanel.label", labelField);
        addRow(1, "DepthCurvePanel.majorStep", majorStepField);
        addRow(2, "DepthCurvePanel.minorStep", minorStepField);
        addRow(3, "DepthCurvePanel.tailNums", tailNumsField);
        addRow(4, "DepthCurvePanel.side", sideCombobox);
        addRow(5, null, ticksCheckBox);
        addRow(6, null, labelsCheckBox);
    }

    private static String message(String key) {
        return NbBundle.getMessage(DepthCurvePanel.class, key);
    }

    private void addRow(int row, String labelKey, JComponent component) {
        addRow(this, row, labelKey == null ? null : message(labelKey), component);
    }

    @Override
    public void initProperties(Object userObject) {
        // The user object must be a DepthCurve, otherwise the cast throws ClassCastException.
        head = ((DepthCurve) userObject).getCurveHead();
        labelField.setText(head.getLabel());
        majorStepField.setText(Utilities.cutTail(head.getMajorStep(), Utilities.FIGURE_SCALE));
        minorStepField.setText(Utilities.cutTail(head.getMinorStep(), Utilities.FIGURE_SCALE));
        tailNumsField.setText(Integer.toString(head.getTailNums()));
        // Any tick position other than 4, including one that centres the labels, shows as right,
        // so saving turns it into 3: tick position 5 shows index 1 and is saved as 3.
        sideCombobox.setSelectedIndex(head.getTickPos() == 4 ? 0 : 1);
        ticksCheckBox.setSelected(head.isTicksVisible());
        labelsCheckBox.setSelected(head.isMarkLabelVisible());
    }

    /** Both steps must be above 0 and the decimals a whole number from 0 to 10. */
    @Override
    public VerifyResult logicVerify() {
        // Text that does not parse becomes -1 and so fails the range check; 12 fails and 2 passes.
        int tailNums = (int) Utilities.parse(tailNumsField.getText(), -1);
        if (majorStepField.getValue() <= 0 || minorStepField.getValue() <= 0 || tailNums < 0 || tailNums > 10) {
            return VerifyResult.getNotPassedInstance(message("DepthCurvePanel.invalid"));
        }
        return VerifyResult.getPassedInstance();
    }

    @Override
    public void updateProperties() {
        head.setLabel(labelField.getText());
        head.setMajorStep(majorStepField.getValue());
        head.setMinorStep(minorStepField.getValue());
        // Falls back to the current decimals when the text does not parse.
        head.setTailNums((int) Utilities.parse(tailNumsField.getText(), head.getTailNums()));
        head.setTickPos(sideCombobox.getSelectedIndex() == 0 ? 4 : 3);
        head.setTicksVisible(ticksCheckBox.isSelected());
        head.setMarkLabelVisible(labelsCheckBox.isSelected());
    }
}
