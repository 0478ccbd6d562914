package com.galmetec.logFrame.fastfilling;

import com.galmetec.plotutil.components.pane.PropertiesPanel;

import java.awt.FlowLayout;

import javax.swing.JCheckBox;

import org.openide.util.NbBundle;

/**
 * Properties panel of a FastFillingGroup: whether the filled areas of the track are hidden.
 */
public class FastFillingGroupPropertiesPanel extends PropertiesPanel {

    private FastFillingGroup group;
    private final JCheckBox hiddenCheckBox = new JCheckBox(NbBundle.getMessage(
            FastFillingGroupPropertiesPanel.class, "FastFillingGroupPropertiesPanel.hiddenCheckBox.text"));

    public FastFillingGroupPropertiesPanel() {
        titleLabel = NbBundle.getMessage(FastFillingGroupPropertiesPanel.class,
                "FastFillingGroupPropertiesPanel.titleLabel");
        setLayout(new FlowLayout(FlowLayout.LEADING));
        add(hiddenCheckBox);
    }

    /**
     * The user object must be a FastFillingGroup; it is kept for updateProperties.
     */
    @Override
    public void initProperties(Object userObject) {
        group = (FastFillingGroup) userObject;
        hiddenCheckBox.setSelected(group.isFilledAreasHidden());
    }

    @Override
    public void updateProperties() {
        group.setFilledAreasHidden(hiddenCheckBox.isSelected());
    }
}
