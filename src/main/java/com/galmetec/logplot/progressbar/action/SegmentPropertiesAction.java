/*
 * Menu action that opens the properties dialog of the depth segment currently selected in the plot
 * model. execute reads the model's current shape and acts only when it is a DepthSegment. It asks
 * that segment for its dialog, centres the dialog on the main application window and shows it. Any
 * other selection leaves the action silent.
 */
package com.galmetec.logplot.progressbar.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.progressbar.DepthSegment;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JDialog;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public class SegmentPropertiesAction extends BaseAction {
	private ProcessBarHead processBarHead=null;

	public SegmentPropertiesAction(BasePlotCanvas controller, ProcessBarHead processBarHead) {
		super(controller);
		this.processBarHead=processBarHead;
		putValue(Action.MNEMONIC_KEY,getMnemonic());
		// The trailing "..." after the "(M)" key hint marks that this item opens a dialog.
		putValue(Action.NAME, getName()+"("+KeyEvent.getKeyText(getMnemonic())+")...");
	}

	@Override
	public ImageIcon getSmallIcon() {
		return ImageUtilities.loadImageIcon("", true);
	}

	@Override
	public String getName() {
		return NbBundle.getMessage(SegmentPropertiesAction.class, "SegmentPropertiesAction.modName.Name");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(SegmentPropertiesAction.class, "SegmentPropertiesAction.modName.Name");
	}

	@Override
	public Integer getMnemonic() {
		return KeyEvent.VK_M;
	}

	@Override
	public void execute(ActionEvent e) throws BaseException {
		
		BaseLogPlotModel model = (BaseLogPlotModel) controller.getModel();
		// No selection, or any shape other than a DepthSegment, fails this test, so no dialog
		// appears and no error is raised.
		if (model.getCurrentShape() instanceof DepthSegment){
			DepthSegment ds = (DepthSegment) model.getCurrentShape();
		    JDialog dialog=ds.getPropertiesDialog();
		    // Positioning comes before setVisible so the dialog opens already centred over the
		    // main window.
		    dialog.setLocationRelativeTo(WindowManager.getDefault().getMainWindow());
		    dialog.setVisible(true);
		}
	}
}
