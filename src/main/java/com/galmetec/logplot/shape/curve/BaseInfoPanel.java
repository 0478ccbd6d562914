/*
 * Base Swing panel for the value-picking dialog, with empty or null-returning defaults for
 * subclasses to override. It keeps the canvas, the dialog, the selected curves and a single-point
 * MouseSelectionValueTool. The constructor lays the panel out, gives the tool the canvas, and then
 * takes the tool's glass mask shape. doExit undoes this by removing the mask and restoring the
 * canvas's default mouse tool.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.TableSelectionInfoDialog;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.sectionselection.ValueType;

import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

@SuppressWarnings("serial")
public class BaseInfoPanel extends JPanel {
	protected boolean modify = false;
	protected BaseLogPlotCanvas canvas;
	protected TableSelectionInfoDialog dialog;
	protected ArrayList<BaseCurve> selCurves;
	/**
	 * One tool per panel, created with the field and wired to the canvas in the constructor.
	 */
	protected final MouseSelectionValueTool tool = new MouseSelectionValueTool();      //单点取值小工具

	/**
	 * Average is the value type used until a subclass or caller changes it.
	 */
	protected ValueType valueType = ValueType.Average_Value;    //默认是平均值
	protected GlassMaskShape glassShape = null;

	public BaseInfoPanel(BaseLogPlotCanvas canvas) {
		this.canvas = canvas;
		initComponents();
		tool.setBaseLogPlotCanvas(canvas);
		glassShape = tool.getGlassMaskShape();
	}

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
	private void initComponents() {

		// An empty layout whose single gap gives the panel a preferred size of 400 by 300,
		// stretchable up to Short.MAX_VALUE in each direction.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 400, Short.MAX_VALUE)
				);
		layout.setVerticalGroup(
				layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGap(0, 300, Short.MAX_VALUE)
				);
	}// </editor-fold>//GEN-END:initComponents

	public void setDialog(TableSelectionInfoDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * 清空Info
	 */
	public void clearInfo() {
	}

	/**
	 * 初始化数据
	 */
	public void initDatas() {
	}

	/**
	 *  单点取值方法
	 */
	public void appendInfo(MouseSelectionData msd) {
	}

	/**
	 * 区间取值方法
	 *
	 * @param ssd
	 */
	public void appendInfo(SectionSelectionData ssd) {
	}

	/** 对应区间数据更改的事件
	 * @param params
	 */
	public void fireSectionSelectionChanged(String[] params) {

	}

	/**
	 * 获取单点取值
	 *
	 * @return
	 */
	public MouseSelectionData[] getMouseSelectionDatas() {
		// The base returns null here and in the other two array getters, so callers holding a
		// plain BaseInfoPanel must allow for null.
		return null;
	}

	/**
	 * 获取所有区间数据
	 *
	 * @return
	 */
	public SectionSelectionData[] getSectionSelectionDatas() {
		return null;
	}

	/** 根据不同的数据源返回数据
	 * @return
	 */
	public String[] getTableColumnNames() {
		return null;
	}

	public void setModify(boolean modify) {
		this.modify = modify;
	}

	public boolean isModify() {
		return this.modify;
	}

	/**
	 * Removes the mask first, then gives the canvas back its default mouse tool, leaving
	 * single-point picking mode.
	 */
	public void doExit() {
		tool.removeMaskShape();
		canvas.setDefaultMouseKeyTool();
	}

	/**
	 * 选择的是单点取值还是区间？
	 *
	 * @return 单点取值true，否则false
	 */
	public boolean isSinglePointValue() {
		// The base always reports interval mode, not single-point.
		return false;
	}

	public void fireAutoDownRow() {
	}

	public void saveFile(String fileName) {
	}

	/** 导出剖面选择表
	 * @param dataSourceIndex
	 * @param tableName
	 */
	public void saveTable(int dataSourceIndex, String tableName) {

	}
}
