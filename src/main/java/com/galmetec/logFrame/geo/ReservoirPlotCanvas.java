package com.galmetec.logFrame.geo;

import cif.dataengine.DataPath;
import cif.dataengine.io.LogWell;
import cif.dataengine.mul.io.ZoneItem;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The geology section: the wells of the chosen data paths, each drawn along its deviation survey
 * and aligned on the top of its first zone, with its zones and oil results. Wells can be dragged, given a template that is
 * then applied to the others, and edited in the single-well view.
 */
public class ReservoirPlotCanvas extends GeoPlotCanvas {

    /** Map distance between the section's right side and a new well's left side. */
    static final double WELL_SPACE = 20.0;

    public ReservoirPlotCanvas(PlotDataSourceFactory plotDataSourceFactory) {
        super(plotDataSourceFactory);
        model = new SectionModel(this);
        buildToolBar();
        buildUI();
        getTools().setDefaultTool(new SectionTool());
        addMouseKeyListener(true);
    }

    @Override
    protected void buildToolBar() {
        super.buildToolBar();
        topToolBar.add(openDataSourceAction);
    }

    @Override
    public String getParameterCardExt() {
        return ".gpc";
    }

    @Override
    public int getTemplateType() {
        return 6;
    }

    /** The data paths of the section's wells, in the order they were placed. */
    @Override
    public String[] getDataPaths() {
        ArrayList<String> paths = new ArrayList<>();
        for (GeoPlotWell well : getSectionLayer().getWellList()) {
            paths.add(well.getDataString());
        }
        return paths.toArray(new String[0]);
    }

    /**
     * Edits the section's wells in the data path dialog: a well is placed for each added path and
     * the wells of removed paths leave the section.
     */
    @Override
    public boolean openSource() {
        String[] paths = getPlotDataSourceFactory().getSourcePathsFromManagerDialog(getDataPaths());
        if (paths == null) {
            return false;
        }
        List<String> chosen = Arrays.asList(paths);
        for (GeoPlotWell well : getSectionLayer().getWellList()) {
            if (!chosen.contains(well.getDataString())) {
                getSectionLayer().getAnnotationShapes().remove(well, true);
            }
        }
        addWells(paths);
        return true;
    }

    /**
     * Places a well for each path not yet in the section, right of the section, with the top of
     * its first zone at the section's datum (map Y 0) and all its zones shown. Paths that name no
     * well are skipped.
     */
    public void addWells(String... paths) {
        SectionLayer layer = getSectionLayer();
        List<String> current = Arrays.asList(getDataPaths());
        for (String path : paths) {
            LogWell logWell = new DataPath(path).getWell();
            if (logWell == null || current.contains(path)) {
                continue;
            }
            ZoneItem[] zones = logWell.getMulWellEx().getDefaultZoneTable().getZoneItems();
            for (ZoneItem zone : zones) {
                layer.zoneNames.add(zone.getZoneName());
            }
            lgRect sectionBound = layer.getWellBound();
            GeoPlotWell well = new GeoPlotWell();
            well.initParameter(layer, path, logWell.getWellName(), false, 0,
                    zones.length > 0 ? zones[0].getTopDep() : 0, 0, 0);
            if (sectionBound != null) {
                well.setAnchorPoint(sectionBound.getMaxX() + WELL_SPACE - well.calcBound(0).x,
                        well.getAnchorDepth());
                well.cacheMap();
                well.calcBound(2);
            }
            layer.getAnnotationShapes().add(well, false);
        }
        doMyLayout();
        update(true, false);
    }

    SectionLayer getSectionLayer() {
        return (SectionLayer) model.getMainLayer();
    }

    /**
     * The section's model: one layer of wells (the main formation layer) with its conversion; the
     * layout puts the section's top left corner at the model origin.
     */
    static class SectionModel extends GeoPlotModel {

        SectionModel(GeoPlotCanvas controller) {
            super(controller);
        }

        /** Runs inside the base constructor, before this class's fields are set. */
        @Override
        protected void buildLayer() {
            mainLayer = new SectionLayer(new GeoPlotConvertion());
            mainLayer.setName(MAIN_LAYER);
            mainLayer.setModel(this);
            addLayer(mainLayer);
            currentLayer = (BaseGeoLayer) mainLayer;
        }

        /** After the generic content, the layer of wells through its own archive (a "Section" node). */
        @Override
        public void save(Element root, XmlReadWrite xml, boolean isCard) {
            super.save(root, xml, isCard);
            Element section = xml.writeElement("Section");
            xml.writeNode(root, section);
            ((BaseGeoLayer) mainLayer).write(new Archive(section, xml, isCard));
        }

        /** Reads the wells that {@link #save} wrote in place of the current ones and lays the section out. */
        @Override
        public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
            super.load(root, xml, isCard, drawVersion);
            BaseGeoLayer layer = (BaseGeoLayer) mainLayer;
            layer.getAnnotationShapes().clear(false);
            Node section = xml.findNode(root, "Section");
            if (section != null) {
                Archive ar = new Archive(section, xml, isCard);
                ar.getNodeName(0); // into the BaseGeoLayer node that write added
                layer.read(ar, drawVersion);
            }
            doMyLayout();
        }

        /** The properties dialog's tree: the layer with its wells, their tracks and formations. */
        @Override
        protected DefaultMutableTreeNode preparedTreeNodeData() {
            DefaultMutableTreeNode root = new DefaultMutableTreeNode(this);
            ((BaseGeoLayer) mainLayer).addNode(root);
            return root;
        }

