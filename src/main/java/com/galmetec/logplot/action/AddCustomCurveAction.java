/*
 * Abstract base for actions that add a custom curve of an integer type: it stores the type,
 * enables itself and reports no mnemonic.
 */
package com.galmetec.logplot.action;

import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BasePlotCanvas;

import java.awt.event.KeyEvent;

/**
 * 添加自定义曲线入口
 */
public abstract class AddCustomCurveAction extends BaseAction {

    /**
     * Holds -1 until the constructor stores the caller's type.
     */
    int curveType = -1;

    public AddCustomCurveAction(BasePlotCanvas controller, int curveType) {
        super(controller);
        this.curveType = curveType;
        setEnabled(true);
        init();
    }

    public int getCurveType() {
        return curveType;
    }

    @Override
    public Integer getMnemonic() {
        return Integer.valueOf(KeyEvent.VK_UNDEFINED);// 不需要设置快捷键 (KeyEvent.VK_UNDEFINED)
    }

}
