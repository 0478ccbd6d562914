/*
 * Action that adds a curve to a log plot canvas, set up in one of two ways. Without curve info it
 * stays disabled and shows a default icon and bundle texts. With an ObjectInfo it takes its icon,
 * name and tooltip from that info. On execute the info's property dialog is shown first, and its
 * result is passed with the info to the canvas's addCurve.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 在测井图中添加曲线的Action(分为显示[已有]和添加预置两种模式)
 */
public class AddCurveAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    /**
     * Null when built by the single-argument constructor; each getter then falls back to the
     * default icon or bundle text.
     */
    private ObjectInfo objectInfo;

    /**
     * Leaves objectInfo null and starts disabled.
     */
    public AddCurveAction(BaseLogPlotCanvas controller) {
        super(controller);
        setEnabled(false);
    }

    public AddCurveAction(BaseLogPlotCanvas controller, ObjectInfo objectInfo) {
        super(controller);
        this.objectInfo = objectInfo;
        init();
    }

    @Override
    public ImageIcon getSmallIcon() {
        if (objectInfo != null) {
            return objectInfo.getNodeIcon();
        }
        // If loading the icon throws, the stack trace is printed and null is returned instead of
        // the exception propagating.
        try {
            ImageIcon imageIcon = ImageUtilities.loadImageIcon(
                    "com/galmetec/logFrame/icons/curveType16_1.png", true);

            return imageIcon;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Override
    public String getName() {
        if (objectInfo != null) {
            return objectInfo.getSimpleName();
        }
        return NbBundle.getMessage(AddCurveAction.class,
                "AddCurveAction.getName");
    }

    @Override
    public String getTipName() {
        if (objectInfo != null) {
            return objectInfo.getTipName();
        }
        return NbBundle.getMessage(AddCurveAction.class, "AddCurveAction.getTipName");
    }

    @Override
    public Integer getMnemonic() {
        return Integer.valueOf(KeyEvent.VK_UNDEFINED);// 不需要设置快捷键 (KeyEvent.VK_UNDEFINED)
    }

    /**
     * objectInfo must be non-null here, because displayPropertyDialog is called on it before
     * addCurve receives the dialog's result as its second argument.
     */
    @Override
    public void execute(ActionEvent e) throws BaseException {
        ((BaseLogPlotCanvas) this.controller).addCurve(objectInfo, objectInfo.displayPropertyDialog());
    }

    public ObjectInfo getObjectInfo() {
        return objectInfo;
    }

}
