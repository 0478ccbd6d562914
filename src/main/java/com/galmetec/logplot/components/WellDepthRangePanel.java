/*
 * Lets the user pick a well's top and bottom plotting depth and shows the depth unit. Each depth
 * is either a symbolic entry (WELL_TOP or LOG_TOP, WELL_BOTTOM or LOG_BOTTOM) or a typed number.
 * initDepthRange must be called first: it binds the PlotWell and its model, restores the well's
 * saved depth strings into the two boxes and sets the unit label. Selection listeners replace a
 * symbolic pick with a number in some cases, tracking each box's previous index. logicVerify
 * checks that both values parse and that top does not exceed bottom, resetting boxes on failure;
 * updateDepthRange turns the choices into numeric depths and writes the chosen strings back to the
 * well.
 */
package com.galmetec.logplot.components;

import cif.baseutil.numbercombobox.NumberComboBox;

import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * 井深度范围面板
 */
public class WellDepthRangePanel extends JPanel {

    /**
     * These constants are both the first combo-box entries and the strings stored on the PlotWell
     * by updateDepthRange; the LOG_TOP and LOG_BOTTOM literals sit at index 1.
     */
    public static final String TOP_DEPTH = "WELL_TOP";
    public static final String BOTTOM_DEPTH = "WELL_BOTTOM";
    /**
     * Index the box held at its last selection event: 0 or 1 for a symbolic entry, -1 for a typed
     * number or no selection. initDepthRange seeds these and the change handlers read and update
     * them.
     */
    private int lastSelectedIndexOfTop = -1;
    private int lastSelectedIndexOfBottom = -1;

    /**
     * 创建一个 WellDepthRangePanel
     */
    public WellDepthRangePanel() {
        initComponents();
        // Items are filled before the listeners are attached, so the initial WELL_TOP and
        // WELL_BOTTOM selections run no handler.
        initComboBoxes();
        initListener();
    }

    /**
     * 初始化下拉列表
     */
    private void initComboBoxes() {
        topDepthComboBox.addItem(TOP_DEPTH);
        topDepthComboBox.addItem("LOG_TOP");
        endDepthComboBox.addItem(BOTTOM_DEPTH);
        endDepthComboBox.addItem("LOG_BOTTOM");

        topDepthComboBox.setSelectedItem(TOP_DEPTH);
        endDepthComboBox.setSelectedItem(BOTTOM_DEPTH);
    }

