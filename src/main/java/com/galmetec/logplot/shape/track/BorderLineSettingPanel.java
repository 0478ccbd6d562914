/*
 * Swing panel that edits a track's left, right and top/bottom border lines, and the frame-line set
 * type chosen by a pair of radio buttons. initProperty must be called first. It stores the Track,
 * decodes its line-mode bitmask (1 left, 2 right, 4 top and bottom) into three check boxes, and
 * loads each LineWidget with the matching line attribute. While the panel is shown, each check
 * box's action listener enables or disables only its own LineWidget. updateProperty writes the
 * widget values into the track's attribute objects, rebuilds the bitmask from the check boxes and
 * stores the selected radio button as 0 or 1.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * 轨道边框线设置
 */
public class BorderLineSettingPanel extends javax.swing.JPanel {

    /**
     * Track being edited, set only by initProperty; updateProperty dereferences it, so calling
     * that method first throws NullPointerException.
     */
    private Track track;
    private TrackPropertiesPanel trackPanel = null;

    /**
     * Creates new form BorderLineSettingPanel
     */
    public BorderLineSettingPanel(TrackPropertiesPanel trackPanel) {
        this.trackPanel = trackPanel;
        // initComponents must run before initListeners, because the listeners are attached to
        // check boxes that initComponents creates; in the other order those fields would still be
        // null.
        initComponents();
        initListeners();
    }

