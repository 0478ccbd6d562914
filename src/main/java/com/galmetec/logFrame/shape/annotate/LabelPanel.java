/*
 * Swing property editor for a text annotation object (lgLabel). initProperties copies the label's
 * bounding box, text, border, font, fill, text-handling mode and alignment into form controls, and
 * updateProperties writes those controls back into the same label object. The label field is set
 * only by initProperties, so every updateProperties call must come after at least one
 * initProperties. Alignment is kept as a single code in textAlign: loading splits it into a
 * horizontal and a vertical radio button, and setTextAlgin rebuilds the code whenever one of those
 * buttons is clicked. getProPane lazily creates one shared panel, and since initProperties
 * replaces the target each time, that panel can serve successive labels.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.components.colorwidget.PaintPickerWidget;
import cif.baseutil.components.fontwidget.FontWidget;
import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Paint;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

/**
 * 文字标注对象属性编辑框
 */
public class LabelPanel extends PropertiesPanel {

    private static LabelPanel instance = null; // 单实例
    /**
     * Target being edited. It is assigned in initProperties and changed in place by
     * updateProperties. That method dereferences it at once, so it throws a NullPointerException
     * if no label was loaded first.
     */
    private lgLabel label = null;
    private int textAlign = 5; // 文本对齐模式，记录在对齐按钮选项

    /**
     * Creates the shared panel on the first call and returns that same object afterward. The
     * synchronized static method locks on the class, so two simultaneous first calls cannot both
     * construct one.
     */
    public synchronized static LabelPanel getProPane() {
        if (instance == null) {
            instance = new LabelPanel();
        }
        return instance;
    }

    /**
     * Builds all controls with no label attached. Text fields start empty and no button in any of
     * the three groups is selected until initProperties runs.
     */
    public LabelPanel() {
        initComponents();
    }

    /**
     * Sets the inherited titleLabel from the resource bundle. It touches no control and no label,
     * so its order relative to initProperties does not matter.
     */
    public void initPanelStyle() {
        titleLabel = NbBundle.getMessage(LabelPanel.class, "LabelPanel.initPanelStyle.LableProperty");
    }

    /**
     * Loads the given label into every control and makes it the target of later updateProperties
     * calls. The only change made to the label itself is copying its text angle onto its
     * attribute's font angle.
     */
    @Override
    public void initProperties(Object labelObject) {
        // Unchecked cast: any object other than an lgLabel throws ClassCastException here, before
        // any control is touched.
        label = (lgLabel) labelObject;

        // Box values are formatted with Utilities.cutTail using FIGURE_BORDER, and
        // updateProperties parses them back with Utilities.format using the same setting. Change
        // the two sides together or values will drift on each load and save.
        leftTopXTextField.setText(Utilities.cutTail(label.getBoundingBox().x, Utilities.FIGURE_BORDER));
        leftTopYTextField.setText(Utilities.cutTail(label.getBoundingBox().y, Utilities.FIGURE_BORDER));
        widthTextField.setText(Utilities.cutTail(label.getBoundingBox().width, Utilities.FIGURE_BORDER));
        heigthTextField.setText(Utilities.cutTail(label.getBoundingBox().getHeight(), Utilities.FIGURE_BORDER));
        contentTextArea.setText(label.getText());
        displayLeterBorderChecBox.setSelected(label.isBDrawBorder());
        // The four mode buttons share buttonGroup3, where setSelected(true) moves the selection
        // and setSelected(false) leaves it in place. noProcessing is chosen only when all three
        // flags are false. If several flags are true, the last true one in this sequence
        // (auto-wrap, then clip, then boundary adaptation) ends up selected.
        noProcessingRBtn.setSelected(!label.isAutoWrap() && !label.isClippingText() && !label.isBoundaryAdaptationText());
        autoWrapRBtn.setSelected(label.isAutoWrap());
        clipRBtn.setSelected(label.isClippingText());
        boundaryAdaptationTextRBtn.setSelected(label.isBoundaryAdaptationText());
        // Assigned directly because programmatic setSelected fires no ActionEvent, so the button
        // listeners never run during loading. For example, code 9 then selects right and vertical
        // middle.
        textAlign = label.getTextAlign();
        setHorPos(textAlign);
        setVerPos(textAlign);
        // The border line editor is usable only while the border is drawn. After loading, the
        // checkbox listener keeps the two in step.
        lineWidget.setEnabled(label.isBDrawBorder());
        lineWidget.setLineAttribute(label.getBorderLineAttribute());

        // 文本属性
        label.getAttribute().setFontAngle(label.getTextAngle());
        // The text angle is kept on the label apart from its font attribute. It is pushed onto the
        // label's attribute before handing it over, then onto the attribute the widget returns, so
        // the widget shows the label's current angle.
        fontWidget.setFontAttribute(label.getAttribute());
        fontWidget.getFontAttribute().setFontAngle(label.getTextAngle());

        // Preselects the border's current fill. updateProperties reads the picker back into the
        // border attribute's fill color.
        paintPickerWidget.setDefaultPaint(label.getBorderLineAttribute().getFillColor());
    }

