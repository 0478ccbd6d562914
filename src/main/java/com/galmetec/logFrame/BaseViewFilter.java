/*
 * Render filter for the plot view that lets visible layers through, and visible shapes only when a
 * view was supplied.
 */
package com.galmetec.logFrame;

import com.interactive.jcarnac2d.model.interfaces.cgLayer;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgViewFilter;
import com.interactive.jcarnac2d.util.cgRect;

public class BaseViewFilter implements cgViewFilter {
	protected BaseModel model;
	protected BaseView view;

	public BaseViewFilter() {
	}

	public BaseViewFilter(BaseModel model, BaseView view) {
		this.model = model;
		this.view = view;
	}

	public boolean filter(cgModelRenderer rd, cgLayer layer, cgRect bbox) {
		if ((layer != null) && layer.isVisible()) {
			return true;
		}
		return false;
	}

	/**
	 * With the no-argument constructor, view stays null and every shape is rejected, even a
	 * visible one.
	 */
	public boolean filter(cgModelRenderer rd, cgShape shape, cgRect bbox) {
		if ((shape != null) && shape.isVisible()) {
			return view != null;
		}

		return false;
	}

	public BaseModel getModel() {
		return model;
	}

	public BaseView getView() {
		return view;
	}

}
