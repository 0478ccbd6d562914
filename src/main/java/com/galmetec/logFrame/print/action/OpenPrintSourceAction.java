/*
 * Action bound to a print canvas that opens the print source when run. Its icons, name and tooltip
 * are loaded from the module's resources.
 */
package com.galmetec.logFrame.print.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.print.PrintCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class OpenPrintSourceAction extends BaseAction {

    public OpenPrintSourceAction(BasePlotCanvas controller) {
		super(controller);
	}

	@Override
	public void execute(ActionEvent e) throws BaseException{
		
		((PrintCanvas)controller).openPrintSource();
	}
    
    @Override
    public Integer getMnemonic(){
    	return 0;
    }
	
	@Override
	public String getName() {
		return NbBundle.getMessage(OpenPrintSourceAction.class, "OpenPrintSource.getName");
	}


    @Override
    public String getTipName() {
    	return NbBundle.getMessage(OpenPrintSourceAction.class, "OpenPrintSource.getTipName");
	}
	
    
    @Override
    public ImageIcon getSmallIcon(){
		// The 16 and 24 pixel icons are loaded from the class path through ImageUtilities; the
		// second argument asks for localized variants.
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/changeModel16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon(){
		return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/changeModel24.png", true);
    }
}
