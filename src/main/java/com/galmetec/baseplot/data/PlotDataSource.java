package com.galmetec.baseplot.data;

import cif.dataengine.DataPath;
import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;
import cif.dataengine.io.LogTable;
import cif.dataengine.io.LogWell;
import cif.dataengine.io.TableRecords;
import com.galmetec.baseplot.interfaces.ReadDataWithReference;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One opened data path: the category it names (a well path opens the well's default category)
 * with its curves, tables and discrete data. A path naming no category gives an invalid source
 * that holds nothing.
 */
public class PlotDataSource {

    private final String dataPath;
    private final LogCategory category;
    private final Map<File, PlotCurve> curves = new HashMap<>();

    public PlotDataSource(String dataPath) {
        this.dataPath = dataPath == null ? "" : dataPath.trim();
        this.category = openCategory(new DataPath(this.dataPath));
    }

    private static LogCategory openCategory(DataPath path) {
        if (path.getPathLevel() == 3) {
            LogWell well = path.getWell();
            LogCategory category = well == null ? null : well.getMulWellEx().getDefaultCategory();
            return category != null || well == null ? category : well.getLogCategory(well.getWellName());
        }
        File folder = path.getPathLevel() >= 4 ? path.getFolder() : null;
        return folder != null && folder.isDirectory() ? new LogCategory(folder) : null;
    }

    public String getDataPath() {
        return dataPath;
    }

    public boolean isDataSourceValid() {
        return category != null && category.getFolder().isDirectory();
    }

    /** The category, null for an invalid source. */
    public LogCategory getCategory() {
        return category;
    }

    /** The category's depth unit; "meter" for an invalid source. */
    public String getDepthUnit() {
        return category == null ? "meter" : category.getCategoryDepthUnit();
    }

    /** The top of the curves, NaN when there are none. */
    public double getStartDepth() {
        return category == null ? Double.NaN : category.getCategoryStartDepth();
    }

    /** The bottom of the curves, NaN when there are none. */
    public double getEndDepth() {
        return category == null ? Double.NaN : category.getCategoryEndDepth();
    }

    public String getNewCurveSuffix() {
        return category == null ? "_1" : category.getNewCurveSuffix();
    }

    /** Names of the depth-index tables. */
    public String[] getDepthReferenceNames() {
        return names(LogCategory.DEPTH_INDEX_EXT);
    }

    public String[] getAllDiscreteDataName() {
        return names(LogCategory.DISCRETE_EXT);
    }

    public String[] getAllCommonTableName() {
        return names(LogCategory.TABLE_EXT);
    }

    private String[] names(String ext) {
        return category == null ? new String[0] : category.getLoggingNames(ext);
    }

    /** Whether a curve or table of any kind is stored under {@code name} (any case). */
    public boolean isLoggingExisted(String name) {
        return category != null && category.isLoggingExisted(name);
    }

    /** The curve named {@code name} (any case), or null. */
    public PlotCurve getCurve(String name) {
        return category == null ? null : getCurve(category.getLogCurve(name));
    }

    /** The curve of a stored curve handle of this source; null for null. */
    public synchronized PlotCurve getCurve(LogCurve logCurve) {
        if (logCurve == null) {
            return null;
        }
        PlotCurve curve = curves.get(logCurve.getFile());
        if (curve == null || curve.logCurve != logCurve || curve.getDimension() != logCurve.getDimension()) {
            curve = PlotCurve.create(category, logCurve);
            curves.put(logCurve.getFile(), curve);
        }
        return curve;
    }

    public PlotCurve1D getCurve1D(String name) {
        PlotCurve curve = getCurve(name);
        return curve instanceof PlotCurve1D ? (PlotCurve1D) curve : null;
    }

    public PlotCurve2D getCurve2D(String name) {
        PlotCurve curve = getCurve(name);
        return curve instanceof PlotCurve2D ? (PlotCurve2D) curve : null;
    }

    public PlotCurve[] getAllCurves() {
        List<LogCurve> logCurves = category == null ? Collections.<LogCurve>emptyList() : category.getLogCurves();
        PlotCurve[] result = new PlotCurve[logCurves.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = getCurve(logCurves.get(i));
        }
        return result;
    }

    public PlotTable getTable(String name) {
        LogTable table = category == null ? null : category.getLogTable(name, LogCategory.TABLE_EXT);
        return table == null ? null : new PlotTable(table, getDepthUnit());
    }

    public PlotDiscreteData getDiscreteData(String name) {
        LogTable table = category == null ? null : category.getLogTable(name, LogCategory.DISCRETE_EXT);
        return table == null ? null : new PlotDiscreteData(table, getDepthUnit());
    }

    /** A reader of the stored curve; null for null. */
    public ReadDataWithReference getReaderAndWriter(LogCurve logCurve) {
        PlotCurve curve = getCurve(logCurve);
        return curve == null ? null : curve.getReader(getDepthUnit(), "");
    }

    /**
     * Creates the curve {@code info} describes, replacing one of that name: null samples on its
     * level from its start to its end depth. Null for an invalid source.
     */
    public PlotCurve createCurve(CurveInfo info) {
        if (category == null) {
            return null;
        }
        double level = info.getDepthLevel();
        int rows = info.getEndDepth() >= info.getStartDepth()
                ? (int) Math.round((info.getEndDepth() - info.getStartDepth()) / level) + 1 : 0;
        File file = category.getLoggingFile(info.name, LogCategory.CURVE_EXT);
        try {
            LogCurve.create(file, info.unit, info.getDimension(), info.getStartDepth(), level, 1,
                    info.getLeftScale(), info.getRightScale(), rows);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return getCurve(category.getLogCurve(file));
    }

    /** Creates empty discrete data with these columns, replacing any of that name; null for an invalid source. */
    public PlotDiscreteData createDiscreteData(String name, TableColumn[] columns) {
        LogTable table = createTable(name, LogCategory.DISCRETE_EXT, columns);
        return table == null ? null : new PlotDiscreteData(table, getDepthUnit());
    }

    /** Creates an empty common table with these columns, replacing any of that name; null for an invalid source. */
    public PlotTable createCommonTable(String name, TableColumn[] columns) {
        LogTable table = createTable(name, LogCategory.TABLE_EXT, columns);
        return table == null ? null : new PlotTable(table, getDepthUnit());
    }

    private LogTable createTable(String name, String ext, TableColumn[] columns) {
        if (category == null) {
            return null;
        }
        LogTable table = new LogTable(category.getLoggingFile(name, ext));
        TableRecords records = new TableRecords();
        for (TableColumn column : columns) {
            boolean depth = column.getFieldType() == TableColumn.DEPTH;
            records.addColumn(column.getFieldName(), depth ? getDepthUnit() : column.getUnit(), column.getFieldType());
        }
        try {
            table.writeTableRecords(records, "");
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return table;
    }

    /** Drops the curves read so far. */
    void close() {
        curves.clear();
    }

    @Override
    public String toString() {
        return dataPath;
    }
}
