/*
 * Combo box model offering the rotation angles 0, 90, 180 and 270 as Integer items, read back and
 * set as plain ints.
 */
package com.galmetec.logFrame.print;

import javax.swing.DefaultComboBoxModel;

/**
 * 选择角度的combo box
 * 
 */
public class AngleComboBoxModel extends DefaultComboBoxModel {

    private static final long serialVersionUID = 1L;

    public AngleComboBoxModel() {
	super(new Integer[] { Integer.valueOf(0), Integer.valueOf(90), Integer.valueOf(180), Integer.valueOf(270) });
    }

    /**
     * 获取当前选择的角度
     * 
     * @return
     */
    public int getSelectedAngle() {
	Object selectedItem = super.getSelectedItem();
	// A Number item comes from the preset list; a String comes from text typed into an editable
	// combo box, so "45" returns 45, while unparsable text, null or any other type yields 0.
	if (selectedItem instanceof Number) {
	    Number selectedNumber = (Number) selectedItem;
	    return selectedNumber.intValue();
	} else if (selectedItem instanceof String) {
	    String selectedStr = (String) selectedItem;
	    int angle = 0;
	    try {
		angle = Integer.parseInt(selectedStr);
		return angle;
	    } catch (NumberFormatException ex) {
		return 0;
	    }
	}
	return 0;
    }

    /**
     * 设定选择的角度
     * 
     * @param angle
     */
    public void setSelectedAngle(int angle) {
	// Autoboxed to Integer; the model accepts it even when it is not one of the four presets.
	super.setSelectedItem(angle);
    }
}
