/*
 * Property panel for a ProcessCurve. initProperties fills two read-only text fields with the
 * related curve and parameter name and selects the radio button matching the head's line mode;
 * updateProperties writes back only that line mode. initProperties must run first, since it sets
 * the curve and head fields that updateProperties uses.
 */
package com.galmetec.logplot.progressbar;

import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;

import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

public class ProcessCurvePanel extends PropertiesPanel {

    /**
     * Set by initProperties; null until then.
     */
    private ProcessCurve curve;
    private ProcessHead head;

    public ProcessCurvePanel() {
        initComponents();
    }

    @Override
    public void initProperties(Object userObject) {
        curve = (ProcessCurve) userObject;
        head = curve.getCurveHead();

        // Scans the well's curves, skipping process bars and this curve, and shows "name: label"
        // of the one matching the head's related curve; with no match the field keeps its current
        // text.
        ArrayList<BaseCurve> curves = curve.getWell().getAllCurves();
        BaseCurve cur = null;

        for (int i = 0; i < curves.size(); i++) {
            cur = curves.get(i);

            if (cur instanceof ProcessBar) {
                continue;
            }

            if (cur == curve) {
                continue;
            }

            if (cur == head.getRelationCurve()) {
                relationCurvesCmb.setText(cur.getCurveHead().getName() + ": " + cur.getCurveHead().getLabel());
            }
        }

        ProcessCurveCmb.setText(head.getProcessParaName());

        // Polyline mode selects polyLineRdo, otherwise straightLineRdo.
        if (head.isPolayLine()) {
            polyLineRdo.setSelected(true);
        } else {
            straightLineRdo.setSelected(true);
        }
    }

    @Override
    public void updateProperties() {
        // Only the line mode is written back; the two text fields are display only.
        if (polyLineRdo.isSelected()) {
            head.setIsPolayLine(true);
        } else {
            head.setIsPolayLine(false);
        }
    }

    @Override
    public VerifyResult logicVerify() {
        return super.logicVerify();
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Both radio buttons share buttonGroup1, so exactly one stays selected, straight line by
        // default.
        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        ProcessCurveCmb = new JTextField();
        relationCurvesCmb = new JTextField();
        straightLineRdo = new JRadioButton();
        polyLineRdo = new JRadioButton();
        jLabel3 = new JLabel();

        jLabel1.setText(NbBundle.getMessage(ProcessCurvePanel.class, "ProcessCurvePanel.jLabel1.text")); // NOI18N

        jLabel2.setText(NbBundle.getMessage(ProcessCurvePanel.class, "ProcessCurvePanel.jLabel2.text")); // NOI18N

        ProcessCurveCmb.setEditable(false);

        relationCurvesCmb.setEditable(false);

        buttonGroup1.add(straightLineRdo);
        straightLineRdo.setSelected(true);
        straightLineRdo.setText(NbBundle.getMessage(ProcessCurvePanel.class, "ProcessCurvePanel.straightLineRdo.text")); // NOI18N

        buttonGroup1.add(polyLineRdo);
        polyLineRdo.setText(NbBundle.getMessage(ProcessCurvePanel.class, "ProcessCurvePanel.polyLineRdo.text")); // NOI18N

        jLabel3.setText(NbBundle.getMessage(ProcessCurvePanel.class, "ProcessCurvePanel.jLabel3.text")); // NOI18N

        // Two rows: a label with the parameter field and a label with the related curve field,
        // then a label with the two radio buttons; both fields grow with the panel from preferred
        // widths of 108 and 105.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel2)
                        .addGap(4, 4, 4)
                        .addComponent(ProcessCurveCmb, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel1)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(relationCurvesCmb, GroupLayout.DEFAULT_SIZE, 105, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel3)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(straightLineRdo)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(polyLineRdo)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(jLabel1)
                    .addComponent(jLabel2)
                    .addComponent(ProcessCurveCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(relationCurvesCmb, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                    .addComponent(straightLineRdo)
                    .addComponent(jLabel3)
                    .addComponent(polyLineRdo))
                .addContainerGap())
        );
    }

    private JTextField ProcessCurveCmb;
    private ButtonGroup buttonGroup1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JRadioButton polyLineRdo;
    private JTextField relationCurvesCmb;
    private JRadioButton straightLineRdo;
}
