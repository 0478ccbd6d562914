/*
 * Shows and edits the geometry, line attribute and arrow settings of one lgLine in a Swing form.
 * initProperties binds a line and copies its begin and end coordinates, arrow length and angles,
 * line attribute and two integer style codes into text fields, a LineWidget and two radio-button
 * groups. updateProperties reads the widgets back, writes them onto the same line and rebuilds its
 * bounding box. updateProperties depends on an earlier initProperties call, because that call is
 * the only place the edited line is stored. The arrow-style buttons also switch whether the
 * base-angle field can be edited.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

/**
 * 直线/箭头/箭头线属性面板
 */
public class LineProPanel extends PropertiesPanel {

    /**
     * Shared panel handed out by getPropPane; it stays null until the first call.
     */
    private static LineProPanel instance;

    /**
     * The shape being edited. It is assigned only in initProperties and read by updateProperties,
     * so it is null until a line has been loaded.
     */
    private lgLine line;

    /**
     * Creates the panel lazily and returns that same object on every later call. Synchronization
     * makes concurrent first calls create only one panel. The constructor is public, so this
     * method does not stop callers from building separate panels.
     */
    public static synchronized LineProPanel getPropPane() {
        if (instance == null) {
            instance = new LineProPanel();
        }
        return instance;
    }

    /**
     * Builds the widgets only and binds no line. Calling updateProperties before initProperties
     * would therefore throw a NullPointerException on the line field.
     */
    public LineProPanel() {
        initComponents();
    }

