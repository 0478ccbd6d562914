/*
 * A Swing panel bound to a TrackHead that edits the track's title, width, grid type and two
 * grid-visibility flags, pushing each change straight to the track and then asking the plot canvas
 * to update. initPanel copies the current values into the controls and sets initFinished last, so
 * that the combo selection it makes is ignored by the type handler. The combo box has four
 * entries: entry 0 stands for grid types 0 and 1, and entries 1 to 3 stand for types 2 to 4.
 * Visibility is a two-bit value, with 1 for the depth-line box and 2 for the scale-line box.
 */
package com.galmetec.logplot.shape.track;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.util.Utilities;

public class TrackHeadMiniToolbar extends javax.swing.JPanel {

    /**
     * Has to be a TrackHead, because initPanel and the text handlers cast it; it also supplies the
     * canvas to update.
     */
    private BaseShape shape = null;
    /**
     * The head's track, cached by initPanel; the type and visibility handlers reach the grid
     * through it.
     */
    private Track track = null;
    /**
     * Stays false until initPanel has set the initial combo selection, so the type handler ignores
     * that change.
     */
    private boolean initFinished = false;

    /**
     * Creates new form TrackHeadMiniToolbar
     */
    public TrackHeadMiniToolbar(BaseShape shape) {
        this.shape = shape;
        // initComponents has to run first, because initPanel writes into the controls it creates.
        initComponents();
        initPanel();
    }

