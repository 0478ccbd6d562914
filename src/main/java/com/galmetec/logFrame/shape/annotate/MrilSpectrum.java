/*
 * Turns a grid of values into a colour image and paints it into the shape's box. createImageNew
 * must run before draw: it sizes a cached ARGB image from dataInfo's rows and columns, colours
 * each value of datas by where it falls in the minVal–maxVal range, and writes the rows bottom-up.
 * draw then stretches that cached image over the box. Separate helpers compute control-point pixel
 * positions and interpolate between grid values through ctrlIdxX and ctrlIdxY, which must be
 * allocated before those helpers run.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

/**
 * 核磁共振波谱图
 */
public class MrilSpectrum extends lgRectangle {

    /**
     * Supplies the grid size and the minVal–maxVal range read by createImageNew and
     * getValue2Color.
     */
    private MrilSpectrumStru dataInfo = new MrilSpectrumStru();
    /**
     * Palette ordered from the lowest to the highest value band; it must hold at least one colour.
     */
    private Color[] colors;
    private float[][] datas;
    private int width;
    private int height;
    private Rectangle MP2DP;
    /**
     * Built by createImageNew and reused by every draw; it is null before the first build.
     */
    private BufferedImage img;
    private int[] ctrlIdxX;          // 宽度方向控制点
    private int[] ctrlIdxY;          // 高度方向控制点

    /**
     * 绘制矩形的实现,模板方法子函数
     *
     * @param render :cgShapeRenderer
     * @param bbox   :矩形边框，毫米位置
     */
    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {

        // The image's pixel rectangle is mapped onto the shape's own _bbox converted to device
        // pixels, so each grid cell stretches to the box size divided by the grid size.
        cgRect bboxDevice = Utilities.MP2DP(render, _bbox);

        // 坐标转换
        cgTransformation transformation =
                new cgTransformation(new lgRect(0, 0, img.getWidth(), img.getHeight()), bboxDevice, false, false);

        // The hint is set on a copy of the graphics, and the copy is disposed, so the renderer's
        // shared context is left unchanged.
        Graphics2D graphics = (Graphics2D) render.getGraphics().create();
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

        graphics.drawImage(img, transformation, this.selectedView);
        graphics.dispose();
    }

    /**
     * 创建图片
     */
    public void createImageNew() {

        // 核磁波谱图图片的像素值
        this.width = dataInfo.columns;
        // One pixel per value: a grid of 3 rows and 4 columns gives a 4 × 3 image.
        this.height = dataInfo.rows;

        // The image is allocated on the first call and whenever the size changes; otherwise later
        // calls repaint the same raster.
        if (img == null || img.getWidth() != width || img.getHeight() != height) {
            img = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        }

        WritableRaster raster = img.getRaster();
        int[] buf = new int[width];
        // Data row i goes to image row height - 1 - i; with 3 rows, data row 2 becomes the top
        // image row and row 0 the bottom one.
        for (int i = height - 1; i >= 0; i--) {
            for (int j = 0; j < width; j++) {
                // 1.数值->像素索引->颜色
                buf[j] = getValue2Color(datas[i][j]).getRGB();
            }
            // 逆向显示
            raster.setDataElements(0, height - 1 - i, width, 1, buf);
        }
    }

    /**
     * 通过图片宽度和曲线宽度计算Simple插值坐标
     * 通过图片高度和曲线高度计算Simple插值坐标
     */
    private void calcSimplePosition() {
        // x方向系数
        float detalx = (float) (this.width - 1) / (this.dataInfo.columns - 1);
        // Example: width 10 and 4 columns give detalx 3 and pixel positions 0, 3, 6 and 9.
        for (int i = 0; i < this.dataInfo.columns; i++) {
            ctrlIdxX[i] = (int) (detalx * i);
        }

        // y方向系数
        float detaly = (float) (this.height - 1) / (this.dataInfo.rows - 1);
        // These positions never decrease, which the scan in getCtrlIdx relies on.
        for (int j = 0; j < this.dataInfo.rows; j++) {
            ctrlIdxY[j] = (int) (detaly * j);
        }
    }

    /**
     * 获取一行的线性插值数据
     *
     * @param row   :行
     * @param fbuf  :行数据
     */
    private void getRowDatas(int row, float[] fbuf) {

        // 控制点取值
        for (int i = 0; i < this.dataInfo.columns; i++) {
           // fbuf must reach at least index ctrlIdxX[columns - 1].
           fbuf[ctrlIdxX[i]] = getCtrlValue(row, i);
        }

        // 插值
        for (int i = 0; i < this.dataInfo.columns - 1; i++) {
            // Between control pixels 0 and 3 holding a and b, pixel 1 gets a + (b - a) / 3 and
            // pixel 2 gets a + 2(b - a) / 3. When two control pixels coincide, the loop is
            // skipped, so there is no division by zero.
            float ff = ctrlIdxX[i];
            while (ff < ctrlIdxX[i + 1]) {
                fbuf[(int) ff] = fbuf[ctrlIdxX[i]] +
                                 (fbuf[ctrlIdxX[i + 1]] - fbuf[ctrlIdxX[i]]) /
                                 (ctrlIdxX[i + 1] - ctrlIdxX[i]) * (ff - ctrlIdxX[i]);
                ff++;
            }
        }
    }

