/*
 * Swing panel for a track's depth scale lines. It covers whether the left, centre and right scale
 * marks are shown, their displayed lengths in millimetres, the interval between lines and their
 * line style. initProperty stores the Track, loads every control from it, sets the interval unit
 * label from the model's display depth unit and then calls updateState. updateState enables each
 * side's spinner and labels from that side's check box, and enables the shared interval and
 * line-style controls while at least one side is ticked; the check boxes' item listeners rerun it
 * on every change. updateProperty copies all values back to the track and must follow
 * initProperty.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.plotutil.util.Utilities;

public class DepthScaleLinePanel extends javax.swing.JPanel {
    /**
     * Track being edited, set only by initProperty; updateProperty dereferences it, so calling
     * that method first throws NullPointerException.
     */
    private Track track;
    private CifGraphicAttribute attr;
    
    
    /** Creates new form DepthScaleLinePanel */
    public DepthScaleLinePanel(TrackPropertiesPanel trackPanel) {
        // The trackPanel argument is not stored; the panel works only through the Track passed to
        // initProperty.
        initComponents();
    }
    
    /**
     * Derives every enabled flag from the three check boxes alone, so it can be called any number
     * of times. Example: with only centre ticked, the centre label, spinner and unit are enabled
     * along with all shared controls, while left and right are disabled. With nothing ticked,
     * everything except the check boxes is disabled.
     */
    private void updateState() {
        boolean leftEnable = leftDisplayChb.isSelected();
        boolean rightEnable = rightDisplayChb.isSelected();
        boolean centerEnable = centerDisplayChb.isSelected();
        
        leftScaleLineWidthLabel.setEnabled(leftEnable);
        leftSpin.setEnabled(leftEnable);
        leftUnitLabel.setEnabled(leftEnable);
        rightScaleLineWidthLabel.setEnabled(rightEnable);
        rightSpin.setEnabled(rightEnable);
        rightUnitLabel.setEnabled(rightEnable);
        centerScaleLineWidthLabel.setEnabled(centerEnable);
        centerSpin.setEnabled(centerEnable);
        centerUnitLabel.setEnabled(centerEnable);
        // The interval spinner, line widget and their labels apply to every side, so they stay
        // enabled while any one side is shown.
        boolean enable = leftEnable || rightEnable || centerEnable;
        scaleLineStep.setEnabled(enable);
        lineWidget.setEnabled(enable);
        lineTypeLabel.setEnabled(enable);
        rulerLineIntervalLabel.setEnabled(enable);
        rulerLineIntervalUnitLabel.setEnabled(enable);
    }
    
    /**
     * Loads the track into the controls. Setting a box fires an item event only when its state
     * actually changes, so updateState is called again at the end to cover boxes that kept their
     * previous value.
     */
    public void initProperty(Track track) {
        this.track = track;
        leftDisplayChb.setSelected(track.isLeftScaleVisible());
        centerDisplayChb.setSelected(track.isCenterScaleVisible());
        rightDisplayChb.setSelected(track.isRightScaleVisible());
        // Each length and the interval pass through Utilities.format with FIGURE_BORDER before
        // going into a spinner. JSpinner.setValue on a SpinnerNumberModel throws
        // IllegalArgumentException unless it is given a Number.
        leftSpin.setValue(Utilities.format(track.getLeftDisplayedLength(), Utilities.FIGURE_BORDER));
        centerSpin.setValue(Utilities.format(track.getCenterDisplayedLength(), Utilities.FIGURE_BORDER));
        rightSpin.setValue(Utilities.format(track.getRightDisplayedLength(), Utilities.FIGURE_BORDER));
        scaleLineStep.setValue(Utilities.format(track.getScaleStep(), Utilities.FIGURE_BORDER));
        // The line style comes from getScaleAttribute and is written back with setScaleAttribute
        // in updateProperty.
        lineWidget.setLineAttribute(track.getScaleAttribute());
        // getDispDepthUnit must not return null here, since trim is called on the result; leading
        // and trailing spaces are ignored.
        String depthUnit = track.getModel().getDispDepthUnit().trim();
        // Only "meter", "feet" and "s" are recognised, and the comparison is case-sensitive. Any
        // other unit leaves the label's current text, which on a new panel is the bundle text set
        // in initComponents.
        if (depthUnit.equals("meter")) {
            rulerLineIntervalUnitLabel.setText("m");
        } else if (depthUnit.equals("feet")) {
            rulerLineIntervalUnitLabel.setText("ft");
        } else if (depthUnit.equals("s")) {
            rulerLineIntervalUnitLabel.setText("s");
        }
        updateState();
    }
    
    /**
     * Writes every control back, including spinners that updateState has disabled, so a hidden
     * side keeps its last length. Each spinner value is turned into a string and passed through
     * Utilities.format with FIGURE_BORDER before it reaches the track.
     */
    public void updateProperty() {
        track.setLeftScaleVisible(leftDisplayChb.isSelected());
        track.setCenterScaleVisible(centerDisplayChb.isSelected());
        track.setRightScaleVisible(rightDisplayChb.isSelected());
        track.setScaleStep(Utilities.format(scaleLineStep.getValue().toString(), Utilities.FIGURE_BORDER));
        track.setLeftDisplayedLength(Utilities.format(leftSpin.getValue().toString(), Utilities.FIGURE_BORDER));
        track.setCenterDisplayedLength(Utilities.format(centerSpin.getValue().toString(), Utilities.FIGURE_BORDER));
        track.setRightDisplayedLength(Utilities.format(rightSpin.getValue().toString(), Utilities.FIGURE_BORDER));
        // Stores whatever attribute object lineWidget returns, replacing the track's scale
        // attribute.
        track.setScaleAttribute(lineWidget.getLineAttribute());
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        leftDisplayChb = new javax.swing.JCheckBox();
        centerDisplayChb = new javax.swing.JCheckBox();
        rightDisplayChb = new javax.swing.JCheckBox();
        leftSpin = new javax.swing.JSpinner();
        centerSpin = new javax.swing.JSpinner();
        rightSpin = new javax.swing.JSpinner();
        leftScaleLineWidthLabel = new javax.swing.JLabel();
        centerScaleLineWidthLabel = new javax.swing.JLabel();
        rightScaleLineWidthLabel = new javax.swing.JLabel();
        leftUnitLabel = new javax.swing.JLabel();
        centerUnitLabel = new javax.swing.JLabel();
        rightUnitLabel = new javax.swing.JLabel();
        rulerLineIntervalUnitLabel = new javax.swing.JLabel();
        lineWidget = new cif.baseutil.components.linewidget.LineWidget();
        lineTypeLabel = new javax.swing.JLabel();
        rulerLineIntervalLabel = new javax.swing.JLabel();
        scaleLineStep = new javax.swing.JSpinner();

        leftDisplayChb.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.leftDisplayChb.text")); // NOI18N
        // Each display check box reruns updateState on every item event, both selection and
        // deselection.
        leftDisplayChb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                leftDisplayChbItemStateChanged(evt);
            }
        });

        centerDisplayChb.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.centerDisplayChb.text")); // NOI18N
        centerDisplayChb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                centerDisplayChbItemStateChanged(evt);
            }
        });

        rightDisplayChb.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.rightDisplayChb.text")); // NOI18N
        rightDisplayChb.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                rightDisplayChbItemStateChanged(evt);
            }
        });

        // Side lengths start at 2.0 mm, step by 0.1 and have a minimum of 0 and no maximum; the
        // centre and right spinners use the same model settings.
        leftSpin.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(2.0d), Double.valueOf(0.0d), null, Double.valueOf(0.1d)));

        centerSpin.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(2.0d), Double.valueOf(0.0d), null, Double.valueOf(0.1d)));

        rightSpin.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(2.0d), Double.valueOf(0.0d), null, Double.valueOf(0.1d)));

        leftScaleLineWidthLabel.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.leftScaleLineWidthLabel.text")); // NOI18N

        centerScaleLineWidthLabel.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.centerScaleLineWidthLabel.text")); // NOI18N

        rightScaleLineWidthLabel.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.rightScaleLineWidthLabel.text")); // NOI18N

        leftUnitLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // Lengths are always labelled in millimetres; only the interval unit label follows the
        // depth unit.
        leftUnitLabel.setText("mm");

        centerUnitLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        centerUnitLabel.setText("mm");

        rightUnitLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        rightUnitLabel.setText("mm");

        rulerLineIntervalUnitLabel.setHorizontalAlignment(javax.swing.SwingConstants.LEFT);
        // The starting interval unit text comes from the bundle, and initProperty replaces it for
        // meter, feet or s.
        rulerLineIntervalUnitLabel.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.rulerLineIntervalUnitLabel.text")); // NOI18N

        lineTypeLabel.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.lineTypeLabel.text")); // NOI18N

        rulerLineIntervalLabel.setText(org.openide.util.NbBundle.getMessage(DepthScaleLinePanel.class, "DepthScaleLinePanel.rulerLineIntervalLabel.text")); // NOI18N

        // The interval starts at 0.1, with 0.1 as both the minimum and the step, which keeps it
        // above zero; there is no maximum.
        scaleLineStep.setModel(new javax.swing.SpinnerNumberModel(Double.valueOf(0.1d), Double.valueOf(0.1d), null, Double.valueOf(0.1d)));

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally, the line-style and interval row shares one leading-aligned area with the
        // side block. The side block has four columns: check boxes, width labels, spinners and mm
        // units.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addComponent(lineTypeLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(lineWidget, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addGap(18, 18, 18).addComponent(rulerLineIntervalLabel).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(scaleLineStep, javax.swing.GroupLayout.DEFAULT_SIZE, 100, Short.MAX_VALUE).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(rulerLineIntervalUnitLabel)).addGroup(layout.createSequentialGroup().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(centerDisplayChb).addComponent(leftDisplayChb).addComponent(rightDisplayChb)).addGap(18, 18, 18).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(leftScaleLineWidthLabel, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(centerScaleLineWidthLabel, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(rightScaleLineWidthLabel, javax.swing.GroupLayout.Alignment.TRAILING)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(leftSpin, javax.swing.GroupLayout.Alignment.TRAILING, javax.swing.GroupLayout.DEFAULT_SIZE, 151, Short.MAX_VALUE).addComponent(centerSpin, javax.swing.GroupLayout.Alignment.TRAILING).addComponent(rightSpin, javax.swing.GroupLayout.Alignment.TRAILING)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addComponent(leftUnitLabel).addComponent(centerUnitLabel).addComponent(rightUnitLabel)))).addContainerGap()));
        // Vertically the rows run left, centre, right, then the line-style and interval row; each
        // row is centre-aligned, with unrelated-component gaps between rows.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(leftUnitLabel).addComponent(leftSpin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(leftScaleLineWidthLabel).addComponent(leftDisplayChb)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(centerUnitLabel).addComponent(centerSpin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(centerScaleLineWidthLabel).addComponent(centerDisplayChb)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(rightUnitLabel).addComponent(rightSpin, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(rightScaleLineWidthLabel).addComponent(rightDisplayChb)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(lineWidget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(lineTypeLabel).addComponent(rulerLineIntervalLabel).addComponent(scaleLineStep, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(rulerLineIntervalUnitLabel, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE)).addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * The centre, right and left handlers all ignore the event and simply call updateState.
     */
    private void centerDisplayChbItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_centerDisplayChbItemStateChanged
        updateState();
    }//GEN-LAST:event_centerDisplayChbItemStateChanged

    private void rightDisplayChbItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_rightDisplayChbItemStateChanged
        updateState();
    }//GEN-LAST:event_rightDisplayChbItemStateChanged

    private void leftDisplayChbItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_leftDisplayChbItemStateChanged
        updateState();
    }//GEN-LAST:event_leftDisplayChbItemStateChanged
    
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox centerDisplayChb;
    private javax.swing.JLabel centerScaleLineWidthLabel;
    private javax.swing.JSpinner centerSpin;
    private javax.swing.JLabel centerUnitLabel;
    /**
     * Each display check box controls its own side's label, spinner and unit label, and together
     * the three decide whether the shared controls are enabled.
     */
    private javax.swing.JCheckBox leftDisplayChb;
    private javax.swing.JLabel leftScaleLineWidthLabel;
    private javax.swing.JSpinner leftSpin;
    private javax.swing.JLabel leftUnitLabel;
    private javax.swing.JLabel lineTypeLabel;
    private cif.baseutil.components.linewidget.LineWidget lineWidget;
    private javax.swing.JCheckBox rightDisplayChb;
    private javax.swing.JLabel rightScaleLineWidthLabel;
    private javax.swing.JSpinner rightSpin;
    private javax.swing.JLabel rightUnitLabel;
    private javax.swing.JLabel rulerLineIntervalLabel;
    private javax.swing.JLabel rulerLineIntervalUnitLabel;
    /**
     * Spinner for the interval between scale lines, in the unit shown by
     * rulerLineIntervalUnitLabel.
     */
    private javax.swing.JSpinner scaleLineStep;
    // End of variables declaration//GEN-END:variables
    
}