    // 对齐模式：1 上左, 10 上中, 3 上右, 7 中左, 5 中中, 9 中右, 2 下左, 8 下中, 4 下右
    private void setHorPos(int textAlign) {
        // Left column codes 1, 7 and 2 select left; 10, 5 and 8 select center; 3, 9 and 4 select
        // right. Any other value, such as 6 or 0, selects nothing and leaves buttonGroup1 as it
        // was. setTextAlgin performs the reverse mapping.
        switch (textAlign) {
            case 1:
            case 7:
            case 2: {
                leftAlignRadioButton.setSelected(true);
                break;
            }
            case 3:
            case 9:
            case 4: {
                rightAlignRadioButto.setSelected(true);
                break;
            }
            case 10:
            case 5:
            case 8: {
                levelCenAliRadioButton.setSelected(true);
                break;
            }
            default: {
                break;
            }
        }
    }

    private void setVerPos(int textAlign) {
        // Same codes split by row: 1, 3 and 10 are top; 7, 9 and 5 are middle; 2, 4 and 8 are
        // bottom. For example, 10 gives top here and center in setHorPos, matching the top-center
        // entry in the table.
        switch (textAlign) {
            case 1:
            case 3:
            case 10: {
                upAlignRadioButton.setSelected(true);
                break;
            }
            case 7:
            case 9:
            case 5: {
                apeakCenAliRadioButton.setSelected(true);
                break;
            }
            case 2:
            case 4:
            case 8: {
                downAlignRadioButton.setSelected(true);
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Writes every control back into the label attached by initProperties. Nothing is checked
     * first, so the four box fields receive whatever Utilities.format yields for the typed text.
     */
    @Override
    public void updateProperties() {
        label.getBoundingBox().width = Utilities.format(widthTextField.getText(), Utilities.FIGURE_BORDER);
        label.getBoundingBox().height = Utilities.format(heigthTextField.getText(), Utilities.FIGURE_BORDER);
        label.getBoundingBox().x = Utilities.format(leftTopXTextField.getText(), Utilities.FIGURE_BORDER);
        label.getBoundingBox().y = Utilities.format(leftTopYTextField.getText(), Utilities.FIGURE_BORDER);
        // Runs only for depth-bound labels, and only after all four box fields are written, so
        // anything resetDepth reads from the box is the edited value.
        if (label.isBindingDepth()) {
            label.resetDepth();
        }
        label.setText(contentTextArea.getText());

        // 文本属性
        label.setAttribute(fontWidget.getFontAttribute());
        // Overwrites the colors in the attribute just installed with the widget's foreground and
        // background. The label's line color thus carries the text color, and its fill carries the
        // text background.
        label.getAttribute().setLineColor(fontWidget.getFontForegroundColor());
        label.getAttribute().setFillColor(fontWidget.getFontBackgroundColor());
        // The angle is also stored on the label itself, which is where initProperties reads it
        // from via getTextAngle.
        label.setTextAngle(fontWidget.getFontAttribute().getFontAngle());

        // Holds the code from the last alignment click, or the loaded code if no alignment button
        // was clicked since initProperties.
        label.setTextAlign(textAlign);
        // Choosing noProcessingRBtn clears all three flags, because the group allows only one
        // selected button.
        label.setAutoWrap(autoWrapRBtn.isSelected());
        label.setClippingText(clipRBtn.isSelected());
        label.setBoundaryAdaptationText(boundaryAdaptationTextRBtn.isSelected());
        label.setBDrawBorder(displayLeterBorderChecBox.isSelected());
        // The widget's line attribute is installed first, and the fill color below is then set on
        // whatever attribute the label now holds. Swapping the two steps could lose the picked
        // paint when the attribute object is replaced.
        label.setBorderLineAttribute(lineWidget.getLineAttribute());
        Paint paint = paintPickerWidget.getSelectedPaint();

        label.getBorderLineAttribute().setFillColor(paint);

        // Runs last, after text, font, box and flags are stored, so the recalculation starts from
        // the edited values. The other three modes leave the typed box as it is.
        if (label.isBoundaryAdaptationText()) {
            label.recalcBoundingBox();
        }
    }

    // 初始化图形界面布局
    private void initComponents() {

        // buttonGroup1 holds the horizontal alignment buttons, buttonGroup2 the vertical ones and
        // buttonGroup3 the four text-handling modes. Only one choice per group can be selected at
        // a time.
        buttonGroup1 = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
        buttonGroup3 = new ButtonGroup();

        labelPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        contentTextArea = new JTextArea();
        jPanel5 = new JPanel();
        leftAlignRadioButton = new JRadioButton();
        levelCenAliRadioButton = new JRadioButton();
        rightAlignRadioButto = new JRadioButton();
        upAlignRadioButton = new JRadioButton();
        apeakCenAliRadioButton = new JRadioButton();
        downAlignRadioButton = new JRadioButton();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        fontWidget = new FontWidget();
        displayLeterBorderChecBox = new JCheckBox();
        jLabel12 = new JLabel();
        lineWidget = new LineWidget();
        paintPickerWidget = new PaintPickerWidget();
        noProcessingRBtn = new JRadioButton();
        boundaryAdaptationTextRBtn = new JRadioButton();
        autoWrapRBtn = new JRadioButton();
        clipRBtn = new JRadioButton();
        jLabel13 = new JLabel();
        jLabel2 = new JLabel();
        leftTopXTextField = new JTextField();
        leftTopYTextField = new JTextField();
        jLabel3 = new JLabel();
        jLabel4 = new JLabel();
        widthTextField = new JTextField();
        heigthTextField = new JTextField();
        jLabel5 = new JLabel();
        jLabel6 = new JLabel();
        jLabel7 = new JLabel();
        jLabel1 = new JLabel();
        jLabel8 = new JLabel();

        // The text area, coordinate fields and mm labels all borrow labelPanel1's font. Line
        // wrapping keeps long content within the scroll pane's width instead of scrolling
        // sideways.
        contentTextArea.setFont(labelPanel1.getFont());
        contentTextArea.setLineWrap(true);
        jScrollPane1.setViewportView(contentTextArea);

        // jPanel5 is the titled box holding both alignment rows and the font widget.
        jPanel5.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(LabelPanel.class, "LabelPanel.jPanel5.border.title")));

        buttonGroup1.add(leftAlignRadioButton);
        leftAlignRadioButton.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.leftAlignRadioButton.text"));
        // Each of the six alignment buttons recomputes textAlign immediately through setTextAlgin.
        // The code therefore matches the visible pair of selections once both rows have one.
        leftAlignRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                leftAlignRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(levelCenAliRadioButton);
        levelCenAliRadioButton.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.levelCenAliRadioButton.text"));
        levelCenAliRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                levelCenAliRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup1.add(rightAlignRadioButto);
        rightAlignRadioButto.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.rightAlignRadioButto.text"));
        rightAlignRadioButto.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rightAlignRadioButtoActionPerformed(evt);
            }
        });

        buttonGroup2.add(upAlignRadioButton);
        upAlignRadioButton.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.upAlignRadioButton.text"));
        upAlignRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                upAlignRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup2.add(apeakCenAliRadioButton);
        apeakCenAliRadioButton.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.apeakCenAliRadioButton.text"));
        apeakCenAliRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                apeakCenAliRadioButtonActionPerformed(evt);
            }
        });

        buttonGroup2.add(downAlignRadioButton);
        downAlignRadioButton.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.downAlignRadioButton.text"));
        downAlignRadioButton.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                downAlignRadioButtonActionPerformed(evt);
            }
        });

        jLabel9.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.jLabel9.text"));

        jLabel10.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.jLabel10.text"));

        jLabel11.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.jLabel11.text_2"));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // Columns: row labels, then left/top/font, then horizontal center and vertical middle,
        // then right/bottom. The vertical row thus reads top, middle, bottom across the same
        // columns as left, center, right.
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel11, GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel9, GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel10, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(leftAlignRadioButton)
                .addComponent(upAlignRadioButton)
                .addComponent(fontWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(levelCenAliRadioButton)
                .addComponent(apeakCenAliRadioButton))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(rightAlignRadioButto)
                .addComponent(downAlignRadioButton))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Rows: jLabel9 with the horizontal buttons, jLabel10 with the vertical buttons, and
        // jLabel11 with the font widget, each row centered vertically.
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(leftAlignRadioButton)
                .addComponent(levelCenAliRadioButton)
                .addComponent(rightAlignRadioButto)
                .addComponent(jLabel9))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(downAlignRadioButton)
                .addComponent(upAlignRadioButton)
                .addComponent(apeakCenAliRadioButton)
                .addComponent(jLabel10))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(fontWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel11))
                .addContainerGap())
        );

        // Keys from here on start with LablePanel rather than LabelPanel. NbBundle matches keys
        // exactly, and a missing key throws MissingResourceException, so renaming either the code
        // or the bundle side breaks this lookup.
        displayLeterBorderChecBox.setText(NbBundle.getMessage(LabelPanel.class, "LablePanel.displayLeterBorderChecBox.text"));
        // Besides the alignment buttons, this checkbox is the only control with a listener. It
        // enables the line editor live, while the label's border flag changes only in
        // updateProperties.
        displayLeterBorderChecBox.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                displayLeterBorderChecBoxActionPerformed(evt);
            }
        });

        jLabel12.setText(NbBundle.getMessage(LabelPanel.class, "LablePanel.jLabel12.text"));

        // The mode buttons have no listeners; their state is read only when updateProperties runs.
        buttonGroup3.add(noProcessingRBtn);
        noProcessingRBtn.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.noProcessingRBtn.text"));

        buttonGroup3.add(boundaryAdaptationTextRBtn);
        boundaryAdaptationTextRBtn.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.boundaryAdaptationTextRBtn.text"));

        buttonGroup3.add(autoWrapRBtn);
        autoWrapRBtn.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.autoWrapRBtn.text"));

        buttonGroup3.add(clipRBtn);
        clipRBtn.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.clipRBtn.text"));

        jLabel13.setText(NbBundle.getMessage(LabelPanel.class, "LabelPanel.jLabel13.text"));

        jLabel2.setText(NbBundle.getMessage(LabelPanel.class, "LablePanel.jLabel2.text"));

        leftTopXTextField.setFont(labelPanel1.getFont());

        leftTopYTextField.setFont(labelPanel1.getFont());

        jLabel3.setText(NbBundle.getMessage(LabelPanel.class, "LablePanel.jLabel3.text"));

        jLabel4.setText(NbBundle.getMessage(LabelPanel.class, "LablePanel.jLabel4.text"));

        widthTextField.setFont(labelPanel1.getFont());

        heigthTextField.setFont(labelPanel1.getFont());

        // Per the layout below, jLabel5 and jLabel6 sit after the X and Y fields, and jLabel8 and
        // jLabel7 after width and height.
        jLabel5.setFont(labelPanel1.getFont());
        jLabel5.setText("mm");

        jLabel6.setFont(labelPanel1.getFont());
        jLabel6.setText("mm");

        jLabel7.setFont(labelPanel1.getFont());
        jLabel7.setText("mm");

        jLabel1.setText(NbBundle.getMessage(LabelPanel.class, "LablePanel.jLabel1.text"));

        jLabel8.setFont(labelPanel1.getFont());
        jLabel8.setText("mm");

        GroupLayout labelPanel1Layout = new GroupLayout(labelPanel1);
        labelPanel1.setLayout(labelPanel1Layout);
        // The coordinate and size fields stretch with the panel. The border row ends with a fixed
        // 61-pixel gap after the fill picker, and the mode row keeps its buttons at preferred
        // width with the slack pushed to the right.
        labelPanel1Layout.setHorizontalGroup(
                labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(labelPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, labelPanel1Layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jScrollPane1))
                .addGroup(labelPanel1Layout.createSequentialGroup()
                .addComponent(jLabel13)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(noProcessingRBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(clipRBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(autoWrapRBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(boundaryAdaptationTextRBtn)
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(labelPanel1Layout.createSequentialGroup()
                .addComponent(displayLeterBorderChecBox)
                .addGap(4, 4, 4)
                .addComponent(lineWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(25, 25, 25)
                .addComponent(jLabel12)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(paintPickerWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(61, 61, 61))
                .addComponent(jPanel5, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(labelPanel1Layout.createSequentialGroup()
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel2, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(leftTopXTextField)
                .addComponent(leftTopYTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel5)
                .addComponent(jLabel6))
                .addGap(18, 18, 18)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
                .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(widthTextField)
                .addComponent(heigthTextField))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel8)
                .addComponent(jLabel7))))
                .addContainerGap())
        );
        // Stacks rows top to bottom: X with width, Y with height, the border row, the alignment
        // box at a fixed 107 height, the mode row, then the scroll pane. The scroll pane has a
        // preferred height of 107 but no maximum, so it takes any extra height.
        labelPanel1Layout.setVerticalGroup(
                labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(labelPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel8)
                .addComponent(widthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel3)
                .addComponent(jLabel5)
                .addComponent(leftTopXTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel1))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel7)
                .addComponent(heigthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel4)
                .addComponent(jLabel6)
                .addComponent(leftTopYTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(paintPickerWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel12)
                .addComponent(lineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(displayLeterBorderChecBox))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(labelPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(jLabel13)
                .addComponent(noProcessingRBtn)
                .addComponent(clipRBtn)
                .addComponent(autoWrapRBtn)
                .addComponent(boundaryAdaptationTextRBtn))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 107, Short.MAX_VALUE)
                .addContainerGap())
        );


        // labelPanel1 fills this panel in both directions, so resizing the editor resizes the
        // inner layout.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(labelPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * All six alignment handlers delegate to setTextAlgin and ignore the event argument.
     */
    private void levelCenAliRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void rightAlignRadioButtoActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void upAlignRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void apeakCenAliRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    private void downAlignRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    /**
     * Mirrors the checkbox into the line editor's enabled state only. The label itself is not
     * touched until updateProperties runs.
     */
    private void displayLeterBorderChecBoxActionPerformed(ActionEvent evt) {
        lineWidget.setEnabled(displayLeterBorderChecBox.isSelected());
    }

    private void leftAlignRadioButtonActionPerformed(ActionEvent evt) {
        setTextAlgin();
    }

    /**
     * 根据选中的对齐按钮设置对齐方式
     */
    private void setTextAlgin() {
        // The vertical row is tested first, then the horizontal one. With no vertical choice,
        // textAlign stays unchanged. With a vertical choice but neither left nor center selected,
        // the right-hand code is taken, so bottom with nothing horizontal gives 4, while top plus
        // center gives 10.
        if (upAlignRadioButton.isSelected()) {
            if (leftAlignRadioButton.isSelected()) {
                textAlign = 1;
            } else if (levelCenAliRadioButton.isSelected()) {
                textAlign = 10;
            } else {
                textAlign = 3;
            }
        } else if (apeakCenAliRadioButton.isSelected()) {
            if (leftAlignRadioButton.isSelected()) {
                textAlign = 7;
            } else if (levelCenAliRadioButton.isSelected()) {
                textAlign = 5;
            } else {
                textAlign = 9;
            }
        } else if (downAlignRadioButton.isSelected()) {
            if (leftAlignRadioButton.isSelected()) {
                textAlign = 2;
            } else if (levelCenAliRadioButton.isSelected()) {
                textAlign = 8;
            } else {
                textAlign = 4;
            }
        }
    }
    /**
     * Control fields created in initComponents, which the constructor runs before any other method
     * can read them.
     */
    private ButtonGroup buttonGroup1;
    private ButtonGroup buttonGroup2;
    private ButtonGroup buttonGroup3;
    private JRadioButton apeakCenAliRadioButton;
    private JRadioButton autoWrapRBtn;
    private JRadioButton boundaryAdaptationTextRBtn;
    private JRadioButton clipRBtn;
    private JTextArea contentTextArea;
    private JCheckBox displayLeterBorderChecBox;
    private JRadioButton downAlignRadioButton;
    private FontWidget fontWidget;
    private JTextField heigthTextField;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel12;
    private JLabel jLabel13;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel5;
    private JScrollPane jScrollPane1;
    private JPanel labelPanel1;
    private JRadioButton leftAlignRadioButton;
    private JTextField leftTopXTextField;
    private JTextField leftTopYTextField;
    private JRadioButton levelCenAliRadioButton;
    private LineWidget lineWidget;
    private JRadioButton noProcessingRBtn;
    private PaintPickerWidget paintPickerWidget;
    private JRadioButton rightAlignRadioButto;
    private JRadioButton upAlignRadioButton;
    private JTextField widthTextField;
}
