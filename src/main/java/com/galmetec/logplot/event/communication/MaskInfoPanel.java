/*
 * Edits one glass mask annotation. initProperties takes the mask and fills the depth, left/right
 * position and fill controls from it, and updateProperties writes the edited values back and
 * refreshes the mask's canvas. Two buttons copy either the left/right setting or the fill setting
 * onto every GlassMaskShape annotation in the same well, then update the model's canvas. Checking
 * the auto-set box disables the position fields and labels and loads the well's bounding-box edges
 * into them. maskShape is set only by initProperties, so it must run before any handler or
 * updateProperties, and each call retargets the shared panel.
 */
package com.galmetec.logplot.event.communication;

import cif.resource.lithfillwidget.FillAttribute;
import cif.resource.lithfillwidget.FillWidget;

import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;

import org.openide.util.NbBundle;

/**
 * Properties panel for a glass mask shape.
 */
public class MaskInfoPanel extends PropertiesPanel {

	/**
	 * Lazily created panel returned by getPropPane; callers that use it share its edited mask and
	 * field contents.
	 */
	private static MaskInfoPanel instance = null;

	private static final long serialVersionUID = 1L;
	/**
	 * The mask being edited; null until initProperties runs, so the buttons, the checkbox and
	 * updateProperties would throw NullPointerException before then.
	 */
	private GlassMaskShape maskShape = null;

	/**
	 * Creates new form MaskInfoPanel
	 */
	public MaskInfoPanel() {

		initComponents();
	}

	/**
	 * Returns the shared panel instance, creating it on first use.
	 */
	public static synchronized MaskInfoPanel getPropPane() {
		// The class lock makes the check and the creation one step, so two first calls cannot each
		// build a panel.
		if (instance == null) {
			instance = new MaskInfoPanel();
		}

		return instance;
	}

	public void initPanelStyle() {
		// Only the title text is taken from the bundle here; no other component is restyled.
		titleLabel = NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.titleLabel");

	}

