/*
 * Builds and paints the background grid of one log track: horizontal lines at minor, mid and major
 * depth steps, and vertical lines that a subclass produces. Settings come either from
 * DrawConfiguration through initGridAttri or from XML through load. buildGrid then creates the
 * cgGridShape whose overridden render draws the lines. moidyAttri derives the tick generators and
 * renderers from the well's depth scale and top depth and installs them in that shape. The
 * gridVisible bits switch the two line sets on or off. clone runs the full init, build and modify
 * sequence on a copy, while deriveTrackGrid stops after buildGrid.
 */
package com.galmetec.logplot.shape.track;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.axes.cgGridShape;
import com.interactive.jcarnac2d.axes.renderers.cgGridRenderer;
import com.interactive.jcarnac2d.axes.renderers.cgMajorMinorGridRenderer;
import com.interactive.jcarnac2d.axes.renderers.cgRegularGridRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.util.axes.NumericMajorMinorTickGenerator;
import com.interactive.util.axes.NumericTickGenerator;
import com.interactive.util.axes.TickGenerator;

import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.Exceptions;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Track中的网格基类，使用继承来建立特定Track中的网格实例，注意所有的Cloneable是深度复制
 *
 *         这里网格代表一个track信息中所有的网格信息（包括布背景幕等），<p>
 *         使用者可以在这里设定网格是哪一种网格，并且设置此网格的水平竖直等信息
 */
public abstract class TrackGrid extends BaseShape {

    /**
     * Shape that holds the horizontal and vertical generators and renderers; buildGrid must create
     * it before moidyAttri writes generators into it.
     */
    protected cgGridShape grid; //网格
    /**
     * grid中的属性
     */
    protected TickGenerator htg;  //设置水平主体的数值
    /**
     * Generators and renderers for the separate mid, major (thick) and minor (thin) horizontal
     * lines that render draws itself; htg with hgr combines major and minor in one generator.
     */
    protected NumericTickGenerator hmtg;
    protected cgGridRenderer hgr;
    protected cgGridRenderer hmgr;
    /**
     * Filled by the subclass's createGridGenerator and set to null when vertical lines are hidden.
     */
    protected TickGenerator vtg;
    protected cgGridRenderer vgr; //竖直网格属性
    protected NumericTickGenerator hThicktg;
    protected cgGridRenderer hThickgr;
    protected NumericTickGenerator hThintg;
    protected cgGridRenderer hThingr;
    /**
     * track GridXY的设置model
     */
    protected CifGraphicAttribute majorAttrHor;
    protected CifGraphicAttribute midAttrHor;
    protected CifGraphicAttribute minorAttrHor; //栅格属性
    protected CifGraphicAttribute majorAttrVer;
    protected CifGraphicAttribute minorAttrVer;
    /**
     * Holds the major, mid and minor depth steps and returns the set to use for a given depth
     * scale through getIntervalObject.
     */
    protected IntervalObject intervalObject = new IntervalObject();
    /**
     * Value 3, together with logStart greater than logEnd, makes render walk the vertical ticks
     * from right to left.
     */
    protected int gridType = 2;  //栅格类型
    protected double logStart = 1; //对数横向坐标起始值
    protected double logEnd = 1000; //对数横向坐标终止值
    /**
     * Saved as XStep Major and Minor; load converts the values found in older drawings.
     */
    protected int majorXNums = 2;  //表示对数刻度中主刻度和副刻度的数量；
    protected int minorXNums = 10; //对数刻度中副刻度的数量
    /**
     * Bit mask: 1 enables horizontal lines and 2 enables vertical lines, so 3 shows both and 0
     * shows none.
     */
    protected int gridVisible = 3;  //网格是否可见;
    /**
     * Supplies the well and plot canvas when generators are rebuilt; while it is null, the
     * inherited well field is used as it stands.
     */
    private Track track;

