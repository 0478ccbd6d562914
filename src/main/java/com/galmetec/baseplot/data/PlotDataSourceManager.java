package com.galmetec.baseplot.data;

import cif.base.PlatformUIManager;
import cif.dataengine.DataPath;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import com.galmetec.plotutil.util.XmlReadWrite;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The data sources a plot reads, one per data path, in order: curves refer to a source by its
 * index. A card keeps the list of data paths; a template keeps none and leaves the list as it is.
 */
public class PlotDataSourceManager {

    /** The factory of the plot these sources belong to; null without a plot. */
    private final PlotDataSourceFactory factory;
    private final ArrayList<PlotDataSource> dataSources = new ArrayList<>();
    private ActionListener initActionListener;

    /** {@code factory} may be null. */
    public PlotDataSourceManager(PlotDataSourceFactory factory) {
        this.factory = factory;
    }

    /** The live list of sources. */
    public ArrayList<PlotDataSource> getDataSources() {
        return dataSources;
    }

    /** The source at {@code i}, null for an index out of range. */
    public PlotDataSource getDataSource(int i) {
        return i >= 0 && i < dataSources.size() ? dataSources.get(i) : null;
    }

    /** The first source whose category is named {@code name}, or null. */
    public PlotDataSource getDataSourceBySourceName(String name) {
        for (PlotDataSource source : dataSources) {
            if (source.getCategory() != null && source.getCategory().getCategoryName().equals(name)) {
                return source;
            }
        }
        return null;
    }

    /** The category of source {@code i}, or null. */
    public LogCategory getCategory(int i) {
        PlotDataSource source = getDataSource(i);
        return source == null ? null : source.getCategory();
    }

    /** The data paths in source order, never null. */
    public String[] getDataPaths() {
        String[] paths = new String[dataSources.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = dataSources.get(i).getDataPath();
        }
        return paths;
    }

    /** The first (main) data path, "" when there is none. */
    public String getDataPath() {
        return dataSources.isEmpty() ? "" : dataSources.get(0).getDataPath();
    }

    /**
     * Opens the data path and appends its source; a path already open (ignoring case) gives its
     * source. A blank path opens {@code cardPath}, the data path a card is kept in; null when both are blank.
     */
    public PlotDataSource addDataSource(String path, String cardPath) {
        int count = dataSources.size();
        PlotDataSource source = open(path, cardPath);
        if (dataSources.size() > count) {
            fireInit();
        }
        return source;
    }

    private PlotDataSource open(String path, String cardPath) {
        String dataPath = path == null || path.trim().isEmpty() ? cardPath : path;
        if (dataPath == null || dataPath.trim().isEmpty()) {
            return null;
        }
        for (PlotDataSource source : dataSources) {
            if (source.getDataPath().equalsIgnoreCase(dataPath.trim())) {
                return source;
            }
        }
        PlotDataSource source = new PlotDataSource(dataPath);
        dataSources.add(source);
        return source;
    }

    /** Like {@link #addDataSource(String, String)}; returns the index to select, {@code selected} when nothing was opened. */
    public int addDataSource(String path, String cardPath, int selected) {
        PlotDataSource source = addDataSource(path, cardPath);
        return source == null ? selected : dataSources.indexOf(source);
    }

    /** Replaces the sources by those of {@code paths} (none for null). */
    public void updateDataSources(String[] paths) {
        updateDataSources(paths, null);
    }

    /** Replaces the sources by those of {@code paths} (none for null); blank paths open {@code cardPath}. */
    public void updateDataSources(String[] paths, String cardPath) {
        closeDataSource();
        for (String path : paths == null ? new String[0] : paths) {
            open(path, cardPath);
        }
        fireInit();
    }

    /** Replaces the sources by the one of {@code path}: a print page switches its plots to its well. */
    public void updateDataSources(String path) {
        updateDataSources(new String[]{path});
    }

    /** Closes and removes every source. */
    public void closeDataSource() {
        for (PlotDataSource source : dataSources) {
            source.close();
        }
        dataSources.clear();
    }

    /** Shows the main data path in the main window's title. */
    public void setMainWindowTitle() {
        PlatformUIManager.setMainWindowTitle(getDataPath());
    }

    /** {@code l} is told each time the sources have been (re)opened. */
    public void setInitActionListener(ActionListener l) {
        this.initActionListener = l;
    }

