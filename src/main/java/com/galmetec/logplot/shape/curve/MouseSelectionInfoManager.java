/*
 * Coordinates the dialogs that show values picked from curves on a log plot canvas. It listens for
 * shape state changes on the canvas while the table dialog is showing and a selection has been
 * recorded. Each change either restores the recorded curve-head selection, when the table has
 * unsaved edits, or rebuilds the selected curve list from the canvas selection and reshows the
 * dialog. The table dialog, section dialog and curve picker are created on first use and reused,
 * and the info panel depends on the pick-value mode. closeFlag, cleared by exit, stops the close
 * handler and selection rebuilds from acting on curves.
 */
package com.galmetec.logplot.shape.curve;

import cif.base.Global;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ShapeStateChangedEvent;
import com.galmetec.logFrame.ShapeStateChangedListener;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.TableSelectionInfoDialog;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.TableSelectionInfoPanel;
import com.galmetec.logplot.action.table2glassmask.MaskItem;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.progressbar.SelectedLine;
import com.galmetec.logplot.sectionselection.SectionSelectionDialog;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JToolBar;

import org.openide.windows.WindowManager;

public class MouseSelectionInfoManager implements ShapeStateChangedListener {

private BaseLogPlotCanvas canvas;
private TableSelectionInfoDialog tableSelectionInfoDialog;
private CurveCategoryDialog curveDialog;

/**
 * Curves whose values are reported; replaced by the picker dialog or setSelCurves, and rebuilt
 * from the canvas selection on state changes.
 */
private ArrayList<BaseCurve> selCurves = new ArrayList<>();
/**
 * Matches the canvas selection at the last rebuild: slot i holds the curve head at selection index
 * i, or null where that shape was not a head.
 */
private BaseCurveHead[] curves;
private TableSelectionInfoPanel tablePanel;
private MouseSectionInfoPanel mousePanel;

/**
 * Chooses which panel getBaseInfoPanel returns: mouse pick values when true, table selection
 * otherwise.
 */
private boolean isMouseSelectionPickValue = true;
/**
 * True until exit(); once false, the close handler skips doExit and refresh, and rebuilds stop
 * collecting curves.
 */
private boolean closeFlag = true;
private PlotWell well;


private SectionSelectionDialog sectionSelectionDialog;

private ArrayList<MaskItem> maskItems;

/**
 * Each panel is built on first request and then reused, so toggling the mode switches between two
 * kept instances.
 */
public BaseInfoPanel getBaseInfoPanel() {
    if (isMouseSelectionPickValue) {
        if (mousePanel == null) {
            mousePanel = new MouseSectionInfoPanel(canvas);
        }
        return mousePanel;
    } else {
        if (tablePanel == null) {
            tablePanel = new TableSelectionInfoPanel(canvas);
        }
        return tablePanel;
    }
}

public void setMouseSelectionPickValue(boolean isPickValue) {
    isMouseSelectionPickValue = isPickValue;
}

public boolean isMousePickValue() {
    return isMouseSelectionPickValue;
}

public MouseSelectionInfoManager(BaseLogPlotCanvas canvas) {
    this.canvas = canvas;
    canvas.addShapeStateChangedListener(this);
}

/**
 * 选择curve对话框
 *
 * @param well
 */
public boolean createCurveCategoryDialog(PlotWell well) {

    // Falls back to the canvas model's well; the dialog built on the first call keeps that first
    // well even if later calls pass another.
    this.well = well;
    if (this.well == null) {
        this.well = canvas.getModel().getWell();
    }

    if (curveDialog == null) {
        curveDialog = new CurveCategoryDialog(
                WindowManager.getDefault().getMainWindow(), this.well, true);
    }

    curveDialog.setResizable(true);
    curveDialog.setLocationRelativeTo(canvas);
    curveDialog.setVisible(true);
    // Anything but OK leaves selCurves unchanged and returns false.
    if (curveDialog.getOptionType() != JOptionPane.OK_OPTION) {
        return false;
    }
    selCurves = curveDialog.getSelCurves();
    return true;
}

public void appendInfo(MouseSelectionData data) {
    if (!isShowInfo()) {
        return;
    }
    tableSelectionInfoDialog.appendInfo(data);
}

public void appendInfo(SectionSelectionData data) {
    if (!isShowInfo()) {
        return;
    }
    tableSelectionInfoDialog.appendInfo(data);
}

/**
 * Appended data is dropped unless the table dialog exists and is visible.
 */
private boolean isShowInfo() {
    return tableSelectionInfoDialog != null
            && tableSelectionInfoDialog.isVisible();
}

public TableSelectionInfoDialog getInfoDialog() {
    return tableSelectionInfoDialog;
}

public SectionSelectionDialog getSectionSelectionDialog() {
    createSectionSelectionDialog();
    return sectionSelectionDialog;
}

/**
 * Built once and placed directly below the table dialog, with its width and the canvas height left
 * over minus 30 pixels (canvas 800 high, table 300 high gives 470); the table dialog must already
 * exist since its size and location are read.
 */
private SectionSelectionDialog createSectionSelectionDialog() {
    if (sectionSelectionDialog != null) {
        return sectionSelectionDialog;
    }
    sectionSelectionDialog = new SectionSelectionDialog(
            Global.getFrameForComponent(canvas),
            tableSelectionInfoDialog, false);
    sectionSelectionDialog.setSize(tableSelectionInfoDialog.getWidth(),
            canvas.getHeight() - tableSelectionInfoDialog.getHeight() - 30);
    canvas.addDisposedDialog(sectionSelectionDialog);
    sectionSelectionDialog.setLocation(tableSelectionInfoDialog.getLocation().x
            , tableSelectionInfoDialog.getLocation().y + tableSelectionInfoDialog.getHeight());
    sectionSelectionDialog.setVisible(true);
    return sectionSelectionDialog;
}

/**
 * 设定被选择的曲线列表
 *
 * @param baseCurves
 */
public void setSelCurves(ArrayList<BaseCurve> baseCurves) {
    selCurves = baseCurves;
}

public ArrayList<BaseCurve> getSelCurves() {
    return selCurves;
}

/**
 * True only if the source head has curve type 1 or 5 and every curve head in the canvas selection
 * does too; other selected shapes are ignored, and null is rejected.
 */
public boolean isValidCurveHead(BaseCurveHead source) {
    if (source == null) {
        return false;
    }
    ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
    for (BaseShape baseShape : selectShapes) {
        if (baseShape instanceof BaseCurveHead) {
            BaseCurveHead head = (BaseCurveHead) baseShape;
            if (head.getCurveType() != 1 && head.getCurveType() != 5) {
                return false;
            }
        }
    }
    int curveType = source.getCurveType();
    return curveType == 1 || curveType == 5;
}

/**
 * With a non-empty selection, rebuilds curves and selCurves, shows the info dialog and clears the
 * model's mouse-select-curve flag; with an empty one, disposes the dialog if visible.
 */
private void updateFocusCurveHead() {
    ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
    // Sized to the whole selection, so slots for shapes that are not curve heads stay null.
    curves = new BaseCurveHead[selectShapes.size()];
    //选择集不为空时，收集所选曲线头对应的曲线
    if (selectShapes.size() > 0) {
        selCurves.clear();
        for (int i = 0; i < selectShapes.size(); i++) {
            if (selectShapes.get(i) instanceof BaseCurveHead) {
                BaseCurveHead head = (BaseCurveHead) selectShapes.get(i);
                curves[i] = head;
                // After exit() heads are still recorded but no curves are collected.
                if (closeFlag) {
                    selCurves.add(head.getCurve());
                }
            }
        }
        createMouseSelectionInfoDialog();
        canvas.getModel().setMouseSelectCurve(false);

    } else {
        if (isShowInfo()) {
            tableSelectionInfoDialog.dispose();
        }
    }
}

/**
 * On first call the dialog is built, registered with the canvas for disposal and placed at the
 * canvas's top-right, left of the vertical scroll bar and below any top toolbar; every call then
 * resets its panel and section data and shows it.
 */
public void createMouseSelectionInfoDialog() {
    if (tableSelectionInfoDialog == null) {
        tableSelectionInfoDialog = new TableSelectionInfoDialog(WindowManager.getDefault().getMainWindow(), canvas, false);
        canvas.addDisposedDialog(tableSelectionInfoDialog);
        WindowAdapter windowAdapter = new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                canvas.setDefaultMouseKeyTool();

                ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
                // 在选择集中删除虚拟选择线
                for (int i = 0; i < selectShapes.size(); i++) {
                    if (selectShapes.get(i) instanceof SelectedLine) {
                        // Stepping the index back after removal makes the element that shifted
                        // into slot i get checked, so adjacent selected lines are not skipped.
                        selectShapes.remove(i--);
                    }
                }

                if (closeFlag) {
                    tableSelectionInfoDialog.doExit(e);
                    canvas.refresh(true, false);
                }
            }
        };
        tableSelectionInfoDialog.addWindowListener(windowAdapter);
        int topToolBarHeight = 0;
        JToolBar topToolBar = canvas.getTopToolBar();
        if (topToolBar != null) {
            topToolBarHeight = topToolBar.getHeight();
        }
        tableSelectionInfoDialog.setLocation(
            (int) canvas.getLocationOnScreen().getX() + (int) canvas.getVisibleRect().getWidth() - tableSelectionInfoDialog.getWidth() - canvas.getMainPlot().getVerticalScrollBar().getWidth(),
            (int) canvas.getLocationOnScreen().getY() + topToolBarHeight);
    }
    // The panel follows the current pick-value mode, so changing the mode before this call changes
    // what the dialog shows.
    tableSelectionInfoDialog.setBaseinfoPanel(getBaseInfoPanel());
    tableSelectionInfoDialog.initSectionDatas();
    tableSelectionInfoDialog.setVisible(true);
}

