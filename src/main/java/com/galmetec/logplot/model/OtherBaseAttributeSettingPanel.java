/*
 * Swing form that edits the display options of one PlotWell and its canvas: curve-name and
 * well-name visibility, track header and title visibility, title height, footer, border and
 * curve-head arrangement. initProperties binds the panel to a well and copies the well's current
 * state into the controls. updateProperties later writes the controls back to the well and canvas,
 * so it must run only after initProperties has set the well and controller. The two checkbox
 * listeners enable the title checkbox, height spinner and unit label only while the options they
 * depend on are selected.
 */
package com.galmetec.logplot.model;

import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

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

public class OtherBaseAttributeSettingPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * Canvas of the bound well, taken from well.getPlotCanvas() in initProperties; it receives the
	 * border and bottom-visibility settings.
	 */
	private BaseLogPlotCanvas controller;
	private BaseLogPlotModel model;
	/**
	 * Null until initProperties runs; updateProperties dereferences it without a check, so that
	 * call is a precondition.
	 */
	private PlotWell well;
	// Variables declaration - do not modify 
	private JRadioButton arrangedType0;
	private JRadioButton arrangedType1;
	private JLabel arrangedTypeLabel;
	private JSpinner axisHeightSpinner;
	private ButtonGroup buttonGroup;
	private JCheckBox isBorderVisibleCheckBox;
	private JCheckBox isFooterVisibleCheckBox;
	private JCheckBox isShowCurveNameCheckBox;
	private JCheckBox isTrackAxisVisible;
	private JCheckBox isTrackHeaderVisile;
	private JLabel jLabel1;
	private JLabel unitLabel;
	private JCheckBox wellNameVisbileCheckBox;
	// End of variables declaration 

	public OtherBaseAttributeSettingPanel() {
		initComponents();
	}

	/**
	 * Loads the well's state into the controls. The title checkbox is enabled only when the track
	 * header is visible, and the spinner and unit label only when both title and header are
	 * visible, matching the listener rules. The height comes from the first track's title bounding
	 * box, so with zero tracks the spinner keeps its previous value (0.0 on a fresh panel).
	 */
	public void initProperties(PlotWell well) {
		this.well = well;
		this.model = well.getModel();
		this.controller = well.getPlotCanvas();

		isTrackAxisVisible.setSelected(well.isTitleVisible());
		isTrackHeaderVisile.setSelected(well.isTrackHeaderVisible());
		isBorderVisibleCheckBox.setSelected(controller.isDrawBorderVisible());
		isTrackAxisVisible.setEnabled(well.isTrackHeaderVisible());
		axisHeightSpinner
				.setEnabled(well.isTitleVisible() && isTrackHeaderVisile.isSelected());
		unitLabel.setEnabled(well.isTitleVisible() && isTrackHeaderVisile.isSelected());
		int cnt = well.getTotalTrack();
		if (cnt > 0) {
			Track track = well.getTrack(0);
			axisHeightSpinner.setValue(Utilities.format(track.getTrackHead().getTrackTitle().getBoundingBox().height+"" , Utilities.FIGURE_SCALE_DISP));
		}
		isFooterVisibleCheckBox.setSelected(well.isFooterVisible());

		wellNameVisbileCheckBox.setSelected(well.isWellNameVisible());
		isShowCurveNameCheckBox.setSelected(well.isShowCurveName());
		
		// For a stored type other than 0 or 1, neither call selects a button; updateProperties
		// writes back 1 only when arrangedType1 is selected, otherwise 0.
		arrangedType0.setSelected(well.getCurveHeadArrangedType() == 0);
		arrangedType1.setSelected(well.getCurveHeadArrangedType() == 1);
	}

	/**
	 * Writes every control back. The track-header checkbox feeds setTrackHeadVisible and
	 * setTrackHeaderVisible the same value. The spinner value is turned to text and passed through
	 * Utilities.format before setTitleHeight.
	 */
	public void updateProperties() {
		well.setTitleVisible(isTrackAxisVisible.isSelected());
		well.setTrackHeadVisible(isTrackHeaderVisile.isSelected());
		well.setTrackHeaderVisible(isTrackHeaderVisile.isSelected());
		controller.setDrawBorderVisible(isBorderVisibleCheckBox.isSelected());
		well.setTitleHeight( Utilities.format(axisHeightSpinner.getValue().toString(), Utilities.FIGURE_SCALE_DISP));
		// Clearing the footer box also hides the canvas bottom, but selecting it never calls
		// setBottomVisible(true), so the bottom is left as it was.
		if(!isFooterVisibleCheckBox.isSelected()){
			controller.setBottomVisible(false);
		}
		well.setFooterVisible(isFooterVisibleCheckBox.isSelected());
		well.setWellNameVisible(wellNameVisbileCheckBox.isSelected());
		well.setShowCurveName(isShowCurveNameCheckBox.isSelected());
		well.setCurveHeadArrangedType(arrangedType1.isSelected() ? 1 : 0);
		
	}
	
	/**
	 * Runs when the header box changes: the title box follows the header state, and the spinner is
	 * enabled only if the header is on and the title box is already selected; header on with title
	 * off leaves the spinner disabled.
	 */
	private void setTrackHeadEnable(boolean isEnable){
		isTrackAxisVisible.setEnabled(isEnable);
		axisHeightSpinner.setEnabled(isTrackAxisVisible.isSelected() && isEnable);
		unitLabel.setEnabled(isTrackAxisVisible.isSelected() && isEnable);
	}

	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	@SuppressWarnings("unchecked")
	// <editor-fold defaultstate="collapsed" desc="Generated Code">                          
	private void initComponents() {

		// Creates the controls, sets their bundle texts through Mnemonics, attaches the listeners
		// and builds the GroupLayout. It runs once from the constructor, so initProperties can
		// assume every control exists.
		buttonGroup = new ButtonGroup();
		isTrackHeaderVisile = new JCheckBox();
		isTrackAxisVisible = new JCheckBox();
		axisHeightSpinner = new JSpinner();
		isFooterVisibleCheckBox = new JCheckBox();
		wellNameVisbileCheckBox = new JCheckBox();
		isShowCurveNameCheckBox = new JCheckBox();
		isBorderVisibleCheckBox = new JCheckBox();
		arrangedTypeLabel = new JLabel();
		arrangedType0 = new JRadioButton();
		arrangedType1 = new JRadioButton();
		unitLabel = new JLabel();
		jLabel1 = new JLabel();

		Mnemonics.setLocalizedText(isTrackHeaderVisile,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.isTrackHeaderVisile.text")); // NOI18N
		isTrackHeaderVisile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				isTrackHeaderVisileActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(isTrackAxisVisible,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.isTrackAxisVisible.text")); // NOI18N
		isTrackAxisVisible.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				isTrackAxisVisibleActionPerformed(evt);
			}
		});

		// The height spinner accepts 0.0 to 100.0 in steps of 1.0 and is shown beside a fixed "mm"
		// unit label.
		axisHeightSpinner.setModel(new SpinnerNumberModel(Double.valueOf(0.0), Double
				.valueOf(0.0), Double.valueOf(100.0), Double.valueOf(1.0)));

		Mnemonics.setLocalizedText(isFooterVisibleCheckBox,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.isFooterVisibleCheckBox.text")); // NOI18N

		Mnemonics.setLocalizedText(wellNameVisbileCheckBox,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.wellNameVisbileCheckBox.text")); // NOI18N

		Mnemonics.setLocalizedText(isShowCurveNameCheckBox,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.isShowCurveNameCheckBox.text")); // NOI18N

		Mnemonics.setLocalizedText(isBorderVisibleCheckBox,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.isBorderVisibleCheckBox.text")); // NOI18N

		Mnemonics.setLocalizedText(arrangedTypeLabel,
				 NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.arrangedTypeLabel.text")); // NOI18N

		// Grouping the two radio buttons makes selecting one deselect the other.
		buttonGroup.add(arrangedType0);
		Mnemonics.setLocalizedText(arrangedType0,
			NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.arrangedType0.text")); // NOI18N

		buttonGroup.add(arrangedType1);
		Mnemonics.setLocalizedText(arrangedType1,
			NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.arrangedType1.text")); // NOI18N

		Mnemonics.setLocalizedText(unitLabel, "mm");

		Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(OtherBaseAttributeSettingPanel.class, "OtherBaseAttributeSettingPanel.jLabel1.text")); // NOI18N

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// The title row is indented 21 pixels under the header checkbox, followed on the same row
		// by the height label, the 100-pixel-wide spinner and the unit label.
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addComponent(isTrackHeaderVisile)
					.addComponent(isFooterVisibleCheckBox)
					.addComponent(isShowCurveNameCheckBox)
					.addComponent(isBorderVisibleCheckBox)
					.addGroup(layout.createSequentialGroup()
						.addGap(21, 21, 21)
						.addComponent(isTrackAxisVisible)
						.addGap(18, 18, 18)
						.addComponent(jLabel1)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(axisHeightSpinner, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(unitLabel))
					.addComponent(wellNameVisbileCheckBox)
					.addGroup(layout.createSequentialGroup()
						.addComponent(arrangedTypeLabel)
						.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(arrangedType0)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(arrangedType1)))
				.addContainerGap())
		);
		// The title row sits directly under the header checkbox with no gap and its items
		// centered; the final 0-to-unlimited gap absorbs any extra height.
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(isShowCurveNameCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(wellNameVisbileCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(isTrackHeaderVisile)
				.addGap(0, 0, 0)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
					.addComponent(unitLabel, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
					.addComponent(isTrackAxisVisible)
					.addComponent(jLabel1)
					.addComponent(axisHeightSpinner, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(isFooterVisibleCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(isBorderVisibleCheckBox)
				.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(arrangedTypeLabel)
					.addComponent(arrangedType0)
					.addComponent(arrangedType1))
				.addGap(0, 70, Short.MAX_VALUE))
		);
	}// </editor-fold>                        

    private void isTrackHeaderVisileActionPerformed(ActionEvent evt) {                                                    
        setTrackHeadEnable(isTrackHeaderVisile.isSelected());
    }                                                   

    /**
     * Uses the title box alone; turning the header off disables the title box, so this listener
     * gets no clicks while the header is hidden.
     */
    private void isTrackAxisVisibleActionPerformed(ActionEvent evt) {                                                   
        axisHeightSpinner.setEnabled(isTrackAxisVisible.isSelected());
        unitLabel.setEnabled(isTrackAxisVisible.isSelected());
    }                                                  
}
