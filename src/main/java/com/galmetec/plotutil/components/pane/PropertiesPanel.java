package com.galmetec.plotutil.components.pane;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.openide.util.ImageUtilities;

/**
 * Base of the properties panels: {@link #initProperties(Object)} fills the controls from the
 * object being edited, {@link #logicVerify()} checks the input, and {@link #updateProperties()}
 * writes it back. The title names the panel in the dialogs that show it.
 */
public abstract class PropertiesPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /** Title of the panel; subclasses set it. */
    protected String titleLabel;
    /** Icon of the dialogs showing the panel. */
    protected ImageIcon titleIcon = ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/property16.png", false);

    /** Fills the controls from {@code userObject}. */
    public abstract void initProperties(Object userObject);

    /** Writes the controls back to the object given to {@link #initProperties(Object)}. */
    public abstract void updateProperties();

    /** Checks the input; passes unless a subclass finds a wrong value. */
    public VerifyResult logicVerify() {
        return VerifyResult.getPassedInstance();
    }

    public String getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(String titleLabel) {
        this.titleLabel = titleLabel;
    }

    public ImageIcon getTitleIcon() {
        return titleIcon;
    }

    /**
     * Adds row {@code row} to {@code form}, laid out by a GridBagLayout: {@code label} and the
     * field beside it, which takes the rest of the width; without a label the field spans the row.
     */
    public static void addRow(Container form, int row, String label, JComponent field) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(3, 6, 3, 6);
        c.anchor = GridBagConstraints.WEST;
        if (label != null) {
            form.add(new JLabel(label), c);
            c.gridx = 1;
        } else {
            c.gridwidth = 2;
        }
        c.weightx = 1;
        c.fill = GridBagConstraints.HORIZONTAL;
        form.add(field, c);
    }
}
