/*
 * Plain data holder for one print style: its name, its list of layout items, and page margins that
 * default to 2, with a page width of 0.
 */
package com.galmetec.logFrame.print;

import java.util.ArrayList;

/**
 * 打印型号，对应一组绘图设置参数
 */
public class PrintStyle {

    public String styleName = "";
    public ArrayList<PrintStyleItem> printStyleItems = new ArrayList<PrintStyleItem>();
    public float pageLeftMargin = 2f;
    public float pageRightMargin = 2f;
    public float pageUpMargin = 2f;
    public float pageDownMargin = 2f;
    public float pageWidth = 0;
    /**
     * 是否系统自带型号
     */
    public boolean system = true;

    /**
     * 复写toString方法，使得该打印型号对象放入combo box之后，combo
     * box会将该对象显示为打印型号的名
     * 
     * @return 打印型号名
     */
    @Override
    public String toString() {
	return styleName;
    }
}
