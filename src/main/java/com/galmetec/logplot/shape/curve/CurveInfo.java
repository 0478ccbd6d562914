/*
 * Holds the settings needed to create a curve and resolves its data through the well's data source
 * manager, choosing the source by dataPathIndex.
 */
package com.galmetec.logplot.shape.curve;

import cif.dataengine.io.LogCurve;

import com.galmetec.baseplot.data.DataInfo;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.interfaces.ReadDataWithReference;
import com.galmetec.logplot.shape.well.PlotWell;

/**
 * 用于保存曲线对象的创建信息
 *
 */
public class CurveInfo {

    // 主数据
    public DataInfo data = new DataInfo();
    /**
     * Index into the well's data paths; getPlotDataSource lowers it to the last path when it runs
     * past the end, and the lowered value stays in the field.
     */
    public int dataPathIndex;
    public boolean isLogarithm = false;
    public boolean scaleInLogProperties = true;

    public ReadDataWithReference getSynonymCurve(PlotWell well) {
        PlotDataSource dataSource = getPlotDataSource(well);

        LogCurve logCurve = null;
        return dataSource.getReaderAndWriter(logCurve);
    }

    private PlotDataSource getPlotDataSource(PlotWell well) {
        // keep the index within the available data paths
        String[] dataPathString = well.getDataSourceManager().getDataPaths();
        if ((dataPathString.length > 0) && (dataPathIndex >= dataPathString.length)) {
            // For example, with 3 paths and index 5 the index becomes 2; with no paths it is left
            // as is.
            dataPathIndex = dataPathString.length - 1;
        }
        return well.getDataSourceManager().getDataSource(dataPathIndex);

    }
}