    /**
     * @param type 对应网格的种类
     * @return 返回一个相应的TrackGrid生成器
     */
    public static TrackGrid newInstance(int type) {
        // Types 0 to 4 map to the known subclasses. Any other type is loaded by reflection as the
        // class in this package named TrackGrid plus the number, so 7 needs TrackGrid7 with an
        // accessible no-argument constructor. If that class is missing or cannot be instantiated,
        // the error is reported through Exceptions and null is returned.
        TrackGrid grid = null;
        switch (type) {
            case 0:
                grid = new TrackGrid0();
                break;
            case 1:
                grid = new TrackGrid1();
                break;
            case 2:
                grid = new TrackGrid2();
                break;
            case 3:
                grid = new TrackGrid3();
                break;
            case 4:
                grid = new TrackGrid4();
                break;
            default:
                Class<?> c;
                try {
                    c = Class.forName(TrackGrid.class.getName() + type);
                    grid = (TrackGrid) c.newInstance();

                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
                    Exceptions.printStackTrace(ex);
                }
        }
        return grid;
    }

    /**
     * Call this before buildGridRenderAndTickGenerator if the well and plot canvas should come
     * from the track.
     */
    public void setTrack(Track track) {
        this.track = track;
    }

    /**
     * Resets every line attribute, step count, depth interval and the log range to the
     * DrawConfiguration values, replacing anything loaded or set before.
     */
    public void initGridAttri() {
        this.majorAttrHor = DrawConfiguration.getGridHorizonMajor();
        this.midAttrHor = DrawConfiguration.getGridHorizonMiddle();
        this.minorAttrHor = DrawConfiguration.getGridHorizonMinjor();
        this.majorAttrVer = DrawConfiguration.getGridVectialMajor();
        this.minorAttrVer = DrawConfiguration.getGridVectialMinjor();
        majorXNums = DrawConfiguration.getLineGridMajor();
        minorXNums = DrawConfiguration.getLineGridMinor();
        intervalObject.setMajor(DrawConfiguration.getGridMajor());
        intervalObject.setMid(DrawConfiguration.getGridMiddle());
        intervalObject.setMinor(DrawConfiguration.getGridMinor());
        logStart = DrawConfiguration.getLogGridLeftScale();
        logEnd = DrawConfiguration.getLogGridRightScale();
    }

    /**
     * Requires the model to be a BaseLogPlotModel and a well to be available, either from the
     * track or already set on this shape; otherwise the cast or the well access below fails.
     */
    protected void buildGridRenderAndTickGenerator() {
        hgr = new cgMajorMinorGridRenderer(majorAttrHor, minorAttrHor);
        vgr = new cgMajorMinorGridRenderer(majorAttrVer, minorAttrVer);

        BaseLogPlotModel logmodel = (BaseLogPlotModel) this.getModel();

        // When a track is set, its well replaces the current one and its plot canvas is handed to
        // intervalObject before the steps are read.
        if (track != null) {
            this.well = track.getWell();
            intervalObject.setPlotCanvas(track.getPlotCanvas());
        }
        // All three steps are in depth units and come from the interval set that intervalObject
        // returns for the well's depth scale.
        double majorInterval = intervalObject.getIntervalObject(well.getDepthScale()).getMajor();
        double minorInterval = intervalObject.getIntervalObject(well.getDepthScale()).getMinor();
        double midInterval = intervalObject.getIntervalObject(well.getDepthScale()).getMid();
        //确定经深度Track中间网格

        if ((gridVisible & 1) == 1) {
            double ymajor;
            double yminor;
            double ymid;
            // fac converts a depth step into drawing units. For metres it is 1000 / depthScale, so
            // scale 200 gives 5 and a 5 m minor step becomes 25 units. For feet the extra 0.3048
            // factor gives 1.524 units per foot at the same scale.
            if (logmodel.getDispDepthUnit().equalsIgnoreCase("feet")) {
                double fac = 0.3048 / well.getDepthScale() * 1000;
                yminor = fac * minorInterval;
                ymajor = fac * majorInterval;
                ymid = fac * midInterval;
            } else {
                double fac = 1000.0 / well.getDepthScale();
                yminor = fac * minorInterval;
                ymajor = fac * majorInterval;
                ymid = fac * midInterval;
            }
            // start rounds the top drawing depth down to a multiple of the step, and startPd is
            // the drawing distance from that multiple to the top. For example, top 1003.7 with a 5
            // m step and yminor 25 gives start 1000 and startPd 3.7 * 25 / 5 = 18.5. The first
            // line therefore sits 18.5 units above the top edge and later lines land on round
            // depths. yminor / minorInterval equals fac, so the same conversion serves all four
            // generators.
            double start = (int) Math.floor(well.getDrawingSdep() / minorInterval) * minorInterval;
            double startPd = (well.getDrawingSdep() - start) * yminor / minorInterval;
            // This combined generator is what the grid shape reports as its horizontal generator,
            // while render takes the actual lines from the three single-level generators built
            // below.
            htg = new NumericMajorMinorTickGenerator(-startPd,
                    ymajor, yminor,
                    0, start,
                    majorInterval, minorInterval);

            // Mid lines snap to multiples of the mid step, e.g. top 1003.7 with a 10 m step gives
            // start 1000.
            start = (int) Math.floor(well.getDrawingSdep() / midInterval) * midInterval;
            startPd = (well.getDrawingSdep() - start) * yminor / minorInterval;
            hmtg = new NumericTickGenerator(-startPd,
                    ymid, start, midInterval);
            hmgr = new cgRegularGridRenderer(midAttrHor);

            start = (int) Math.floor(well.getDrawingSdep() / majorInterval) * majorInterval;
            startPd = (well.getDrawingSdep() - start) * yminor / minorInterval;
            hThicktg = new NumericTickGenerator(-startPd,
                    ymajor, start, majorInterval);
            hThickgr = new cgRegularGridRenderer(majorAttrHor);

            start = (int) Math.floor(well.getDrawingSdep() / minorInterval) * minorInterval;
            startPd = (well.getDrawingSdep() - start) * yminor / minorInterval;
            hThintg = new NumericTickGenerator(-startPd,
                    yminor, start, minorInterval);
            hThingr = new cgRegularGridRenderer(minorAttrHor);
        } else {
            // With htg null, moidyAttri installs no horizontal generator, so render skips the
            // whole horizontal block.
            htg = null;
            hgr = null;
            hmgr = null;
            hmtg = null;
        }
        // Vertical lines depend on the kind of track, so the subclass fills vtg and vgr here.
        if ((gridVisible & 2) == 2) {
            createGridGenerator();
        } else {
            vtg = null;
            vgr = null;
        }
    }

