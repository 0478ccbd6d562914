/*
 * Swing panel that edits a track's sub-track settings: left or right alignment, sub-track
 * position, sub-title visibility and sub-title height. initProperty stores the track and copies
 * its values into the widgets. updateProperty writes the widgets back into the track and its track
 * head, and logicVerify can reject an out-of-range position first. The checkbox listener,
 * updateProperty and logicVerify all expect initProperty to have run, because they read the stored
 * track. When the track head has no sub-track heads, most controls are disabled and neither the
 * position nor the height is written back.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.customfield.DoubleField;

import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import org.openide.util.NbBundle;

public class SubTrackPanel extends JPanel {

    /**
     * Set only by initProperty; stays null until then, so the listener and updateProperty must not
     * run before it.
     */
    private Track track;
    private TrackPropertiesPanel trackPanel = null;
    private TrackGrid grid;
    private ButtonGroup buttonGroup;
    private JCheckBox isSubTitleVisibleChb;
    private JLabel locationLabel;
    private JLabel locationUnitLabel;
    private JPanel positionPanel;
    private JTextField subPosFld;
    private JRadioButton subTrackLeftRdo;
    private JRadioButton subTrackRightRdo;
    /**
     * Sub-title height in millimetres; created as a DoubleField in initComponents.
     */
    private JTextField trackAxisHightFPanel;
    private JLabel trackTitleHeightLabel;
    private JLabel trackTitleHeightUnitLabel;

    /**
     * initComponents must run before initListeners, because the listener is attached to a checkbox
     * that initComponents creates.
     */
    public SubTrackPanel(TrackPropertiesPanel trackPropertiesPanel) {
        trackPanel = trackPropertiesPanel;
        initComponents();
        initListeners();
        trackTitleHeightUnitLabel.setText("mm");
    }

    public void initProperty(Track track) {
        this.track = track;
        // Reads from this.track, so the track argument must not be null.
        grid = this.track.getGrid();
        setTrackPosPane();
    }

    private void setTrackPosPane() {
        // A count of zero disables nearly every control below and blanks both text fields.
        int subCount = track.getTrackHead().getSubTrackHeads().size();
        isSubTitleVisibleChb.setSelected(track.isSubTitleVisible());
        // Height editing needs both the visibility checkbox ticked and at least one sub-track
        // head; the two labels below follow the same rule.
        trackAxisHightFPanel.setEnabled(isSubTitleVisibleChb.isSelected() && (subCount > 0));
        trackTitleHeightLabel.setEnabled(isSubTitleVisibleChb.isSelected() && (subCount > 0));
        trackTitleHeightUnitLabel.setEnabled(isSubTitleVisibleChb.isSelected() && (subCount > 0));
        if (subCount > 0) {
            // Shows the bounding-box height of the first sub-track head's title, formatted by
            // cutTail to FIGURE_SCALE_DISP digits.
            trackAxisHightFPanel.setText(Utilities.cutTail(track.getTrackHead().getSubTrackHeads().get(0).getTrackTitle().getBoundingBox().height, Utilities.FIGURE_SCALE_DISP));
        } else {
            trackAxisHightFPanel.setText("");
        }
        subPosFld.setEnabled(subCount > 0);
        locationLabel.setEnabled(subCount> 0);
        locationUnitLabel.setEnabled(subCount> 0);

        if (subCount > 0) {
            double subTrackPos = track.getSubTrackPos();
            int alianMode = track.getAlianMode();
            // Left (0) and right (1) alignment store the position as a fraction; shown as percent
            if (alianMode == 0
                    || alianMode == 1) {
                // For example, a stored 0.25 is shown as 25 with the "%" unit visible; other modes
                // show the raw value and hide the unit.
                subTrackPos *= 100.00;
                locationUnitLabel.setVisible(true);
            } else {
                locationUnitLabel.setVisible(false);
            }
            subPosFld.setText(Utilities.cutTail(subTrackPos, Utilities.FIGURE_SCALE_DISP));
        } else {
            subPosFld.setText("");
        }
        // Mode 0 selects the left button and mode 1 the right one; these buttons are enabled only
        // when sub-tracks exist.
        int alianMode = track.getAlianMode();
        subTrackLeftRdo.setSelected(alianMode == 0);
        subTrackRightRdo.setSelected(alianMode == 1);
        subTrackLeftRdo.setEnabled(subCount > 0);
        subTrackRightRdo.setEnabled(subCount > 0);
        positionPanel.setEnabled(subCount > 0);
        // With no sub-tracks, even the visibility checkbox is disabled, so its listener cannot
        // change the height controls.
        isSubTitleVisibleChb.setEnabled(subCount > 0);
    }

    /**
     * Copies the widget values into the track, in this order: position, alignment mode, title
     * height, visibility. It ends with bySubCalParentWidth so that call sees the new values.
     */
    public void updateProperty() {
        int subCount = track.getTrackHead().getSubTrackHeads().size();
        if (subCount > 0) {
            double pp = 0.0;
            try {
                // Unparsable text becomes 0, and a negative value is clamped to 0 on the next
                // line.
                pp = Utilities.format(subPosFld.getText(), Utilities.FIGURE_SCALE_DISP);
            } catch (Exception ex) {
                pp = 0.0;
            }
            pp = (pp < 0) ? 0 : pp;
            if (subTrackLeftRdo.isSelected() || subTrackRightRdo.isSelected()) {
                // Turns the displayed percent back into a fraction, for example 25 to 0.25, so it
                // matches how setTrackPosPane scales it.
                pp = pp / 100.00;
            }
            track.setSubTrackPos(pp);
        }
        // The mode is written even when there are no sub-tracks; with neither radio button
        // selected, the mode becomes 2.
        if (subTrackLeftRdo.isSelected()) {
            track.setAlianMode(0);
        } else if (subTrackRightRdo.isSelected()) {
            track.setAlianMode(1);
        } else {
            track.setAlianMode(2);
        }

        if (subCount > 0) {
            double subTitleHeight = 0.0;
            try {
                subTitleHeight = Utilities.format(trackAxisHightFPanel.getText(), Utilities.FIGURE_SCALE_DISP);
                // A zero, negative or unparsable height falls back to the head's current title
                // height, so that height stays unchanged.
                if (subTitleHeight <= 0) {
                    subTitleHeight = track.getTrackHead().getTitleHeight();
                }
            } catch (Exception e) {
                subTitleHeight = track.getTrackHead().getTitleHeight();
            }
            // The height is set on the track head itself, not on the individual sub-track heads.
            track.getTrackHead().setTitleHeight(subTitleHeight);
        }
        track.setSubTitleVisible(isSubTitleVisibleChb.isSelected());
        track.getTrackHead().bySubCalParentWidth();
    }

    private void initListeners() {
        // Enables the height field and its labels to match the checkbox, using the same sub-track
        // rule as setTrackPosPane.
        isSubTitleVisibleChb.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if (track.getTrackHead().getSubTrackHeads().size() > 0) {
                    trackAxisHightFPanel.setEnabled(isSubTitleVisibleChb.isSelected());
                    trackTitleHeightLabel.setEnabled(isSubTitleVisibleChb.isSelected());
                    trackTitleHeightUnitLabel.setEnabled(isSubTitleVisibleChb.isSelected());
                } else {
                    trackAxisHightFPanel.setEnabled(false);
                    trackTitleHeightLabel.setEnabled(false);
                    trackTitleHeightUnitLabel.setEnabled(false);
                }
            }
        });
    }

    /**
     * Only left or right alignment of a track with sub-tracks (position field enabled) is
     * checked. The starting value of -1 makes unparsable text fail.
     */
    VerifyResult logicVerify() {
        if (subPosFld.isEnabled() && (subTrackLeftRdo.isSelected() || subTrackRightRdo.isSelected())) {
            double pp = -1;
            try {
                pp = Utilities.format(subPosFld.getText(), Utilities.FIGURE_SCALE_DISP);
            } catch (Exception ex) {
            }
            // The position passes only when it is at least 0 and, after adding 4.8e-05, still
            // below 100. For example, 99.9 passes while 100 and -1 fail.
            if (pp < 0 || (pp + 4.8e-05) >= 100) {
                // Selects the bad text so the user can type over it; the field is also passed into
                // the failure result.
                subPosFld.selectAll();
                return VerifyResult.getNotPassedInstance(NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.logicVerify.title2"),
                        NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.logicVerify.message2"),
                        subPosFld);
            }
        }
        return VerifyResult.getPassedInstance();
    }

    /**
     * Builds the widgets and two GroupLayouts; both text fields are DoubleField instances,
     * although they are typed as JTextField.
     */
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        trackTitleHeightLabel = new javax.swing.JLabel();
        trackAxisHightFPanel = new DoubleField();
        isSubTitleVisibleChb = new JCheckBox();
        trackTitleHeightUnitLabel = new JLabel();
        positionPanel = new javax.swing.JPanel();
        locationLabel = new javax.swing.JLabel();
        subPosFld = new DoubleField();
        locationUnitLabel = new javax.swing.JLabel();
        subTrackLeftRdo = new javax.swing.JRadioButton();
        subTrackRightRdo = new javax.swing.JRadioButton();

        org.openide.awt.Mnemonics.setLocalizedText(trackTitleHeightLabel, org.openide.util.NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.trackTitleHeightLabel.text"));

        trackAxisHightFPanel.setMinimumSize(new java.awt.Dimension(90, 21));
        trackAxisHightFPanel.setPreferredSize(new java.awt.Dimension(90, 21));

        org.openide.awt.Mnemonics.setLocalizedText(isSubTitleVisibleChb, org.openide.util.NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.isSubTitleVisibleChb.text"));
        org.openide.awt.Mnemonics.setLocalizedText(trackTitleHeightUnitLabel, "mm");

        positionPanel.setBorder(javax.swing.BorderFactory.createTitledBorder(org.openide.util.NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.positionPanel.border.title")));

        org.openide.awt.Mnemonics.setLocalizedText(locationLabel, org.openide.util.NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.locationLabel.text"));

        subPosFld.setMinimumSize(new java.awt.Dimension(90, 21));
        subPosFld.setPreferredSize(new java.awt.Dimension(90, 21));

        org.openide.awt.Mnemonics.setLocalizedText(locationUnitLabel, "%");

        // Both radio buttons share one ButtonGroup, so selecting one deselects the other.
        buttonGroup.add(subTrackLeftRdo);
        org.openide.awt.Mnemonics.setLocalizedText(subTrackLeftRdo, org.openide.util.NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.subTrackLeftRdo.text"));

        buttonGroup.add(subTrackRightRdo);
        org.openide.awt.Mnemonics.setLocalizedText(subTrackRightRdo, org.openide.util.NbBundle.getMessage(SubTrackPanel.class, "SubTrackPanel.subTrackRightRdo.text"));

        javax.swing.GroupLayout positionPanelLayout = new javax.swing.GroupLayout(positionPanel);
        positionPanel.setLayout(positionPanelLayout);
        // Inside the position panel, the two radio buttons sit in one row above a row holding the
        // location label, the field and the "%" unit.
        positionPanelLayout.setHorizontalGroup(
            positionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(positionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(positionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(positionPanelLayout.createSequentialGroup()
                        .addComponent(subTrackLeftRdo)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subTrackRightRdo))
                    .addGroup(positionPanelLayout.createSequentialGroup()
                        .addComponent(locationLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(subPosFld, javax.swing.GroupLayout.PREFERRED_SIZE, 108, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(locationUnitLabel)))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        positionPanelLayout.setVerticalGroup(
            positionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(positionPanelLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(positionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(subTrackRightRdo)
                    .addComponent(subTrackLeftRdo))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(positionPanelLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(subPosFld, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(locationLabel)
                    .addComponent(locationUnitLabel))
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(trackTitleHeightLabel)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(trackAxisHightFPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 154, javax.swing.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(trackTitleHeightUnitLabel))
                    .addComponent(isSubTitleVisibleChb)
                    .addComponent(positionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // From top to bottom: the position panel, the visibility checkbox, then the height row of
        // label, field and "mm" unit.
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(positionPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(isSubTitleVisibleChb)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(trackTitleHeightUnitLabel)
                    .addComponent(trackAxisHightFPanel, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(trackTitleHeightLabel))
                .addContainerGap())
        );
    }

}
