/*
 * Toggle action that asks the print canvas to show its print layout and then flags the canvas data
 * as modified. Both icon methods return null, so the action is shown by its localized name only.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseToggleAction;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

public class PrintLayoutAction  extends BaseToggleAction {

	
	public PrintLayoutAction(BasePlotCanvas controller) {
		super(controller);		
	}

	@Override
	public void execute(ActionEvent e) throws BaseException{
		
		((PrintCanvas)controller).printLayout();
		// Called after printLayout each time the action runs, without checking the toggle state,
		// so the canvas is marked changed after every layout switch.
		controller.dataModified();
	}
	
    @Override
    public Integer getMnemonic(){
    	return 0;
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
		return NbBundle.getMessage(PrintLayoutAction.class, "PrintLayoutAction.getName");
	}


    @Override
    public String getTipName() {
    	return NbBundle.getMessage(PrintLayoutAction.class, "PrintLayoutAction.getTipName");
	}
}
