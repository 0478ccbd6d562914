/*
 * Model for a plot that holds several wells side by side. Wells are the PlotWell shapes on the
 * main layer, next to annotation shapes, and an extra assistant layer is registered when the model
 * is built. Model-wide settings such as track header, title, depth unit, zoom and unified depth
 * lines are stored here and then pushed to every well. Saving writes a Context element, one
 * TemplateSettings element per well and one ShapeSetting element per annotation shape, and load
 * reads them back in that same order.
 */
package com.galmetec.logplot.multiwell;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackGrid;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

import javax.swing.JPopupMenu;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 测井作图模型
 * 
 */
public class MultiWellModel extends BaseLogPlotModel {

    /**
     * Registered in the constructor with this model as owner; save and load below walk only
     * main-layer shapes, so nothing on this layer goes into the document.
     */
    private final BaseLayer assistantLayer = new BaseLayer(); // 辅助图层

    /** 图层:辅助图层名称 */
    public static final String ASSISTANT_LAYER = "assistantLayer";

    /** Map distance between wells standing side by side. */
    static final double WELL_SPACE = 10.0;

    /**
     * 构造函数
     *
     * @param controller
     */
    public MultiWellModel(MultiWellPlotCanvas controller) {
        super(controller);

        assistantLayer.setName(ASSISTANT_LAYER);
        assistantLayer.setModel(this);
        addLayer(assistantLayer);

        // The defaults below come from the global DrawConfiguration; a loaded document can later
        // override header, title and footer visibility through loadCommonContext.
        xStep = 0.01f;
        yStep = 0.01f;

        majorDpth = DrawConfiguration.getGridMajor();
        midDpth = DrawConfiguration.getGridMiddle();
        minorDpth = DrawConfiguration.getGridMinor();

        isTrackDepthLineVisble = DrawConfiguration.isTrackGridHorizonLineVisible();
        isTrackScaleLineVisible = DrawConfiguration.isTrackGridVerticalLineVisible();

        _zoomFactorX = DrawConfiguration.getFactorX();
        _zoomFactorY = DrawConfiguration.getFactorY();

        titleVisible = DrawConfiguration.isTrackTitleVisible();
        trackHeaderVisible = DrawConfiguration.isTrackHeadVisible();

        // A hidden footer also hides the canvas bottom area; when the footer is visible the canvas
        // bottom is left as it is.
        if (!DrawConfiguration.isTrackFooterVisible()) {
        	controller.setBottomVisible(false);
        }
        
        setFooterVisible(DrawConfiguration.isTrackFooterVisible());
        
    }

