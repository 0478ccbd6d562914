/*
 * Reports whether the data is valid and loads the data source.
 */
package com.galmetec.logFrame;

public interface IDataChangable {

    public boolean isDataValid();

    /**
     * 加载数据源。
     */
    public void loadDataSource();
}
