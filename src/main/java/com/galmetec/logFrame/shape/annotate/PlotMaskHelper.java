/*
 * Puts a log plot canvas into a mode where the user marks depth intervals as glass masks, and
 * reads those intervals back. It wraps one PlotMaskTool whose callback turns each picked start and
 * end depth into canvas.createGlassMask. createPlotMask installs that tool as the canvas mouse
 * tool, and removeMaskTool restores the default. The reading methods scan the annotations of the
 * canvas well for GlassMaskShape instances.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.ICreateShape;
import com.galmetec.logFrame.shape.tool.PlotMaskTool;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.model.LogPlotModel;
import com.galmetec.logplot.multiwell.MultiWellModel;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

public class PlotMaskHelper {
	/**
	 * The other constructors run this one first, so canvas and maskTool are set before they adjust
	 * the tool.
	 */
	public PlotMaskHelper(LogPlotCanvas canvas) {
		this.canvas = canvas;
		this.maskTool = createTool();
	}

	public PlotMaskHelper(LogPlotCanvas canvas, boolean isMultiMode) {
		this(canvas);
		this.maskTool.setMultiMode(isMultiMode);
	}

	public PlotMaskHelper(LogPlotCanvas canvas, Color maskColor,
			boolean isMultiMode) {
		this(canvas);
		// A null colour leaves the tool's own background colour in place.
		if (maskColor != null) {
			this.maskTool.setBackgroundColor(maskColor);
		}
		this.maskTool.setMultiMode(isMultiMode);
	}

	private PlotMaskTool createTool() {
		ICreateShape createShape = new ICreateShape() {
			@Override
			public void createShape(PlotWell well, double starDepth,
					double endDepth) {
				// The mask gets a start and a length: start 1200 and end 1250 give
				// createGlassMask(1200, 50).
				canvas.createGlassMask(starDepth, endDepth - starDepth);
			}

			@Override
			public BaseAnnotationShape shapeMouseOn(lgPoint point) {
				return null;
			}

		};
		PlotMaskTool tool = new PlotMaskTool(createShape);
		return tool;
	}

	/**
	 * Counts masks in annotation order; getDepthSegment(index) returns non-null only for indexes
	 * from 0 below this count.
	 */
	public int getDepthSegmentsCount() {
		int annoCount = this.canvas.getWell().getTotalAnnotation();
		int count = 0;
		for (int i = 0; i < annoCount; i++) {
			BaseAnnotationShape shape = this.canvas.getWell().getAnnotation(i);
			if (shape instanceof GlassMaskShape) {
				count++;
			}
		}

		return count;
	}

	public double[] getDepthSegment() {
		return getDepthSegment(0);
	}

	/**
	 * Returns the index-th mask in annotation order, not depth order, as {start, end}. It returns
	 * null when the index is negative or not below the mask count. With annotations [text, maskA,
	 * maskB], index 1 yields maskB.
	 */
	public double[] getDepthSegment(int index) {
		int annoCount = this.canvas.getWell().getTotalAnnotation();
		GlassMaskShape maskShape = null;
		int count = 0;
		for (int i = 0; i < annoCount; i++) {
			BaseAnnotationShape shape = this.canvas.getWell().getAnnotation(i);
			if (shape instanceof GlassMaskShape) {
				if (count == index) {
					maskShape = (GlassMaskShape) shape;
					break;
				}

				count++;
			}
		}

		if (maskShape != null) {
			double[] depthSegment = new double[2];
			depthSegment[0] = maskShape.getStartDepth();
			depthSegment[1] = maskShape.getEndDepth();
			return depthSegment;
		}

		return null;
	}

	/**
	 * 从小到大
	 */
	public double[][] getDepthSegments() {
		ArrayList<GlassMaskShape> shapes = new ArrayList<GlassMaskShape>();
		// Order comes from GlassMaskShape's natural ordering through Collections.sort; no masks
		// gives null rather than an empty array.
		this.canvas.getWell().getAnnotations(GlassMaskShape.class, shapes);
		if (shapes.isEmpty()) {
			return null;
		}

		Collections.sort(shapes);
		double[][] depthSegments = new double[shapes.size()][2];
		for (int i = 0; i < shapes.size(); i++) {
			GlassMaskShape shape = shapes.get(i);
			depthSegments[i][0] = shape.getStartDepth();
			depthSegments[i][1] = shape.getEndDepth();
		}

		shapes.clear();
		
		return depthSegments;
	}

	public void createPlotMask() {
		createPlotMask(true);
	}

	public void createPlotMask(boolean isClearLast) {
		// The well is taken according to the model type; for any other model it stays null, the
		// tool receives null and no masks are cleared.
		BaseModel model = this.canvas.getModel();
		PlotWell well = null;
		if (model instanceof LogPlotModel) {
			LogPlotModel logPlotModel = (LogPlotModel) model;
			well = logPlotModel.getWell();
		} else if (model instanceof MultiWellModel) {
			MultiWellModel multiWellModel = (MultiWellModel) model;
			well = multiWellModel.getWell();
		}

		this.maskTool.setWell(well);

		if (isClearLast && well != null) {
			int annoCount = well.getTotalAnnotation();
			// Walking backwards keeps the lower indexes still to be visited valid while masks are
			// deleted.
			for (int i = annoCount - 1; i >= 0; i--) {
				if (well.getAnnotation(i) instanceof GlassMaskShape) {
					GlassMaskShape shape = (GlassMaskShape) well
							.getAnnotation(i);
					well.deleteShape(shape);
				}
			}
		}

		// Selection is cleared and the canvas redrawn before the mask tool takes over the mouse.
		this.canvas.getModel().removeSelect();
		this.canvas.refresh(true, false);
		this.canvas.setCurMouseKeyTool(this.maskTool);
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.maskTool.setBackgroundColor(backgroundColor);
	}

	public void setMultiMode(boolean isMulti) {
		this.maskTool.setMultiMode(isMulti);
	}

	public void removeMaskTool() {
		this.canvas.setDefaultMouseKeyTool();
	}

	private final LogPlotCanvas canvas;
	private final PlotMaskTool maskTool;
}
