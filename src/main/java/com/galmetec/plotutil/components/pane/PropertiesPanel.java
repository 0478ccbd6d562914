package com.galmetec.plotutil.components.pane;

import javax.swing.ImageIcon;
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
}
