/*
 * Right-align action that starts disabled and, when run, calls the controller's rightAlign, with
 * alignment icons and localized name and tooltip.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class RightAlignAction extends BaseAction {
    public RightAlignAction(BasePlotCanvas controller) {
        super(controller);
        // Disabled at construction, so other code must enable it before it can be used.
        this.setEnabled(false);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_right16.png", true);//绘制工具栏按钮图标
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/align_right24.png", true);
    }

    @Override
    public String getName() {
        return NbBundle.getMessage(RightAlignAction.class, "RightAlignAction.getName.name1");//获取名称资源文件
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(RightAlignAction .class, "RightAlignAction..getTipName.name1");
    }
    
    @Override
    public Integer getMnemonic() {
        // Returns 0 for the mnemonic, as PasteDataAction does.
        return 0;
    }
    
    @Override
    public void execute(ActionEvent e) throws BaseException{
        controller.rightAlign();
    }
}
