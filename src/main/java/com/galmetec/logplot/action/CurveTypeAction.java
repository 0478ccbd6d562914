/*
 * Always-disabled action that only labels a group of curve types with a name and icon supplied by
 * the caller. Executing it does nothing.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;

// 曲线类型分组
public class CurveTypeAction extends BaseAction {

    private String groupName;
    private ImageIcon groupIcon;

    /**
     * Leaves the group name and icon null, so the getters return null.
     */
    public CurveTypeAction(BaseLogPlotCanvas controller) {
        super(controller);
        setEnabled(false);
    }

    /**
     * The fields are assigned before init runs, and the action stays disabled.
     */
    public CurveTypeAction(BaseLogPlotCanvas controller, String groupName, ImageIcon groupIcon) {
        super(controller);
        this.groupName = groupName;
        this.groupIcon = groupIcon;
        setEnabled(false);
        init();
    }

    @Override
    public ImageIcon getSmallIcon() {
        return groupIcon;
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public String getTipName() {
        return groupName;
    }

    @Override
    public Integer getMnemonic() {
        return Integer.valueOf(KeyEvent.VK_UNDEFINED);// 不需要设置快捷键(KeyEvent.VK_UNDEFINED)
    }

    @Override
    public void execute(ActionEvent e) {
    }

}
