/*
 * Menu action that, when run, tells each process-bar listener registered on the log plot canvas to
 * save its default parameters from the current drawing. The constructor sets the mnemonic and the
 * label by calling getMnemonic and getName.
 */
package com.galmetec.logplot.progressbar.action;

import cif.communication.processbar.ProcessBarFromDrawListener;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.progressbar.ProcessBarHead;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class SaveDefaultParamterAction extends BaseAction {
private ProcessBarHead processBarHead=null;

  public SaveDefaultParamterAction(BasePlotCanvas controller, ProcessBarHead processBarHead) {
      super(controller);
      this.processBarHead=processBarHead;
      putValue(Action.MNEMONIC_KEY,getMnemonic());
      // The label is the localized name plus the key text in parentheses, so VK_S gives a name
      // ending in "(S)".
      putValue(Action.NAME, getName()+"("+KeyEvent.getKeyText(getMnemonic())+")");
  }

  @Override
  public ImageIcon getSmallIcon() {
      return ImageUtilities.loadImageIcon("", true);
  }

  @Override
  public String getName() {
      // The text is looked up through the AddDepthSegmentAction bundle, and the tooltip uses the
      // same key.
      return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.saveDefaultParamter.name");
  }

  @Override
  public String getTipName() {
      return NbBundle.getMessage(AddDepthSegmentAction.class, "AddDepthSegmentAction.saveDefaultParamter.name");
  }

  @Override
  public Integer getMnemonic() {
      return KeyEvent.VK_S;
  }

  @Override
  public void execute(ActionEvent e) throws BaseException {
	  // The controller must be a LogPlotCanvas or the cast throws ClassCastException; listeners
	  // are called in list order, and an empty list makes the action do nothing.
	  for(ProcessBarFromDrawListener listener : ((LogPlotCanvas)controller).getProcessBarListenerList()) {
		  listener.saveDefaultParaFromDraw();
	  }
  }

}