    private void fireInit() {
        if (initActionListener != null) {
            initActionListener.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "init"));
        }
    }

    /** Reads the data paths a card keeps under {@code parent}: a card replaces the sources, a template keeps them. */
    public void loadDataSource(Node parent, XmlReadWrite xml, String cardPath, boolean isCard, long version) {
        if (!isCard || parent == null) {
            return;
        }
        List<String> paths = new ArrayList<>();
        Node sources = xml.findNode(parent, "DataSources");
        if (sources != null) {
            for (Node node : xml.findNodeList(sources, "DataSource")) {
                paths.add(xml.parse(node, "Path", ""));
            }
        }
        updateDataSources(paths.toArray(new String[0]), cardPath);
    }

    /** Writes the data paths under {@code parent} when saving a card. */
    public void saveDataSource(Element parent, XmlReadWrite xml, boolean isCard) {
        if (!isCard) {
            return;
        }
        Element sources = xml.writeElement("DataSources");
        for (String path : getDataPaths()) {
            Element source = xml.writeElement("DataSource");
            xml.writeAttribute(source, "Path", path);
            xml.writeNode(sources, source);
        }
        xml.writeNode(parent, sources);
    }

    /** What source {@code sourceIndex} holds under {@code curveName}: a curve, table or discrete data; null when nothing. */
    public CurveMetaInfo getCurveMetaInfo(int sourceIndex, String curveName) {
        PlotDataSource source = getDataSource(sourceIndex);
        if (source == null || curveName == null) {
            return null;
        }
        PlotCurve curve = source.getCurve(curveName);
        if (curve != null) {
            return createMetaInfo(curve);
        }
        PlotTable table = source.getDiscreteData(curveName);
        table = table != null ? table : source.getTable(curveName);
        return table == null ? null : createMetaInfo(table);
    }

    /** Everything source {@code sourceIndex} holds whose dimension is in {@code dimensions}; empty for a bad index. */
    public CurveMetaInfo[] getCurveMetaInfos(int sourceIndex, byte[] dimensions) {
        PlotDataSource source = getDataSource(sourceIndex);
        List<CurveMetaInfo> infos = new ArrayList<>();
        if (source != null) {
            for (PlotCurve curve : source.getAllCurves()) {
                infos.add(createMetaInfo(curve));
            }
            for (String name : source.getAllCommonTableName()) {
                infos.add(createMetaInfo(source.getTable(name)));
            }
            for (String name : source.getAllDiscreteDataName()) {
                infos.add(createMetaInfo(source.getDiscreteData(name)));
            }
        }
        List<CurveMetaInfo> result = new ArrayList<>();
        for (CurveMetaInfo info : infos) {
            for (byte dimension : dimensions) {
                if (info.getDimension() == dimension) {
                    result.add(info);
                }
            }
        }
        return result.toArray(new CurveMetaInfo[0]);
    }

    /** Display information for a curve name alone: the name, a 1D curve on the default scale. */
    public static CurveMetaInfo getCurveMetaInfo(String curveName) {
        CurveMetaInfo info = new CurveMetaInfo();
        info.setName(curveName);
        info.setDisplayName(curveName);
        return info;
    }

    private static CurveMetaInfo createMetaInfo(PlotCurve curve) {
        LogCurve logCurve = curve.logCurve;
        CurveMetaInfo info = getCurveMetaInfo(curve.getCurveName());
        info.setDimension((byte) curve.getDimension());
        info.unit = logCurve.getUnit();
        info.timeSampleCount = logCurve.getSampleCount();
        info.scaleType = logCurve.getScaleType();
        if (logCurve.getLeftScale() != LogCurve.UNSET) {
            info.leftScaleConf = logCurve.getLeftScale();
            info.setLeftScale(logCurve.getLeftScale());
        }
        if (logCurve.getRightScale() != LogCurve.UNSET) {
            info.rightScaleConf = logCurve.getRightScale();
            info.setRightScale(logCurve.getRightScale());
        }
        return info;
    }

    /** Tables are of dimension 5, discrete data of dimension 6. */
    private static CurveMetaInfo createMetaInfo(PlotTable table) {
        CurveMetaInfo info = getCurveMetaInfo(table.getName());
        info.setDimension((byte) (table instanceof PlotDiscreteData ? 6 : 5));
        return info;
    }
}
