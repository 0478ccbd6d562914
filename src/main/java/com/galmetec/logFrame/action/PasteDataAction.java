/*
 * Pastes log data from the system clipboard into the well's first data source, then shows it on a
 * plot track. Type 0 pastes it as depth-indexed curves, and any other type pastes it as one
 * discrete table. execute keeps the LogPlotModel and calls processingSameName, which picks or
 * creates the data source, parses the clipboard and opens a RenameDialog. The dialog's depth unit,
 * sample interval and renamed names go into fields that addCurves or addTables then read. Those
 * methods write the data, add curve objects to the selected track and refresh the canvas;
 * interpolation resamples each curve onto an even depth grid first.
 */
package com.galmetec.logFrame.action;

import cif.baseutil.splittext.ParseLogDataFromClipBoard;
import cif.logfame.table.interfaces.SubCurveName;

import com.galmetec.baseplot.data.Curve1DInfo;
import com.galmetec.baseplot.data.CurveInfo;
import com.galmetec.baseplot.data.PlotCurve;
import com.galmetec.baseplot.data.PlotCurve1D;
import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.baseplot.data.PlotDiscreteData;
import com.galmetec.baseplot.data.TableColumn;
import com.galmetec.baseplot.data.TableRows;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.pastedata.RenameDialog;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.ImageIcon;

import org.openide.util.NbBundle;

public class PasteDataAction extends BaseAction {

    private static final long serialVersionUID = 1L;
    /**
     * Mode switch: 0 pastes curves, 1 or any other value pastes a table; getName and getTipName
     * also choose their resource key by 0, 1 or anything else.
     */
    private int type = 0;
    /**
     * Final curve names in clipboard log order, filled by processingOKStatus or addCurves and read
     * by position i when curves are created and labelled.
     */
    private final ArrayList<String> curveNameList = new ArrayList<String>();
    /**
     * Target data source, reassigned on every run of processingSameName.
     */
    private PlotDataSource currentDataSource;
    private LogPlotModel logPlotModel;
    /**
     * Set to true before processingOKStatus runs so addCurves keeps the renamed list; nothing
     * resets it, so it stays true for later runs of the same instance.
     */
    private boolean hasDuplicateName = false;
    /**
     * Depth unit chosen in the dialog, passed with the data source's own unit to every
     * Utilities.convertDepthUnit call.
     */
    private String depthUnit = "meter";
    /**
     * Sample interval from the dialog; zero until a curve paste sets it, and used as the grid step
     * in interpolation.
     */
    private double sampleInterval = 0;

    public PasteDataAction(BasePlotCanvas controller, int type1) {
        super(controller);
        this.type = type1;
        // type is assigned before super.init() so anything reached from it through getName or
        // getTipName already sees the chosen mode.
        super.init();
    }

    @Override
    public ImageIcon getSmallIcon() {
        return null;
    }

    @Override
    public String getName() {
        if (type == 0) {
            return NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.getName.name");
        } else if (type == 1) {
            return NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.getName.name1");
        } else {
            return NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.getName.name2");
        }

    }

    @Override
    public String getTipName() {
        if (type == 0) {
            return NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.getTipName.name");
        } else if (type == 1) {
            return NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.getTipName.name1");
        } else {
            return NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.getTipName.name2");
        }
    }

    @Override
    public Integer getMnemonic() {
        return 0;
    }

    @Override
    public void execute(ActionEvent e) throws BaseException {
        BaseModel model = controller.getModel();
        // With any other model type the action does nothing.
        if (model instanceof LogPlotModel) {
            logPlotModel = (LogPlotModel) model;
            processingSameName();
        }
    }