    /**
     * 初始化监听事件
     */
    private void initListener() {
        // Both listeners pass on only non-DESELECTED events, so switching from one entry to
        // another runs the handler once rather than once for the old item and once for the new
        // one.
        topDepthComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.DESELECTED) {//忽略取消选中事件
                    topDepthChanged();
                }
            }
        });

        endDepthComboBox.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if (e.getStateChange() != ItemEvent.DESELECTED) {//忽略取消选中事件
                    bottomDepthChanged();
                }
            }
        });
    }

    /**
     * 顶部井深改变
     */
    public void topDepthChanged() {
        // Until initDepthRange has bound a well, selection changes are ignored; this covers
        // setDepthRange or user edits made before that call.
        if (well == null) {
            return;
        }
        int selectedIndex = topDepthComboBox.getSelectedIndex();
        // Picking index 0 (WELL_TOP) clears the selection; if the previous pick was index 1, the
        // well's top depth, passed through Utilities.cutTail with FIGURE_SCALE, is put in as a
        // typed value instead. The nested set calls may run this method again through the
        // listener, but the assignment below runs last, so 0 stays recorded.
        if (selectedIndex == 0) {
            topDepthComboBox.setSelectedIndex(-1);
            if (lastSelectedIndexOfTop == 1) {
                topDepthComboBox.setSelectedItem(Utilities.cutTail(well.getWellDepths()[0], Utilities.FIGURE_SCALE));
            } else if (lastSelectedIndexOfTop == 2) {
                topDepthComboBox.setSelectedItem(Utilities.cutTail(well.getLogDepths()[0], Utilities.FIGURE_SCALE));
            }
        }
        lastSelectedIndexOfTop = selectedIndex;
    }

    /**
     * 底部井深改变
     */
    public void bottomDepthChanged() {
        if (well == null) {
            return;
        }
        int selectedIndex = endDepthComboBox.getSelectedIndex();
        // Mirrors topDepthChanged, using element [1] (the bottom) of the well and log depth
        // arrays.
        if (selectedIndex == 0) {
            endDepthComboBox.setSelectedIndex(-1);
            if (lastSelectedIndexOfBottom == 1) {
                endDepthComboBox.setSelectedItem(Utilities.cutTail(well.getWellDepths()[1], Utilities.FIGURE_SCALE));
            } else if (lastSelectedIndexOfBottom == 2) {
                endDepthComboBox.setSelectedItem(Utilities.cutTail(well.getLogDepths()[1], Utilities.FIGURE_SCALE));
            }
        }
        lastSelectedIndexOfBottom = selectedIndex;
    }

    /**
     * 获取井深深度范围
     *
     * @return 顶部和底部的选中项文本
     */
    public String[] getDepthRange() {
        // Precondition: both boxes must hold a selection, or toString throws on null. The result
        // is {top text, bottom text}, each a symbolic name or the typed number.
        return new String[]{topDepthComboBox.getSelectedItem().toString(), endDepthComboBox.getSelectedItem().toString()};
    }

    /**
     * 设置井深深度范围
     *
     * @param topDepth    开始深度
     * @param bottomDepth 结束深度
     */
    public void setDepthRange(double topDepth, double bottomDepth) {
        // Clearing first marks both values as typed numbers (index -1) and makes each following
        // setSelectedItem a change from no selection. String.valueOf gives text such as "1200.0"
        // for 1200.
        topDepthComboBox.setSelectedIndex(-1);
        endDepthComboBox.setSelectedIndex(-1);
        topDepthComboBox.setSelectedItem(String.valueOf(topDepth));
        endDepthComboBox.setSelectedItem(String.valueOf(bottomDepth));
    }
    /**
     * Bound by initDepthRange and null before it. The change handlers check for that;
     * updateDepthRange and logicVerify dereference well and model directly, so they need
     * initDepthRange first.
     */
    private PlotWell well;
    private BaseLogPlotModel model;

    /**
     * 初始化井深范围
     *
     * @param well PlotWell对象
     */
    public void initDepthRange(PlotWell well) {
        this.well = well;
        // Precondition: well and its model are non-null, and both saved depth strings are
        // non-null, since equals is called on them.
        this.model = well.getModel();
        String topDepthStr = well.getTopDepthStr();
        String bottomDepthStr = well.getBottomDepthStr();
        if (!(topDepthStr.equals(TOP_DEPTH) || topDepthStr.equals("LOG_TOP"))) { //如果既不是WELL_TOP，也不是LOG_TOP
            // A saved typed number is shown only after clearing the selection, so it ends at index
            // -1. A saved symbolic name selects index 0 or 1. Because well is already set, these
            // selections run the change handlers.
            topDepthComboBox.setSelectedIndex(-1);
        }
        if (!(bottomDepthStr.equals(BOTTOM_DEPTH) || bottomDepthStr.equals("LOG_BOTTOM"))) { //如果既不是WELL_BOTTOM，也不是LOG_BOTTOM
            endDepthComboBox.setSelectedIndex(-1);
        }

        topDepthComboBox.setSelectedItem(topDepthStr);
        endDepthComboBox.setSelectedItem(bottomDepthStr);

        lastSelectedIndexOfTop = topDepthComboBox.getSelectedIndex();//获取选定项的索引
        lastSelectedIndexOfBottom = endDepthComboBox.getSelectedIndex();//获取选定项的索引

        // Unit label mapping after trim: "meter" gives "m", "feet" gives "ft", "s" gives "s". Any
        // other unit leaves unitString null, and that null is passed to setText.
        String depthUnit = this.model.getDispDepthUnit().trim();
        String unitString = null;

        if (depthUnit.equals("meter")) {
            unitString = "m";
        } else if (depthUnit.equals("feet")) {
            unitString = "ft";
        } else if (depthUnit.equals("s")) {
            unitString = "s";
        }
        unitLabel.setText(unitString);
    }

    /**
     * 更新井深范围
     *
     * @return 顶部深度和底部深度
     */
    public double[] updateDepthRange() {
        // Precondition: both boxes hold a selection. A depth keeps 0.0 when its box matches none
        // of the cases below. Each resolved choice is also stored on the well as its top or bottom
        // depth string.
        double tdep = 0.0;
        double edep = 0.0;
        // The depth arrays are fetched only when a symbolic entry is chosen; element [0] is the
        // top and [1] the bottom.
        if (topDepthComboBox.getSelectedItem().toString().equals(TOP_DEPTH) || endDepthComboBox.getSelectedItem().toString().equals(BOTTOM_DEPTH)) {
            double[] depths = well.getWellDepths();
            if (topDepthComboBox.getSelectedItem().toString().equals(TOP_DEPTH)) {
                tdep = depths[0];
                well.setTopDepthStr(TOP_DEPTH);
            }
            if (endDepthComboBox.getSelectedItem().toString().equals(BOTTOM_DEPTH)) {
                edep = depths[1];
                well.setBottomDepthStr(BOTTOM_DEPTH);
            }
        }
        if (topDepthComboBox.getSelectedItem().toString().equals("LOG_TOP") || endDepthComboBox.getSelectedItem().toString().equals("LOG_BOTTOM")) {
            double[] depths = well.getLogDepths();
            if (topDepthComboBox.getSelectedItem().toString().equals("LOG_TOP")) {
                tdep = depths[0];
                well.setTopDepthStr("LOG_TOP");
            }
            if (endDepthComboBox.getSelectedItem().toString().equals("LOG_BOTTOM")) {
                edep = depths[1];
                well.setBottomDepthStr("LOG_BOTTOM");
            }
        }
        // A typed value (index -1) is parsed by Utilities.format with FIGURE_SCALE, and its text
        // is stored as-is. Example: top WELL_TOP and bottom typed "2500" return {wellDepths[0],
        // 2500 as parsed} and store "WELL_TOP" and "2500" on the well.
        if (topDepthComboBox.getSelectedIndex() == -1) {
            tdep = Utilities.format(topDepthComboBox.getSelectedItem().toString(), Utilities.FIGURE_SCALE);
            well.setTopDepthStr(topDepthComboBox.getSelectedItem().toString());
        }
        if (endDepthComboBox.getSelectedIndex() == -1) {
            edep = Utilities.format(endDepthComboBox.getSelectedItem().toString(), Utilities.FIGURE_SCALE);
            well.setBottomDepthStr(endDepthComboBox.getSelectedItem().toString());
        }

        return new double[]{tdep, edep};
    }

    /**
     * 逻辑验证
     */
    public VerifyResult logicVerify() {

        double sdep;
        double edep;
        // When the model is not metric, both parsed depths go through footToMeter before the
        // comparison.
        boolean flag = model.isMetricSystem();

        try {
            Object selectedItem = topDepthComboBox.getSelectedItem();
            // No top selection fails at once with the first title and summary pair.
            if (selectedItem == null) {
                return VerifyResult.getNotPassedInstance(
                        NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.title"),
                        NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.summary"));
            }
            if (topDepthComboBox.getSelectedIndex() != -1) { // WELL_TOP or LOG_TOP: its depth, as updateDepthRange reads it
                // Index 0 reads the well depths; any other index reads the log depths, taking
                // element [0], the top.
                selectedItem = (topDepthComboBox.getSelectedIndex() == 0 ? well.getWellDepths() : well.getLogDepths())[0];
            }
            if (flag) { //公制
                sdep = Utilities.format(selectedItem.toString(), Utilities.FIGURE_SCALE);
            } else { //英制
                sdep = Utilities.format(selectedItem.toString(), Utilities.FIGURE_SCALE);
                sdep = Utilities.footToMeter(sdep);
            }
        } catch (NumberFormatException nfe) {
            // On a parse failure, the top box is reset to the well's drawing start depth text
            // before the failure result is returned.
            topDepthComboBox.setSelectedItem("" + well.getDrawingSdep());
            return VerifyResult.getNotPassedInstance(
                    NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.title1"),
                    NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.summary1"));
        }

        try {
            Object selectedItem = endDepthComboBox.getSelectedItem();
            if (selectedItem == null) {
                return VerifyResult.getNotPassedInstance(
                        NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.title2"),
                        NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.summary2"));
            }
            if (endDepthComboBox.getSelectedIndex() != -1) {
                // As for the top, but element [1], the bottom, is taken from the chosen array.
                selectedItem = (endDepthComboBox.getSelectedIndex() == 0 ? well.getWellDepths() : well.getLogDepths())[1];
            }
            if (flag) {//公制
                edep = Utilities.format(selectedItem.toString(), Utilities.FIGURE_SCALE);
            } else {//英制
                edep = Utilities.format(selectedItem.toString(), Utilities.FIGURE_SCALE);
                edep = Utilities.footToMeter(edep);
            }
        } catch (NumberFormatException nfe) {
            // On a parse failure, the bottom box is reset to the well's drawing end depth text.
            endDepthComboBox.setSelectedItem("" + well.getDrawingEdep());
            return VerifyResult.getNotPassedInstance(
                    NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.title3"),
                    NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.summary3"));
        }

        // Equal depths pass; only a top strictly greater than the bottom fails. Example: metric,
        // top "1500", bottom "1200": 1500 > 1200, so both boxes are reset to the drawing depths
        // and the title4/summary4 failure is returned.
        if (sdep > edep) {
            topDepthComboBox.setSelectedItem("" + well.getDrawingSdep());
            endDepthComboBox.setSelectedItem("" + well.getDrawingEdep());
            return VerifyResult.getNotPassedInstance(
                    NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.title4"),
                    NbBundle.getMessage(WellDepthRangePanel.class, "WellDepthRangePanel.logicVerify.summary4"));
        }

        return VerifyResult.getPassedInstance();
    }

    /**
     * Lays out one row: top box, "--" label, bottom box, unit label. The boxes prefer widths of
     * 140 and 139 and can stretch up to Short.MAX_VALUE, the labels keep their natural size, and
     * all four are centred vertically.
     */
    private void initComponents() {

        topDepthComboBox = new NumberComboBox();
        endDepthComboBox = new NumberComboBox();
        unitLabel = new JLabel();
        jLabel4 = new JLabel();

        // "m" is the default text until initDepthRange sets the model's unit.
        Mnemonics.setLocalizedText(unitLabel, "m");
        Mnemonics.setLocalizedText(jLabel4, "--");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(topDepthComboBox, GroupLayout.DEFAULT_SIZE, 140, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(jLabel4)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(endDepthComboBox, GroupLayout.DEFAULT_SIZE, 139, Short.MAX_VALUE)
                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                .addComponent(unitLabel)
                                .addGap(0, 0, 0))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                .addComponent(topDepthComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(endDepthComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addComponent(unitLabel)
                                .addComponent(jLabel4))
        );
    }
    private NumberComboBox endDepthComboBox;
    /**
     * Separator label showing "--" between the two boxes.
     */
    private JLabel jLabel4;
    private NumberComboBox topDepthComboBox;
    private JLabel unitLabel;
}
