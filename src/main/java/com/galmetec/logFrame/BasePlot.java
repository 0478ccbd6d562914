/*
 * Scroll pane that turns scrollbar drags into view updates. Each TRACK adjustment from either
 * scrollbar moves the view's viewport along that axis. It also records the last value in pos to
 * decide whether to repaint, and passes the orientation on to the canvas when the view is the main
 * one. The external scrollbar methods let this pane listen to another pane's bar, so several views
 * can scroll together. setView must be called first, since events are ignored while view is null.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.util.DrawSupport;

import java.awt.Adjustable;
import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.ScrollPaneConstants;

/**
 * 绘图基础容器，负责监听垂直与水平滚动条的变化。 可以将当前视图添加至此容器中。
 * 
 */
public class BasePlot extends JScrollPane implements AdjustmentListener {

	/**
	 * 当前绘图视图
	 */
	private BaseView view;

	public BasePlot() {
		// Both bars are always shown, so the listeners added below always have bars to attach to.
		setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);
		setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		if (getVerticalScrollBar() != null) {
			getVerticalScrollBar().addAdjustmentListener(this);
		}
		if (getHorizontalScrollBar() != null) {
			getHorizontalScrollBar().addAdjustmentListener(this);
			// One horizontal arrow click moves 151 units.
			int unitIncrement = 151;
			getHorizontalScrollBar().setUnitIncrement(unitIncrement);
		}
	}

	/**
	 * Unregisters this pane from its own bars. It does not touch bars taken from another pane
	 * through the external methods.
	 */
	public void clear() {
		if (getVerticalScrollBar() != null) {
			getVerticalScrollBar().removeAdjustmentListener(this);
		}
		if (getHorizontalScrollBar() != null) {
			getHorizontalScrollBar().removeAdjustmentListener(this);
		}
	}

	/**
	 * 上一次记录的滚动条位置
	 */
	private Point pos = new Point();

	@Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
		if (view == null)
			return;
		// Only TRACK adjustments are handled; other adjustment types do nothing.
		int type = e.getAdjustmentType();
		if (type == AdjustmentEvent.TRACK) {
			view.setRedraw(true);
			DrawSupport.setScrollBarAdjusting(e.getValueIsAdjusting());
			JScrollBar source = (JScrollBar) e.getSource();
			// The viewport moves only along the axis of the source bar and keeps its other
			// coordinate.
			if (source.getOrientation() == Adjustable.VERTICAL) {
				if ((view.getParent() != null) && ((view.getParent() instanceof JViewport))) {
					((JViewport) view.getParent()).setViewPosition(new Point(((JViewport) view.getParent()).getViewPosition().x, e.getValue()));
				}
				// Tracing a drag to 300 from pos.y=0: while adjusting, pos.y becomes 300. The
				// release event then matches pos.y, so the view is marked dirty and repainted, and
				// scrollFinished is false. scrollFinished is true only for a non-adjusting event
				// at a new value.
				DrawSupport.setScrollFinished(e.getValueIsAdjusting() == false && e.getValue() != pos.y);
				if (e.getValueIsAdjusting() == false && e.getValue() == pos.y) {
					view.setDirtyMark(true);
					view.repaint();
				} else
					pos.y = e.getValue();
			} else if (source.getOrientation() == Adjustable.HORIZONTAL) {
				if ((view.getParent() != null) && ((view.getParent() instanceof JViewport))) {
					((JViewport) view.getParent()).setViewPosition(new Point(e.getValue(), ((JViewport) view.getParent()).getViewPosition().y));
				}
				DrawSupport.setScrollFinished(e.getValueIsAdjusting() == false && e.getValue() != pos.x);
				if (e.getValueIsAdjusting() == false && e.getValue() == pos.x) {
					view.setDirtyMark(true);
					view.repaint();
				} else
					pos.x = e.getValue();
			}
			// Called for either orientation after any TRACK event handled here.
			fireRangeChanged(source.getOrientation());
		}
	}

	private void fireRangeChanged(int orientation) {
		BasePlotCanvas plotCanvas = view.getModel().getPlotCanvas();
		// Only the canvas's main view passes range changes on.
		if (view == plotCanvas.getMainView()) {
			plotCanvas.fireRangeChanged(orientation);
		}
	}

	/**
	 * 设置 外部水平滚动条。 主要用于 多个View 共用一个水平滚动条。
	 * 
	 * @param scroller
	 */
	public void setExternalHorizontalScrollBar(BasePlot scroller) {
		// Removes this pane's own horizontal bar from the layout and listens to the other pane's
		// bar instead. Removing first keeps the listener from being added twice.
		if (getHorizontalScrollBar() != null) {
			remove(getHorizontalScrollBar());
		}
		if (scroller.getHorizontalScrollBar() != null) {
			scroller.getHorizontalScrollBar().removeAdjustmentListener(this);
			scroller.getHorizontalScrollBar().addAdjustmentListener(this);
		}
	}

	/**
	 * 删除外部水平滚动条层
	 * 
	 * @param scroller
	 */
	public void removeExternalHorizontalScrollBar(BasePlot scroller) {
		if (getHorizontalScrollBar() != null) {
			// Sets the bar returned by getHorizontalScrollBar back onto this pane, then stops
			// listening to the other pane's bar.
			this.setHorizontalScrollBar(getHorizontalScrollBar());
		}
		if (scroller.getHorizontalScrollBar() != null) {
			scroller.getHorizontalScrollBar().removeAdjustmentListener(this);
		}
	}

	/**
	 * 设置 外部垂直滚动条。 主要用于 多个View 共用一个垂直滚动条。
	 * 
	 * @param scroller
	 */
	public void setExternalVerticalScrollBar(BasePlot scroller) {
		if (getVerticalScrollBar() != null) {
			// Same as the horizontal case: this pane's vertical bar is removed and the other
			// pane's bar drives this view.
			remove(getVerticalScrollBar());
		}
		if (scroller.getVerticalScrollBar() != null) {
			scroller.getVerticalScrollBar().removeAdjustmentListener(this);
			scroller.getVerticalScrollBar().addAdjustmentListener(this);
		}
	}

	/**
	 * 删除外部垂直滚动条层
	 * 
	 * @param scroller
	 */
	public void removeExternalVerticalScrollBar(BasePlot scroller) {
		// Sets the vertical bar back onto this pane and stops listening to the other pane's bar.
		if (getVerticalScrollBar() != null) {
			this.setVerticalScrollBar(getVerticalScrollBar());
		}
		if (scroller.getVerticalScrollBar() != null) {
			scroller.getVerticalScrollBar().removeAdjustmentListener(this);
		}
	}

	/**
	 * 设置当前view
	 * 
	 * @param view
	 */
	public void setView(BaseView view) {
		// Passing null makes adjustmentValueChanged ignore all events.
		this.view = view;
	}

	/**
	 * 获取view
	 * 
	 * @return
	 */
	public BaseView getView() {
		return view;
	}
}
