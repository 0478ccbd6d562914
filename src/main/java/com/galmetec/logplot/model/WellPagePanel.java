/*
 * A Swing properties panel that edits a plot's page layout: the four margins, the horizontal and
 * vertical steps, border visibility, background colour and page width. initProperties loads the
 * controls from a BaseModel and its plot canvas, and updateProperties writes them back, so
 * initProperties must run first. Three controls are wired together through listeners. A width
 * typed into the spinner is converted to millimetres and matched to a preset page or to a single
 * user-defined entry. Choosing a page, or switching units, rewrites the spinner from that page's
 * millimetre width. Widths are compared and stored in millimetres, and inches appear only in the
 * spinner.
 */
package com.galmetec.logplot.model;

import cif.baseutil.components.colorwidget.ColorPickerWidget;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.openide.util.NbBundle;

public class WellPagePanel extends PropertiesPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Both stay null until initProperties runs; updateProperties dereferences them, so calling it
	 * first throws a NullPointerException.
	 */
	private BaseModel model = null;
	private BasePlotCanvas controller = null;

	/**
	 * Unit index seen at the last conversion, so the unit handler only reconverts on a real
	 * change; -1 until initProperties records the current index.
	 */
	private int lastIndex = -1;
    /**
     * Per-panel entry for widths that match no preset. It is created lazily by matchWidth, added
     * once at the top of the page list, and then reused and resized rather than replaced.
     */
    private PaperUserDefined paperUserDefined;
    
    /**
     * Tolerance in millimetres. It decides both whether a width counts as a preset and whether the
     * user-defined entry is worth resizing, so converted or rounded widths still land on the
     * intended page.
     */
    private static final double error = 0.1;
	/**
	 * Shared by every panel instance through createComboBoxModel; matchWidth scans it in index
	 * order and returns the first page within tolerance.
	 */
	private static PageDefine[] pageDefines = null;

	static {
        // Builds the fourteen preset pages once per class load, each with the same localized unit
        // text; their order here is their order in the page list.
        String unitMM = NbBundle.getMessage(WellPagePanel.class,
	            "WellPagePanel.PageDefine.PageDefine0");
        pageDefines = new PageDefine[14];
        // Each entry pairs a display name with two numbers; matchWidth only ever compares a width
        // against page.getWidth().
        pageDefines[0] = new PageDefine("11inch", unitMM, new double[] { 42.0,
                279.39 });
        pageDefines[1] = new PageDefine("12inch", unitMM, new double[] { 42.0,
                304.79 });
        pageDefines[2] = new PageDefine("20inch", unitMM, new double[] { 42.0,
                507.99 });
        pageDefines[3] = new PageDefine("22inch", unitMM, new double[] { 42.0,
                558.78 });
        pageDefines[4] = new PageDefine("24inch", unitMM, new double[] { 42.0,
                609.59 });
	    pageDefines[5] = new PageDefine("A3", unitMM, new double[] { 42.0, 297 });
        pageDefines[6] = new PageDefine("A4", unitMM, new double[] { 29.7, 210 });
        pageDefines[7] = new PageDefine("A5", unitMM, new double[] { 21, 148 });
        pageDefines[8] = new PageDefine("B4(JIS)", unitMM, new double[] { 36.4,
                257 });
        pageDefines[9] = new PageDefine("B5(JIS)", unitMM, new double[] { 25.7,
                182 });
        pageDefines[10] = new PageDefine("Japanese Postcard", unitMM,
                new double[] { 14.8, 100 });
        pageDefines[11] = new PageDefine("Legal", unitMM, new double[] {
                35.56, 219.5 });
        pageDefines[12] = new PageDefine("Letter", unitMM, new double[] {
                27.94, 215.9 });
        pageDefines[13] = new PageDefine("Tabloid", unitMM, new double[] {
                43.17, 279.4 });
    }

    private ColorPickerWidget colorPicker;
    private JTextField downPanel;
    private JCheckBox isBorderVisible;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JTextField leftPanel;
    private JSpinner levIntervalSpin;
    private JComboBox pageDefineCombox;
    private JLabel pageWidth;
    private JSpinner pageWidthSpinner;
    private JTextField rightPanel;
    private JComboBox unitComboBox;
    private JTextField upperPanel;
    private JSpinner verIntervalSpin;

	/**
	 * initComponents must come first: initListener attaches to the model of pageWidthSpinner,
	 * which is created there, and calling them in the other order would throw a
	 * NullPointerException.
	 */
	public WellPagePanel() {
		initComponents();
        initListener();
	}

    private void initListener() {

        // The listener is bound to this model instance, so setting a new model on the spinner
        // later would silently drop width matching.
        pageWidthSpinner.getModel().addChangeListener(new ChangeListener() {
			double lastWidthMMUserDefined = -1;
			public void stateChanged(ChangeEvent e) {

			    // The spinner text is taken to two decimal places before conversion, so hidden
			    // extra digits from the conversions done by the other handlers do not affect
			    // matching.
			    double widthSpinnerValue = Utilities.format(pageWidthSpinner
	                    .getValue().toString(), 2);
			    // index 1 is millimetres, otherwise the value is in inches
			    double width = unitComboBox.getSelectedIndex() ==1?widthSpinnerValue:(widthSpinnerValue*25.399500000000003);
				// Example: 11 typed with inches selected gives 11 × 25.3995 = 279.3945 mm, and
				// matchWidth then returns the first preset whose width lies within 0.1 of that, or
				// else the user-defined entry resized to it.
				PageDefine matchedPage = matchWidth(width);
				// Clearing the selection first means the next call always selects afresh. The null
				// selection fires the combo's action handler, which ignores it because nothing is
				// selected.
				pageDefineCombox.setSelectedIndex(-1);
				// Reselecting fires pageDefineComboxActionPerformed, which writes the page's own
				// width back into the spinner, so a typed value within tolerance of a preset snaps
				// to that preset. That write can re-enter this listener once, but it converges
				// because the value then matches the same page.
				pageDefineCombox.setSelectedItem(matchedPage);


			}

		});
    }

    /**
     * userObject must be a BaseModel, or the cast throws. Margins come from the canvas, while
     * steps and page width come from the model.
     */
    public void initProperties(Object userObject) {
        model = (BaseModel) userObject;
        controller = model.getPlotCanvas();
        // Margins are shown through cutTail with FIGURE_BORDER, the same precision that
        // updateProperties uses when parsing them back.
        leftPanel.setText(Utilities.cutTail(controller.getLeftSpace(),
                Utilities.FIGURE_BORDER));
        rightPanel.setText(Utilities.cutTail(controller.getRightSpace(),
                Utilities.FIGURE_BORDER));
        upperPanel.setText(Utilities.cutTail(controller.getTopSpace(),
                Utilities.FIGURE_BORDER));
        downPanel.setText(Utilities.cutTail(controller.getBottomSpace(),
                Utilities.FIGURE_BORDER));

        // The step spinners accept only 0.01 to 100, so a model step outside that range is
        // expected to be rejected by the spinner model rather than shown.
        levIntervalSpin.setValue(Utilities.format(model.getXStep()+"",
                Utilities.FIGURE_SCALE));
        verIntervalSpin.setValue(Utilities.format(model.getYStep()+"",
                Utilities.FIGURE_SCALE));

        isBorderVisible.setSelected(model.getPlotCanvas().isDrawBorderVisible());
        // Recorded before the page is selected below, so the unit handler starts from the unit
        // actually on screen.
        lastIndex = unitComboBox.getSelectedIndex();
        // The model's page width is treated as millimetres. Selecting the matching page fires the
        // combo handler, which fills the width spinner in the current unit; a width that matches
        // no preset creates or resizes the user-defined entry.
        PageDefine pageDefine = matchWidth(model.getPageWidth());
        if (pageDefine != null)
            pageDefineCombox.setSelectedItem(pageDefine);
        // The colour picker starts from the canvas background, and updateProperties writes the
        // picker's choice back to the canvas, not to the model.
        colorPicker.setDefaultColor(controller.getBackgoundColor());
    }

    // Returns the predefined page with this width (in millimetres), otherwise
    // the user-defined page, which is created or updated to the width.
    private PageDefine matchWidth(double width) {
        // Presets are checked before the user-defined entry, so a width within 0.1 mm of a preset
        // (for example 210.05 against 210) always returns the preset, even if the user entry has
        // the same width.
        for (PageDefine page : pageDefines) {
            if (Math.abs(width - page.getWidth()) <= error) {
                return page;
            }
        }
        // The first unmatched width creates the entry with the raw width; later widths are rounded
        // to two places when they replace it.
        if (paperUserDefined == null) {
            paperUserDefined = new PaperUserDefined();
            paperUserDefined.setWidth(width);
            paperUserDefined.setUnit(NbBundle.getMessage(WellPagePanel.class,
                    "WellPagePanel.matchWidth.milliter"));
            // Inserted at index 0 of this panel's combo model only; the model holds its own list,
            // so the shared pageDefines array is unchanged.
            pageDefineCombox.insertItemAt(paperUserDefined, 0);
        } else if (Math.abs(width - paperUserDefined.getWidth()) > error) {
            paperUserDefined.setWidth(Utilities.format(width, 2));
        }
        return paperUserDefined;
    }

    /**
     * Writes every control back in one pass, then refreshes the margin fields from the canvas so
     * they show what the canvas now reports, formatted as initProperties formats them.
     */
    public void updateProperties() {
        // Margins and steps are parsed with the same precision constants used when they were
        // displayed, then narrowed to float for the model setters.
        model.setTopSpace((float) Utilities.format(upperPanel.getText(),
                Utilities.FIGURE_BORDER));
        model.setBottomSpace((float) Utilities.format(downPanel.getText(),
                Utilities.FIGURE_BORDER));
        model.setLeftSpace((float) Utilities.format(leftPanel.getText(),
                Utilities.FIGURE_BORDER));
        model.setRightSpace((float) Utilities.format(rightPanel.getText(),
                Utilities.FIGURE_BORDER));
        model.setxStep((float) Utilities.format(
                levIntervalSpin.getValue().toString(), Utilities.FIGURE_SCALE));
        model.setyStep((float) Utilities.format(verIntervalSpin.getValue()
                .toString(), Utilities.FIGURE_SCALE));
        model.getPlotCanvas()
                .setDrawBorderVisible(isBorderVisible.isSelected());
        // Relies on a page being selected; the width spinner's listener always ends by selecting
        // one, but a null here would throw on getWidth.
        PageDefine pageDefine = (PageDefine) pageDefineCombox.getSelectedItem();
        // The page width is stored from the page entry in millimetres, not from the spinner, so
        // the unit shown in the dialog never changes the stored value.
        model.setPageWidth((float) Utilities.format(pageDefine.getWidth() + "",
                2));

        // These reads happen after the model setters above, so the fields reflect the canvas state
        // after the update.
        leftPanel.setText(Utilities.cutTail(controller.getLeftSpace(),
                Utilities.FIGURE_BORDER));
        rightPanel.setText(Utilities.cutTail(controller.getRightSpace(),
                Utilities.FIGURE_BORDER));
        upperPanel.setText(Utilities.cutTail(controller.getTopSpace(),
                Utilities.FIGURE_BORDER));
        downPanel.setText(Utilities.cutTail(controller.getBottomSpace(),
                Utilities.FIGURE_BORDER));
        // The background colour is applied last and only to the canvas.
        controller.setBackgroundColor(colorPicker.getSelectedColor());
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel6 = new javax.swing.JPanel();
        jLabel1 = new javax.swing.JLabel();
        leftPanel = new javax.swing.JTextField();
        jLabel3 = new javax.swing.JLabel();
        upperPanel = new javax.swing.JTextField();
        downPanel = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        rightPanel = new javax.swing.JTextField();
        jLabel2 = new javax.swing.JLabel();
        jLabel9 = new javax.swing.JLabel();
        jPanel5 = new javax.swing.JPanel();
        jLabel10 = new javax.swing.JLabel();
        levIntervalSpin = new javax.swing.JSpinner();

        jLabel11 = new javax.swing.JLabel();
        verIntervalSpin = new javax.swing.JSpinner();
        isBorderVisible = new javax.swing.JCheckBox();
        jPanel1 = new javax.swing.JPanel();
        pageWidth = new javax.swing.JLabel();
        pageDefineCombox = new javax.swing.JComboBox();
        jLabel5 = new javax.swing.JLabel();
        pageWidthSpinner = new javax.swing.JSpinner();
        unitComboBox = new javax.swing.JComboBox();
        colorPicker = new cif.baseutil.components.colorwidget.ColorPickerWidget();

        jPanel6.setBorder(javax.swing.BorderFactory
                .createTitledBorder(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jPanel6.border.title")));

        jLabel1
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jLabel1.text"));

        jLabel3
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jLabel3.text"));

        jLabel4
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jLabel4.text"));

        jLabel2
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jLabel2.text"));

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(jPanel6Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel1, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel3, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(leftPanel)
                                .addComponent(upperPanel))
                        .addGap(18, 18, 18)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
                                .addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addComponent(rightPanel)
                                .addComponent(downPanel))
                        .addContainerGap()));
        jPanel6Layout.setVerticalGroup(jPanel6Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel6Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(rightPanel, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(leftPanel, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel1)
                                .addComponent(jLabel2))
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(jPanel6Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(downPanel, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel4)
                                .addComponent(upperPanel, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel3))
                        .addContainerGap()));

        jLabel9.setText(org.openide.util.NbBundle.getMessage(
                com.galmetec.logplot.model.WellPagePanel.class,
                "WellPagePanel.jLabel9.text"));

        jPanel5.setBorder(javax.swing.BorderFactory
                .createTitledBorder(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jPanel5.border.title")));

        jLabel10
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jLabel10.text"));

        // Step spinners range from about 0.01 up to 100 in steps of 0.5. The float-to-double cast
        // makes the start and minimum the float value nearest 0.01 rather than exactly 0.01.
        levIntervalSpin.setModel(new javax.swing.SpinnerNumberModel(
                (double) 0.01f, (double) 0.01f, 100.0, 0.5));

        jLabel11
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jLabel11.text"));

        // Same range and step as the horizontal step spinner, so both axes accept identical
        // values.
        verIntervalSpin.setModel(new javax.swing.SpinnerNumberModel(
                (double) 0.01f, (double) 0.01f, 100.0, 0.5));

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(jPanel5Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jLabel10)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(levIntervalSpin)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel11)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(verIntervalSpin)
                        .addContainerGap()));
        jPanel5Layout.setVerticalGroup(jPanel5Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel5Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(levIntervalSpin, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel10)
                                .addGroup(jPanel5Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jLabel11)
                                        .addComponent(verIntervalSpin, GroupLayout.PREFERRED_SIZE,
                                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                        .addContainerGap()));

        isBorderVisible
                .setText(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.isBorderVisible.text"));

        jPanel1.setBorder(javax.swing.BorderFactory
                .createTitledBorder(org.openide.util.NbBundle
                        .getMessage(
                                com.galmetec.logplot.model.WellPagePanel.class,
                                "WellPagePanel.jPanel1.border.title")));

        pageWidth.setText(org.openide.util.NbBundle.getMessage(
                com.galmetec.logplot.model.WellPagePanel.class,
                "WellPagePanel.pageWidth.text"));

        // Each panel gets its own model over the shared preset objects, which lets matchWidth
        // insert a user-defined entry without affecting other panels.
        pageDefineCombox.setModel(createComboBoxModel());
        pageDefineCombox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pageDefineComboxActionPerformed(evt);
            }
        });

        jLabel5.setText(org.openide.util.NbBundle.getMessage(
                com.galmetec.logplot.model.WellPagePanel.class,
                "WellPagePanel.jLabel5.text"));

        // Minimum 0 with no maximum and a step of 1; the "#.##" editor shows two decimals, while
        // the model keeps the full converted double.
        pageWidthSpinner.setModel(new javax.swing.SpinnerNumberModel(
                (double) 0, (double) 0, null, (double) 1));
        pageWidthSpinner.setEditor(new javax.swing.JSpinner.NumberEditor(
                pageWidthSpinner, "#.##"));

        // Index order matters: the handlers treat index 0 as inches and index 1 as millimetres, so
        // reordering these entries would invert every conversion.
        unitComboBox
                .setModel(new javax.swing.DefaultComboBoxModel(
                        new String[] {
                                org.openide.util.NbBundle
                                        .getMessage(
                                                com.galmetec.logplot.model.WellPagePanel.class,
                                                "WellPagePanel.unit.inch"),
                                org.openide.util.NbBundle
                                        .getMessage(
                                                com.galmetec.logplot.model.WellPagePanel.class,
                                                "WellPagePanel.unit.millimeter") }));
        // Unit changes reconvert from the selected page's millimetre width, not from the spinner's
        // current value.
        unitComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                unitComboBoxActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(pageWidth)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pageDefineCombox, 0, GroupLayout.DEFAULT_SIZE,
                                Short.MAX_VALUE)
                        .addGap(18, 18, 18)
                        .addComponent(jLabel5)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(pageWidthSpinner)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(unitComboBox, GroupLayout.PREFERRED_SIZE, 59,
                                GroupLayout.PREFERRED_SIZE)
                        .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(pageDefineCombox, GroupLayout.PREFERRED_SIZE, 23,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(jLabel5)
                                .addComponent(pageWidthSpinner, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(unitComboBox, GroupLayout.PREFERRED_SIZE, 23,
                                        GroupLayout.PREFERRED_SIZE)
                                .addComponent(pageWidth))
                        .addContainerGap()));

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE,
                                                        GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addComponent(jPanel6, GroupLayout.Alignment.LEADING,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE)
                                                .addComponent(jPanel1, GroupLayout.Alignment.LEADING,
                                                        GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
                                                        Short.MAX_VALUE))
                                        .addGap(10, 10, 10))
                                .addGroup(layout.createSequentialGroup()
                                        .addComponent(jLabel9)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(colorPicker, GroupLayout.DEFAULT_SIZE, 110,
                                                Short.MAX_VALUE)
                                        .addGap(18, 18, 18)
                                        .addComponent(isBorderVisible)
                                        .addGap(170, 170, 170)))
                        .addContainerGap()));
        layout.setVerticalGroup(layout
                .createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addGap(18, 18, 18)
                        .addComponent(jPanel6, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addComponent(jPanel5, GroupLayout.PREFERRED_SIZE,
                                GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(jLabel9)
                                .addComponent(isBorderVisible)
                                .addComponent(colorPicker, GroupLayout.PREFERRED_SIZE,
                                        GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap()));
    }

    private void pageDefineComboxActionPerformed(
            java.awt.event.ActionEvent evt) {
        // A null selection occurs when the width listener clears the combo before reselecting;
        // returning here avoids writing a width from nothing.
        PageDefine pageDefine = (PageDefine) pageDefineCombox.getSelectedItem();
        if (pageDefine == null) {
            return;
        }
        // Example: the 210 mm page with inches selected sets 210 / 25.3995 ≈ 8.2679, shown as
        // 8.27. The width listener then reads it back as about 210.05 mm, which is still within
        // 0.1 of 210.
        if (unitComboBox.getSelectedIndex() == 0) {
            pageWidthSpinner.setValue(pageDefine.getWidth() / 25.399500000000003);
        } else {
            pageWidthSpinner.setValue(pageDefine.getWidth());
        }
    }
    private void unitComboBoxActionPerformed(java.awt.event.ActionEvent evt) {
        int currentIndex = unitComboBox.getSelectedIndex();
        PageDefine pageDefine = (PageDefine) pageDefineCombox.getSelectedItem();
        // Reselecting the same unit, or having no page selected, leaves the spinner alone;
        // lastIndex is not updated on these early returns.
        if (lastIndex == currentIndex || pageDefine == null) {
            return;
        }

        // Converting from the stored millimetre width each time means repeated switching between
        // inches and millimetres never compounds rounding; the spinner change then re-runs width
        // matching and lands on the same page.
        if (currentIndex == 0) {
            pageWidthSpinner.setValue(pageDefine.getWidth() / 25.399500000000003);
        } else {
            pageWidthSpinner.setValue(pageDefine.getWidth());
        }
        // Updated only after a successful conversion, so the next unit change compares against the
        // unit the spinner is now showing.
        lastIndex = currentIndex;
    }

	/**
	 * Returns a fresh model on each call, all sharing the same static PageDefine objects and none
	 * including any user-defined entry.
	 */
	public ComboBoxModel createComboBoxModel() {
		return new DefaultComboBoxModel(pageDefines);
	}

}