        /** Wells that grew, as when tracks were put into them, push the wells right of them to the well space. */
        @Override
        public void doMyLayout() {
            super.doMyLayout();
            SectionLayer layer = (SectionLayer) mainLayer;
            List<GeoPlotWell> wells = layer.getWellList();
            wells.sort(Comparator.comparingDouble(well -> well.calcBound(0).x));
            for (int i = 1; i < wells.size(); i++) {
                GeoPlotWell well = wells.get(i);
                double overlap = wells.get(i - 1).calcBound(0).getMaxX() + WELL_SPACE - well.calcBound(0).x;
                if (overlap > 0) {
                    well.setAnchorPoint(well.getAnchorPoint().x + overlap, well.getAnchorDepth());
                    well.cacheMap();
                    well.calcBound(2);
                }
            }
            lgRect bound = layer.getWellBound();
            if (bound != null) {
                // The section's top left corner (map Y grows upward) goes to the model origin.
                layer.getConvertion().setOffset(new lgPoint(bound.x, bound.getMaxY()), new lgPoint(0, 0));
                calcBound(2);
            }
        }
    }

    /**
     * The layer of the wells; its selected layer names are the zone names of all wells placed.
     */
    @SuppressWarnings("serial")
    static class SectionLayer extends BaseGeoLayer {

        final TreeSet<String> zoneNames = new TreeSet<>();

        SectionLayer(GeoPlotConvertion convertion) {
            super(convertion);
        }

        /**
         * Keeps each well where it was placed or dragged: its anchor depth at the height of its
         * anchor point (map Y 0 when placed), whatever kelly bushing a reload of the well read.
         */
        @Override
        public void data2Map(int subShapeFlags) {
            super.data2Map(subShapeFlags);
            for (GeoPlotWell well : getWellList()) {
                well.setKellyBushing(well.MD2VD(well.getAnchorDepth())
                        + well.getAnchorPoint().y / convertion.getHorzVertRatio());
            }
        }

        @Override
        public ArrayList<GeoPlotWell> getWellList() {
            ArrayList<GeoPlotWell> wells = new ArrayList<>();
            for (BaseGeoShape shape : annotationShapes) {
                if (shape instanceof GeoPlotWell) {
                    wells.add((GeoPlotWell) shape);
                }
            }
            return wells;
        }

        @Override
        public String[] getSelectedLayerNames() {
            return zoneNames.toArray(new String[0]);
        }

        /** The union of the wells' map bounds, null without wells. */
        lgRect getWellBound() {
            lgRect bound = null;
            for (GeoPlotWell well : getWellList()) {
                if (bound == null) {
                    bound = new lgRect(well.calcBound(0));
                } else {
                    bound.unionRect(well.calcBound(0));
                }
            }
            return bound;
        }
    }

    /**
     * The section's mouse tool: a press selects the shape under the mouse (keeping the selection on
     * a resize handle, or with Ctrl on a selected shape) and checks its status; drags and the
     * release go to that shape. The right button shows the menu of the shape under the mouse, or
     * the canvas menu.
     */
    static class SectionTool extends BaseGeoTool {

        @Override
        public void mousePressed(MouseEvent e) {
            ptFirst = e.getPoint();
            ptCur = ptFirst;
            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            BaseView view = (BaseView) e.getSource();
            GeoPlotModel model = (GeoPlotModel) view.getModel();
            model.backupSelectShapes();
            int status = model.checkStatus(view, e);
            // Ctrl on a selected shape moves it with the others instead of leaving the selection.
            if (status == Support.STATUS_NULL || status != Support.STATUS_TYPE_POINT && !e.isControlDown()) {
                view.select(e.getPoint(), e);
                model.checkStatus(view, e);
            }
            if (model.getCurrentShape() != null) {
                model.getCurrentShape().mousePressed(e);
            }
            model.getPlotCanvas().refresh(false, false, false);
            model.getPlotCanvas().fireShapeStateChanged();
        }

        @Override
        public void mouseDragged(MouseEvent e) {
            ptCur = e.getPoint();
            BaseGeoShape shape = ((GeoPlotModel) ((BaseView) e.getSource()).getModel()).getStatusShape();
            if (shape != null && SwingUtilities.isLeftMouseButton(e)) {
                shape.mouseDragged(e);
            }
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            BaseView view = (BaseView) e.getSource();
            GeoPlotModel model = (GeoPlotModel) view.getModel();
            if (e.getButton() == MouseEvent.BUTTON3) {
                view.select(e.getPoint(), e);
                BaseShape shape = model.getCurrentShape();
                if (shape == null) {
                    super.mouseReleased(e);
                    return;
                }
                model.getPlotCanvas().refresh(false, false, false);
                JPopupMenu menu = shape.getPopupMenu(e);
                if (menu != null) {
                    menu.show(view, e.getX(), e.getY());
                }
            } else if (model.getStatusShape() != null) {
                model.getStatusShape().mouseReleased(e);
                model.initStatus();
            }
        }

        @Override
        public void mouseMoved(MouseEvent e) {
            BaseShape shape = ((BaseView) e.getSource()).getModel().getCurrentShape();
            if (shape != null) {
                shape.mouseMoved(e);
            }
        }

        @Override
        public void mouseDoubleClicked(MouseEvent e) {
            BaseShape shape = ((BaseView) e.getSource()).getModel().getCurrentShape();
            if (shape != null) {
                shape.mouseDoubleClicked(e);
            }
        }
    }
}
