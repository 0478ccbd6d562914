package com.galmetec.logFrame.undo;

/**
 * 撤销相关调试选项
 */
public interface DebuggingOptions {

    /**
     * 允许撤销：主开关。
     */
    public static final boolean allowUndo = true;

    /**
     * 显示撤销相关信息。
     */
    public static final boolean showInfo = false;

}