    /**
     * 获取控制点在指定行的插值
     *
     * @param row   :行
     * @param column:列
     * @return :插值结果
     */
    private float getCtrlValue(int row, int column) {
        // If getCtrlIdx finds no interval, rowIdx stays at 0, 0 and the value from data row 0 is
        // returned.
        int[] rowIdx = new int[2];
        getCtrlIdx(row, rowIdx);
        float ff0 = datas[rowIdx[0]][column];
        float ff1 = datas[rowIdx[1]][column];
        if (ctrlIdxY[rowIdx[1]] == ctrlIdxY[rowIdx[0]]) {
            return ff0;
        } else {
            // Example: control rows 4 and 8 holding 10 and 30 give row 6 the value 10 + 2/4 × 20 =
            // 20.
            return ff0 + ((float) (row - ctrlIdxY[rowIdx[0]]) / (
                    ctrlIdxY[rowIdx[1]] - ctrlIdxY[rowIdx[0]])) * (ff1 - ff0);
        }
    }

    /**
     * 更新查询索引
     *
     * @param row   :行
     * @param rowIdx:所在区间的上下控制点索引
     */
    private void getCtrlIdx(int row, int[] rowIdx) {

        // Picks the first interval whose upper control row is at least row. With control rows 0, 4
        // and 8, row 4 falls in 0–4 and row 5 in 4–8.
        for (int i = 0; i < ctrlIdxY.length - 1; i++) {
            if (ctrlIdxY[i + 1] >= row) {
                rowIdx[0] = i;
                rowIdx[1] = i + 1;
                break;
            }
        }
    }

    /**
     * 数值对应的颜色
     *
     * @param value :数值
     * @return :颜色
     */
    private Color getValue2Color(float value) {
        // Example: a range of 0–100 with 10 colours maps 55 to 5.5, which is truncated to index 5.
        int idx = (int) (((value - dataInfo.minVal) / (dataInfo.maxVal - dataInfo.minVal)) * colors.length);
        if (idx < 0)
            idx = 0;
        // maxVal itself scales to colors.length and is clamped to the last colour. When minVal
        // equals maxVal, values above it become infinity and land here, while NaN casts to 0.
        if (idx > colors.length - 1)
            idx = colors.length - 1;

        return colors[idx];    // 像素颜色
    }

    public MrilSpectrumStru getDataInfo() {
        return dataInfo;
    }

    public void setDataInfo(MrilSpectrumStru dataInfo) {
        this.dataInfo = dataInfo;
    }

    public Color[] getColors() {
        return colors;
    }

    /**
     * Keeps the caller's array without copying it; the image changes only at the next
     * createImageNew.
     */
    public void setColors(Color[] colors) {
        this.colors = colors;
    }

    public float[][] getDatas() {
        return datas;
    }

    public void setDatas(float[][] datas) {
        this.datas = datas;
    }

    /**
     * Holds axis extents, log flags, grid size and value range, of which only rows, columns,
     * minVal and maxVal are read here. As a non-static inner class, each instance belongs to an
     * enclosing MrilSpectrum.
     */
    public class MrilSpectrumStru {
        private float leftValue;
        private float rightValue;
        private float topValue;
        private float bottomValue;
        private boolean isLogX;
        private boolean isLogY;
        private int rows;
        private int columns;
        private float minVal;
        private float maxVal;

        public MrilSpectrumStru() {
        }

        public float getMinVal() {
            return minVal;
        }

        public void setMinVal(float minVal) {
            this.minVal = minVal;
        }

        public float getMaxVal() {
            return maxVal;
        }

        public void setMaxVal(float maxVal) {
            this.maxVal = maxVal;
        }

        public float getLeftValue() {
            return leftValue;
        }

        public void setLeftValue(float leftValue) {
            this.leftValue = leftValue;
        }

        public float getRightValue() {
            return rightValue;
        }

        public void setRightValue(float rightValue) {
            this.rightValue = rightValue;
        }

        public float getTopValue() {
            return topValue;
        }

        public void setTopValue(float topValue) {
            this.topValue = topValue;
        }

        public float getBottomValue() {
            return bottomValue;
        }

        public void setBottomValue(float bottomValue) {
            this.bottomValue = bottomValue;
        }

        public boolean isIsLogX() {
            return isLogX;
        }

        public void setIsLogX(boolean isLogX) {
            this.isLogX = isLogX;
        }

        public boolean isIsLogY() {
            return isLogY;
        }

        public void setIsLogY(boolean isLogY) {
            this.isLogY = isLogY;
        }

        public int getRows() {
            return rows;
        }

        public void setRows(int rows) {
            this.rows = rows;
        }

        public int getColumns() {
            return columns;
        }

        public void setColumns(int columns) {
            this.columns = columns;
        }
    }
}
