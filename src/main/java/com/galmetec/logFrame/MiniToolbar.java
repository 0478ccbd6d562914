package com.galmetec.logFrame;

import javax.swing.JComponent;

/**
 * <p/>
 * Mini工具栏实现 对shape有意义，是对其上所有button进行初始化并接管btn事件
 * <p/>
 * 实现该类需重写方法：
 * <code>isMiniToolbarEnabled()</code>：返回是否支持快速工具按钮（如轨迹头、曲线、体绘图等）<code>getMiniToolbar()</code>：返回一个当前shape的MiniToolbar
 * <p/>
 * 注意：
 * <p/>
 * <li><code>isMiniToolbarEnabled()</code>返回该shape是否支持快速工具按钮
 * <li>快速工具按钮根据具体事件实现ICon，并注册在事件管理器下进行事件分发
 * <li>最终根据矩形框确定快速工具按钮的位置
 */
public interface MiniToolbar {

    /**
     * 是否支持快速工具按钮（如轨迹头上有快速工具按钮、曲线等）
     */
    public boolean isMiniToolbarEnabled();

    /**
     * 返回快速工具栏组件
     */
    public JComponent getMiniToolbar();

}