    private void processingSameName() {
        PlotWell well = logPlotModel.getWell();
        ArrayList<PlotDataSource> dataSources = well.getDataSourceManager().getDataSources();
        // With no data sources, the user picks a path; if that is cancelled nothing is added, and
        // the null check below ends the run when index 0 yields no source.
        if (dataSources.isEmpty()) {
            String dataPath = well.getPlotCanvas().getPlotDataSourceFactory().getSourcePathFromDialog();
            if (dataPath != null) {
                well.getDataSourceManager().addDataSource(dataPath, well.getPlotCanvas().getParameterCardPath(), 0);
            }
            currentDataSource = well.getDataSourceManager().getDataSource(0);
        } else {
            // Otherwise the first existing source is always the target.
            currentDataSource = dataSources.get(0);
        }
        if (currentDataSource == null) {
            return;
        }

        // 弹出输入曲线名窗口
        ParseLogDataFromClipBoard parseDataFromClip = new ParseLogDataFromClipBoard();
        // Nothing is pasted when the clipboard cannot be parsed as log data.
        if (!parseDataFromClip.parseLogData()){
            return;
        }

        int logCount = parseDataFromClip.getLogCount();
        // Each pass of this loop either returns or breaks, so the dialog shows at most once; with
        // a log count of 0 the body never runs and nothing is pasted.
        if (type == 0) {
            for (int i = 0; i < logCount; i++) {
                hasDuplicateName = true;
                RenameDialog dialog = new RenameDialog(currentDataSource, parseDataFromClip, type);          
                dialog.setLocationRelativeTo(well.getPlotCanvas());
                dialog.setVisible(true);
                // Any return status other than 1 cancels the paste.
                if (dialog.getReturnStatus() != 1) {
                    return;
                }
                // Names, depth unit and interval must all be stored before addCurves, which reads
                // these fields rather than taking them as arguments.
                processingOKStatus(dialog, parseDataFromClip);
                depthUnit = dialog.getDepthUnit();
                sampleInterval = dialog.getSampleInterval();;
                addCurves(parseDataFromClip);
                break;
            }
        } else {
            RenameDialog dialog = new RenameDialog(currentDataSource, parseDataFromClip, type);
            dialog.setLocationRelativeTo(well.getPlotCanvas());
            dialog.setVisible(true);
            // Table mode has no rename step, so its columns keep the clipboard names.
            if (dialog.getReturnStatus() == 1) {
                depthUnit = dialog.getDepthUnit();
                addTables(parseDataFromClip, dialog.getTableName());
            }
        }
    }

    /**
     * Maps each clipboard log name through the dialog's lists: a name found at index k of the
     * original list becomes entry k of the modified list, otherwise it is kept. For example,
     * originals [GR, SP], modified [GR_1, SP] and clipboard logs [GR, AC] give [GR_1, AC]; if a
     * name repeats in the originals, indexOf uses its first position.
     */
    private void processingOKStatus(RenameDialog dialog, ParseLogDataFromClipBoard parseDataFromClip) {
        ArrayList<String> renamingList = dialog.getModifiedNameList();
        ArrayList<String> renamingListBackup = dialog.getOriginalNameList();
        curveNameList.clear();

        for (int j = 0; j < parseDataFromClip.getLogCount(); j++) {
           String name = parseDataFromClip.getName(j);
           if (!renamingListBackup.contains(name)) {
               curveNameList.add(name);
           } else {
                int index = renamingListBackup.indexOf(name);
                curveNameList.add(renamingList.get(index));
           }
        }
    }

