/*
 * Edits the grid settings of a Track in a Swing panel. The settings are vertical scale lines with
 * a minor and a major count and a line style each, horizontal depth lines at minor, middle and
 * major intervals with a style each, and whether grid lines are placed top or bottom.
 * initProperties copies the track's TrackGrid values into the controls and must run before
 * updateProperties, which copies the controls back into that same grid and track. Two checkboxes
 * enable or disable their group of controls through item listeners. A cached grid type of 3 or 4
 * keeps the scale count spinners and their labels disabled whatever the checkbox says. Visibility
 * itself is not written back; callers read it through the two boolean accessors.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

public class ScaleAndDepthLinePanel extends JPanel {

    /**
     * Set only by initProperties and null until then, so updateProperties or initGridAttr called
     * first fails with a NullPointerException when it dereferences it.
     */
    private Track track = null;
    /**
     * Grid type read by the scale checkbox listener. It starts at -1, which matches neither 3 nor
     * 4, so until initProperties or initRelatedComponents sets it, the count spinners follow the
     * checkbox alone.
     */
    private int gridType = -1;
    /**
     * These five fields hand attributes between grid and widgets. They start as fresh objects from
     * the constructor, are replaced by the grid's objects in initProperties and by the widgets'
     * objects in updateProperties, and are used only inside those hand-offs.
     */
    private CifGraphicAttribute scaleThinLineAttribute = null;
    private CifGraphicAttribute scaleThickLineAttribute = null;
    private CifGraphicAttribute depthThinLineAttribute = null;
    private CifGraphicAttribute depthThickLineAttribute = null;
    private CifGraphicAttribute depthMiddleLineAttribute = null;

    /**
     * Creates placeholder attributes, then builds and lays out the controls. Until initProperties
     * loads a track, the panel shows the model defaults: counts 1, intervals 1, 5 and 10, unit
     * "m", bottom placement selected.
     */
    public ScaleAndDepthLinePanel() {
        scaleThinLineAttribute = new CifGraphicAttribute();
        scaleThickLineAttribute = new CifGraphicAttribute();
        depthThinLineAttribute = new CifGraphicAttribute();
        depthMiddleLineAttribute = new CifGraphicAttribute();
        depthThickLineAttribute = new CifGraphicAttribute();
        initComponents();
    }

    /**
     * Loads a track into the panel. It stores the track, caches its grid type, sets the checkboxes
     * and enabled states, then fills spinners, line widgets, placement and unit labels from the
     * grid and the track's model.
     */
    public void initProperties(Track _track) {
        track = _track;
        TrackGrid grid = _track.getGrid();
        // Cached before initGridAttr because the scale checkbox listener, which initGridAttr's
        // setSelected can fire, reads this field rather than the grid.
        gridType = grid.getGridType();
        initGridAttr();
        // initGridAttr applies the checkbox states to the controls directly; types 3 and 4 also
        // keep the count spinners disabled here.
        if (grid.getGridType() == 3) {
            scaleMinorSpinner.setEnabled(false);
            scaleMajorSpinner.setEnabled(false);
        }
        if (grid.getGridType() == 4) {
            scaleMinorSpinner.setEnabled(false);
            scaleMajorSpinner.setEnabled(false);
        }
        // The count spinners use an Integer model, so the stored count goes in as an Integer. The
        // spinner's toString then gives "3", and updateProperties reads that string back through
        // Utilities.format.
        scaleMinorSpinner.setValue(grid.getMinorXNums());
        // Each grid attribute is kept in its field and handed to its widget, so the widget starts
        // from the grid's current style; updateProperties later pulls the widget's attribute back
        // into the grid.
        scaleThinLineAttribute = grid.getMinorAttrVer();
        scaleThinLineWidget.setLineAttribute(scaleThinLineAttribute);
        scaleMajorSpinner.setValue(grid.getMajorXNums());
        scaleThickLineAttribute = grid.getMajorAttrVer();
        scaleThickLineWidget.setLineAttribute(scaleThickLineAttribute);
        // Depth intervals come from the grid's interval object. The depth spinner models accept
        // values from 0.1 upward with no maximum.
        depthMajorSpinner.setValue(grid.getIntervalObject().getMajor());
        depthThickLineAttribute = grid.getMajorAttrHor();
        depthThickLineWidget.setLineAttribute(depthThickLineAttribute);
        depthMiddleSpinner.setValue(grid.getIntervalObject().getMid());
        depthMiddleLineAttribute = grid.getMidAttrHor();
        depthMiddleLineWidget.setLineAttribute(depthMiddleLineAttribute);
        depthMinorSpinner.setValue(grid.getIntervalObject().getMinor());
        depthThinLineAttribute = grid.getMinorAttrHor();
        depthThinLineWidget.setLineAttribute(depthThinLineAttribute);
        // Type 0 selects the top button and 1 the bottom button. Any other value leaves the
        // current selection, which is bottom on a fresh panel.
        if (track.getGridLineSetType() == 0) {
            gridTopJRadioButton.setSelected(true);
        } else if (track.getGridLineSetType() == 1) {
            gridBottomJRadioButton.setSelected(true);
        }

        //单位
        String depthUnit = track.getModel().getDispDepthUnit().trim();
        // The trimmed unit maps "meter" to "m", "feet" to "ft" and "s" to "s", so " feet " gives
        // "ft". Any other text leaves null, and a JLabel given null text shows nothing, so the
        // three unit labels go blank instead of keeping the default "m".
        String unitString = null;
        if (depthUnit.equals("meter")) {
            unitString = "m";
        } else if (depthUnit.equals("feet")) {
            unitString = "ft";
        } else if (depthUnit.equals("s")) {
            unitString = "s";
        }
        minorLineIntervalUnitLabel.setText(unitString);
        middleLineIntervalUnitLabel.setText(unitString);
        majorLineIntervalUnitLabel.setText(unitString);
    }

    /**
     * Writes every control back into the track's grid whether or not the control is enabled, so a
     * disabled count spinner still stores the number it shows. JSpinner.getValue reads the model,
     * so text still being typed in a spinner editor is seen only once it is committed.
     */
    public void updateProperties() {
        TrackGrid grid = track.getGrid();
        // The count spinners hold whole numbers from 1 to 100, so their toString text, for example
        // "4", is passed to Utilities.format, whose int result is what the grid stores.
        int scaleMajorVal = Utilities.format(scaleMajorSpinner.getValue().toString());
        int scaleMinorVal = Utilities.format(scaleMinorSpinner.getValue().toString());
        scaleThickLineAttribute = scaleThickLineWidget.getLineAttribute();
        grid.setMajorAttrVer(scaleThickLineAttribute);
        grid.setMajorXNums(scaleMajorVal);
        scaleThinLineAttribute = scaleThinLineWidget.getLineAttribute();
        grid.setMinorXNums(scaleMinorVal);
        grid.setMinorAttrVer(scaleThinLineAttribute);
        // The well's current depth scale is stored into the interval object before the three
        // intervals, so the object holds it together with the newly entered values.
        grid.getIntervalObject().setOriginalDepthScale(track.getWell().getDepthScale());
        // Depth values round-trip through text: a spinner value of 2.5 becomes "2.5" and is parsed
        // back to 2.5. The model's 0.1 minimum keeps each interval positive, and each is stored as
        // entered, independent of the other two.
        grid.getIntervalObject().setMajor(Double.parseDouble(depthMajorSpinner.getValue().toString()));
        depthThickLineAttribute = depthThickLineWidget.getLineAttribute();
        grid.setMajorAttrHor(depthThickLineAttribute);
        grid.getIntervalObject().setMid(Double.parseDouble(depthMiddleSpinner.getValue().toString()));
        depthMiddleLineAttribute = depthMiddleLineWidget.getLineAttribute();
        grid.setMidAttrHor(depthMiddleLineAttribute);
        grid.getIntervalObject().setMinor(Double.parseDouble(depthMinorSpinner.getValue().toString()));
        depthThinLineAttribute = depthThinLineWidget.getLineAttribute();
        grid.setMinorAttrHor(depthThinLineAttribute);
        // Both buttons share one ButtonGroup and bottom starts selected, so one of them stays
        // selected unless something clears the group.
        if (gridTopJRadioButton.isSelected()) {
            track.setGridLineSetType(0);
        } else if (gridBottomJRadioButton.isSelected()) {
            track.setGridLineSetType(1);
        }
    }

    /**
     * Bit 2 of getGridVisible drives the scale checkbox and bit 1 the depth checkbox. A value of 3
     * checks both, 2 checks only scale, 1 checks only depth, and 0 checks neither.
     */
    private void initGridAttr() {
        boolean visible = (track.getGrid().getGridVisible() & 2) == 2;
        // setSelected fires the item listener only when the state changes, so the explicit call
        // below is still needed. On a fresh panel the box is unchecked and its controls start
        // enabled; with visible false no event fires, and only this call disables them.
        scaleLineVisible.setSelected(visible);
        setMinorMajorLineComponents(visible, gridType);
        visible = (track.getGrid().getGridVisible() & 1) == 1;
        depthLineVisible.setSelected(visible);
        setDepthLinePropertyCompoments(visible);
    }

    /**
     * 深度线相关属性组件设置
     */
    private void setDepthLinePropertyCompoments(boolean b) {
        // Turns all fifteen depth-line controls on or off together: three line widgets, three
        // spinners, three name labels, three interval labels and three unit labels. None of them
        // depends on the grid type.
        depthThinLineWidget.setEnabled(b);
        depthMinorSpinner.setEnabled(b);
        depthMiddleLineWidget.setEnabled(b);
        depthMiddleSpinner.setEnabled(b);
        depthThickLineWidget.setEnabled(b);
        depthMajorSpinner.setEnabled(b);
        depthThinLabel.setEnabled(b);
        depthMiddleLabel.setEnabled(b);
        depthThickLabel.setEnabled(b);
        depthThinIntervalLabel.setEnabled(b);
        depthMiddleIntervalLabel.setEnabled(b);
        depthThickIntervalLabel.setEnabled(b);
        minorLineIntervalUnitLabel.setEnabled(b);
        middleLineIntervalUnitLabel.setEnabled(b);
        majorLineIntervalUnitLabel.setEnabled(b);
    }

    /**
     *
     * @param gridType   网格类型
     */
    private void setMinorMajorLineComponents(boolean b, int gridType) {
        // All eight scale controls first follow the flag, then the type 3 or 4 override turns the
        // count spinners and their labels off again. The order matters: reversed, a checked box
        // would re-enable the counts. The line widgets and their labels follow the flag alone.
        scaleThinLineWidget.setEnabled(b);
        scaleThinLabel.setEnabled(b);
        scaleMinorSpinner.setEnabled(b);
        scaleThinCountLabel.setEnabled(b);
        scaleThickLineWidget.setEnabled(b);
        scaleThickLabel.setEnabled(b);
        scaleMajorSpinner.setEnabled(b);
        scaleThickCountLabel.setEnabled(b);
        if (gridType == 3 || gridType == 4) {
            scaleMinorSpinner.setEnabled(false);
            scaleThinCountLabel.setEnabled(false);
            scaleMajorSpinner.setEnabled(false);
            scaleThickCountLabel.setEnabled(false);
        }
    }

    /**
     * Applies a newly chosen grid type. The field is set first because the setSelected calls below
     * can fire the checkbox listeners, which read it. Type 0 unchecks both boxes, and the
     * listeners then disable each group whose box was checked. A box that was already unchecked
     * fires no event, and its controls keep their state.
     */
    public void initRelatedComponents(int gridType) {
        this.gridType = gridType;
        if (gridType == 0) {
            scaleLineVisible.setSelected(false);
            depthLineVisible.setSelected(false);
        } else {
            scaleLineVisible.setSelected(true);
            depthLineVisible.setSelected(true);
            // Called explicitly because setSelected(true) on an already-checked box fires no
            // event. For example, switching from type 1 to type 3 with scale checked still
            // disables the count spinners through this call.
            setMinorMajorLineComponents(true, gridType);
            setDepthLinePropertyCompoments(true);
        }
    }

    /**
     * Exposes the scale checkbox so a caller can store visibility, which updateProperties does not
     * write.
     */
    public boolean scaleLineVisible() {

        return scaleLineVisible.isSelected();
    }

    /**
     * Exposes the depth checkbox for the same reason as scaleLineVisible.
     */
    public boolean depthLineVisible() {

        return depthLineVisible.isSelected();
    }

    /**
     * Builds the controls, registers the two checkbox listeners, sets spinner models and default
     * texts, and lays everything out with a GroupLayout. Texts come from the class's NbBundle
     * resources, with mnemonics parsed by Mnemonics, except the unit labels, which start as "m".
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        scaleLineVisible = new JCheckBox();
        scaleThinLabel = new JLabel();
        scaleThickLabel = new JLabel();
        depthLineVisible = new JCheckBox();
        depthThinLabel = new JLabel();
        depthMiddleLabel = new JLabel();
        depthThickLabel = new JLabel();
        scaleThinLineWidget = new LineWidget();
        scaleThickLineWidget = new LineWidget();
        depthThinLineWidget = new LineWidget();
        depthMiddleLineWidget = new LineWidget();
        depthThickLineWidget = new LineWidget();
        scaleThinCountLabel = new JLabel();
        scaleMinorSpinner = new JSpinner();
        scaleThickCountLabel = new JLabel();
        scaleMajorSpinner = new JSpinner();
        depthMinorSpinner = new JSpinner();
        depthThinIntervalLabel = new JLabel();
        depthMiddleSpinner = new JSpinner();
        depthMiddleIntervalLabel = new JLabel();
        depthMajorSpinner = new JSpinner();
        depthThickIntervalLabel = new JLabel();
        jLabel7 = new JLabel();
        gridTopJRadioButton = new JRadioButton();
        gridBottomJRadioButton = new JRadioButton();
        minorLineIntervalUnitLabel = new JLabel();
        middleLineIntervalUnitLabel = new JLabel();
        majorLineIntervalUnitLabel = new JLabel();

        Mnemonics.setLocalizedText(scaleLineVisible, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.scaleLineVisible.text")); // NOI18N
        // Registered here, so every later setSelected that changes this checkbox, including those
        // in initGridAttr and initRelatedComponents, reaches the handler.
        scaleLineVisible.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                scaleLineVisibleItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(scaleThinLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.scaleThinLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(scaleThickLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.scaleThickLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(depthLineVisible, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthLineVisible.text")); // NOI18N
        depthLineVisible.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                depthLineVisibleItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(depthThinLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthThinLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(depthMiddleLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthMiddleLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(depthThickLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthThickLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(scaleThinCountLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.scaleThinCountLabel.text")); // NOI18N

        // Scale counts use an integer model starting at 1 with range 1 to 100 and step 1; the
        // spinner arrows stop at both bounds.
        scaleMinorSpinner.setModel(new SpinnerNumberModel(1, 1, 100, 1));

        Mnemonics.setLocalizedText(scaleThickCountLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.scaleThickCountLabel.text")); // NOI18N

        scaleMajorSpinner.setModel(new SpinnerNumberModel(1, 1, 100, 1));

        // Depth intervals use double models with a 0.1 minimum and no maximum (null). They start
        // at 1, 5 and 10 with steps 0.5, 1 and 1, and the values initProperties loads replace
        // these starts.
        depthMinorSpinner.setModel(new SpinnerNumberModel(1.0d, 0.1d, null, 0.5d));

        Mnemonics.setLocalizedText(depthThinIntervalLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthThinIntervalLabel.text")); // NOI18N

        depthMiddleSpinner.setModel(new SpinnerNumberModel(5.0d, 0.1d, null, 1.0d));


        Mnemonics.setLocalizedText(depthMiddleIntervalLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthMiddleIntervalLabel.text")); // NOI18N

        depthMajorSpinner.setModel(new SpinnerNumberModel(10.0d, 0.1d, null, 1.0d));

        Mnemonics.setLocalizedText(depthThickIntervalLabel, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.depthThickIntervalLabel.text")); // NOI18N

        Mnemonics.setLocalizedText(jLabel7, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.jLabel7.text")); // NOI18N

        buttonGroup.add(gridTopJRadioButton);
        Mnemonics.setLocalizedText(gridTopJRadioButton, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.gridTopJRadioButton.text")); // NOI18N

        buttonGroup.add(gridBottomJRadioButton);
        // Bottom is selected by default, so a fresh panel already has a placement selected when
        // initProperties meets a type other than 0 or 1.
        gridBottomJRadioButton.setSelected(true);
        Mnemonics.setLocalizedText(gridBottomJRadioButton, NbBundle.getMessage(ScaleAndDepthLinePanel.class, "ScaleAndDepthLinePanel.gridBottomJRadioButton.text")); // NOI18N

        // The unit labels keep "m" only until initProperties replaces them from the model's depth
        // unit.
        Mnemonics.setLocalizedText(minorLineIntervalUnitLabel, "m");

        Mnemonics.setLocalizedText(middleLineIntervalUnitLabel, "m");

        Mnemonics.setLocalizedText(majorLineIntervalUnitLabel, "m");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Horizontally the panel forms columns. Right-aligned names come first, then line widgets
        // (preferred width 127 for the first), then count or interval labels after a 31-pixel gap,
        // then spinners, then unit labels in a non-resizable parallel group. The checkboxes and
        // the placement row span from the left edge.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(scaleLineVisible)
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(depthLineVisible)
                .addGap(0, 0, Short.MAX_VALUE))
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scaleThinLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(scaleThickLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(depthThinLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(depthMiddleLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(depthThickLabel, GroupLayout.Alignment.TRAILING))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                .addComponent(depthThinLineWidget, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addComponent(scaleThickLineWidget, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(scaleThinLineWidget, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(depthMiddleLineWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(depthThickLineWidget, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(31, 31, 31)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scaleThinCountLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(scaleThickCountLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(depthThinIntervalLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(depthMiddleIntervalLabel, GroupLayout.Alignment.TRAILING)
                .addComponent(depthThickIntervalLabel, GroupLayout.Alignment.TRAILING)))
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel7)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(gridTopJRadioButton)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(gridBottomJRadioButton)
                .addGap(0, 0, Short.MAX_VALUE)))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(scaleMinorSpinner, GroupLayout.DEFAULT_SIZE, 127, Short.MAX_VALUE)
                .addComponent(scaleMajorSpinner)
                .addComponent(depthMinorSpinner)
                .addComponent(depthMiddleSpinner)
                .addComponent(depthMajorSpinner))))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(majorLineIntervalUnitLabel)
                .addComponent(minorLineIntervalUnitLabel, GroupLayout.DEFAULT_SIZE, 10, Short.MAX_VALUE)
                .addComponent(middleLineIntervalUnitLabel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
                .addContainerGap())
        );
        // Vertically the rows run as follows: scale checkbox, minor and major scale rows, depth
        // checkbox, minor, middle and major depth rows, then the placement row. Each row is
        // centre-aligned, with unrelated spacing between rows.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(scaleLineVisible)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(scaleMinorSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(scaleThinCountLabel)
                .addComponent(scaleThinLineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(scaleThinLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(scaleMajorSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(scaleThickCountLabel)
                .addComponent(scaleThickLineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(scaleThickLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(depthLineVisible)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(depthMinorSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(depthThinIntervalLabel)
                .addComponent(depthThinLineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(depthThinLabel)
                .addComponent(minorLineIntervalUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(depthMiddleSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(depthMiddleIntervalLabel)
                .addComponent(depthMiddleLineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(depthMiddleLabel)
                .addComponent(middleLineIntervalUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(depthMajorSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(depthThickIntervalLabel)
                .addComponent(depthThickLineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(depthThickLabel)
                .addComponent(majorLineIntervalUnitLabel))
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(gridBottomJRadioButton)
                .addComponent(gridTopJRadioButton)
                .addComponent(jLabel7))
                .addContainerGap())
        );
    }

    /**
     * The event is ignored and the checkbox is read directly, so both checking and unchecking
     * refresh the group, using the cached grid type.
     */
    private void scaleLineVisibleItemStateChanged(ItemEvent evt) {
        setMinorMajorLineComponents(scaleLineVisible.isSelected(), gridType);
    }

    /**
     * Reads the depth checkbox directly, so both states refresh the depth group; the grid type
     * plays no part here.
     */
    private void depthLineVisibleItemStateChanged(ItemEvent evt) {
        setDepthLinePropertyCompoments(depthLineVisible.isSelected());
    }

    /**
     * Groups the top and bottom placement buttons, so selecting one deselects the other.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox depthLineVisible;
    private JSpinner depthMajorSpinner;
    private JLabel depthMiddleIntervalLabel;
    private JLabel depthMiddleLabel;
    private LineWidget depthMiddleLineWidget;
    private JSpinner depthMiddleSpinner;
    private JSpinner depthMinorSpinner;
    private JLabel depthThickIntervalLabel;
    private JLabel depthThickLabel;
    private LineWidget depthThickLineWidget;
    private JLabel depthThinIntervalLabel;
    private JLabel depthThinLabel;
    private LineWidget depthThinLineWidget;
    private JRadioButton gridBottomJRadioButton;
    private JRadioButton gridTopJRadioButton;
    private JLabel jLabel7;
    private JLabel majorLineIntervalUnitLabel;
    private JLabel middleLineIntervalUnitLabel;
    private JLabel minorLineIntervalUnitLabel;
    private JCheckBox scaleLineVisible;
    private JSpinner scaleMajorSpinner;
    private JSpinner scaleMinorSpinner;
    private JLabel scaleThickCountLabel;
    private JLabel scaleThickLabel;
    private LineWidget scaleThickLineWidget;
    private JLabel scaleThinCountLabel;
    private JLabel scaleThinLabel;
    private LineWidget scaleThinLineWidget;
    // End of variables declaration
}