    /**
     * 创建竖直坐标网格
     */
    protected abstract void createGridGenerator();

    /**
     * 重新生成网格渲染器和刻度生成器，并更新到grid中
     */
    public void moidyAttri() {
        // Requires buildGrid to have run first, since grid is dereferenced below.
        buildGridRenderAndTickGenerator();
        // When horizontal lines are hidden, hmtg and hmgr are both null, so the horizontal
        // renderer is cleared; otherwise the combined major/minor renderer hgr is installed.
        if (hmtg == null) {
            grid.setHorizontalGridRenderer(hmgr, true);
        } else {
            grid.setHorizontalGridRenderer(hgr, true);
        }
        grid.setHorizontalTickGenerator(htg, true);
        grid.setVerticalGridRenderer(vgr, true);
        grid.setVerticalTickGenerator(vtg, true);
    }

    /**
     * Copies line width, style and colour plus fill style and colour from v into t, so t stays a
     * separate object that looks like v.
     */
    private void setAttr(cgAttribute t, cgAttribute v) {
        t.setLineWidth(v.getLineWidth());
        t.setLineStyle(v.getLineStyle());
        t.setLineColor(v.getLineColor());
        t.setFillStyle(v.getFillStyle());
        t.setFillColor(v.getFillColor());
    }

