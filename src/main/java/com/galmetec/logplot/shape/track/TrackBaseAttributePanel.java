package com.galmetec.logplot.shape.track;

import cif.baseutil.components.multilineinputfield.MultilineInputTextField;
import cif.baseutil.customfield.DoubleField;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

import org.openide.util.NbBundle;

/**
 * Base tab of the track properties: title, width and track type, the type being the kind of grid
 * (none, linear, logarithmic, ...). Choosing a type switches the scale and depth line tab on or
 * off and resets its line boxes; writing back takes the grid lines shown from that tab, so it
 * must run before the tab writes its own settings into the (possibly new) grid.
 */
public class TrackBaseAttributePanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final TrackPropertiesPanel trackPanel;
    private Track track;
    private final MultilineInputTextField titleField = new MultilineInputTextField();
    private final DoubleField widthField = new DoubleField();
    private final JComboBox<String> trackTypeComboBox = new JComboBox<>();

    public TrackBaseAttributePanel(TrackPropertiesPanel trackPanel) {
        this.trackPanel = trackPanel;
        for (int i = 1; i <= 4; i++) {
            trackTypeComboBox.addItem(NbBundle.getMessage(TrackHeadMiniToolbar.class, "TrackHeadMiniToolbar.trackTypeComb.item" + i));
        }
        trackTypeComboBox.addActionListener(e -> {
            if (track == null) {
                return;
            }
            int gridType = trackTypeComboBox.getSelectedIndex() == 0 ? 0 : trackTypeComboBox.getSelectedIndex() + 1;
            trackPanel.setRelatedTabbedPaneEnabled(gridType);
            trackPanel.initRelatedTabbedPane(gridType);
        });
        setLayout(new GridBagLayout());
        addRow(0, "TrackHeadMiniToolbar.multilineInputTextField.toolTipText", titleField);
        addRow(1, "TrackHeadMiniToolbar.trackWidthTextField.toolTipText", widthField);
        addRow(2, "TrackHeadMiniToolbar.trackTypeComboBox.toolTipText", trackTypeComboBox);
        GridBagConstraints filler = new GridBagConstraints();
        filler.gridy = 3;
        filler.weighty = 1;
        add(new JPanel(), filler);
    }

    private void addRow(int row, String labelKey, JComponent field) {
        PropertiesPanel.addRow(this, row, NbBundle.getMessage(TrackHeadMiniToolbar.class, labelKey), field);
    }

    /** Grid types 0 and 1 share the first entry; types 2 to 4 are entries 1 to 3. */
    private static int typeIndex(int gridType) {
        return gridType <= 1 ? 0 : gridType - 1;
    }

    void initProperty(Track track) {
        this.track = null;
        titleField.setText(track.getTitle());
        widthField.setText(Utilities.cutTail(track.getBoundingBox().width, Utilities.FIGURE_SCALE_DISP));
        trackTypeComboBox.setSelectedIndex(typeIndex(track.getGridType()));
        trackPanel.setRelatedTabbedPaneEnabled(track.getGridType());
        this.track = track;
    }

    /** The width must be a number above 0. */
    VerifyResult logicVerify() {
        double width;
        try {
            width = Utilities.format(widthField.getText(), Utilities.FIGURE_SCALE_DISP);
        } catch (NumberFormatException ex) {
            width = -1;
        }
        if (!(width > 0)) {
            widthField.selectAll();
            return VerifyResult.getNotPassedInstance(NbBundle.getMessage(TrackBaseAttributePanel.class, "TrackBaseAttributePanel.logicVerify.title"),
                    NbBundle.getMessage(TrackBaseAttributePanel.class, "TrackBaseAttributePanel.logicVerify.message"), widthField);
        }
        return VerifyResult.getPassedInstance();
    }

    /**
     * Writes title and width; a new type replaces the grid by one of that type. The grid shows
     * depth lines (1) and scale lines (2) as ticked on the scale and depth line tab.
     */
    void updateProperty() {
        track.setTitle(titleField.getEditingContent());
        track.setTrackWidth(Utilities.format(widthField.getText(), Utilities.FIGURE_SCALE_DISP));
        int index = trackTypeComboBox.getSelectedIndex();
        if (index != typeIndex(track.getGridType())) {
            track.setGrid(track.getGrid().deriveTrackGrid(index == 0 ? 0 : index + 1));
        }
        track.getGrid().setGridVisible((trackPanel.depthLineVisible() ? 1 : 0) | (trackPanel.scaleLineVisible() ? 2 : 0));
    }
}
