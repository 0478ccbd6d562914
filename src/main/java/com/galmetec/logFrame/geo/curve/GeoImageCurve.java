/*
 * Paints a two-dimensional image log inside a well plot track. loadDataSource reads the curve
 * between the plot's top and bottom origins and turns each data row into one row of an ARGB image,
 * coloured by the curve head's Img2DCurve. It then sets imageBound to the track edges and the
 * depth span of those rows. draw hands this curve to the plot model's image renderer for the
 * well's plotting mode.
 */
package com.galmetec.logFrame.geo.curve;

import cif.dataengine.io.reference.ReferredData;

import com.galmetec.baseplot.data.CurveReaderWithReference;
import com.galmetec.baseplot.data.PlotCurve2D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.GeoImg2DRender;
import com.galmetec.logFrame.geo.GeoPlotModel;
import com.galmetec.logFrame.geo.WellPlottingMode;
import com.galmetec.logFrame.geo.util.NolinearTransform;
import com.galmetec.logplot.shape.curve.Img2DCurve;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jgeo.welllog.model.data.cgAbstractConversion;
import com.interactive.jgeo.welllog.model.data.cgConversion;

import java.awt.Point;
import java.awt.image.BufferedImage;

/**
 * 绘制成像系列曲线
 */
public class GeoImageCurve extends BaseGeoCurve {

    /**
     * The colours of the rows read, and where they lie: departures left to right (the track edges
     * in model length that cacheMap sets), the measured depths they cover.
     */
    BufferedImage image;
    cgRect imageBound;

    @Override
    public int getType() {
        return -1;
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return null;
    }

    @Override
    public void draw(cgShapeRenderer rd, cgRect bbox) {
        if (!isVisible())
            return;
        super.draw(rd, bbox);
        GeoPlotModel logPlotModel = (GeoPlotModel) getModel();
        // Vertical and inclined wells share the vertical renderer; curtain mode only fetches its
        // renderer and draws nothing here.
        if (geoPlotWell.getPlottingMode() == WellPlottingMode.VERTICAL
                || geoPlotWell.getPlottingMode() == WellPlottingMode.INCLINED) {
            GeoImg2DRender img2DRender = logPlotModel.getImg2DRender(WellPlottingMode.VERTICAL);
            img2DRender.draw(this, rd, bbox);
        } else if (geoPlotWell.getPlottingMode() == WellPlottingMode.HORIZONTAL) {
            GeoImg2DRender img2DRender = logPlotModel.getImg2DRender(WellPlottingMode.HORIZONTAL);
            img2DRender.draw(this, rd, bbox);
        } else if (geoPlotWell.getPlottingMode() == WellPlottingMode.CURTAIN) {
            // 帘幕模式只取渲染器，不绘制
            logPlotModel.getImg2DRender(WellPlottingMode.CURTAIN);
        }

    }

    /**
     * 加载数据源
     */
    @Override
    public void loadDataSource() {
        // 取数据数据源和数据接口
        PlotDataSource dataSource = geoPlotWell.getDataSourceManager().getDataSource(0);
        // On each early return, image and imageBound keep whatever an earlier load left.
        if (dataSource == null)
            return;
        PlotCurve2D curve = dataSource.getCurve2D(getName());
        if (curve == null)
            return;
        CurveReaderWithReference reader = curve.getReader("meter", "");
        if (reader == null)
            return;

        // 线性或对数转换
        cgAbstractConversion conversion;
        if (isLogarithm())
            conversion = Utilities.logarithmicConversion;
        else
            conversion = Utilities.linearConversion;

        // 创建CIF ReferredData
        ReferredData referredData = new ReferredData((byte) 5);
        referredData.init(100);

        // 根据索引的方式判断 目前默认使用深度
        double topDepth = geoPlotWell.getTopOrg();
        double bottomDepth = geoPlotWell.getBottomOrg();
        // 首先从数据接口中提取数据
        int ret = reader.readData(topDepth, bottomDepth, referredData);
        if (ret < 1)
            return;

        double minScaledValue = ((cgConversion) conversion).convert(getLeftScale());
        double maxScaledValue = ((cgConversion) conversion).convert(getRightScale());
        double scaledWidth = this.right - this.left;// 道宽的模型坐标表示
        double wScale = scaledWidth / (maxScaledValue - minScaledValue);

        // 根据深度计算转换后的每点的模型坐标值
        NolinearTransform p2ltransform = geoPlotWell.getModelPathTransform();
        if (p2ltransform.getDepths().length < 2)
            return;

        // a pixel row per data row, coloured as the log plot colours the image curve
        float[] values = referredData.dataArray.getFloatArray1D();
        double[] depths = referredData.reference.getDepths();
        // Values are stored row after row; 4 rows and 32 values give 8 samples per row, so column
        // 5 of row 2 is values[21].
        int samples = values.length / ret;
        // The cast requires the curve head to hold an Img2DCurve.
        Img2DCurve source = (Img2DCurve) curveHead.getCurve();
        image = new BufferedImage(samples, ret, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < ret; i++) {
            for (int j = 0; j < samples; j++) {
                image.setRGB(j, i, source.getColor(values[i * samples + j]));
            }
        }
        // Half a depth level is added above the first row and below the last, so each row covers
        // one level centred on its depth. Rows at 1000 to 1003 with level 1 give y 999.5 and
        // height 4.
        double halfLevel = curve.getDataDepthLevel() / 2;
        imageBound = new cgRect();
        imageBound.setRect(left, depths[0] - halfLevel, right - left, depths[ret - 1] - depths[0] + 2 * halfLevel);
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {}

    @Override
    public int checkStatus(BaseView view, Point vp) {
        return -1;
    }

    @Override
    public String getIdentityName() {
        return "";
    }
}