	/**
	 * Enables or disables the left/right position labels and fields.
	 */
	private void setEnabledAccordingToAutoSetLRLocationChB(boolean isEnabled) {
		// jLabel3 and jLabel8 are the labels placed before the left and right fields in the
		// layout, so each label and its field change state together.
		jLabel3.setEnabled(isEnabled);
		leftPosFld.setEnabled(isEnabled);
		jLabel8.setEnabled(isEnabled);
		rightPosFld.setEnabled(isEnabled);
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		// Every component must exist before the listeners and the layout below refer to them.
		applyLRLocationSettingToAllTheMasksBtn = new JButton();
		autoSetLRLocationChB = new JCheckBox();
		jLabel2 = new JLabel();
		fillWidget = new FillWidget();
		jLabel3 = new JLabel();
		applyToAllTheMasksBtn = new JButton();
		leftPosFld = new JTextField();
		jLabel1 = new JLabel();
		jLabel8 = new JLabel();
		startDepFld = new JTextField();
		rightPosFld = new JTextField();
		endDepFld = new JTextField();
		jLabel4 = new JLabel();

		applyLRLocationSettingToAllTheMasksBtn.setText(NbBundle.getMessage(MaskInfoPanel.class,
				"MaskInfoPanel.applyLRLocationSettingToAllTheMasksBtn.text"));
		// Each listener only forwards to a private handler, so behaviour changes belong in those
		// methods.
		applyLRLocationSettingToAllTheMasksBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				applyLRLocationSettingToAllTheMasksBtnActionPerformed(evt);
			}
		});

		autoSetLRLocationChB.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.autoSetLRLocationChB.text"));
		autoSetLRLocationChB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				autoSetLRLocationChBActionPerformed(evt);
			}
		});

		jLabel2.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.jLabel2.text"));

		jLabel3.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.jLabel3.text"));

		applyToAllTheMasksBtn.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.applyToAllTheMasksBtn.text"));
		applyToAllTheMasksBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				applyToAllTheMasksBtnActionPerformed(evt);
			}
		});

		leftPosFld.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel1.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.jLabel1.text"));

		jLabel8.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.jLabel8.text"));

		startDepFld.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		rightPosFld.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		endDepFld.setHorizontalAlignment(javax.swing.JTextField.RIGHT);

		jLabel4.setText(NbBundle.getMessage(MaskInfoPanel.class, "MaskInfoPanel.jLabel4.text"));

		// Rows, top to bottom: start and end depth, the auto-set checkbox with its apply button,
		// left and right positions, and the fill widget (fixed 95 px wide) with its apply-to-all
		// button.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																		.addGroup(
																				layout.createSequentialGroup()
																						.addComponent(jLabel4)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED)
																						.addComponent(fillWidget, GroupLayout.PREFERRED_SIZE,
																								95, GroupLayout.PREFERRED_SIZE)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED)
																						.addComponent(applyToAllTheMasksBtn))
																		.addGroup(
																				layout.createSequentialGroup()
																						.addComponent(autoSetLRLocationChB)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED)
																						.addComponent(applyLRLocationSettingToAllTheMasksBtn)
																						.addGap(0, 0, Short.MAX_VALUE)))
														.addGap(141, 141, 141))
										.addGroup(
												layout.createSequentialGroup()
														.addGroup(
																layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
																		.addGroup(
																				layout.createSequentialGroup()
																						.addComponent(jLabel1)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED)
																						.addComponent(startDepFld)
																						.addGap(33, 33, 33).addComponent(jLabel2))
																		.addGroup(
																				GroupLayout.Alignment.LEADING,
																				layout.createSequentialGroup()
																						.addGap(22, 22, 22)
																						.addComponent(jLabel3)
																						.addPreferredGap(
																								LayoutStyle.ComponentPlacement.RELATED)
																						.addComponent(leftPosFld)
																						.addGap(35, 35, 35).addComponent(jLabel8)))
														.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
														.addGroup(
																layout.createParallelGroup(GroupLayout.Alignment.LEADING)
																		.addComponent(rightPosFld).addComponent(endDepFld))
														.addContainerGap()))));
		// The vertical groups follow the same row order, with a 43 px gap below the fill row.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel2).addComponent(jLabel1)
										.addComponent(startDepFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(endDepFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(autoSetLRLocationChB)
										.addComponent(applyLRLocationSettingToAllTheMasksBtn))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel3)
										.addComponent(leftPosFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).addComponent(jLabel8)
										.addComponent(rightPosFld, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addGroup(
								layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jLabel4)
										.addComponent(fillWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE).addComponent(applyToAllTheMasksBtn))
						.addGap(43, 43, 43)));
	}

	/**
	 * Applies the auto-set flag and the left/right positions to every mask in the well.
	 * 
	 * @param evt
	 */
	private void applyLRLocationSettingToAllTheMasksBtnActionPerformed(ActionEvent evt) {
		// The scope is the well of the mask being edited, not every well.
		PlotWell well = maskShape.getWell();
		boolean selected = autoSetLRLocationChB.isSelected();
		// A blank or non-numeric field throws NumberFormatException here, before any mask has
		// been changed.
		double leftPos = Double.parseDouble(leftPosFld.getText());
		double rightPos = Double.parseDouble(rightPosFld.getText());
		// The count is read once, so the loop relies on the well's annotations not changing while
		// it runs.
		int totalAnnotation = well.getTotalAnnotation();
		for (int i = 0; i < totalAnnotation; i++) {
			// Annotations of other types are skipped.
			if (well.getAnnotation(i) instanceof GlassMaskShape) {
				GlassMaskShape glassMaskShape = (GlassMaskShape) well.getAnnotation(i);
				glassMaskShape.setlRPositionAutoSetted(selected);
				// The field values are used whether or not auto-set is checked; when it is
				// checked, the fields already hold the well's edges, put there by the checkbox
				// handler or initProperties.
				glassMaskShape.calcBoundingBox(leftPos, rightPos);
			}
		}

		// One canvas update after the loop, not one per mask.
		maskShape.getModel().getPlotCanvas().update(true, false);
	}

	/**
	 * Applies the current fill settings to every mask in the well.
	 * 
	 * @param evt
	 */
	private void applyToAllTheMasksBtnActionPerformed(ActionEvent evt) {
		PlotWell well = maskShape.getWell();
		int totalAnnotation = well.getTotalAnnotation();
		for (int i = 0; i < totalAnnotation; i++) {
			if (well.getAnnotation(i) instanceof GlassMaskShape) {
				GlassMaskShape glassMaskShape = (GlassMaskShape) well.getAnnotation(i);
				// The widget returns the same settings on each pass, so every mask gets identical
				// source name and colours.
				FillAttribute fillAttribute = fillWidget.getFillAttribute();
				glassMaskShape.setSourceName(fillAttribute.getSourceName());
				glassMaskShape.setBackColor(fillAttribute.getBackColor());
				glassMaskShape.setForeColor(fillAttribute.getForeColor());
				// With no back colour, the mask keeps its earlier alpha value.
				if (fillAttribute.getBackColor() != null) {
					glassMaskShape.setAlphaValue(fillAttribute.getBackColor().getAlpha());
				}
				// The box is rebuilt from the mask's own current edges, so the position is
				// unchanged: a box with x 10 and maxX 60 is recalculated with 10 and 60.
				glassMaskShape.calcBoundingBox(glassMaskShape.getBoundingBox().getX(), glassMaskShape.getBoundingBox()
						.getMaxX());
			}
		}

		maskShape.getModel().getPlotCanvas().update(true, false);
	}

	private void autoSetLRLocationChBActionPerformed(ActionEvent evt) {
		// The fields are enabled only while the box is clear; the helper call then sets the fields
		// again together with their labels.
		leftPosFld.setEnabled(!autoSetLRLocationChB.isSelected());
		rightPosFld.setEnabled(!autoSetLRLocationChB.isSelected());
		setEnabledAccordingToAutoSetLRLocationChB(!autoSetLRLocationChB.isSelected());
		if (autoSetLRLocationChB.isSelected()) {
			// When checked, the fields show the well's left edge and right edge, so a later apply
			// or update places masks across that span.
			leftPosFld.setText(Utilities.cutTail(maskShape.getWell().getBoundingBox().x, 2));
			rightPosFld.setText(Utilities.cutTail(maskShape.getWell().getBoundingBox().getMaxX(), 2));
		}
	}

	@Override
	public void initProperties(Object userObject) {
		// Any object other than a GlassMaskShape fails this cast with ClassCastException.
		maskShape = (GlassMaskShape) userObject;
		startDepFld.setText(Utilities.cutTail(maskShape.getStartDepth(), 2));
		endDepFld.setText(Utilities.cutTail(maskShape.getEndDepth(), 2));

		autoSetLRLocationChB.setSelected(maskShape.islRPositionAutoSetted());
		// Only the fields are toggled here; the labels are changed further down.
		leftPosFld.setEnabled(!autoSetLRLocationChB.isSelected());
		rightPosFld.setEnabled(!autoSetLRLocationChB.isSelected());
		// Auto-set shows the well's edges; otherwise the mask's own box edges are shown.
		if (autoSetLRLocationChB.isSelected()) {
			leftPosFld.setText(Utilities.cutTail(maskShape.getWell().getBoundingBox().x, 2));
			rightPosFld.setText(Utilities.cutTail(maskShape.getWell().getBoundingBox().getMaxX(), 2));
		} else {
			leftPosFld.setText(Utilities.cutTail(maskShape.getBoundingBox().x, 2));
			rightPosFld.setText(Utilities.cutTail(maskShape.getBoundingBox().getMaxX(), 2));
		}
		// The widget's attribute object is changed in place rather than replaced.
		fillWidget.getFillAttribute().setBackColor(maskShape.getBackColor());
		fillWidget.getFillAttribute().setForeColor(maskShape.getForeColor());
		fillWidget.getFillAttribute().setSourceName(maskShape.getSourceName());

		// Re-reads the same flag. The labels follow the inverse of the checkbox, like the fields.
		autoSetLRLocationChB.setSelected(maskShape.islRPositionAutoSetted());
		setEnabledAccordingToAutoSetLRLocationChB(!autoSetLRLocationChB.isSelected());
	}

	@Override
	public void updateProperties() {
		// A blank or non-numeric left/right field throws NumberFormatException here, before the
		// mask is changed.
		double leftPos = Double.parseDouble(leftPosFld.getText());
		double rightPos = Double.parseDouble(rightPosFld.getText());
		// Depths go through Utilities.format with FIGURE_SCALE, while the left and right values
		// above are plain parseDouble results.
		maskShape.setStartDepth(Utilities.format(startDepFld.getText(), Utilities.FIGURE_SCALE));
		maskShape.setEndDepth(Utilities.format(endDepFld.getText(), Utilities.FIGURE_SCALE));
		FillAttribute fillAttribute = fillWidget.getFillAttribute();
		maskShape.setSourceName(fillWidget.getFillAttribute().getSourceName());
		maskShape.setBackColor(fillAttribute.getBackColor());
		maskShape.setForeColor(fillAttribute.getForeColor());
		if (fillAttribute.getBackColor() != null) {
			maskShape.setAlphaValue(fillAttribute.getBackColor().getAlpha());
		}
		// The flag is stored before the box is recalculated from the field values.
		maskShape.setlRPositionAutoSetted(autoSetLRLocationChB.isSelected());
		maskShape.calcBoundingBox(leftPos, rightPos);

		// This refresh goes through the mask's own plot canvas, while the apply-to-all buttons
		// update the model's canvas.
		maskShape.getPlotCanvas().refresh(true, false);

	}

	/**
	 * Assigned only in initComponents, which the constructor calls first.
	 */
	private JButton applyLRLocationSettingToAllTheMasksBtn;
	private JButton applyToAllTheMasksBtn;
	private JCheckBox autoSetLRLocationChB;
	private JTextField endDepFld;
	private FillWidget fillWidget;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel jLabel3;
	private JLabel jLabel4;
	private JLabel jLabel8;
	private JTextField leftPosFld;
	private JTextField rightPosFld;
	private JTextField startDepFld;

}
