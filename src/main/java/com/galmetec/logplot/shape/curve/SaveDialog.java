/*
 * Contract for a dialog that exposes table column names and a modified flag.
 */
package com.galmetec.logplot.shape.curve;

public interface SaveDialog {

    /**
     * 获取表格的列名字
     *
     */
    public String[] getTableColumnNames();

    /**
     * 设置导出结果修改过
     *
     */
    public void setModify(boolean modify);
}
