package com.galmetec.logFrame.geo;

/**
 * 井绘制模式：
 * 
 * <li> VERTICAL：竖直绘制 
 * <li> HORIZONTAL：水平绘制 
 * <li> CURTAIN：瀑布线 
 * <li> INCLINED：深度绘制(在此模式下测斜、井身结构、油水界面等之间有交集)
 * 
 */
public enum WellPlottingMode {

    /**
     * Only INCLINED lets deviation, casing and contact layers overlap.
     */
    VERTICAL, 
    HORIZONTAL, 
    CURTAIN, 
    INCLINED;
    
}
