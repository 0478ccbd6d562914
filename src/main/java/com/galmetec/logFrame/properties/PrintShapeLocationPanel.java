/*
 * Shows a print layout shape's bounding box as four text fields and writes edited left and top
 * coordinates back to it. initProperties must run first: it stores the shape, fills the fields and
 * keeps the X and Y text it displayed. logicVerify refuses a negative X or Y. updateProperties
 * then writes only the coordinates whose text differs from that kept text, while width and height
 * are shown read-only and never written.
 */
package com.galmetec.logFrame.properties;

import com.galmetec.logFrame.print.PrintLayoutShape;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class PrintShapeLocationPanel extends JPanel {

    /**
     * Null until initProperties runs, and updateProperties dereferences it, so initProperties must
     * be called first.
     */
    protected PrintLayoutShape layoutShape;

    /**
     * The exact X text shown by initProperties, so that updateProperties can tell whether the user
     * edited the field.
     */
    private String xString;
    private String yString;

    private JTextField heightTxtFld;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JTextField leftTopXTxtFld;
    private JTextField leftTopYTxtFld;
    private JTextField widthTxtFld;

    public PrintShapeLocationPanel() {
        initComponents();
    }

    public void initProperties(PrintLayoutShape layoutShape) {
        this.layoutShape = layoutShape;
        lgRect boundingBox = layoutShape.getBoundingBox();
        // Each bounding-box value is turned into text with cutTail and FIGURE_BORDER. Only the X
        // and Y texts are cached, because only those two can be written back.
        this.xString = Utilities.cutTail(boundingBox.x, Utilities.FIGURE_BORDER);
        this.leftTopXTxtFld.setText(xString);
        this.yString = Utilities.cutTail(boundingBox.y, Utilities.FIGURE_BORDER);
        this.leftTopYTxtFld.setText(yString);
        this.widthTxtFld.setText(Utilities.cutTail(boundingBox.width, Utilities.FIGURE_BORDER));
        this.heightTxtFld.setText(Utilities.cutTail(boundingBox.height, Utilities.FIGURE_BORDER));
    }

    public VerifyResult logicVerify() {
        // Both fields are parsed the same way updateProperties parses them, so what passes here is
        // what gets written. For example, X "-3" with Y "10" fails with the bundle's title and
        // summary. Width and height are not checked because they cannot be edited.
        if (Utilities.format(this.leftTopXTxtFld.getText(), Utilities.FIGURE_BORDER) < 0 || Utilities.format(this.leftTopYTxtFld.getText(), Utilities.FIGURE_BORDER) < 0) {
            return VerifyResult.getNotPassedInstance(NbBundle.getMessage(PrintShapeLocationPanel.class, "PrintShapeLocationPanel.logicVerify.title"), NbBundle.getMessage(PrintShapeLocationPanel.class, "PrintShapeLocationPanel.logicVerify.summary"));
        }
        return VerifyResult.getPassedInstance();
    }

    public void updateProperties() {
        // The rectangle returned by getBoundingBox has its fields assigned in place, and nothing
        // else is handed back to the shape afterwards.
        lgRect boundingBox = layoutShape.getBoundingBox();
        // The test is an exact text comparison, so an untouched field keeps the stored coordinate
        // as it was, rather than replacing it with the value parsed back from the displayed text.
        // Retyping "5" as "5.0" counts as an edit.
        if (!StringUtils.equals(xString, this.leftTopXTxtFld.getText())) {
            boundingBox.x = Utilities.format(this.leftTopXTxtFld.getText(), Utilities.FIGURE_BORDER);
        }
        if (!StringUtils.equals(this.yString, this.leftTopYTxtFld.getText())) {
            boundingBox.y = Utilities.format(this.leftTopYTxtFld.getText(), Utilities.FIGURE_BORDER);
        }
    }

    private void initComponents() {

        this.jLabel3 = new JLabel();
        this.leftTopXTxtFld = new JTextField();
        this.jLabel5 = new JLabel();
        this.leftTopYTxtFld = new JTextField();
        this.jLabel6 = new JLabel();
        this.widthTxtFld = new JTextField();
        this.jLabel7 = new JLabel();
        this.heightTxtFld = new JTextField();

        this.jLabel3.setText(NbBundle.getMessage(PrintShapeLocationPanel.class, "PrintShapeLocationPanel.jLabel3.text"));

        this.jLabel5.setText(NbBundle.getMessage(PrintShapeLocationPanel.class, "PrintShapeLocationPanel.jLabel5.text"));

        this.jLabel6.setText(NbBundle.getMessage(PrintShapeLocationPanel.class, "PrintShapeLocationPanel.jLabel6.text"));

        // Width is display-only, and updateProperties never reads this field.
        this.widthTxtFld.setEditable(false);

        this.jLabel7.setText(NbBundle.getMessage(PrintShapeLocationPanel.class, "PrintShapeLocationPanel.jLabel7.text"));

        this.heightTxtFld.setEditable(false);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Two rows: X label and field followed by width, then Y label and field followed by
        // height. Fields prefer 108 px and may grow, with 18 px between the pairs.
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(this.jLabel3).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.leftTopXTxtFld, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(this.jLabel6).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.widthTxtFld, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE)).addGroup(layout.createSequentialGroup().addComponent(this.jLabel5).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.leftTopYTxtFld, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(this.jLabel7).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(this.heightTxtFld, GroupLayout.DEFAULT_SIZE, 108, Short.MAX_VALUE))).addContainerGap()));
        // Each row is centred vertically on its label, with an unrelated-size gap between the
        // rows.
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.widthTxtFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel6).addComponent(this.leftTopXTxtFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel3)).addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(this.heightTxtFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel7).addComponent(this.leftTopYTxtFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addComponent(this.jLabel5)).addContainerGap()));
    }
}
