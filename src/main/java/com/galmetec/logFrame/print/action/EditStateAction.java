/*
 * Toggle action that turns editing of the print canvas on or off. It passes the current toggle
 * state both to the generic modify switch and to the print-specific edit flag, then refreshes the
 * canvas.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class EditStateAction extends BaseToggleAction {

	public EditStateAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public void execute(ActionEvent e) throws BaseException{
		
		// Both flags get the same value so the base canvas's modify mode and PrintCanvas's edit
		// state never disagree.
		controller.allowModify(toggle);
		((PrintCanvas)controller).setEditEnable(toggle);
		// Refreshes after the state change so the canvas reflects the new mode; the meaning of the
		// two false arguments is defined by refresh.
		controller.refresh(false, false);
	}
	
    @Override
    public Integer getMnemonic(){
    	return 0;
    }
	
	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/editState16.png", true);
	}

	@Override
	public ImageIcon getLargeIcon() {
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/editState24.png", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(EditStateAction.class, "EditStateAction.getName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(EditStateAction.class, "EditStateAction.getTipName");
	}
}