    @Override
    public void setIsUseTrackUnified(boolean isUseUnifiedDepthLn) {
        isUseTrackUnified = isUseUnifiedDepthLn;
        // Only switching on does any work: each track of each well gets the model's major, mid and
        // minor depth intervals and a grid visibility flag. Switching off just stores the flag and
        // leaves the tracks as they are.
        if (isUseTrackUnified) {
            ArrayList<PlotWell> wellList = getWellList();
            for (PlotWell well : wellList) {
                // 更新深度线
                for (int i = 0; i < well.getTotalTrack(); i++) {
                    Track track = well.getTrack(i);
                    TrackGrid grid = track.getGrid();
                    grid.getIntervalObject().setMajor(getMajorDpth());
                    grid.getIntervalObject().setMid(getMidDpth());
                    grid.getIntervalObject().setMinor(getMinorDpth());

                    // 网格类型为0时不显示网格线；否则按位组合：1为深度线，2为刻度线
                    int bitFlag = 0;
                    // Example: a grid with a nonzero type and both line kinds visible gets flag 3;
                    // with only scale lines visible it gets 2; a type 0 grid always gets 0.
                    if (grid.getGridType() != 0) {
                        if (isTrackDepthLineVisble) {
                            bitFlag |= 1;
                        }
                        if (isTrackScaleLineVisible) {
                            bitFlag |= 2;
                        }
                    }
                    grid.setGridVisible(bitFlag);
                    grid.moidyAttri();
                    track.useUnifiedDepthLn();
                }
            }
        }
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {

        // Common context is read first, before any well of this document exists, so the setters it
        // calls reach only wells already on the main layer.
        Node node = xml.findNode(root, "Context");
        loadCommonContext(xml, node);

        ArrayList<Node> templateSettings = xml.findNodeList(root, "TemplateSettings");
        for (int ii = 0; ii < templateSettings.size(); ii++) {
            Node wellnode = templateSettings.get(ii);
            // Each well is added to the main layer, posting an undo edit when the canvas is
            // undoable, before its own settings are read from its node.
            PlotWell well = createWell();
            addWell(well);
            well.load(wellnode, xml, isCard, drawVersion);
        }

        ArrayList<Node> shapeNodeList = xml.findNodeList(root, "ShapeSetting");
        for (int i = 0; i < shapeNodeList.size(); i++) {
            node = shapeNodeList.get(i);
            Node note = xml.findNode(node, "ShapeType");
            // The attribute holds the fully qualified class name that save writes; when
            // newInstance returns null the node is skipped.
            String strName = xml.parseAttribute(note, "ShapeType");

            BaseShape shape = newInstance(strName);
            if (null != shape) {
                // Annotation shapes go on the main layer alongside the wells, with that layer as
                // both layer and user handle.
                shape.setLayer(mainLayer);
                shape.setUserHandle(mainLayer);
                shape.load(node, xml, isCard, drawVersion);
                mainLayer.addShape(shape);
            }
        }
    }

    @Override
    public void save(Element root, XmlReadWrite xml, boolean isCard) {

        Element node = xml.writeElement("Context");
        saveCommonContext(root, xml, node);
        // The Context element is appended to root before wells and shapes, matching the order in
        // which load reads them.
        xml.writeNode(root, node);

        // 保存所有井信息
        ArrayList<PlotWell> wellList = getWellList();
        for (PlotWell well : wellList) {
            node = xml.writeElement("TemplateSettings");
            // Each well element is appended to root first and then filled by the well itself.
            xml.writeNode(root, node);
            well.save(node, xml, isCard);
        }

        // 保存标注图件
        BaseLayer layer = getMainLayer();
        for (int i = 0; i < layer.getTotalShapes(); i++) {
            BaseShape shape = (BaseShape) layer.getShape(i);
            // Only annotation shapes are written here; wells are saved above as TemplateSettings,
            // and other kinds of main-layer shapes are not written by this method.
            if (shape instanceof BaseAnnotationShape) {
                Element shapeNote = xml.writeElement("ShapeSetting");
                xml.writeNode(root, shapeNote);
                Element sub = xml.writeElement("ShapeType");
                xml.writeAttribute(sub, "ShapeType", shape.getClass().getName());
                xml.writeNode(shapeNote, sub);
                shape.save(shapeNote, xml, isCard);
            }
        }
    }

    /**
     * 保存公共配置
     *
     * @param root
     * @param xml
     * @param node
     */
    @Override
    protected void saveCommonContext(Element root, XmlReadWrite xml, Element node) {
        super.saveCommonContext(root, xml, node);

        // Values are written as text: the canvas split position as an integer and three visibility
        // flags as true or false, all read back by loadCommonContext.
        xml.writeAttribute(node, "Splitpos", Integer.toString(getPlotCanvas().getSplitpos()));
        // 保存磁道头是否显示
        xml.writeAttribute(node, "IsTrackHeaderVisible", isTrackHeaderVisible() + "");
        // 保存轴标题是否显示
        xml.writeAttribute(node, "IsTitleVisible", isTitleVisible() + "");

        // 保存底部是否显示
        xml.writeAttribute(node, "FootLayerVisible", isFooterVisible() + "");

        xml.writeAttribute(node, "DepthUnit", getDispDepthUnit());
    }

    /**
     * 加载公共配置
     *
     * @param xml
     * @param node
     */
    @Override
    protected void loadCommonContext(XmlReadWrite xml, Node node) {
        super.loadCommonContext(xml, node);

        // A missing attribute falls back to the DrawConfiguration default, to the canvas's current
        // split position, or to meter for the depth unit.
        setTrackHeaderVisible(xml.parseBoolean(node, "IsTrackHeaderVisible", DrawConfiguration.isTrackHeadVisible()));
        setTitleVisible(xml.parseBoolean(node, "IsTitleVisible", DrawConfiguration.isTrackTitleVisible()));
        setFooterVisible(xml.parseBoolean(node, "FootLayerVisible", DrawConfiguration.isTrackFooterVisible()));

        getPlotCanvas().setSplitpos(xml.parseInt(node, "Splitpos", getPlotCanvas().getSplitpos()));

        String depthUnit = xml.parse(node, "DepthUnit", "meter");
        setDispDepthUnit(depthUnit);
    }

    @Override
    public void setTrackHeaderVisible(boolean isHeaderVisible) {
        // The model flag is stored and then pushed to each well now on the main layer; the title
        // and depth unit setters below work the same way.
        trackHeaderVisible = isHeaderVisible;
        ArrayList<PlotWell> wellList = getWellList();
        for (PlotWell well : wellList) {
            well.setTrackHeaderVisible(isHeaderVisible);
        }
    }

    @Override
    public void setTitleVisible(boolean isTitleAxisVisible) {
        titleVisible = isTitleAxisVisible;
        ArrayList<PlotWell> wellList = getWellList();
        for (PlotWell well : wellList) {
            well.setTitleVisible(isTitleAxisVisible);
        }
    }

    @Override
    public void setDispDepthUnit(String dispDepthUnit) {
        this.dispDepthUnit = dispDepthUnit;
        ArrayList<PlotWell> wellList = getWellList();
        for (PlotWell well : wellList) {
            well.setDispDepthUnit(dispDepthUnit);
        }
    }

    @Override
    public void zoom(double zoomX, double zoomY) {
        // After the base zoom, each well recomputes the x positions of its tracks.
        super.zoom(zoomX, zoomY);

        // 刷新Track横向坐标
        ArrayList<PlotWell> wellList = getWellList();
        for (PlotWell well : wellList) {
            well.setTrackXPosition();
        }
    }

    @Override
    public void setMouseSelectCurve(boolean isMouseSelectCurve) {
        // Keeps the canvas toggle action in step with the new mode.
        this.isMouseSelectCurve = isMouseSelectCurve;
        getPlotCanvas().mouseSelectCurveAction.setToggle(isMouseSelectCurve);
    }

    @Override
    public JPopupMenu getTrackPopupMenu(MouseEvent e) {
        return getPlotCanvas().getTrackPopupMenu(e);
    }

    @Override
    public boolean isTopVisible() {
        return getPlotCanvas().isTopVisible();
    }

    /**
     * Wells keep their order from left to right; a well that reaches over the one left of it is
     * moved to stand beside it.
     */
    @Override
    public void rearrange() {
        // getWellList returns a new list, so sorting it orders only this walk and leaves the main
        // layer's order unchanged.
        ArrayList<PlotWell> wellList = getWellList();
        wellList.sort(Comparator.comparingDouble(PlotWell::getOffsetX));
        // Starting at the lowest double means the leftmost well is never moved.
        double right = -Double.MAX_VALUE;
        for (PlotWell well : wellList) {
            // Each well is rearranged before its offset and body box are read.
            well.rearrange();
            // Example: a well whose body ends at x 50 sets right to 60; a next well at offset 40
            // is then shifted right by 20, that is 60 minus 40.
            if (well.getOffsetX() < right) {
                well.setPosition(well.getBoundingBox().x + right - well.getOffsetX(), well.getBoundingBox().y);
            }
            right = well.getBodyBoundingBox().getMaxX() + WELL_SPACE;
        }
    }

    @Override
    public void resetPlotDepth() {
        // Selected wells, or the wells of selected shapes, are reset; with nothing selected, every
        // well is reset.
        ArrayList<PlotWell> wellList = getSelectedWells();
        if (wellList.isEmpty()) {
            wellList = getWellList();
        }
        for (PlotWell well : wellList) {
            well.resetPlotDepth();
        }
    }

    /**
     * 获取选择图形所在的井列表
     *
     * @return
     */
    private ArrayList<PlotWell> getSelectedWells() {
        // The list gets one entry per selected shape, so a well shows up once for each of its
        // selected shapes, and shapes that report no well are dropped.
        ArrayList<PlotWell> currentWells = new ArrayList<PlotWell>();
        ArrayList<BaseShape> shapes = getSelectShapes();
        if (shapes == null || shapes.isEmpty()) {
            // 没有选择任何图形时返回空列表
            return currentWells;
        } else {
            // 选择图形为井时直接填充，否则填充图形所在的井
            for (BaseShape shape : shapes) {
                if (shape instanceof PlotWell) {
                    currentWells.add((PlotWell) shape);
                } else {
                    if (shape.getWell() != null) {
                        currentWells.add(shape.getWell());
                    }
                    continue;
                }
            }
        }
        return currentWells;
    }

    @Override
    public PlotWell getWell() {
    	// Returns null when no shape is current; otherwise the well that the current shape
    	// reports.
    	BaseShape shape = getCurrentShape();
        return shape == null? null : shape.getWell();
    }

    /**
     * 添加井
     *
     * @param well
     */
    public void addWell(PlotWell well) {
        getMainLayer().addShape(well);

        // 提交更改
        MultiWellPlotCanvas plotCanvas = getPlotCanvas();
        // The well is added to the layer either way; an AddShapeEdit is posted only when the
        // canvas allows undo.
        if (plotCanvas.isUndoable()) {
            plotCanvas.getUndoSupport().postEdit(new AddShapeEdit(well));
        }
    }

    /**
     * 获取所有井
     *
     * @return
     */
    public ArrayList<PlotWell> getWellList() {
        // A new list in main-layer order on each call; changing it does not change the layer.
        ArrayList<PlotWell> wellList = new ArrayList<PlotWell>();
        int cnt = getMainLayer().getTotalShapes();
        for (int ii = 0; ii < cnt; ii++) {
            BaseShape shape = (BaseShape) getMainLayer().getShape(ii);
            if (shape instanceof PlotWell) {
                wellList.add((PlotWell) shape);
            }
        }
        return wellList;
    }

    @Override
    public HashMap<String, ObjectInfo> getCurveInfoMap() {
        return getPlotCanvas().getCurveInfoMap();
    }

    @Override
    public MultiWellPlotCanvas getPlotCanvas() {
        // The controller is cast to the multi-well canvas type that the constructor requires.
        return (MultiWellPlotCanvas) controller;
    }

    /**
     * 辅助图层
     */
    public BaseLayer getAssistantLayer() {
        return assistantLayer;
    }

}