    private void addTables(ParseLogDataFromClipBoard clipData, String discreteTableName) {
        // Column 0 holds depth in the data source's unit; column i holds clipboard log i-1, so the
        // array has one more slot than there are logs.
        TableColumn[] fields = new TableColumn[clipData.getLogCount() + 1];
        fields[0] = new TableColumn(NbBundle.getMessage(PasteDataAction.class, "PasteDataAction.addTables.depthColumn"), currentDataSource.getDepthUnit(), (byte) 11);
        for (int i = 1; i < fields.length; i++) {
            fields[i] = new TableColumn(clipData.getName(i - 1), clipData.getUnit(i - 1), (byte) 5);
        }

        PlotDiscreteData createDiscreteData = currentDataSource.createDiscreteData(discreteTableName, fields);
        TableRows tableRows = new TableRows(fields, createDiscreteData.getDepthUnit());
        int dataCount = clipData.getDataCount();
        tableRows.init(dataCount);
        double[] depthArray = clipData.getDepth();
        // Fills column by column: column 0 gets each depth converted between the two units, and
        // the other columns get raw log values row by row.
        for (int i = 0; i < (clipData.getLogCount() + 1); i++) {
            for (int j = 0; j < dataCount; j++) {
                if (i == 0) {
                    tableRows.setValue(j, i, Utilities.convertDepthUnit(depthArray[j], currentDataSource.getDepthUnit(), depthUnit));
                } else {
                    tableRows.setValue(j, i, clipData.getData(i - 1)[j]);
                }
            }
        }
        createDiscreteData.writeDiscreteDataRecords(tableRows);

        // If no track is selected, a track is added at position 0 and the selection is read again.
        Track track = logPlotModel.getSelectedTrack();
        if (track == null) {
            logPlotModel.getPlotCanvas().addTrack(0, false);
            track = logPlotModel.getSelectedTrack();
        }

        // Every entry is the same "DiscreteCurve" info object, one per pasted log.
        ObjectInfo[] objectInfos = new ObjectInfo[clipData.getLogCount()];
        for (int i = 0; i < clipData.getLogCount(); i++) {
            ObjectInfo objectInfo = logPlotModel.getPlotCanvas().getCurveInfoMap().get("DiscreteCurve");
            objectInfos[i] = objectInfo;
        }
        ArrayList<BaseCurve> discreteCurves = track.addCurves(objectInfos, false);
        for (int i = 0; i < discreteCurves.size(); i++) {
            BaseCurve discreteCurve = discreteCurves.get(i);
            if (discreteCurve.getCurveHead() instanceof SubCurveName) {
                SubCurveName subCurveName = (SubCurveName) discreteCurve.getCurveHead();
                // Sub-curve i+1 is requested, skipping column 0, which holds depth.
                subCurveName.setSubCurveName(discreteTableName, i + 1);
                subCurveName.setShowingType(1);
            }
            discreteCurve.getCurveHead().setName(discreteTableName);
            discreteCurve.getCurveHead().setLabel(createDiscreteData.getFieldNames()[i]);
            // Units are set only when the clipboard data carried a unit line.
            if (clipData.isUnitLineExisted()){
                discreteCurve.getCurveHead().setUnit(clipData.getUnit(i));
            }
        }
        controller.update(true, true);
    }
    
    private void addCurves(ParseLogDataFromClipBoard parseDataFromClip){
        
        // False means processingOKStatus did not run, so the names come straight from the
        // clipboard.
        if (!hasDuplicateName) {
            curveNameList.clear();
            for (int i = 0; i < parseDataFromClip.getLogCount(); i++) {
                curveNameList.add(parseDataFromClip.getName(i));  
            }
        }
        
        for (int i = 0; i < parseDataFromClip.getLogCount(); i++){
            // 添加curveinfo
            CurveInfo curveInfo = new Curve1DInfo();
            curveInfo.setCurveName(curveNameList.get(i));
            if (parseDataFromClip.isUnitLineExisted())
                curveInfo.setUnit(parseDataFromClip.getUnit(i));
            // Start depth, end depth and depth level are all converted between the data source's
            // unit and the dialog's unit.
            curveInfo.setStartDepth(Utilities.convertDepthUnit(parseDataFromClip.getStartDepth(), currentDataSource.getDepthUnit(), depthUnit));
            curveInfo.setEndDepth(Utilities.convertDepthUnit(parseDataFromClip.getEndDepth(), currentDataSource.getDepthUnit(), depthUnit));
            curveInfo.setDepthLevel(Utilities.convertDepthUnit(sampleInterval, currentDataSource.getDepthUnit(), depthUnit));
            
            float [] dataArr = parseDataFromClip.getData(i);
            // Scans for the minimum and maximum, which are then floored and ceiled; for example,
            // values 2.3 to 7.6 give scales 2 and 8. An empty data array would throw here.
            float minData = dataArr[0];
            float maxData = dataArr[0];
            for (int j = 0; j < dataArr.length; j ++){
                if (j < dataArr.length){
                    minData = minData <  dataArr[j] ? minData : dataArr[j];
                    maxData = maxData >  dataArr[j] ? maxData : dataArr[j];
                }
            }
            curveInfo.setLeftScale(Math.floor(minData));
            curveInfo.setRightScale(Math.ceil(maxData));         
            
            PlotCurve plotCurve = currentDataSource.createCurve(curveInfo);
            
            //Interpolation
            float[] interpolationArray = interpolation(parseDataFromClip, i, sampleInterval);
            // Only PlotCurve1D results receive data; other curve kinds are created but left
            // unwritten.
            if (plotCurve instanceof PlotCurve1D) {
                PlotCurve1D plotCurve1D = (PlotCurve1D) plotCurve;
                plotCurve1D.writeData(Utilities.convertDepthUnit(parseDataFromClip.getStartDepth(), currentDataSource.getDepthUnit(), depthUnit),
                        interpolationArray.length, interpolationArray);
            }
               
        }
        
        Track track = logPlotModel.getSelectedTrack();
        if (track == null) {
            logPlotModel.getPlotCanvas().addTrack(0, false);
            track = logPlotModel.getSelectedTrack();
        }

        // Colours cycle by index, so a sixth curve (index 5) is black again.
        Color[] lineColors = {Color.BLACK, Color.RED, Color.BLUE, Color.GREEN, Color.YELLOW};
        ObjectInfo[] objectInfos = new ObjectInfo[parseDataFromClip.getLogCount()];
        ObjectInfo objectInfo = logPlotModel.getPlotCanvas().getCurveInfoMap().get("CommonCurve");
        for (int i = 0; i < parseDataFromClip.getLogCount(); i++) {                
            objectInfos[i] = objectInfo;
        }
        ArrayList<BaseCurve> curves = track.addCurves(objectInfos, false);
        for (int i = 0; i < curves.size(); i++) {
            // Curve i from track.addCurves is paired with name i and unit i from the clipboard.
            curves.get(i).getCurveHead().getAttribute().setLineColor(lineColors[i % lineColors.length]);
            curves.get(i).getCurveHead().setName(curveNameList.get(i));
            curves.get(i).getCurveHead().setLabel(curveNameList.get(i));
            if (parseDataFromClip.isUnitLineExisted()) {
                curves.get(i).getCurveHead().setUnit(parseDataFromClip.getUnit(i));
            }            
        }
        controller.update(true, true);
    }    
    
