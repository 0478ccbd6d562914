/*
 * Toggle action that switches the print canvas into preview and marks the canvas data as modified.
 * It shows no icon, so only the localized name appears.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

public class PreviewAction extends BaseToggleAction {

	public PreviewAction(PrintCanvas controller) {
		super(controller);
	}

	@Override
	public ImageIcon getSmallIcon() {
		return null;
	}

	@Override
	public ImageIcon getLargeIcon() {
		return null;
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(PreviewAction.class, "PreviewAction.getName");
	}


    @Override
    public String getTipName() {
    	return NbBundle.getMessage(PreviewAction.class, "PreviewAction.getTipName");
	}
	
    @Override
    public Integer getMnemonic(){
    	return 0;
    }
	
	@Override
	public void execute(ActionEvent e) throws BaseException{
		
		((PrintCanvas)controller).preview();
		// Runs after preview on every press regardless of the toggle state, so listeners on the
		// canvas always see a data change.
		controller.dataModified();
	}
}
