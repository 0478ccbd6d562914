/*
 * Minimal sample plot canvas that creates its own BaseModel, builds its UI, applies the modify
 * flag and registers mouse and key listeners. It reports the parameter card extension "demo" and
 * template type 100, and supplies no data source manager.
 */
package com.galmetec.logFrame;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.baseplot.data.PlotDataSourceManager;

/**
 * 样例绘图容器
 */

public class SamplePlotCanvas extends BasePlotCanvas {

    public SamplePlotCanvas(PlotDataSourceFactory dataSourceFactory, boolean bModify) {
        super(dataSourceFactory);
        model = new BaseModel(this);
        buildUI();
        allowModify(bModify);
        addMouseKeyListener(true);
    }

    @Override
    public String getParameterCardExt() {
        return "demo";
    }

    @Override
    public PlotDataSourceManager getDataSourceManager() {
        return null;
    }

    @Override
    public int getTemplateType() {
        return 100;
    }

}