    /**
     * Looks up the localized title under the key "LineProPanel.initPanelStyle" and stores it in
     * the inherited titleLabel field.
     */
    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(LineProPanel.class,
                "LineProPanel.initPanelStyle");
    }

    /**
     * Casts the argument to lgLine, so any other type throws ClassCastException, and a null
     * argument leaves line null so the first getPtBeg call throws. The widgets then show the
     * line's current values. The right alignment is reapplied on every load, which costs nothing
     * because it is idempotent.
     */
    @Override
    public void initProperties(Object obj) {
        line = (lgLine) obj;
        levelRightJTextField.setHorizontalAlignment(JTextField.RIGHT);
        apeakRIghtJTextField.setHorizontalAlignment(JTextField.RIGHT);
        levelJTextField.setHorizontalAlignment(JTextField.RIGHT);
        apeakJTextField.setHorizontalAlignment(JTextField.RIGHT);

        arrowLengthJTextField.setHorizontalAlignment(JTextField.RIGHT);
        arrowBaseAngleJTextField.setHorizontalAlignment(JTextField.RIGHT);
        arrowTipAngleJTextField.setHorizontalAlignment(JTextField.RIGHT);

        // Each coordinate and arrow value goes through Utilities.cutTail with a second argument of
        // 1 before it becomes field text. Begin x and y go to levelJTextField and apeakJTextField,
        // and end x and y go to levelRightJTextField and apeakRIghtJTextField. updateProperties
        // reads the same four fields in the same pairing.
        levelJTextField.setText(Utilities.cutTail(line.getPtBeg().x, 1));
        apeakJTextField.setText(Utilities.cutTail(line.getPtBeg().y, 1));
        levelRightJTextField.setText(Utilities.cutTail(line.getPtEnd().x, 1));
        apeakRIghtJTextField.setText(Utilities.cutTail(line.getPtEnd().y, 1));

        arrowLengthJTextField.setText(Utilities.cutTail(line.getTipLength(), 1));
        arrowBaseAngleJTextField.setText(Utilities.cutTail(
                line.getBaseAngle(), 1));
        arrowTipAngleJTextField.setText(Utilities.cutTail(line.getTipAngle(),
                1));

        // Hands the line's attribute object to the widget. updateProperties later takes back
        // whatever getLineAttribute returns and stores it on the line.
        lineWidget1.setLineAttribute(line.getAttribute());

        // setSelected fires no ActionEvent, so loading an arrow style here does not run the
        // handlers at the bottom of the class. The base-angle field's editable state is therefore
        // set from the loaded style after the buttons are selected.
        if (line.getLineEnd() == 101) {
            withoutArrowJRadioButton.setSelected(true);
        } else if (line.getLineEnd() == 104) {
            startArrowJRadioButton.setSelected(true);
        } else if (line.getLineEnd() == 103) {
            endArrowJRadioButton.setSelected(true);
        } else {
            // Any line-end code other than 101, 104 or 103 lands here. updateProperties writes 102
            // for this button, so a stored code of 105 would be saved back as 102.
            bothArrowJRadioButton.setSelected(true);
        }
        // Code 203 selects nullJRadioButton, 202 selects singleLineJRadioButton and every other
        // value selects fillJRadioButton. updateProperties maps the buttons back to the same
        // codes.
        if (line.getArrowStyle() == 203) {
            nullJRadioButton.setSelected(true);
        } else if (line.getArrowStyle() == 202) {
            singleLineJRadioButton.setSelected(true);
        } else {
            // Fallback for any arrow-style code other than 203 or 202. Saving afterwards writes
            // 201, so a stored 200 would come back as 201.
            fillJRadioButton.setSelected(true);
        }
        // Applies the same rule the three style handlers apply on clicks: the base-angle field is
        // read-only only while the single-line style is selected. Without this line the field
        // would keep the editable state left over from the previously loaded line.
        arrowBaseAngleJTextField.setEditable(!singleLineJRadioButton.isSelected());

    }

    /**
     * Copies every widget value back onto the line loaded by initProperties. It runs in a fixed
     * order: points, then the bounding box and depth, then arrow numbers, attribute and the two
     * codes. The box and the optional depth rebinding come after the four point assignments so
     * they use the edited coordinates, not the old ones.
     */
    @Override
    public void updateProperties() {
        // Each field is parsed by Utilities.format with Utilities.FIGURE_BORDER and assigned to a
        // field of the point object the getter returns. The next statement reads the points back
        // through the same getters.
        line.getPtBeg().x = Utilities.format(levelJTextField.getText(),
                Utilities.FIGURE_BORDER);
        line.getPtBeg().y = Utilities.format(apeakJTextField.getText(),
                Utilities.FIGURE_BORDER);
        line.getPtEnd().x = Utilities.format(levelRightJTextField.getText(),
                Utilities.FIGURE_BORDER);
        line.getPtEnd().y = Utilities.format(apeakRIghtJTextField.getText(),
                Utilities.FIGURE_BORDER);

        // Builds the rectangle from begin x, begin y, end x, end y in that order, taken from the
        // points just written.
        lgRect rect = new lgRect(line.getPtBeg().x, line.getPtBeg().y, line
                .getPtEnd().x, line.getPtEnd().y);
        line.setBoundingBox(rect);
        if (line.isBindingDepth()) { // 由图元起止点深度重新绑定图元上下界垂深值
            line.resetDepth();
        }
        // A negative parse result keeps the line's current tip length. For example, if the field
        // reads "-5" and the line's length is 8, the line keeps 8. The base and tip angles below
        // have no such check and are stored as format returns them.
        int tipLength = Utilities.format(arrowLengthJTextField.getText());
        if (tipLength < 0) {
            tipLength = line.getTipLength();
        }

        line.setTipLength(tipLength);
        // The base angle is written even when the field is read-only under the single-line style,
        // so the value loaded by initProperties is simply stored back unchanged.
        line.setBaseAngle(Utilities.format(arrowBaseAngleJTextField.getText()));
        line.setTipAngle(Utilities.format(arrowTipAngleJTextField.getText()));

        // Stores the widget's current attribute object, which includes any edits made in the
        // LineWidget since initProperties.
        line.setAttribute(lineWidget1.getLineAttribute());

        // The inverse of the selection in initProperties: without-arrow gives 101, start gives
        // 104, end gives 103, and both, the remaining case, gives 102. The button group keeps
        // exactly one button selected once initProperties has run.
        if (withoutArrowJRadioButton.isSelected()) {
            line.setLineEnd(101);
        } else if (startArrowJRadioButton.isSelected()) {
            line.setLineEnd(104);
        } else if (endArrowJRadioButton.isSelected()) {
            line.setLineEnd(103);
        } else {
            line.setLineEnd(102);
        }

        // Same inverse mapping for the arrow style: null gives 203, single line gives 202 and fill
        // gives 201.
        if (nullJRadioButton.isSelected()) {
            line.setArrowStyle(203);
        } else if (singleLineJRadioButton.isSelected()) {
            line.setArrowStyle(202);
        } else {
            line.setArrowStyle(201);
        }

    }

    // Variables declaration - do not modify
    private ButtonGroup arrowStyleButtonGroup;
    private JLabel angleUnit;
    private JLabel angleUnit1;
    private JLabel baseAngleLabel;
    /**
     * Caption beside jPanel1, the row of line-end radio buttons.
     */
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * Caption beside jPanel2, the row of arrow-style radio buttons.
     */
    private JLabel jLabel3;
    /**
     * Caption beside lineWidget1, on the same row in the vertical layout.
     */
    private JLabel jLabel4;
    private JLabel lenghtLabel;
    private JLabel lenghtUnit;
    private JLabel tipAngleLabel;
    /**
     * Container for the whole form. Every label, field and radio button copies its font from this
     * panel, so this panel must exist before any of them is styled.
     */
    private JPanel characterJPanel;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Makes the four line-end buttons mutually exclusive. These buttons have no listeners, so
     * their selection matters only when updateProperties reads it.
     */
    private ButtonGroup lineEndStyleButtonGroup;
    private LineWidget lineWidget1;
    private JRadioButton nullJRadioButton;
    private JRadioButton fillJRadioButton;
    private JRadioButton singleLineJRadioButton;
    private JRadioButton withoutArrowJRadioButton;
    private JRadioButton startArrowJRadioButton;
    private JRadioButton endArrowJRadioButton;
    private JRadioButton bothArrowJRadioButton;

    /**
     * Begin x, end x, begin y and end y, in the order declared; initProperties and
     * updateProperties use this same pairing.
     */
    private JTextField levelJTextField;
    private JTextField levelRightJTextField;
    private JTextField apeakJTextField;
    private JTextField apeakRIghtJTextField;

    /**
     * Arrow tip length, base angle and tip angle. Only the base-angle field changes between
     * editable and read-only.
     */
    private JTextField arrowLengthJTextField;
    private JTextField arrowBaseAngleJTextField;
    private JTextField arrowTipAngleJTextField;

    private JLabel startPointXLabel;
    private JLabel startPointYLabel;
    /**
     * Sits on the first row, after the begin-x field.
     */
    private JLabel startPointXUnit;
    private JLabel endXPointUnit;

    private JLabel endPointXLabel;
    private JLabel endPointYLabel;
    /**
     * Despite its name, this unit label sits on the second row after the begin-y field, in the
     * start-point column.
     */
    private JLabel endPointYUnit;
    /**
     * Unit label after the end-y field on the second row.
     */
    private JLabel endYPointUnit;

    /**
     * Creates every widget, sets fonts and localized texts, joins the radio buttons into their two
     * groups, attaches the arrow-style listeners and builds three GroupLayouts: one for each radio
     * row and one for the form. Texts come from the class's bundle under keys of the form
     * "LineProPanel.<field>.text". Unit labels get literal "mm" or "°" text instead.
     */
    private void initComponents() {
        lineEndStyleButtonGroup = new ButtonGroup();
        arrowStyleButtonGroup = new ButtonGroup();
        // Created ahead of the widgets it styles, because the setFont calls below read
        // characterJPanel.getFont() and would fail on a null panel.
        characterJPanel = new JPanel();
        jLabel4 = new JLabel();
        lineWidget1 = new LineWidget();
        jLabel1 = new JLabel();
        arrowLengthJTextField = new JTextField();
        lenghtUnit = new JLabel();
        baseAngleLabel = new JLabel();
        arrowBaseAngleJTextField = new JTextField();
        angleUnit = new JLabel();
        arrowTipAngleJTextField = new JTextField();
        tipAngleLabel = new JLabel();
        angleUnit1 = new JLabel();
        lenghtLabel = new JLabel();
        jPanel1 = new JPanel();
        withoutArrowJRadioButton = new JRadioButton();
        bothArrowJRadioButton = new JRadioButton();
        startArrowJRadioButton = new JRadioButton();
        endArrowJRadioButton = new JRadioButton();
        jPanel2 = new JPanel();
        nullJRadioButton = new JRadioButton();
        singleLineJRadioButton = new JRadioButton();
        fillJRadioButton = new JRadioButton();

        endPointYLabel = new JLabel();
        endYPointUnit = new JLabel();
        startPointXLabel = new JLabel();
        startPointYLabel = new JLabel();
        apeakJTextField = new JTextField();
        levelJTextField = new JTextField();
        startPointXUnit = new JLabel();
        endPointXLabel = new JLabel();
        endPointYUnit = new JLabel();
        levelRightJTextField = new JTextField();
        endXPointUnit = new JLabel();
        apeakRIghtJTextField = new JTextField();
        jLabel2 = new JLabel();
        jLabel3 = new JLabel();

        jLabel4.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.jLabel4.text")); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.jLabel1.text")); // NOI18N

        // The new JPanel's default font is reused for all form text, so the form's widgets share
        // one font.
        arrowLengthJTextField.setFont(characterJPanel.getFont());

        lenghtUnit.setFont(characterJPanel.getFont());
        lenghtUnit.setText("mm");

        baseAngleLabel.setFont(characterJPanel.getFont());
        baseAngleLabel
                .setText(org.openide.util.NbBundle.getMessage(
                        LineProPanel.class,
                        "LineProPanel.baseAngleLabel.text")); // NOI18N

        arrowBaseAngleJTextField.setFont(characterJPanel.getFont());

        angleUnit.setFont(characterJPanel.getFont());
        angleUnit.setText("°");

        arrowTipAngleJTextField.setFont(characterJPanel.getFont());

        tipAngleLabel.setFont(characterJPanel.getFont());
        tipAngleLabel.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.tipAngleLabel.text")); // NOI18N

        angleUnit1.setFont(characterJPanel.getFont());
        angleUnit1.setText("°");

        lenghtLabel.setFont(characterJPanel.getFont());
        lenghtLabel.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.lenghtLabel.text")); // NOI18N

        jPanel1.setBorder(javax.swing.BorderFactory
                .createLineBorder(new java.awt.Color(204, 204, 204)));

        // Each button is added to its group before it is styled. Membership is what keeps only one
        // line-end button selected at a time.
        lineEndStyleButtonGroup.add(withoutArrowJRadioButton);
        withoutArrowJRadioButton.setFont(characterJPanel.getFont());
        withoutArrowJRadioButton.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.withoutArrowJRadioButton.text")); // NOI18N

        lineEndStyleButtonGroup.add(bothArrowJRadioButton);
        bothArrowJRadioButton.setFont(characterJPanel.getFont());
        bothArrowJRadioButton
                .setText(org.openide.util.NbBundle
                        .getMessage(LineProPanel.class,
                                "LineProPanel.bothArrowJRadioButton.text")); // NOI18N

        lineEndStyleButtonGroup.add(startArrowJRadioButton);
        startArrowJRadioButton.setFont(characterJPanel.getFont());
        startArrowJRadioButton.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.startArrowJRadioButton.text")); // NOI18N

        lineEndStyleButtonGroup.add(endArrowJRadioButton);
        endArrowJRadioButton.setFont(characterJPanel.getFont());
        endArrowJRadioButton.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.endArrowJRadioButton.text")); // NOI18N

        // Lays out the four line-end buttons in one row with zero outer gaps, inside the
        // light-grey border set above. The buttons are centred vertically against each other.
        javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
                jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                jPanel1Layout
                        .createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(withoutArrowJRadioButton)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(bothArrowJRadioButton)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(startArrowJRadioButton)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(endArrowJRadioButton).addGap(0, 0, 0)));
        jPanel1Layout
                .setVerticalGroup(jPanel1Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                javax.swing.GroupLayout.Alignment.TRAILING,
                                jPanel1Layout
                                        .createSequentialGroup()
                                        .addGap(0, 0, 0)
                                        .addGroup(
                                                jPanel1Layout
                                                        .createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                        .addComponent(
                                                                endArrowJRadioButton)
                                                        .addComponent(
                                                                startArrowJRadioButton)
                                                        .addComponent(
                                                                bothArrowJRadioButton)
                                                        .addComponent(
                                                                withoutArrowJRadioButton))
                                        .addGap(0, 0, 0)));

        jPanel2.setBorder(javax.swing.BorderFactory
                .createLineBorder(new java.awt.Color(204, 204, 204)));

        arrowStyleButtonGroup.add(nullJRadioButton);
        nullJRadioButton.setFont(characterJPanel.getFont());
        nullJRadioButton.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.nullJRadioButton.text")); // NOI18N
        // Only the three arrow-style buttons get listeners, and each one just sets the editable
        // state of the base-angle field.
        nullJRadioButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                nullJRadioButtonActionPerformed(evt);
            }
        });

        arrowStyleButtonGroup.add(singleLineJRadioButton);
        singleLineJRadioButton.setFont(characterJPanel.getFont());
        singleLineJRadioButton.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.singleLineJRadioButton.text")); // NOI18N
        singleLineJRadioButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                singleLineJRadioButtonActionPerformed(evt);
            }
        });

        arrowStyleButtonGroup.add(fillJRadioButton);
        fillJRadioButton.setFont(characterJPanel.getFont());
        fillJRadioButton.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.fillJRadioButton.text")); // NOI18N
        fillJRadioButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fillJRadioButtonActionPerformed(evt);
            }
        });

        // Lays out the three arrow-style buttons in one zero-gap row, in the same way as jPanel1.
        javax.swing.GroupLayout jPanel2Layout = new javax.swing.GroupLayout(
                jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(
                javax.swing.GroupLayout.Alignment.LEADING).addGroup(
                jPanel2Layout
                        .createSequentialGroup()
                        .addGap(0, 0, 0)
                        .addComponent(nullJRadioButton)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(singleLineJRadioButton)
                        .addPreferredGap(
                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(fillJRadioButton).addGap(0, 0, 0)));
        jPanel2Layout
                .setVerticalGroup(jPanel2Layout
                        .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                jPanel2Layout
                                        .createSequentialGroup()
                                        .addGap(0, 0, 0)
                                        .addGroup(
                                                jPanel2Layout
                                                        .createParallelGroup(
                                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                        .addComponent(
                                                                nullJRadioButton)
                                                        .addComponent(
                                                                singleLineJRadioButton)
                                                        .addComponent(
                                                                fillJRadioButton))
                                        .addGap(0, 0, 0)));

        endPointYLabel.setFont(characterJPanel.getFont());
        endPointYLabel.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.endPointYLabel.text")); // NOI18N

        endYPointUnit.setFont(characterJPanel.getFont());
        endYPointUnit.setText("mm");

        startPointXLabel.setFont(characterJPanel.getFont());
        startPointXLabel.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.startPointXLabel.text")); // NOI18N

        startPointYLabel.setFont(characterJPanel.getFont());
        startPointYLabel.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.startPointYLabel.text")); // NOI18N

        apeakJTextField.setFont(characterJPanel.getFont());

        levelJTextField.setFont(characterJPanel.getFont());

        startPointXUnit.setFont(characterJPanel.getFont());
        startPointXUnit.setText("mm");

        endPointXLabel.setFont(characterJPanel.getFont());
        endPointXLabel.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.endPointXLabel.text")); // NOI18N

        endPointYUnit.setFont(characterJPanel.getFont());
        endPointYUnit.setText("mm");

        levelRightJTextField.setFont(characterJPanel.getFont());

        endXPointUnit.setFont(characterJPanel.getFont());
        endXPointUnit.setText("mm");

        apeakRIghtJTextField.setFont(characterJPanel.getFont());

        // Loads the arrow diagram image from the classpath. In the layout it sits to the right of
        // the arrow unit labels and lines up with the bottom of the three arrow rows.
        jLabel2.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/ArrowDiagram.png"))); // NOI18N

        jLabel3.setText(org.openide.util.NbBundle.getMessage(
                LineProPanel.class, "LineProPanel.jLabel3.text")); // NOI18N

        // Horizontally there are two main columns: all row captions right-aligned on the left, and
        // the editors on the right. In the right column, the radio panels keep their preferred
        // widths. The arrow fields are followed by their units and the diagram, and lineWidget1
        // stretches but leaves a fixed 232 gap after it. The coordinate grid runs begin fields,
        // units, end captions, end fields and end units.
        javax.swing.GroupLayout characterJPanelLayout = new javax.swing.GroupLayout(
                characterJPanel);
        characterJPanel.setLayout(characterJPanelLayout);
        characterJPanelLayout.setHorizontalGroup(characterJPanelLayout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        characterJPanelLayout.createSequentialGroup().addContainerGap().addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                                .addComponent(jLabel3, GroupLayout.Alignment.TRAILING).addComponent(tipAngleLabel, GroupLayout.Alignment.TRAILING).addComponent(lenghtLabel, GroupLayout.Alignment.TRAILING).addComponent(baseAngleLabel, GroupLayout.Alignment.TRAILING).addComponent(jLabel4, GroupLayout.Alignment.TRAILING).addComponent(startPointYLabel, GroupLayout.Alignment.TRAILING).addComponent(startPointXLabel, GroupLayout.Alignment.TRAILING))

                                        .addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)

                                        .addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(characterJPanelLayout.createSequentialGroup()

                                                .addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                                                .addGap(0, 0, Short.MAX_VALUE)).addGroup(characterJPanelLayout.createSequentialGroup().addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.TRAILING).addComponent(arrowLengthJTextField, GroupLayout.Alignment.LEADING).addComponent(arrowTipAngleJTextField, GroupLayout.Alignment.LEADING).addComponent(arrowBaseAngleJTextField)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(angleUnit1).addGroup(characterJPanelLayout.createSequentialGroup().addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(lenghtUnit).addComponent(angleUnit)).addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addComponent(jLabel2))).addGap(64, 64, 64)).addGroup(characterJPanelLayout.createSequentialGroup().addComponent(lineWidget1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(232, 232, 232)).addGroup(characterJPanelLayout.createSequentialGroup().addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(levelJTextField).addComponent(apeakJTextField)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(startPointXUnit).addComponent(endPointYUnit)).addGap(18, 18, 18).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(endPointXLabel, GroupLayout.Alignment.TRAILING).addComponent(endPointYLabel, GroupLayout.Alignment.TRAILING)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(levelRightJTextField).addComponent(apeakRIghtJTextField)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(endXPointUnit).addComponent(endYPointUnit)))).addContainerGap()));
        // Rows from top to bottom: begin and end x, begin and end y, line widget, line-end
        // buttons, arrow-style buttons, then tip angle, length and base angle. The last three are
        // stacked beside the diagram, which is pinned to the trailing edge with a 25 gap below it.
        // Most rows are centre-aligned; the length and base-angle rows use baseline alignment.
        characterJPanelLayout.setVerticalGroup(characterJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        characterJPanelLayout.createSequentialGroup().addContainerGap()

                                .addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(startPointXLabel).addComponent(levelJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(startPointXUnit).addComponent(endPointXLabel).addComponent(levelRightJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(endXPointUnit))

                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(endYPointUnit).addComponent(apeakRIghtJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(endPointYLabel).addComponent(endPointYUnit).addComponent(apeakJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(startPointYLabel))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel4).addComponent(lineWidget1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel1).addComponent(jPanel1, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel3).addComponent(jPanel2, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(characterJPanelLayout.createSequentialGroup().addGroup(characterJPanelLayout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(arrowTipAngleJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(tipAngleLabel).addComponent(angleUnit1)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(lenghtLabel).addComponent(arrowLengthJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(lenghtUnit)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(characterJPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE).addComponent(baseAngleLabel).addComponent(arrowBaseAngleJTextField, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(angleUnit)).addContainerGap()).addGroup(javax.swing.GroupLayout.Alignment.TRAILING, characterJPanelLayout.createSequentialGroup().addComponent(jLabel2).addGap(25, 25, 25)))));

        // The form stretches to the panel's width but keeps its preferred height. Any extra
        // vertical space goes into the open gap below it.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addComponent(characterJPanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(0, 0, 0)));
        layout.setVerticalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addComponent(characterJPanel, javax.swing.GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, Short.MAX_VALUE)));
    }

    /**
     * Makes the base angle read-only while the single-line arrow style is selected.
     */
    private void singleLineJRadioButtonActionPerformed(
            java.awt.event.ActionEvent evt) {
        arrowBaseAngleJTextField.setEditable(false);
    }

    /**
     * Makes the base angle editable again when the null style is chosen.
     */
    private void nullJRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        arrowBaseAngleJTextField.setEditable(true);
    }

    /**
     * Makes the base angle editable again when the fill style is chosen.
     */
    private void fillJRadioButtonActionPerformed(java.awt.event.ActionEvent evt) {
        arrowBaseAngleJTextField.setEditable(true);
    }

}