    /**
     * 重写了cgGridShape的render,通过shape render完成整个track的重绘
     */
    public void buildGrid() {
        // Creates the shape over the current _bbox with the generators and renderers that exist at
        // this moment. The anonymous subclass replaces the painting so that only ticks inside the
        // visible part of the track are drawn.
        grid = new cgGridShape(_bbox, htg, vtg, hgr, vgr) {
            @Override
            public void render(cgShapeRenderer rd, cgRect bbox) {
                if (!isVisible()) {
                    return;
                }
                // Nothing is drawn when the track's logical bounds miss the viewport.
                if (!TrackGrid.this._bbox.intersectsRect(bbox.x, bbox.y, bbox.width, bbox.height)) {
                    return;
                }
                //bbox代表canvas当前的视口（可见范围）_bbox代表逻辑大小
                cgRect invRect = TrackGrid.this._bbox.intersection(bbox);
                //_bbox为画布的真实大小，bbox为视口大小，通过两者的交集（invRect），可以使绘制效率更高。
                //细节在NumericTickGenerator中。

                // draw horizontal grid  绘制水平网格
                if (getHorizontalTickGenerator() != null) {
                    // Horizontal ticks are computed relative to the track top: the full range runs
                    // from 0 to the track height, and the region is the visible slice. For
                    // example, a track from y 100 to 900 seen from 300 to 500 gives range 0–800
                    // and region 200–400. Each tick position gets the top added back before the
                    // line is built.
                    double start = 0;
                    double end = (TrackGrid.this._bbox.getMaxY() - TrackGrid.this._bbox.getMinY());
                    double startRegion = invRect.getMinY() - TrackGrid.this._bbox.getMinY();
                    double endRegion = invRect.getMaxY() - TrackGrid.this._bbox.getMinY();
                    double scale = rd.getTransformation().getScaleY();
                    //需要设置深度的起始和结束
                    getHorizontalTickGenerator().reset(start, end, startRegion, endRegion, scale);
                    // Minor, mid and major lines are drawn in that order, so at shared depths the
                    // major line ends up on top.
                    if (hThintg != null) {
                        hThintg.reset(start, end, startRegion, endRegion, scale);
                        while (hThintg.hasNext()) {
                            Object value = hThintg.next();
                            cgLine shapeThin = (cgLine) hThingr.getHorizontalLine(TrackGrid.this._bbox, rd.getTransformation(),
                                    value, hThintg.getTickPosition() + TrackGrid.this._bbox.getMinY(), hThintg.getTickType(), hThintg.getTickGrade());
                            DrawSupport.drawLine(rd, bbox, shapeThin.getAttribute(), shapeThin);
                        }
                    }
                    if (hmtg != null) {
                        hmtg.reset(start, end, startRegion, endRegion, scale);
                        while (hmtg.hasNext()) {
                            Object value = hmtg.next();
                            cgLine shapeMid = (cgLine) hmgr.getHorizontalLine(TrackGrid.this._bbox, rd.getTransformation(),
                                    value, hmtg.getTickPosition() + TrackGrid.this._bbox.getMinY(), hmtg.getTickType(), hmtg.getTickGrade());
                            DrawSupport.drawLine(rd, bbox, shapeMid.getAttribute(), shapeMid);
                        }
                    }
                    if (hThicktg != null) {
                        hThicktg.reset(start, end, startRegion, endRegion, scale);
                        while (hThicktg.hasNext()) {
                            Object value = hThicktg.next();
                            cgLine shapeThick = (cgLine) hThickgr.getHorizontalLine(TrackGrid.this._bbox, rd.getTransformation(),
                                    value, hThicktg.getTickPosition() + TrackGrid.this._bbox.getMinY(), hThicktg.getTickType(), hThicktg.getTickGrade());
                            DrawSupport.drawLine(rd, bbox, shapeThick.getAttribute(), shapeThick);
                        }
                    }
                }
                // draw horizontal grid
                //draw vertical grid
                if (getVerticalTickGenerator() != null) {
                    // Vertical ticks use absolute x coordinates, unlike the relative horizontal
                    // ones.
                    double start = TrackGrid.this._bbox.getMinX();
                    double end = TrackGrid.this._bbox.getMaxX();
                    double startRegion = invRect.getMinX();
                    double endRegion = invRect.getMaxX();
                    double scale = rd.getTransformation().getScaleX();
                    if (logEnd < logStart && gridType == 3) {
                        //此处用于临时的log坐标轴倒置设定，，当logStart>logEnd和栅格类型为LOGTRACK时，表示需要将坐标左右倒置   
                        getVerticalTickGenerator().reset(end, start, endRegion, startRegion, scale);
                    } else {
                        getVerticalTickGenerator().reset(start, end, startRegion, endRegion, scale);
                    }
                    //start *end: canvas逻辑上的  startRegion*maxRegion: canvas 视图上的，逻辑缩放之后
                    while (getVerticalTickGenerator().hasNext()) {
                        Object value = getVerticalTickGenerator().next();
                        double tickPos = getVerticalTickGenerator().getTickPosition();
                        int tickType = getVerticalTickGenerator().getTickType();
                        int tickGrade = getVerticalTickGenerator().getTickGrade();
                        // Ticks of type 1 or 3 that lie within 0.001 of either visible edge are
                        // skipped, and so is any tick outside the visible region.
                        if (tickType == 1 || tickType == 3) {
                            if (Math.abs(tickPos - startRegion) < 0.001 || Math.abs(tickPos - endRegion) < 0.001) {
                                continue;
                            }
                        }
                        if (tickPos < startRegion || tickPos > endRegion) {
                            continue;
                        }
                        // The renderer may return null for a tick, and such a tick is not drawn.
                        cgLine shape = (cgLine) getVerticalGridRenderer().getVerticalLine(TrackGrid.this._bbox, rd.getTransformation(), value, tickPos, tickType, tickGrade);
                        if (shape != null) {
                            DrawSupport.drawLine(rd, bbox, shape.getAttribute(), shape);
                        }
                    }
                }
                // draw vertical grid
            }

        };
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        // The renderer calls back into the overridden render of grid, so buildGrid must have run
        // first.
        render.render(grid, bbox);
    }

    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox) {

    }

    public void setBoundBox(cgRect rect) {
        // rect must be an lgRect, or the cast throws ClassCastException; render reads _bbox live,
        // so the new bounds apply on the next paint.
        _bbox = (lgRect) rect;
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {
        // Writes one GridAttribute element under root. The YStep, XStep and LogarithmScale
        // children are always written, and one child is added for each non-null line attribute;
        // load looks for these element names.
        Element ele = xml.writeElement("GridAttribute");
        xml.writeAttribute(ele, "GridType", Integer.toString(gridType));
        xml.writeAttribute(ele, "GridVisible", Integer.toString(gridVisible));
        xml.writeNode(root, ele);

        Element subele = xml.writeElement("YStep");
        xml.writeAttribute(subele, "Major", intervalObject.getMajor() + "");
        xml.writeAttribute(subele, "Mid", intervalObject.getMid() + "");
        xml.writeAttribute(subele, "Minor", intervalObject.getMinor() + "");
        xml.writeAttribute(subele, "OriginalDepthScale", intervalObject.getOriginalDepthScale() + "");
        xml.writeNode(ele, subele);

        subele = xml.writeElement("XStep");
        xml.writeAttribute(subele, "Major", Integer.toString(majorXNums));
        xml.writeAttribute(subele, "Minor", Integer.toString(minorXNums));
        xml.writeNode(ele, subele);

        subele = xml.writeElement("LogarithmScale");  //对数的主次网格数量设置
        xml.writeAttribute(subele, "Start", Double.toString(logStart));
        xml.writeAttribute(subele, "End", Double.toString(logEnd));
        xml.writeNode(ele, subele);
        if (majorAttrHor != null) {
            subele = xml.writeElement("HoriMajorAttribute");
            DrawUtils.saveAttr(subele, xml, majorAttrHor);
            xml.writeNode(ele, subele);
        }
        if (midAttrHor != null) {
            subele = xml.writeElement("HorMidAttribute");
            DrawUtils.saveAttr(subele, xml, midAttrHor);
            xml.writeNode(ele, subele);
        }
        if (minorAttrHor != null) {
            subele = xml.writeElement("HoriMinorAttribute");
            DrawUtils.saveAttr(subele, xml, minorAttrHor);
            xml.writeNode(ele, subele);
        }
        if (majorAttrVer != null) {
            subele = xml.writeElement("VertMajorAttribute");
            DrawUtils.saveAttr(subele, xml, majorAttrVer);
            xml.writeNode(ele, subele);
        }
        if (minorAttrVer != null) {
            subele = xml.writeElement("VertMinorAttribute");
            DrawUtils.saveAttr(subele, xml, minorAttrVer);
            xml.writeNode(ele, subele);
        }

    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        // Each value is parsed with the field's current value passed as the default, so settings
        // from initGridAttri or earlier calls remain where the XML has no entry.
        Node gridNode = xml.findNode(root, "GridAttribute");
        gridType = xml.parseInt(gridNode, "GridType", gridType);
        gridVisible = xml.parseInt(gridNode, "gridVisible", gridVisible);
        Node stepNode = xml.findNode(gridNode, "YStep");
        if (stepNode != null) {
            double major = xml.parseDouble(stepNode, "Major", intervalObject.getMajor());
            double mid = xml.parseDouble(stepNode, "Mid", intervalObject.getMid());
            double minor = xml.parseDouble(stepNode, "Minor", intervalObject.getMinor());
            double originalDepthScale = xml.parseDouble(stepNode, "OriginalDepthScale", intervalObject.getOriginalDepthScale());

            // For example, an older file storing minor 0.5, mid 5 and major 10 yields mid 2.5 and
            // major 5.
            if (drawVersion < 20141117) {//改变参数的存储方式，旧版本的存储中，mid和major存的是与minor的倍数
                mid = mid * minor;
                major = major * minor;
            }

            intervalObject.setMajor(major);
            intervalObject.setMid(mid);
            intervalObject.setMinor(minor);
            intervalObject.setOriginalDepthScale(originalDepthScale);
        }
        stepNode = xml.findNode(gridNode, "XStep");
        if (stepNode != null) {
            majorXNums = xml.parseInt(stepNode, "Major", majorXNums);
            minorXNums = xml.parseInt(stepNode, "Minor", minorXNums);
            //历史版本中CurveTrack中存的是小网格的权重
            if (drawVersion < 20141117 && minorXNums >= majorXNums) {
                majorXNums = minorXNums / majorXNums;
            }
        }
        stepNode = xml.findNode(gridNode, "LogarithmScale"); //主次网格读取
        if (stepNode != null) {
            logStart = xml.parseDouble(stepNode, "Start", logStart);
            logEnd = xml.parseDouble(stepNode, "End", logEnd);
        }

        stepNode = xml.findNode(gridNode, "HoriMajorAttribute");
        // Each missing attribute object is created first so that loadAttr always has a target to
        // fill.
        if (majorAttrHor == null) {
            majorAttrHor = new CifGraphicAttribute();
        }
        DrawUtils.loadAttr(stepNode, xml, majorAttrHor);

        stepNode = xml.findNode(gridNode, "HorMidAttribute");
        if (midAttrHor == null) {
            midAttrHor = new CifGraphicAttribute();
        }
        DrawUtils.loadAttr(stepNode, xml, midAttrHor);

        stepNode = xml.findNode(gridNode, "HoriMinorAttribute");
        if (minorAttrHor == null) {
            minorAttrHor = new CifGraphicAttribute();
        }
        DrawUtils.loadAttr(stepNode, xml, minorAttrHor);

        stepNode = xml.findNode(gridNode, "VertMajorAttribute");
        if (majorAttrVer == null) {
            majorAttrVer = new CifGraphicAttribute();
        }
        DrawUtils.loadAttr(stepNode, xml, majorAttrVer);

        stepNode = xml.findNode(gridNode, "VertMinorAttribute");
        if (minorAttrVer == null) {
            minorAttrVer = new CifGraphicAttribute();
        }
        DrawUtils.loadAttr(stepNode, xml, minorAttrVer);
    }

    @Override
    public TrackGrid clone() {
        // After the field-by-field copy, initGridAttri resets the copy to configuration defaults,
        // and each setting is then copied back explicitly. The line attributes and intervalObject
        // get new objects, so editing the copy's styles or steps does not change this grid. The
        // copy shares this grid's track.
        TrackGrid copy = (TrackGrid) super.clone();
        copy.initGridAttri();
        copy.setTrack(track);
        copy.majorAttrHor = new CifGraphicAttribute();
        setAttr(copy.majorAttrHor, majorAttrHor);
        copy.midAttrHor = new CifGraphicAttribute();
        setAttr(copy.midAttrHor, midAttrHor);
        copy.minorAttrHor = new CifGraphicAttribute();
        setAttr(copy.minorAttrHor, minorAttrHor);

        copy.majorAttrVer = new CifGraphicAttribute();
        setAttr(copy.majorAttrVer, majorAttrVer);
        copy.minorAttrVer = new CifGraphicAttribute();
        setAttr(copy.minorAttrVer, minorAttrVer);
        
        copy.setLogStart(logStart);
        copy.setLogEndepp(logEnd);
        copy.gridType = gridType;

        copy.setGridVisible(gridVisible);
        copy.setMinorXNums(minorXNums);
        copy.setMajorXNums(majorXNums);
        copy.intervalObject = intervalObject.clone();

        //clone之后需要进行grid和属性状态更新
        copy.buildGrid();
        // buildGrid must come before moidyAttri because moidyAttri writes into the shape that
        // buildGrid creates.
        copy.moidyAttri();
        return copy;
    }

    public int getGridType() {
        return gridType;
    }

    @Deprecated
    public void setGridType(int value) {
        gridType = value;
    }

    public double getLogStart() {
        return logStart;
    }

    public void setLogStart(double val) {
        logStart = val;

    }

    public void setLogEnd(double logEnd) {
        this.logEnd = logEnd;
    }

    public double getLogEnd() {
        return logEnd;
    }

    /**
     * Sets logEnd exactly as setLogEnd does.
     */
    public void setLogEndepp(double val) {
        logEnd = val;

    }

    public int getMajorXNums() {
        return majorXNums;
    }

    public void setMajorXNums(int value) {
        majorXNums = value;
    }

    public int getMinorXNums() {
        return minorXNums;
    }

    public void setMinorXNums(int value) {
        minorXNums = value;
    }

    public int getGridVisible() {
        return gridVisible;
    }

    public void setGridVisible(int value) {
        gridVisible = value;
    }

    public CifGraphicAttribute getMajorAttrHor() {
        return majorAttrHor;
    }

    public void setMajorAttrHor(cgAttribute abstractHorizontalGridAttribute) {
        // The attribute setters cast to CifGraphicAttribute, so any other cgAttribute type throws
        // ClassCastException. A new attribute reaches the renderers only on the next moidyAttri.
        majorAttrHor = (CifGraphicAttribute) abstractHorizontalGridAttribute;
    }

    public CifGraphicAttribute getMajorAttrVer() {
        return majorAttrVer;
    }

    public void setMajorAttrVer(cgAttribute abstractVerticalMajorGridAttribute) {
        majorAttrVer = (CifGraphicAttribute) abstractVerticalMajorGridAttribute;
    }

    public CifGraphicAttribute getMidAttrHor() {
        return midAttrHor;
    }

    public void setMidAttrHor(cgAttribute abstractHorizontalMidGridAttribute) {
        midAttrHor = (CifGraphicAttribute) abstractHorizontalMidGridAttribute;

    }

    public CifGraphicAttribute getMinorAttrHor() {
        return minorAttrHor;
    }

    public void setMinorAttrHor(cgAttribute abstractHorizontalMinorGridAttribute) {
        minorAttrHor = (CifGraphicAttribute) abstractHorizontalMinorGridAttribute;
    }

    public CifGraphicAttribute getMinorAttrVer() {
        return minorAttrVer;
    }

    public void setMinorAttrVer(cgAttribute abstractVerticalMinorGridAttribute) {
        minorAttrVer = (CifGraphicAttribute) abstractVerticalMinorGridAttribute;
    }

    @Override
    public void addNode(DefaultMutableTreeNode ndTrack) {

    }

    @Override
    public boolean asNode() {
        return true;
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    public int checkStatus(BaseView bv, Point event) {
        return 0;
    }

    @Override
    public void delete() {

    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {

    }

    @Override
    public void dragTo(BaseView cimDeviewCanvas, int operType, double width, double height, MouseEvent e) {

    }

    @Override
    public void moveBottom() {

    }

    @Override
    public void moveTop(){

    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        throw null;
    }

    protected TrackGrid deriveTrackGrid(int trackType) {
        // Builds a grid of another track type on this grid's track, layer and bounds, using
        // configuration defaults; track must be set. If newInstance yields null, this grid is
        // returned unchanged. moidyAttri is not called, so the new grid has no generators and
        // draws nothing until it runs.
        TrackGrid grid = newInstance(trackType);
        if (grid == null) {
            return this;
        }
        grid.setLayer(track.getLayer());
        grid.setTrack(track);
        grid.setBoundBox(track.getBoundingBox());
        grid.initGridAttri();
        grid.buildGrid();
        return grid;
    }

    public IntervalObject getIntervalObject() {
        // Returns the live object rather than a copy, so changes made through it affect this grid.
        return intervalObject;
    }

}