    /**
     * Action listeners fire on user clicks, not on setSelected, which is why initProperty calls
     * the enable helpers itself after setting each box.
     */
    private void initListeners() {
        leftBorderChb.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setLeftBorderCompEnable((leftBorderChb.isSelected()));
            }
        });
        rightBorderChb.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setRightBorderCompsEnable((rightBorderChb.isSelected()));
            }
        });
        upAndBottomBorderChb.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                setTopAndBottomBorderCompsEnable((upAndBottomBorderChb.isSelected()));
            }
        });
    }

    /**
     * Copies a track into the controls and keeps it for updateProperty. Each edge is tested as a
     * separate bit of getLineMode, so for example lineMode 5 (binary 101) ticks left and
     * top/bottom and leaves right clear.
     */
    public void initProperty(Track track) {
        this.track = track;
        int lineMod = track.getLineMode();
        leftBorderChb.setSelected(((lineMod & 1) == 1));
        setLeftBorderCompEnable(((lineMod & 1) == 1));
        leftLineWidget.setLineAttribute(track.getLeftLineAttr());
        rightBorderChb.setSelected(((lineMod & 2) == 2));
        setRightBorderCompsEnable(((lineMod & 2) == 2));
        rightLineWidget.setLineAttribute(track.getRightLineAttr());
        upAndBottomBorderChb.setSelected(((lineMod & 4) == 4));
        setTopAndBottomBorderCompsEnable(((lineMod & 4) == 4));
        // The top/bottom widget edits the track's general attribute from getAttribute, the same
        // object updateProperty later fills for the top and bottom lines.
        upAndBottomLineWidget.setLineAttribute(track.getAttribute());
        // Only 0 and 1 are mapped. Any other value leaves the radio selection as it was, which on
        // a new panel is the bottom button selected in initComponents.
        if (track.getFrameLineSetType() == 0) {
            frameLineTopJRadioButton.setSelected(true);
        } else if (track.getFrameLineSetType() == 1) {
            frameLineBottomJRadioButton.setSelected(true);
        }
    }

    /**
     * Writes the control state back to the track and needs initProperty first. Each of the three
     * line attributes is filled by calling setters on the object the track getter returns; no
     * Track setter is involved for them.
     */
    public void updateProperty() {
        CifGraphicAttribute cg;
        cg = track.getAttribute();
        // 设置左边框属性
        cg = track.getLeftLineAttr();
        CifGraphicAttribute leftLineAttribute = leftLineWidget.getLineAttribute();
        cg.setLineColor(leftLineAttribute.getLineColor());
        cg.setLineWidth(leftLineAttribute.getLineWidth());
        // A null colour forces line style 2, whatever style the widget reports; when a colour is
        // present the widget's style is kept. The right and top/bottom lines follow the same rule.
        cg.setLineStyle(leftLineAttribute.getLineColor() == null ? 2 : leftLineAttribute.getLineStyle());
        // 设置右边框属性
        cg = track.getRightLineAttr();
        CifGraphicAttribute rightLineAttribute = rightLineWidget.getLineAttribute();
        cg.setLineColor(rightLineAttribute.getLineColor());
        cg.setLineWidth(rightLineAttribute.getLineWidth());
        cg.setLineStyle(rightLineAttribute.getLineColor() == null ? 2 : rightLineAttribute.getLineStyle());
        // 设置上下边框属性
        cg = track.getAttribute();
        CifGraphicAttribute upAndBottomLineAttribute = upAndBottomLineWidget.getLineAttribute();
        cg.setLineColor(upAndBottomLineAttribute.getLineColor());
        cg.setLineWidth(upAndBottomLineAttribute.getLineWidth());
        cg.setLineStyle(
                upAndBottomLineAttribute.getLineColor() == null ? 2 : upAndBottomLineAttribute.getLineStyle());

        // This chain of ifs gives the same value as OR-ing 1, 2 and 4 for the ticked boxes,
        // because later, more specific tests overwrite earlier ones. For example, left and right
        // ticked goes 1, then 2, then 3, and no later test matches. All three ticked ends at 7,
        // and none ticked stays 0. Reordering these tests would change the result.
        int val = 0;
        if (leftBorderChb.isSelected()) {
            val = 1;
        }
        if (rightBorderChb.isSelected()) {
            val = 2;
        }
        if (upAndBottomBorderChb.isSelected()) {
            val = 4;
        }
        if (leftBorderChb.isSelected() && rightBorderChb.isSelected()) {
            val = 3;
        }
        if (leftBorderChb.isSelected() && upAndBottomBorderChb.isSelected()) {
            val = 5;
        }
        if (rightBorderChb.isSelected() && upAndBottomBorderChb.isSelected()) {
            val = 6;
        }
        if (leftBorderChb.isSelected() && upAndBottomBorderChb.isSelected() && rightBorderChb.isSelected()) {
            val = 7;
        }
        // 设置边框标志
        track.setLineMode(val);
        // 设置轨道上和下边框线绘制范围
        if (frameLineTopJRadioButton.isSelected()) {
            // Top maps to 0 and bottom to 1, the same codes initProperty reads. If neither button
            // is selected, the track's value is left unchanged.
            track.setFrameLineSetType(0);
        } else if (frameLineBottomJRadioButton.isSelected()) {
            track.setFrameLineSetType(1);
        }
    }

    /**
     * Only toggles the enabled state of the left LineWidget; the flag is passed straight to
     * setEnabled.
     */
    private void setLeftBorderCompEnable(boolean isVisible) {
        leftLineWidget.setEnabled(isVisible);
    }

    private void setRightBorderCompsEnable(boolean isVisible) {
        rightLineWidget.setEnabled(isVisible);
    }

    private void setTopAndBottomBorderCompsEnable(boolean isVisible) {
        upAndBottomLineWidget.setEnabled(isVisible);
    }

    /**
     * This method is called from within the constructor to initialize the form. WARNING: Do NOT
     * modify this code. The content of this method is always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        buttonGroup = new javax.swing.ButtonGroup();
        leftBorderChb = new javax.swing.JCheckBox();
        rightBorderChb = new javax.swing.JCheckBox();
        upAndBottomBorderChb = new javax.swing.JCheckBox();
        leftLineWidget = new cif.baseutil.components.linewidget.LineWidget();
        rightLineWidget = new cif.baseutil.components.linewidget.LineWidget();
        upAndBottomLineWidget = new cif.baseutil.components.linewidget.LineWidget();
        jLabel10 = new javax.swing.JLabel();
        frameLineTopJRadioButton = new javax.swing.JRadioButton();
        frameLineBottomJRadioButton = new javax.swing.JRadioButton();

        org.openide.awt.Mnemonics.setLocalizedText(leftBorderChb,
                org.openide.util.NbBundle.getMessage(BorderLineSettingPanel.class, "BorderLineSettingPanel.leftBorderChb.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(rightBorderChb,
                org.openide.util.NbBundle.getMessage(BorderLineSettingPanel.class, "BorderLineSettingPanel.rightBorderChb.text")); // NOI18N
        org.openide.awt.Mnemonics.setLocalizedText(upAndBottomBorderChb,
                org.openide.util.NbBundle.getMessage(BorderLineSettingPanel.class, "BorderLineSettingPanel.upAndBottomBorderChb.text")); // NOI18N
        // All three line widgets get the same 150x24 minimum and preferred size so that the rows
        // line up.
        leftLineWidget.setMinimumSize(new java.awt.Dimension(150, 24));
        leftLineWidget.setPreferredSize(new java.awt.Dimension(150, 24));
        rightLineWidget.setMinimumSize(new java.awt.Dimension(150, 24));
        rightLineWidget.setPreferredSize(new java.awt.Dimension(150, 24));
        upAndBottomLineWidget.setMinimumSize(new java.awt.Dimension(150, 24));
        upAndBottomLineWidget.setPreferredSize(new java.awt.Dimension(150, 24));
        org.openide.awt.Mnemonics.setLocalizedText(jLabel10,
                org.openide.util.NbBundle.getMessage(BorderLineSettingPanel.class, "BorderLineSettingPanel.jLabel10.text")); // NOI18N

        // Both radio buttons join one ButtonGroup, so selecting top deselects bottom and the
        // reverse.
        buttonGroup.add(frameLineTopJRadioButton);
        org.openide.awt.Mnemonics.setLocalizedText(frameLineTopJRadioButton,
                org.openide.util.NbBundle.getMessage(BorderLineSettingPanel.class, "BorderLineSettingPanel.frameLineTopJRadioButton.text")); // NOI18N

        buttonGroup.add(frameLineBottomJRadioButton);
        // Bottom starts selected, so a track whose frame-line type is neither 0 nor 1 shows
        // bottom.
        frameLineBottomJRadioButton.setSelected(true);
        org.openide.awt.Mnemonics.setLocalizedText(frameLineBottomJRadioButton,
                org.openide.util.NbBundle.getMessage(BorderLineSettingPanel.class, "BorderLineSettingPanel.frameLineBottomJRadioButton.text")); // NOI18N

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
        this.setLayout(layout);
        // Horizontally there are two columns: the three check boxes and the label, then the three
        // line widgets and the radio pair. The second column stretches to take up any extra width.
        layout.setHorizontalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addComponent(leftBorderChb).addComponent(rightBorderChb).addComponent(upAndBottomBorderChb)
                        .addComponent(jLabel10))
                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                        .addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                                .addComponent(leftLineWidget, javax.swing.GroupLayout.DEFAULT_SIZE, 160,
                                        Short.MAX_VALUE)
                                .addComponent(rightLineWidget, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(upAndBottomLineWidget, javax.swing.GroupLayout.DEFAULT_SIZE,
                                        javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGroup(layout.createSequentialGroup().addComponent(frameLineTopJRadioButton)
                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                        .addComponent(frameLineBottomJRadioButton).addGap(0, 0, Short.MAX_VALUE)))
                        .addContainerGap()));
        // Vertically there are four rows, each centring a check box or the label with its widget
        // or radio buttons, separated by unrelated-component gaps.
        layout.setVerticalGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING).addGroup(layout.createSequentialGroup().addContainerGap().addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(leftLineWidget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addComponent(leftBorderChb)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(rightLineWidget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(rightBorderChb)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(upAndBottomLineWidget, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(upAndBottomBorderChb)).addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED).addGroup(layout.createParallelGroup(javax.swing.GroupLayout.Alignment.CENTER).addComponent(frameLineTopJRadioButton).addComponent(frameLineBottomJRadioButton).addComponent(jLabel10)).addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JRadioButton frameLineBottomJRadioButton;
    private javax.swing.JRadioButton frameLineTopJRadioButton;
    private javax.swing.JLabel jLabel10;
    /**
     * Each check box stands for one bit of the track's line mode: left 1, right 2, upAndBottom 4.
     */
    private javax.swing.JCheckBox leftBorderChb;
    private cif.baseutil.components.linewidget.LineWidget leftLineWidget;
    private javax.swing.JCheckBox rightBorderChb;
    private cif.baseutil.components.linewidget.LineWidget rightLineWidget;
    private javax.swing.JCheckBox upAndBottomBorderChb;
    private cif.baseutil.components.linewidget.LineWidget upAndBottomLineWidget;
    // End of variables declaration//GEN-END:variables

}