@Override
public void stateChanged(ShapeStateChangedEvent e) {
    if (!isShowInfo() || curves == null) {
        return;
    }
    // With unsaved edits the canvas selection is reset to the recorded heads, undoing the
    // selection change instead of replacing the table's curves.
    if (tableSelectionInfoDialog.isModify()) {
        ArrayList<BaseShape> selectShapes = canvas.getModel().getSelectShapes();
        selectShapes.clear();
        for (int i = 0; i < curves.length; i++) {
            BaseCurveHead baseCurveHead = curves[i];
            if (baseCurveHead != null) {
                selectShapes.add(baseCurveHead);
            }
        }
        canvas.update(false, false);
    } else {
        updateFocusCurveHead();
    }
}

public void exit() {
    // Cleared before disposing so the close handler skips doExit and refresh.
    closeFlag = false;
    if (tableSelectionInfoDialog != null) {
        tableSelectionInfoDialog.dispose();
    }
}

public boolean isCloseFlag() {
    return closeFlag;
}

/**
 * curveDialog must exist from createCurveCategoryDialog; unlike that method, this ignores the
 * option type and leaves selCurves as is.
 */
public void modifyCurve() {
    curveDialog.setResizable(true);
    curveDialog.setLocationRelativeTo(canvas);
    curveDialog.setVisible(true);
    createMouseSelectionInfoDialog();
}

