/*
 * Action that opens the controller's properties dialog, giving property icons in two sizes,
 * localized name and tooltip, and mnemonic R.
 */
package com.galmetec.logFrame.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 属性
 */
public class PropertiesAction extends BaseAction {

    public PropertiesAction(BasePlotCanvas controller) {
        // No accelerator is set and nothing changes the enabled state here.
        super(controller);
    }

    @Override
    public ImageIcon getSmallIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/property16.png", true);
    }

    @Override
    public ImageIcon getLargeIcon() {
        return ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/property24.png", true);
    }

    @Override
    public String getName() {
        // Name and tooltip come from separate resource keys, unlike PrintAction.
        return NbBundle.getMessage(PropertiesAction.class, "PropertiesAction.getName.Properties");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(PropertiesAction.class, "PropertiesAction.getTipName.Properties");
    }

    @Override
    public Integer getMnemonic() {
        return KeyEvent.VK_R;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        controller.showPropertiesDialog();// 弹出属性对话框
    }
}
