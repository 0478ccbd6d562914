/*
 * A plot curve that keeps an ordered list of depth segments, each marked as a processing or
 * non-processing segment. addDepthSegment inserts a segment, re-sorts and renumbers the list,
 * optionally fills gaps with non-processing segments, and absorbs thin non-processing neighbours.
 * It then builds SegmentWrapper snapshots and pushes the insertion and selection to the canvas's
 * process-bar listeners. select reports a clicked segment's list index to the same listeners. The
 * check methods test a depth or a depth range against the list while the user draws. draw lays out
 * every segment's box from its depths on each paint.
 */
package com.galmetec.logplot.progressbar;

import cif.communication.processbar.ProcessBarFromDrawListener;
import cif.communication.processbar.SegmentWrapper;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.util.ArrayList;
import java.util.Collections;

import javax.swing.tree.DefaultMutableTreeNode;

import org.openide.util.NbBundle;

public class ProcessBar extends BaseCurve<ProcessBarHead> {

	/** 深度段集合 */
	private ArrayList<DepthSegment> depthSegments = new ArrayList<DepthSegment>();
	/**
	 * Index in the sorted list of the segment last added; only addDepthSegment sets it.
	 */
	private int selectIndex;

	/**
	 * Thickness limit in depth units. A non-processing neighbour thinner than this is absorbed,
	 * and two depths closer than this count as equal.
	 */
	private double depthSpace = 0.5;
	/**
	 * Overwritten in the constructor with the value from the shared precision config.
	 */
	private int depthPrecision = Utilities.FIGURE_BORDER;
	/**
	 * A separate instance per bar, not the config class's static holder.
	 */
	private PrecisionInfo precisionInfo = new PrecisionInfo();

	@SuppressWarnings("unchecked")
	public ProcessBar(ProcessBarInfo objectInfo) {
		super(objectInfo);
		depthPrecision = PrecisionInfoConfigXml.getProcessBarPrecision();
	}

	/**
	 * Builds one wrapper per segment in list order, so wrapper i and segment i share the index
	 * that listeners use.
	 */
	public SegmentWrapper[] getSegmentWrappers() {
		SegmentWrapper[] segmentWrappers = new SegmentWrapper[depthSegments
				.size()];
		for (int i = 0; i < segmentWrappers.length; i++) {
			DepthSegmentBean bean = depthSegments.get(i).getDsbean();
			SegmentWrapper wrapper = new SegmentWrapper();
			segmentWrappers[i] = wrapper;
			wrapper.setStartDepth(bean.getStartDepth());
			wrapper.setEndDepth(bean.getEndDepth());
			wrapper.setProcessParaID(bean.getParameterIndex());
			wrapper.setIsProcessSegment(!depthSegments.get(i)
					.isNonProcessSegment());
		}
		return segmentWrappers;

	}

	/**
	 * 检验用户输入的深度是否在不可处理的段中
	 * 
	 * @param depth
	 * @return true在可处理的段中，false不在可处理的段中
	 */
	boolean checkDepth(double depth) {
		// The bounds are open, so a depth exactly on a segment edge matches no segment. For
		// example, with a segment 100–200, depth 150 returns that segment's answer, while depth
		// 100 falls through. An uncovered depth inside the drawing range returns false; one
		// outside the range returns true.
		for (DepthSegment ds : depthSegments) {
			if (depth > ds.getStartDep() && depth < ds.getEndDep()) {
				if (ds.isNonProcessSegment()) {
					return false;
				} else {

					return true;
				}
			}
		}
		if (depth < getWell().getDrawingSdep()||depth > getWell().getDrawingEdep()) {
			return true;
		}
		return false;
	}

	/**
	 * 检验用户绘制的深度段是否包含已经存在的可处理段
	 * 
	 * @param startDepth
	 * @param endDepth
	 * @return true 包含，false 不包含
	 */
	boolean checkDepth(double startDepth, double endDepth) {
		// True when a processing segment lies strictly inside the range in either drawing
		// direction. For example, a range of 200 to 100 with a segment 120–180 matches through the
		// second clause.
		for (DepthSegment ds : depthSegments) {

			if (ds.isNonProcessSegment() == false) {
				if ((ds.getStartDep() > startDepth && ds.getEndDep() < endDepth)
						|| (ds.getStartDep() > endDepth && ds.getEndDep() < startDepth)) {
					return true;
				}

			}
		}
		return false;
	}