//保存表格数据到数据表或文件
public void saveDialog() {
    MouseSelectionSaveDialog saveDialog = new MouseSelectionSaveDialog(canvas, well, tableSelectionInfoDialog, true);
    // Single-point mode saves the point rows, otherwise the section rows.
    if (tableSelectionInfoDialog.isSinglePointValue()) {
        saveDialog.init(tableSelectionInfoDialog.getMouseSelectionDatas());
    } else {
        saveDialog.init(tableSelectionInfoDialog.getSectionSelectionDatas());
    }
    saveDialog.setResizable(true);
    saveDialog.setLocationRelativeTo(canvas);
    saveDialog.setVisible(true);
    if (saveDialog.getOptionType() == JOptionPane.OK_OPTION) {
        // An empty file name sends the data to the chosen data source table, otherwise to that
        // file; either way the dialog's modified flag is cleared.
        if (saveDialog.getFileName().isEmpty()) {
            saveTable(saveDialog.getDataSourceIndex(), saveDialog.getTableName());
        } else {
            saveFile(saveDialog.getFileName());
        }
        tableSelectionInfoDialog.setModify(false);
    }
    saveDialog.dispose();
}

/**
 * Both save paths go through the panel of the current mode.
 */
private void saveFile(String fileName) {
    getBaseInfoPanel().saveFile(fileName);
}

private void saveTable(int dataSourceIndex, String tableName) {
    getBaseInfoPanel().saveTable(dataSourceIndex, tableName);
}

public void setMaskItems(ArrayList<MaskItem> items) {
    this.maskItems = items;
}

public ArrayList<MaskItem> getMaskItems() {
    return this.maskItems;
}

}