    private void initPanel() {
        TrackHead trackHead = (TrackHead) shape;
        track = trackHead.getTrack();
        multilineInputTextField.setText(track.getTitle());
        trackWidthTextField.setText(Utilities.cutTail(track.getBoundingBox().width, Utilities.FIGURE_SCALE_DISP));

        TrackGrid grid = track.getGrid();
        // Bit value 2 of gridVisible drives the scale-line box and bit value 1 drives the
        // depth-line box; a value of 3 checks both.
        boolean scaleLineVisible = (grid.getGridVisible() & 2) == 2 ? true : false;
        boolean depthLineVisible = (grid.getGridVisible() & 1) == 1 ? true : false;
        int gridType = grid.getGridType();
        // Types 0 and 1 share entry 0, and any other type maps to entry type-1. Example: type 3
        // selects entry 2.
        trackTypeComboBox.setSelectedIndex(((gridType == 0) || (gridType == 1)) ? 0 : (gridType - 1));
        
        scaleLineVisibleCheckBox.setSelected(scaleLineVisible);
        // For types 0 and 1 both boxes are disabled and the depth box is forced unchecked, while
        // the scale box still mirrors bit 2.
        scaleLineVisibleCheckBox.setEnabled((gridType == 0) || (gridType == 1)? false: true);
        depthLineVisibleCheckBox.setSelected((gridType == 0) || (gridType == 1)? false: depthLineVisible);
        depthLineVisibleCheckBox.setEnabled((gridType == 0) || (gridType == 1)? false: true);

        // Set only after the selection above, so that change is not handled as a user edit.
        initFinished = true;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        trackWidthTextField = new cif.baseutil.customfield.DoubleField();
        trackTypeComboBox = new javax.swing.JComboBox<String>();
        multilineInputTextField = new cif.baseutil.components.multilineinputfield.MultilineInputTextField();
        scaleLineVisibleCheckBox = new javax.swing.JCheckBox();
        depthLineVisibleCheckBox = new javax.swing.JCheckBox();

        trackWidthTextField.setToolTipText(org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackWidthTextField.toolTipText")); // NOI18N
        trackWidthTextField.setMinimumSize(new java.awt.Dimension(100, 21));
        trackWidthTextField.setPreferredSize(new java.awt.Dimension(100, 21));
        // The width is applied on every key release, not only when editing ends.
        trackWidthTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                trackWidthTextFieldKeyReleased(evt);
            }
        });

        // The order of the four items has to match the entry-to-type mapping used in initPanel and
        // trackTypeComboBoxItemStateChanged.
        trackTypeComboBox.setModel(new javax.swing.DefaultComboBoxModel<String>(new String[] { org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackTypeComb.item1"), org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackTypeComb.item2"), org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackTypeComb.item3"), org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackTypeComb.item4") }));
        trackTypeComboBox.setToolTipText(org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackTypeComboBox.toolTipText")); // NOI18N
        trackTypeComboBox.setMinimumSize(new java.awt.Dimension(85, 21));
        trackTypeComboBox.setPreferredSize(new java.awt.Dimension(85, 21));
        // ItemListener fires for both deselection and selection; the handler acts only on
        // SELECTED.
        trackTypeComboBox.addItemListener(new java.awt.event.ItemListener() {
            @Override
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                trackTypeComboBoxItemStateChanged(evt);
            }
        });

        multilineInputTextField.setToolTipText(org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.multilineInputTextField.toolTipText")); // NOI18N
        multilineInputTextField.setMinimumSize(new java.awt.Dimension(100, 21));
        multilineInputTextField.setPreferredSize(new java.awt.Dimension(100, 21));
        multilineInputTextField.addKeyListener(new java.awt.event.KeyAdapter() {
            @Override
            public void keyReleased(java.awt.event.KeyEvent evt) {
                multilineInputTextFieldKeyReleased(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(scaleLineVisibleCheckBox, org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.scaleLineVisibleCheckBox.text")); // NOI18N
        scaleLineVisibleCheckBox.setToolTipText(org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.scaleLineVisibleCheckBox.toolTipText")); // NOI18N
        // The action fires after the box has toggled, so the handler reads the new checked state.
        scaleLineVisibleCheckBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                scaleLineVisibleCheckBoxActionPerformed(evt);
            }
        });

        org.openide.awt.Mnemonics.setLocalizedText(depthLineVisibleCheckBox, org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.depthLineVisibleCheckBox.text")); // NOI18N
        depthLineVisibleCheckBox.setToolTipText(org.openide.util.NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.depthLineVisibleCheckBox.toolTipText")); // NOI18N
        depthLineVisibleCheckBox.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                depthLineVisibleCheckBoxActionPerformed(evt);
            }
        });

        // The title, width and type fields share one row, and the two boxes sit on a second row
        // below, with zero outer gaps.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(scaleLineVisibleCheckBox)
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(depthLineVisibleCheckBox))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(multilineInputTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(trackWidthTextField, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(0, 0, 0)
                        .addComponent(trackTypeComboBox, 0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGap(0, 0, 0)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(trackTypeComboBox, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(trackWidthTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(multilineInputTextField, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER)
                    .addComponent(depthLineVisibleCheckBox)
                    .addComponent(scaleLineVisibleCheckBox))
                .addGap(0, 0, 0))
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Enabling also checks both boxes and disabling unchecks them, so choosing any entry other
     * than 0 turns both line sets on.
     */
    private void setScaleAndDepthLineProperties(boolean flag) {//设置标尺线与深度线属性
        scaleLineVisibleCheckBox.setEnabled(flag);
        scaleLineVisibleCheckBox.setSelected(flag);
        depthLineVisibleCheckBox.setEnabled(flag);
        depthLineVisibleCheckBox.setSelected(flag);
    }

    private void scaleLineVisibleCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_scaleLineVisibleCheckBoxActionPerformed
        // The later assignments override the earlier ones: depth alone gives 1, scale alone 2,
        // both 3, neither 0.
        int value = 0;
        if (depthLineVisibleCheckBox.isSelected()) {
            value = 1;
        }
        if (scaleLineVisibleCheckBox.isSelected()) {
            value = 2;
        }
        if (depthLineVisibleCheckBox.isSelected() && scaleLineVisibleCheckBox.isSelected()) {
            value = 3;
        }
        track.getGrid().setGridVisible(value);
        // Updates the canvas so the new visibility shows at once.
        shape.getPlotCanvas().update(true, false);
    }//GEN-LAST:event_scaleLineVisibleCheckBoxActionPerformed

    /**
     * Repeats the scale handler's computation, because a change to either box needs the full
     * two-bit value.
     */
    private void depthLineVisibleCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_depthLineVisibleCheckBoxActionPerformed
        int value = 0;
        if (depthLineVisibleCheckBox.isSelected()) {
            value = 1;
        }
        if (scaleLineVisibleCheckBox.isSelected()) {
            value = 2;
        }
        if (depthLineVisibleCheckBox.isSelected() && scaleLineVisibleCheckBox.isSelected()) {
            value = 3;
        }
        track.getGrid().setGridVisible(value);
        shape.getPlotCanvas().update(true, false);
    }//GEN-LAST:event_depthLineVisibleCheckBoxActionPerformed

    private void trackTypeComboBoxItemStateChanged(java.awt.event.ItemEvent evt) {//GEN-FIRST:event_trackTypeComboBoxItemStateChanged
        if (!initFinished) {
            return;
        }
        if (java.awt.event.ItemEvent.SELECTED == evt.getStateChange()) {
            TrackGrid grid = track.getGrid();
            int selectedIndex = trackTypeComboBox.getSelectedIndex();

            // The boxes are reset before being read below, so entry 0 always gets gridVisible 0
            // and any other entry gets 3.
            setScaleAndDepthLineProperties(selectedIndex == 0 ? false : true);

            // Entry 0 maps to type 0 and entries 1 to 3 map to types 2 to 4. The returned grid
            // replaces the track's grid through setGrid, so later handlers reach it through
            // track.getGrid().
            TrackGrid deriveTrackGrid = grid.deriveTrackGrid(selectedIndex == 0 ? 0 : selectedIndex + 1);
            int val = 0;//无网格
            if (depthLineVisibleCheckBox.isSelected()) {
                val = 1;
            }
            if (scaleLineVisibleCheckBox.isSelected()) {
                val = 2;
            }
            if (depthLineVisibleCheckBox.isSelected() && scaleLineVisibleCheckBox.isSelected()) {
                val = 3;
            }
            deriveTrackGrid.setGridVisible(val);
            track.setGrid(deriveTrackGrid);
            shape.getPlotCanvas().update(true, false);
        }
    }//GEN-LAST:event_trackTypeComboBoxItemStateChanged

    /**
     * On each key release the text is converted by Utilities.format with argument 2 and set as the
     * track width, then the canvas is updated.
     */
    private void trackWidthTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_trackWidthTextFieldKeyReleased
        ((TrackHead) shape).getTrack().setTrackWidth(Utilities.format(trackWidthTextField.getText(), 2));
        shape.getPlotCanvas().update(true, false);
    }//GEN-LAST:event_trackWidthTextFieldKeyReleased

    /**
     * On each key release the field's getEditingContent() becomes the track title, then the canvas
     * is updated.
     */
    private void multilineInputTextFieldKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_multilineInputTextFieldKeyReleased
        ((TrackHead) shape).getTrack().setTitle(multilineInputTextField.getEditingContent());
        shape.getPlotCanvas().update(true, false);
    }//GEN-LAST:event_multilineInputTextFieldKeyReleased
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JCheckBox depthLineVisibleCheckBox;
    private cif.baseutil.components.multilineinputfield.MultilineInputTextField multilineInputTextField;
    private javax.swing.JCheckBox scaleLineVisibleCheckBox;
    private javax.swing.JComboBox<String> trackTypeComboBox;
    /**
     * Created as a DoubleField but declared as JTextField, so only JTextField methods are called
     * on it here.
     */
    private javax.swing.JTextField trackWidthTextField;
    // End of variables declaration//GEN-END:variables
}