    /**
     * Enables the action only while the clipboard currently parses as log data, so callers must
     * invoke it whenever the clipboard may have changed.
     */
    public void setActionEnabled() {
        ParseLogDataFromClipBoard parseDataFromClip = new ParseLogDataFromClipBoard();
        this.setEnabled(parseDataFromClip.parseLogData());
    }
    
    /**
     * Resamples one log onto depths first + j*step, with count = floor((last - first)/step) + 1;
     * depths 100 to 101 with step 0.25 give 5 points. Arrays.binarySearch requires the depth array
     * to be ascending. A single sample is returned as the original array.
     */
    private float[] interpolation(ParseLogDataFromClipBoard parseDataFromClip, int logIndex, double depthLevel){
        double[] depthArray = parseDataFromClip.getDepth();
        int interpolationCount = (int)((depthArray[depthArray.length-1]-depthArray[0])/depthLevel)+1;
        float[] data = parseDataFromClip.getData(logIndex);
        if (data.length == 1) {
            return data;
        }
        float[] newDataArray = new float[interpolationCount];
        for (int j=0; j<interpolationCount; j++) {
            double depth = depthArray[0]+j*depthLevel;
            int binarySearchIndex = Arrays.binarySearch(depthArray, depth);
            // An exact depth match copies the sample unchanged.
            if(binarySearchIndex >= 0) {
                newDataArray[j]=data[binarySearchIndex];
            } else {
                // The insertion point lies between depths index-1 and index, so the value is
                // interpolated linearly; depths [100, 100.5] with values [10, 20] at 100.25 give
                // insertion point 1 and value 10 + 0.5*10 = 15.
                int index = -binarySearchIndex-1;
                if (index != data.length) {
                    newDataArray[j] = (float) ((depth-depthArray[index-1])/(depthArray[index]-depthArray[index-1]))*(data[index]-data[index-1])+data[index-1];
                } else {
                    // A grid point past the last depth is extrapolated along the line through the
                    // last two samples.
                    newDataArray[j] = (float) ((depth-depthArray[index-2])/(depthArray[index-1]-depthArray[index-2]))*(data[index-1]-data[index-2])+data[index-2];
                }
            }
        }
        return newDataArray;
    }
}