	/**
	 * 判断起始深度和结束深度是否在深度间距D之内
	 * 
	 * @param startDepth
	 * @param endDepth
	 * @return
	 */
	boolean checkDepthEqual(double startDepth, double endDepth) {
		// For example, with depthSpace 0.5, depths 100.0 and 100.3 count as equal.
		if (Math.abs(startDepth - endDepth) < depthSpace) {
			return true;
		}
		return false;
	}

	/**
	 * 返回当前落入的段是第几段
	 * 
	 * @param depth
	 * @return index
	 */
	protected int getDepthSegmentIndex(double depth) {
		DepthSegment ds;
		// Both bounds are closed, so a shared boundary depth belongs to the earlier segment. No
		// match returns 0, the same as the first segment.
		for (int i = 0; i < depthSegments.size(); i++) {
			ds = depthSegments.get(i);
			if (depth <= ds.getEndDep() && depth >= ds.getStartDep()) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * 返回鼠标落点段的ParamterIndex
	 * 
	 * @param depth
	 * @return ParamterIndex
	 */
	protected int getSegmentParamterIndex(double depth) {
		// Matches a depth in the span from a segment's end down to its max depth, which
		// arrayDepthSegments sets to the next segment's start, and returns that segment's
		// parameter index.
		for (DepthSegment ds : depthSegments) {
			if (depth >= ds.getEndDep() && depth <= ds.getMaxDep()) {
				return ds.getDsbean().getParameterIndex();
			}
		}
		return 0;
	}

	/**
	 * 向深度段结合中添加新的深度段
	 * 
	 * @param depthSegment
	 */
	public void addDepthSegment(DepthSegment depthSegment) {
		depthSegments.add(depthSegment);

		// Sorting, gap filling and absorbing can each reorder or remove entries, so selectIndex is
		// looked up only after all of them.
		arrayDepthSegments();
		if (getCurveHead().isContinue()) {
			addNonProcessSegment();
		}

		checkDepthSpace(depthSegment);
		selectIndex = depthSegments.indexOf(depthSegment);

		// 这个变量是当添加一个新段后，继承没有新段的处理方法
		int paramterIndex = -1;
		double value = 0;
		// The new segment takes its parameter index and value from the segment above it, or from
		// the one below when it is first. With a single segment the index stays -1 and no value is
		// copied. Only the value is written to the bean; the index goes into the wrapper only.
		if (depthSegments.size() > 1) {
			if (selectIndex > 0) {
				paramterIndex = depthSegments.get(selectIndex - 1).getDsbean()
						.getParameterIndex();
				value = depthSegments.get(selectIndex - 1).getDsbean()
						.getValue();
			} else {
				paramterIndex = depthSegments.get(selectIndex + 1).getDsbean()
						.getParameterIndex();
				value = depthSegments.get(selectIndex + 1).getDsbean()
						.getValue();
			}
			depthSegment.getDsbean().setValue(value);
		}
		SegmentWrapper[] segmentWrappers = new SegmentWrapper[depthSegments
				.size()];
		for (int i = 0; i < segmentWrappers.length; i++) {
			DepthSegmentBean bean = depthSegments.get(i).getDsbean();
			SegmentWrapper wrapper = new SegmentWrapper();
			wrapper.setStartDepth(bean.getStartDepth());
			wrapper.setEndDepth(bean.getEndDepth());
			wrapper.setIsProcessSegment(!depthSegments.get(i)
					.isNonProcessSegment());
			// For example, with list [A(param 2), new], selectIndex is 1, so wrapper 1 gets id 2
			// and is forced to processing even if its bean says otherwise.
			if (i == selectIndex) {
				wrapper.setProcessParaID(paramterIndex);
				wrapper.setIsProcessSegment(true);
			} else {
				wrapper.setProcessParaID(bean.getParameterIndex());
			}
			segmentWrappers[i] = wrapper;
		}
		// Listeners first receive the insertion with the full wrapper array and then the
		// selection. The model's selection is then replaced by the new segment.
		if (getCurveHead().isAddMessageDispatch()) {
			LogPlotCanvas plotCanvas = (LogPlotCanvas) this.getPlotCanvas();
			for (ProcessBarFromDrawListener listener : plotCanvas
					.getProcessBarListenerList()) {
				listener.addSegmentFromDraw(selectIndex, segmentWrappers);
				listener.setSegmentSelectionFromDraw(selectIndex);
			}
			this.getModel().getSelectShapes().clear();
			this.getModel().getSelectShapes().add(depthSegment);
		}
	}

	/**
	 * 判断用户是否在此段前继续添加段
	 * 
	 * @return true 可以添加，false 不可以添加
	 */
	public boolean getPerDegment(DepthSegment depthSegment) {
		// Requires the previous entry to be a processing segment whose end equals this start
		// exactly, as doubles.
		int index = depthSegments.indexOf(depthSegment);
		if (index > 0) {
			DepthSegment perDepthSegment = depthSegments.get(index - 1);
			if (!perDepthSegment.isNonProcessSegment()) {
				if (perDepthSegment.getEndDep() == depthSegment.getStartDep()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断用户是否在此段后继续添加段
	 * 
	 * @return true 可以添加，false 不可以添加
	 */
	public boolean getNextDegment(DepthSegment depthSegment) {
		int index = depthSegments.indexOf(depthSegment);
		if (index == -1) {
			return false;
		}
		if (index < depthSegments.size() - 1) {
			DepthSegment nextDepthSegment = depthSegments.get(index + 1);
			if (!nextDepthSegment.isNonProcessSegment()) {
				if (nextDepthSegment.getStartDep() == depthSegment.getEndDep()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 判断用户鼠标是否落入已经存在的段中
	 * 
	 * @param depth
	 * @return
	 */
	public boolean isMouseOnSegment(double depth) {
		for (DepthSegment depthSegment : depthSegments) {
			if (depth > depthSegment.getStartDep()
					&& depth < depthSegment.getEndDep()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 检验添加的新的深度段的上下段的深度间隔
	 * 
	 * @param depthSegment
	 */
	private void checkDepthSpace(DepthSegment depthSegment) {
		DepthSegment ds;
		DepthSegment preDs;
		DepthSegment NextDs;
		// Example with depthSpace 0.5: a new segment 100–150 followed by a non-processing
		// 150–150.3 becomes 100–150.3, and the sliver is removed. In the middle case, both
		// neighbours are fetched before either removal, so the shifted indices do not matter.
		int index = depthSegments.indexOf(depthSegment);
		if (index == 0 && depthSegments.size() >= 2) {
			ds = depthSegments.get(index + 1);
			if (Math.abs(ds.getEndDep() - ds.getStartDep()) < depthSpace
					&& ds.isNonProcessSegment()) {
				depthSegment.setEndDep(ds.getEndDep());
				removeDepthSegment(ds);
			}
		} else if (index == depthSegments.size() - 1
				&& depthSegments.size() >= 2) {
			ds = depthSegments.get(index - 1);
			if (Math.abs(ds.getEndDep() - ds.getStartDep()) < depthSpace
					&& ds.isNonProcessSegment()) {
				depthSegment.setStartDep(ds.getStartDep());
				removeDepthSegment(ds);
			}
		} else if (index > 0 && index < depthSegments.size() - 1) {
			preDs = depthSegments.get(index - 1);
			NextDs = depthSegments.get(index + 1);
			if (Math.abs(preDs.getEndDep() - preDs.getStartDep()) < depthSpace
					&& preDs.isNonProcessSegment()) {
				depthSegment.setStartDep(preDs.getStartDep());
				removeDepthSegment(preDs);
			}
			if (Math.abs(NextDs.getEndDep() - NextDs.getStartDep()) < depthSpace
					&& NextDs.isNonProcessSegment()) {
				depthSegment.setEndDep(NextDs.getEndDep());
				removeDepthSegment(NextDs);
			}
		}
	}

	/**
	 * 找前一段可处理段
	 * 
	 * @param depthSegment
	 * @return
	 */
	public DepthSegment getPerProcessDegment(DepthSegment depthSegment) {
		int index = depthSegments.indexOf(depthSegment);
		if (index == -1) {
			return null;
		}
		DepthSegment ds;
		// Walks upward and returns the nearest processing segment, or the first entry even if it
		// is non-processing. Returns null when the segment is first in the list or not in it.
		for (int i = index - 1; i >= 0; i--) {
			ds = depthSegments.get(i);
			if (i == 0) {
				if (ds.isNonProcessSegment()) {
					return ds;
				}
			}
			if (ds.isNonProcessSegment() == false) {
				return ds;
			}

		}
		return null;
	}

	/**
	 * 找后一段可处理段
	 * 
	 * @param depthSegment
	 * @return
	 */
	public DepthSegment getNextProcessDegment(DepthSegment depthSegment) {
		int index = depthSegments.indexOf(depthSegment);
		if (index == -1) {
			return null;
		}
		DepthSegment ds;
		// Mirrors getPerProcessDegment downward, returning the last entry even if it is
		// non-processing.
		for (int i = index + 1; i < depthSegments.size(); i++) {
			ds = depthSegments.get(i);
			if (i == depthSegments.size() - 1) {
				if (ds.isNonProcessSegment()) {
					return ds;
				}
			}
			if (ds.isNonProcessSegment() == false) {
				return ds;
			}
		}
		return null;
	}

	/**
	 * 如果断开处理段的深度之后，补充段
	 */
	public void addNonProcessSegment() {
		Collections.sort(depthSegments);
		// 临时记录
		DepthSegment[] clone = depthSegments.toArray(new DepthSegment[0]);
		// Iterates over a snapshot so that removals and additions to the live list do not shift
		// the loop.
		for (int i = 0; i < clone.length - 1; i++) {
			DepthSegment curSegment = clone[i];
			DepthSegment nextSegment = clone[i + 1];
			// 连着的两个非处理段合一起
			if (curSegment.isNonProcessSegment()
					&& nextSegment.isNonProcessSegment()
					&& curSegment.getDsbean().getParameterIndex() == nextSegment
							.getDsbean().getParameterIndex()) {
				// Writing curSegment back into the snapshot lets a run of three such segments all
				// merge into the first. The kept segment's end is extended by the second pass.
				depthSegments.remove(nextSegment);
				// 保证任然遍历
				clone[i + 1] = curSegment;
			} else if (!curSegment.isNonProcessSegment()
					&& !nextSegment.isNonProcessSegment()
					&& curSegment.getEndDep() < nextSegment.getStartDep()) {

				// Fills the gap between two processing segments. For example, 100–150 and 160–200
				// get a non-processing 150–160 that takes the upper segment's parameter index and
				// the curve's horizontal box.
				DepthSegment segment = new DepthSegment();
				segment.getBoundingBox().x = _bbox.x;
				segment.getBoundingBox().width = _bbox.width;
				segment.setUserHandle(getCurveHead());
				segment.setLayer(getLayer());
				segment.setWell(well);
				segment.setStartDep(curSegment.getEndDep());
				segment.setEndDep(nextSegment.getStartDep());
				segment.getDsbean().setParameterIndex(
						curSegment.getDsbean().getParameterIndex());
				segment.setNonProcessSegment(true);
				depthSegments.add(segment);
			}
		}
		Collections.sort(depthSegments);
		// 对补充的段做一些调整
		for (int i = 0; i < depthSegments.size() - 1; i++) {
			// Closes any remaining gaps: a non-processing segment stretches down to the next
			// start, and a processing segment pushes the next start up to its own end.
			DepthSegment curSegment = depthSegments.get(i);
			DepthSegment nextSegment = depthSegments.get(i + 1);
			if (curSegment.isNonProcessSegment()) {
				curSegment.setEndDep(nextSegment.getStartDep());
			} else {
				nextSegment.setStartDep(curSegment.getEndDep());
			}
		}
		arrayDepthSegments();

	}

	/**
	 * 排序深度段
	 */
	protected void arrayDepthSegments() {
		DepthSegment curDs;
		DepthSegment perDs;
		DepthSegment nextDs;
		// Numbers segments from 1 after sorting. For example, with segments 100–150, 150–160 and
		// 160–200 on a 0–500 drawing, the mins are 0, 150, 160, the maxes are 150, 160, 500, and
		// only the last is flagged last. An empty list is sorted but nothing is set.
		Collections.sort(depthSegments);
		if (depthSegments.size() == 1) {
			curDs = depthSegments.get(0);
			curDs.setNum(1);
			curDs.setIsLastOne(true);
			curDs.setMinDep(getWell().getDrawingSdep());
			curDs.setMaxDep(getWell().getDrawingEdep());
			return;
		}
		for (int i = 1; i < depthSegments.size(); i++) {
			curDs = depthSegments.get(i);
			curDs.setNum(i + 1);
			perDs = depthSegments.get(i - 1);
			if (i == 1) {
				perDs.setNum(1);
				perDs.setIsLastOne(false);
				perDs.setMinDep(getWell().getDrawingSdep());
				perDs.setMaxDep(curDs.getStartDep());
			}
			curDs.setMinDep(perDs.getEndDep());
			if (i == depthSegments.size() - 1) {
				curDs.setIsLastOne(true);
				curDs.setMaxDep(getWell().getDrawingEdep());
				break;
			}
			nextDs = depthSegments.get(i + 1);
			curDs.setIsLastOne(false);
			curDs.setMaxDep(nextDs.getStartDep());
		}
	}

	@Override
	public BaseShape selectCurve(lgPoint point) {
		// A hit on any segment, or a click strictly between the head's left and right edges,
		// selects the whole curve through its head.
		for (DepthSegment depthSegment : depthSegments) {
			BaseShape shape = depthSegment.select(point);
			if (shape != null) {
				return this.curveHead;
			}
		}
		double x = getCurveHead().getBoundingBox().x;
		double maxX = getCurveHead().getBoundingBox().getMaxX();
		double x1 = point.getX();
		if (x1 > x && x1 < maxX) {
			return this.curveHead;
		}
		return super.selectCurve(point);
	}

	@Override
	public BaseShape select(lgPoint point) {
		// Returns the first segment hit. If the head dispatches selection messages, that segment's
		// list index goes to the listeners, and the canvas is refreshed before returning.
		for (int i = 0; i < depthSegments.size(); i++) {
			BaseShape shape = depthSegments.get(i).select(point);

			if (shape != null && shape instanceof DepthSegment) {

				if (getCurveHead().selectedMessageDispatch()) {
					LogPlotCanvas plotCanvas = (LogPlotCanvas) this
							.getPlotCanvas();
					for (ProcessBarFromDrawListener listener : plotCanvas
							.getProcessBarListenerList()) {
						listener.setSegmentSelectionFromDraw(i);
					}
				}
				shape.getPlotCanvas().refresh(true, false);
				return shape;
			}
		}
		return super.select(point);
	}

	@Override
	public void addNode(DefaultMutableTreeNode parentNode) {
		DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(
				NbBundle.getMessage(ProcessBar.class, "ProcessBar.nodeName"));
		parentNode.add(curNode);
		curNode.setUserObject(this);
		// Child tree nodes for the inherited shapes come first, then one per depth segment.
		for (int i = 0; i < shapes.size(); i++) {
			shapes.get(i).addNode(curNode);
		}
		for (int i = 0; i < depthSegments.size(); i++) {
			depthSegments.get(i).addNode(curNode);
		}
	}

	@Override
	public void loadDataSource() {
	}

	@Override
	public ProcessBarHead buildCurveHead() {
		return new ProcessBarHead(this);
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return new ProcessBarPanel(this);
	}

	@Override
	protected void draw(cgShapeRenderer rd, cgRect bbox) {
		// Boxes are recomputed from bean depths through D2Y on every paint, so changing a depth
		// needs no separate layout step. x and width follow the head.
		for (DepthSegment depthSegment : depthSegments) {
			depthSegment.getBoundingBox().y = getWell()
					.D2Y(depthSegment.getDsbean().getStartDepth());
			depthSegment.getBoundingBox().height = getWell().D2Y(depthSegment
					.getDsbean().getEndDepth())
					- depthSegment.getBoundingBox().y;
			depthSegment.getBoundingBox().x = this.getCurveHead()
					.getBoundingBox().x;
			depthSegment.getBoundingBox().width = this.getCurveHead()
					.getBoundingBox().width;
			depthSegment.render(rd, bbox);
		}
	}

	/******************************************** set&get方法 **************************************************************/
	public void removeAllDepthSegments() {
		// Clears without renumbering; the next addDepthSegment or removeDepthSegment renumbers.
		depthSegments.clear();
	}

	public void removeDepthSegment(DepthSegment depthSegment) {
		// Removal re-sorts and renumbers, so remaining neighbours get new min/max depths.
		depthSegments.remove(depthSegment);
		arrayDepthSegments();
	}

	public ArrayList<DepthSegment> getDepthSegments() {
		// Returns the live list; changes made through it skip sorting and renumbering.
		return depthSegments;
	}

	public int getSelectIndex() {
		return selectIndex;
	}

	public int getDepthPrecision() {
		return depthPrecision;
	}

	public void setDepthPrecision(int depthPrecision) {
		this.depthPrecision = depthPrecision;
	}

	public double getDepthSpace() {
		return depthSpace;
	}

	public void setDepthSpace(double depthSpace) {
		this.depthSpace = depthSpace;
	}

	public PrecisionInfo getPrecisionInfo() {
		return precisionInfo;
	}

	public void setPrecisionInfo(PrecisionInfo precisionInfo) {
		this.precisionInfo = precisionInfo;
	}
}
