/*
 * Extends the jcarnac2d plot view with an offscreen cache image, scrolling through an enclosing
 * JViewport, conversion between view pixels and model coordinates, layer hit-testing,
 * rotation-aware resize cursors, a dashed page border and an image overlay. setTransformation
 * records which quarter turn the transform represents in rotationQuadrants, and getCursor reads
 * that value through getRotateHandle so resize cursors turn with the view. Selection maps a view
 * point or rectangle into model space and passes it through rotate. It then asks the model's
 * layers, from the top down, until one claims it. While the cache exists, it is the target of XOR
 * drawing and turns rotate into a pass-through. paint draws the plot first, then the border, then
 * the overlay, so each later item sits above the earlier ones.
 */
package com.galmetec.logFrame;

import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.galmetec.plotutil.xor.XorCanvas;
import com.interactive.jcarnac2d.model.interfaces.cgViewFilter;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgPlotView;
import com.interactive.jcarnac2d.view.cgPrinter;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.JViewport;

public class BaseView extends cgPlotView implements XorCanvas {
	private static final long serialVersionUID = 1L;
	private Color backgroundColor = Color.WHITE;
	private boolean redraw = true;
	/**
	 * Offscreen image sized to the visible rectangle and built by createCache; while it is
	 * non-null, createXorGraphics2D draws into it and both rotate methods return their input
	 * unchanged.
	 */
	private BufferedImage cache;
	/**
	 * Page width in the same units as the model's margin spaces; drawBorder scales it by the zoom
	 * factor and converts it with mm2Pixels to place the right edge.
	 */
	private double pageWidth = 279.39450000000005D;
	/**
	 * Read from DrawConfiguration once, when the view is created; a later configuration change
	 * reaches this view only through setDrawBorder.
	 */
	private boolean drawBorder = DrawConfiguration.isShowBorder();
	private boolean drawTopBordder = true;
	private boolean drawLeftBordder = true;
	private boolean drawRightBordder = true;
	private boolean drawBottomBordder = true;
	/**
	 * Optional overlay, painted last in paint at its own point and only while it is enabled.
	 */
	private TopImage topImage;

	/**
	 * Quarter turns 0..3, derived in setTransformation; being transient, it reads 0 after
	 * deserialization until a transformation is set again.
	 */
	private transient int rotationQuadrants;

	public BaseView(String name) {
		setCacheMode(3);// very important

		super.setName(name);
	}

	public BaseView() {
		setCacheMode(3);// very important
	}

	public Color getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public boolean isRedraw() {
		return redraw;
	}

	public void setRedraw(boolean redraw) {
		// The OR means this can raise the flag but never lower it; only clearRedraw resets it to
		// false.
		this.redraw |= redraw;
	}

	protected void clearRedraw() {
		redraw = false;
	}

	/**
	 * Returns null when the visible area is empty or only 1x1, so callers must cope with a missing
	 * cache. Otherwise the existing image is reused if its size still equals the visible size and
	 * reallocated as RGB without alpha if not; either way it is wiped to white. Example: an
	 * 800x600 view reuses an 800x600 cache but replaces an 800x500 one.
	 */
	protected BufferedImage createCache() {
		Rectangle r = getVisibleRect();
		int w = r.width;
		int h = r.height;

		if ((w == 0) || (h == 0)) {
			return null;
		}

		if ((w == 1) && (h == 1)) {
			return null;
		}

		if ((cache == null) || (cache.getWidth() != w)
				|| (cache.getHeight() != h)) {
			cache = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
			cache.setAccelerationPriority(1);
		}
		Graphics2D g2d = cache.createGraphics();
		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, w, h);
		g2d.dispose();
		return cache;
	}

	@Deprecated
	BufferedImage createRotatedCache() {
		return null;
	}

	public void clearCache() {
		this.cache = null;
	}

	public BufferedImage getCache() {
		return cache;
	}

	/**
	 * Counts createXorGraphics2D calls since the last resetXorCount.
	 */
	private transient int xorCount;

	/**
	 * With a cache, the returned graphics draws into the cache, clipped to its size and shifted by
	 * the negative view position so callers keep using component coordinates; repaint is only
	 * queued, so the window shows the cache after the drawing is done. Without a cache it falls
	 * back to the component's on-screen graphics.
	 */
	public Graphics2D createXorGraphics2D() {
		xorCount++;
		if (cache != null) {
			repaint();
			Graphics2D g2D = cache.createGraphics();
			g2D.setClip(0, 0, cache.getWidth(), cache.getHeight());
			Point viewPositio = getViewPosition();
			g2D.translate(-viewPositio.x, -viewPositio.y);
			return g2D;
		} else {
			return (Graphics2D) getGraphics();
		}
	}

	public int getXorCount() {
		return xorCount;
	}

	public void resetXorCount() {
		xorCount = 0;
	}

	/**
	 * Scroll offset of the enclosing JViewport, or the origin when the view isn't inside one.
	 */
	public Point getViewPosition() {
		Container parent = getParent();
		if (parent instanceof JViewport) {
			JViewport viewport = (JViewport) parent;
			return viewport.getViewPosition();
		} else {
			return new Point(0, 0);
		}
	}

	// 重写父类方法
	public void setSize(Dimension size) {
		// Grows the requested size so it never falls below the visible area, changing the passed
		// Dimension itself. Setting the preferred size too lets the enclosing scroll pane size its
		// scroll range from it.
		Rectangle r = getVisibleRect();
		if (size.width < r.width) {
			size.width = r.width;
		}
		if (size.height < r.height) {
			size.height = r.height;
		}

		setPreferredSize(size);
		super.setSize(size);
	}

	public void setScrollBarPosition(Point scrollBarPoint) {
		Container parent = getParent();
		// Only a null parent is guarded; a parent that isn't a JViewport fails the cast below.
		if (parent == null) {
			return;
		}
		((JViewport) getParent()).setViewPosition(scrollBarPoint);
	}

	/**
	 * Clamps the requested offset to the scrollable range and moves the viewport. It then syncs
	 * the enclosing BasePlot's scroll bars with value = offset, extent = visible size and range
	 * 0..full size. The parent must be a JViewport whose own parent is a BasePlot.
	 */
	public void setViewPosition(int x, int y) {
		Container parent = getParent();
		if (parent == null) {
			return;
		}
		Rectangle visibleRect = getVisibleRect();
		Dimension fullDimension = getPreferredSize();
		Point p = new Point(x, y);
		rangeCheck(visibleRect, fullDimension, p);
		((JViewport) getParent()).setViewPosition(p);// 设置滚动视角
		BasePlot project = (BasePlot) parent.getParent();
		// The full size widened by rangeCheck is what each scroll bar receives as its maximum.
		if (project.getHorizontalScrollBar() != null) {
			project.getHorizontalScrollBar().setValues(p.x, visibleRect.width,
					0, fullDimension.width);
		}
		if (project.getVerticalScrollBar() != null) {
			project.getVerticalScrollBar().setValues(p.y, visibleRect.height, 0,
					fullDimension.height);
		}
	}

	/**
	 * Clamps p in place to 0..(full - visible) on each axis, first widening full to at least the
	 * visible size so the upper limit can't go negative. Example: visible width 400, full width
	 * 1000, x = 700 becomes 600 and x = -5 becomes 0; with full width 300 it is widened to 400 and
	 * any x becomes 0.
	 */
	private void rangeCheck(Rectangle visibleRect, Dimension fullDimension,
			Point p) {
		if (fullDimension.width < visibleRect.width) {
			fullDimension.width = visibleRect.width;// 视角小于视图的宽度
		}
		if (fullDimension.height < visibleRect.height) {
			fullDimension.height = visibleRect.height;// 视角小于视图的高度
		}

		if (p.x > fullDimension.width - visibleRect.width) {
			p.x = fullDimension.width - visibleRect.width;// 模型窗口超过包围盒边界范围
		}
		if (p.x < 0) {
			p.x = 0;
		}
		if (p.y > fullDimension.height - visibleRect.height) {
			p.y = fullDimension.height - visibleRect.height;// 模型窗口超过包围盒边界范围
		}
		if (p.y < 0) {
			p.y = 0;
		}
	}

	/**
	 * Moves the viewport directly, without the clamping and scroll bar sync done by
	 * setViewPosition.
	 */
	public void setViewPositionWithoutRepaint(int x, int y) {
		if (getParent() == null) {
			return;
		}
		((JViewport) getParent()).setViewPosition(new Point(x, y));
	}

	public void setViewPosition(Point p) {
		setViewPosition(p.x, p.y);
	}

	/**
	 * Casts the superclass model, so the view must hold a BaseModel before any selection, rotate
	 * or border code runs.
	 */
	public BaseModel getModel() {
		return (BaseModel) super.getModel();
	}

	public cgTransformation getTransformation() {
		return super.getTransformation();
	}

	/**
	 * Derives rotationQuadrants from the matrix. Zero scaleX means a quarter turn (3 when shearX
	 * is positive, else 1), and zero shearX means 0 or a half turn (0 when scaleX is positive,
	 * else 2). When both are non-zero the previous value is kept. The forceRepaint and
	 * without-repaint variants don't update it.
	 */
	public void setTransformation(cgTransformation tr) {
		super.setTransformation(tr);
		if (tr.getScaleX() == 0) {
			if (tr.getShearX() > 0) {
				rotationQuadrants = 3;
			} else {
				rotationQuadrants = 1;
			}
		} else if (tr.getShearX() == 0) {
			if (tr.getScaleX() > 0) {
				rotationQuadrants = 0;
			} else {
				rotationQuadrants = 2;
			}
		}
	}

	public void setTransformation(cgTransformation tr, boolean forceRepaint) {
		super.setTransformation(tr, forceRepaint);
	}

	public void setTransformationWithoutRepaint(cgTransformation tr) {
		super.setTransformationWithoutRepaint(tr);
	}

	/**
	 * Maps view pixels to model coordinates through the inverse of the current transformation.
	 * Every overload prints the stack trace and returns null when the transformation can't be
	 * inverted, so callers must check for null.
	 */
	public lgPoint DP2MP(lgPoint viewPt) {
		try {
			Point2D mp = getTransformation().inverseTransform(viewPt, null);
			return new lgPoint(mp.getX(), mp.getY());
		} catch (NoninvertibleTransformException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public lgPoint DP2MP(Point viewPt) {
		try {
			Point2D mp = getTransformation().inverseTransform(viewPt, null);
			return new lgPoint(mp.getX(), mp.getY());
		} catch (NoninvertibleTransformException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public lgRect DP2MP(lgRect viewRect) {
		try {
			cgRect mr = getTransformation().inverseTransformRect(viewRect, null);
			return new lgRect(mr);
		} catch (NoninvertibleTransformException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	public lgRect DP2MP(Rectangle viewRect) {
		try {
			cgRect mr = getTransformation().inverseTransformRect(
					new lgRect(viewRect), null);
			return new lgRect(mr);
		} catch (NoninvertibleTransformException ex) {
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * Maps model coordinates to view pixels through the forward transformation, which has no
	 * failure case.
	 */
	public lgPoint MP2DP(lgPoint lp) {
		Point2D vp = getTransformation().transform(lp, null);
		return new lgPoint(vp.getX(), vp.getY());
	}

	public lgRect MP2DP(cgRect lr) {
		cgRect vr = getTransformation().transformRect(lr);
		return new lgRect(vr);
	}

	@Deprecated
	public boolean select(lgRect viewRect) {
		return false;
	}

	/**
	 * Hit-tests a dragged rectangle, mapped to model space and through rotate; a zero-size
	 * rectangle is tested as a point. Layers are asked from the last index down to 0, so the
	 * topmost gets first claim, and the first one that accepts ends the search. If none accepts,
	 * the model's selection is removed. Unlike the point version, this one doesn't skip
	 * non-selectable layers or look at Shift.
	 */
	public boolean select(lgRect viewRect, MouseEvent e) { // lgrect to lgpoint
															// 或者 lgrect
		lgRect lr = rotate(DP2MP(viewRect)); // viewRect 矩形区域
		lgPoint point = null;

		if ((lr.width == 0) && (lr.height == 0)) {
			point = new lgPoint(lr.x, lr.y);
			lr = null;
		}
		BaseModel model = getModel();
		model.setCurrentNodeShape(null);
		for (int i = model.getLayerNumber() - 1; i >= 0; i--) {
			BaseLayer layer = (BaseLayer) model.getLayer(i);
			boolean flag;
			if (lr == null) {
				flag = layer.select(this, point, e);
			} else {
				flag = layer.select(this, lr, e);
			}
			if (flag) {
				return true;
			}
		}
		((BaseModel) super.getModel()).removeSelect();
		return false;
	}

	@Deprecated
	public boolean select(Point viewPt, boolean isMultiSelect) {
		return false;
	}

	/**
	 * Point click: Shift empties the selected shapes list before testing, and non-selectable
	 * layers are skipped. Otherwise the top-down search and the removeSelect fallback match the
	 * rectangle version.
	 */
	public boolean select(Point viewPt, MouseEvent e) {
		lgPoint lp = rotate(DP2MP(viewPt));
		BaseModel model = getModel();
		model.setCurrentNodeShape(null);
		if (e.isShiftDown()) {
			model.getSelectShapes().clear();
		}
		for (int i = model.getLayerNumber() - 1; i >= 0; i--) {
			BaseLayer layer = (BaseLayer) model.getLayer(i);
			if (!layer.isSelectable()) {
				continue;
			}
			if (layer.select(this, lp, e)) {
				return true;
			}
		}
		model.removeSelect();
		return false;
	}

	/**
	 * 
	 * 将窗口坐标(X,Y)旋转成窗口坐标(-Y,X)
	 * 
	 */
	@Deprecated
	public lgRect rotate(cgRect rect) {
		// With a cache the rectangle is returned as is; so is any canvas not rotated 270 degrees.
		// Otherwise y is mirrored into x and x / scale (scaleY / scaleX) becomes y, with width and
		// height swapped. The mirror spans the visible height in model units when the scaled box
		// width is narrower than the view, else the box width. Example: scales 2 and 2, box width
		// 300 (600 px), view 800 px high, top 10, bottom 20 and y = 50 give newX = 400 - (60 + 20)
		// = 320.
		if (cache != null) {
			return new lgRect(rect);
		} else {
			double scale = getTransformation().getScaleY()
					/ getTransformation().getScaleX();
			BaseModel model = getModel();
			if (model.getPlotCanvas().getRotationAngle() == 270) {
				Rectangle visibleRect = getVisibleRect();
				double newX;
				if (Function.sToInteger(model.getBoundingBox().getWidth()
						* getTransformation().getScaleX()) < visibleRect.height) {
					newX = (visibleRect.height
							/ getTransformation().getScaleX() - ((rect.getY() + model
							.getTopSpace()) * scale + model.getBottomSpace()));
				} else {
					newX = (model.getBoundingBox().getWidth() - ((rect.getY() + model
							.getTopSpace()) * scale + model.getBottomSpace()));
				}
				double newY = rect.getX() / scale;
				return new lgRect(newX, newY, newX + rect.height, newY
						+ rect.width);
			} else {
				return new lgRect(rect);
			}
		}
	}

	@Deprecated
	public lgPoint rotate(Point2D mp) {
		// Same mapping as the rectangle version, applied to a single point without any size swap.
		if (cache != null) {
			return new lgPoint(mp.getX(), mp.getY());
		} else {
			double scale = getTransformation().getScaleY()
					/ getTransformation().getScaleX();
			BaseModel model = getModel();
			if (model.getPlotCanvas().getRotationAngle() == 270) {
				Rectangle visibleRect = getVisibleRect();
				double newX;
				if (Function.sToInteger(model.getBoundingBox().getWidth()
						* getTransformation().getScaleX()) < visibleRect.height) {
					newX = (visibleRect.height
							/ getTransformation().getScaleX() - ((mp.getY() + model
							.getTopSpace()) * scale + model.getBottomSpace()));
				} else {
					newX = (model.getBoundingBox().getWidth() - ((mp.getY() + model
							.getTopSpace()) * scale + model.getBottomSpace()));
				}
				double newY = mp.getX() / scale;
				return new lgPoint(newX, newY);
			} else {
				return new lgPoint(mp.getX(), mp.getY());
			}
		}
	}

	public Point2D.Double getRotetePoint(double x, double y) {
		Point2D.Double point = new Point2D.Double(x, y);
		if (rotationQuadrants == 0) {
		}

		switch (rotationQuadrants) {
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			point.x = -y;
			point.y = x;
			point.x = x;
			point.y = y;

			break;
		}

		return point;
	}

	/**
	 * Turns a handle index with the view. Corner and edge handles 1..8 move two steps per quarter
	 * turn, wrapping within 1..8, and shear handles 11 and 12 swap on odd quarter turns. Example
	 * with rotationQuadrants 1: handle 1 (NW) becomes 3 (NE), and handle 6 becomes 8 because (6 +
	 * 2) % 8 = 0 is lifted to 8. All other handles pass through.
	 */
	private int getRotateHandle(int handle) {
		if (rotationQuadrants == 0) {
			return handle;
		}

		if ((handle >= 1) && (handle <= 8)) {
			int h = (handle + 2 * rotationQuadrants) % 8;
			if (h < 1) {
				h += 8;
			}
			return h;
		}

		if ((handle == 11) || (handle == 12)) {
			if ((rotationQuadrants % 2) == 0) {
				return handle;
			}
			return handle == 11 ? 12 : 11;
		}

		return handle;
	}

	/**
	 * Maps the rotated handle to a predefined AWT cursor; any value outside the listed cases gets
	 * a crosshair.
	 */
	public Cursor getCursor(int operType) {
		int rotateHandle = getRotateHandle(operType);
		int cursor;
		switch (rotateHandle) {
		case -1: // moving
			cursor = Cursor.DEFAULT_CURSOR;
			break;
		case 0: // rotating mainShape
			cursor = Cursor.MOVE_CURSOR;
			break;
		case 1:
			cursor = Cursor.NW_RESIZE_CURSOR;
			break;
		case 2:
			cursor = Cursor.N_RESIZE_CURSOR;
			break;
		case 3:
			cursor = Cursor.NE_RESIZE_CURSOR;
			break;
		case 4:
			cursor = Cursor.E_RESIZE_CURSOR;
			break;
		case 5:
			cursor = Cursor.SE_RESIZE_CURSOR;
			break;
		case 6:
			cursor = Cursor.S_RESIZE_CURSOR;
			break;
		case 7:
			cursor = Cursor.SW_RESIZE_CURSOR;
			break;
		case 8:
			cursor = Cursor.W_RESIZE_CURSOR;
			break;
		case 9: // scaling X
			cursor = Cursor.TEXT_CURSOR;
			break;
		case 10: // scaling Y
			cursor = Cursor.CROSSHAIR_CURSOR;
			break;
		case 11: // shearing X
			cursor = Cursor.E_RESIZE_CURSOR;
			break;
		case 12: // shearing Y
			cursor = Cursor.S_RESIZE_CURSOR;
			break;
		default:
			cursor = Cursor.CROSSHAIR_CURSOR;
		}
		return Cursor.getPredefinedCursor(cursor);
	}

	public void setCursor(int operType) {
		setCursor(getCursor(operType));
	}

	public void setCursor(Cursor cursor) {
		super.setCursor(cursor);
	}

	/**
	 * The instanceof check guards drawBorder, which casts the model to BaseModel. The overlay is
	 * drawn on a copy of g after the border, so it sits on top and leaves g's state untouched.
	 */
	public void paint(Graphics g) {
		super.paint(g);

		if (drawBorder && super.getModel() instanceof BaseModel) {
			drawBorder(g);
		}

		if (topImage != null && topImage.isEnabled()) {
			Graphics2D g2D = (Graphics2D) g.create();
			BufferedImage image = topImage.getImage();
			g2D.drawImage(image, null, topImage.getPoint().x,
					topImage.getPoint().y);
			g2D.dispose();
		}
	}

	private void drawBorder(Graphics g) {
		// Zero-width stroke with a 3-on, 2-off dash, drawn on a copy of g that is disposed on both
		// exit paths.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setStroke(new BasicStroke(0.0f, BasicStroke.CAP_BUTT,
				BasicStroke.JOIN_MITER, 10.0f, new float[] { 3, 2 }, 2));// 设置线段虚线类型
		BaseModel model = getModel();
		// A switched-off side contributes no margin, so its edge sits at the page edge: 0 for left
		// and top, the full page width or component height for right and bottom.
		double leftSpace = drawLeftBordder ? model.getLeftSpace() : 0, rightSpace = drawRightBordder ? model
				.getRightSpace() : 0, topSpace = drawTopBordder ? model
				.getTopSpace() : 0, bottomSpace = drawBottomBordder ? model
				.getBottomSpace() : 0;
		// Margins are scaled by the zoom factor and converted to pixels; the right edge comes from
		// the page width, while the bottom edge is measured up from the component's current
		// height.
		int x = (int) Utilities
				.mm2Pixels(leftSpace * model.getZoomFactor()), y = (int) Utilities
				.mm2Pixels(topSpace * model.getZoomFactor()), width = (int) Utilities
				.mm2Pixels((pageWidth - rightSpace) * model.getZoomFactor())
				- x, height = (getHeight() - (int) Utilities
				.mm2Pixels(bottomSpace * model.getZoomFactor())) - y;
		Rectangle border = new Rectangle(x, y, width, height);
		Rectangle visibleBorder = border.intersection(getVisibleRect());// 视图内的边界
		if (visibleBorder.isEmpty()) {
			g2.dispose();
			return;// 边框不在可视区域
		}
		final int MAX = 32767;
		// One rectangle call is made only when all four sides are on and neither dimension has
		// reached 32767. Otherwise each enabled side is drawn as its own line, spanning just the
		// visible part.
		if (isDrawAllBorder() && (border.height < MAX)
				&& (border.width < MAX)) {
			g2.draw(border);
		} else {
			final int GRID_WIDTH = 6;
			// Pulls the visible start back to the previous multiple of 6, but not before the
			// border's own start, so the drawn lines begin on that grid rather than at the scroll
			// position. Example: visible x 100 with border x 20 gives 96; visible y 45 with border
			// y 30 gives 42.
			if ((visibleBorder.x % GRID_WIDTH != 0)
					|| (visibleBorder.y % GRID_WIDTH != 0)) {
				int newX = Math.max((visibleBorder.x / GRID_WIDTH) * GRID_WIDTH,
						x), newY = Math.max((visibleBorder.y / GRID_WIDTH)
						* GRID_WIDTH, y);
				visibleBorder.add(newX, newY);
			}
			Line2D.Double line = new Line2D.Double();
			if (drawLeftBordder) {
				line.setLine(x, visibleBorder.y, x, visibleBorder.getMaxY());
				g2.draw(line);// left side
			}
			if (drawBottomBordder) {
				line.setLine(visibleBorder.x, y + height, visibleBorder.getMaxX(), y
						+ height);
				g2.draw(line);// bottom side
			}
			if (drawRightBordder) {
				line.setLine(x + width, visibleBorder.y, x + width,
						visibleBorder.getMaxY()); // right side
				g2.draw(line);// right side
			}
			if (drawTopBordder) {
				line.setLine(visibleBorder.x, y, visibleBorder.getMaxX(), y);
				g2.draw(line);// top side
			}
		}
		g2.dispose();
	}

	public double getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(double d) {
		pageWidth = d;
	}

	@Deprecated
	public double getTopOffset() {
		// Always NaN, and the matching setters do nothing; border margins come from the model's
		// space values instead.
		return Double.NaN;
	}

	@Deprecated
	public void setTopOffset(double topOffset) {
	}

	@Deprecated
	public double getBottomOffset() {
		return Double.NaN;
	}

	@Deprecated
	public void setBottomOffset(double bottomOffset) {
	}

	@Deprecated
	public double getLeftOffset() {
		return Double.NaN;
	}

	@Deprecated
	public void setLeftOffset(double leftOffset) {
	}

	@Deprecated
	public double getRightOffset() {
		return Double.NaN;
	}

	@Deprecated
	public void setRightOffset(double rightOffset) {
	}

	/**
	 * drawBorder reads this flag on each paint, so a change shows at the next repaint.
	 */
	public void setDrawBorder(boolean flag) {
		drawBorder = flag;
	}

	public boolean isBorderVisible() {
		return drawBorder;
	}

	/**
	 * @return 是否绘制下边框
	 */
	public boolean isDrawBottomBordder() {
		return drawBottomBordder;
	}

	/**
	 * @param drawBottomBordder
	 *            设置是否绘制下边框
	 */
	public void setDrawBottomBordder(boolean drawBottomBordder) {
		this.drawBottomBordder = drawBottomBordder;
	}

	/**
	 * @return 是否绘制左边框
	 */
	public boolean isDrawLeftBordder() {
		return drawLeftBordder;
	}

	/**
	 * @param drawLeftBordder
	 *            设置是否绘制左边框
	 */
	public void setDrawLeftBordder(boolean drawLeftBordder) {
		this.drawLeftBordder = drawLeftBordder;
	}

	/**
	 * @return 是否绘制右边框
	 */
	public boolean isDrawRightBordder() {
		return drawRightBordder;
	}

	/**
	 * @param drawRightBordder
	 *            设置是否绘制右边框
	 */
	public void setDrawRightBordder(boolean drawRightBordder) {
		this.drawRightBordder = drawRightBordder;
	}

	/**
	 * @return 是否绘制上边框
	 */
	public boolean isDrawTopBordder() {
		return drawTopBordder;
	}

	/**
	 * @param drawTopBordder
	 *            设置是否绘制上边框
	 */
	public void setDrawTopBordder(boolean drawTopBordder) {
		this.drawTopBordder = drawTopBordder;
	}

	/**
	 * True only when all four sides are on; drawBorder uses it to choose the single-rectangle
	 * path.
	 */
	private boolean isDrawAllBorder() {
		return drawTopBordder && drawBottomBordder && drawLeftBordder
				&& drawRightBordder;
	}

	public void setDrawAllBorder(boolean flag) {
		drawTopBordder = flag;
		drawBottomBordder = flag;
		drawLeftBordder = flag;
		drawRightBordder = flag;
	}

	public TopImage getImage() {
		return topImage;
	}

	public void setImage(TopImage image) {
		topImage = image;
	}

	/**
	 * Delegates to the plot canvas only while its cross line is shown and not paused.
	 */
	protected void drawCrossedLineXOR(Point mousePoint, boolean clearXOR) {
		BaseModel model = getModel();
		BasePlotCanvas canvas = model.getPlotCanvas();
		if (canvas.isCrossLineShowed() && !canvas.isDrawCrossLinePause()) {
			canvas.drawCrossedLineXOR(this, mousePoint);
		}
	}

	/**
	 * From here to the end, each override forwards straight to cgPlotView with the same arguments
	 * and adds nothing of its own.
	 */
	public void print(Graphics g, PageFormat pform, int pageIndex, cgPrinter prn) {
		super.print(g, pform, pageIndex, prn);
	}

	public java.awt.Dimension getExportSize() {
		return super.getExportSize();
	}

	public void setExportBounds(java.awt.Rectangle eBounds) {
		super.setExportBounds(eBounds);
	}

	public void setBounds(int x, int y, int w, int h) {
		super.setBounds(x, y, w, h);
	}

	public void setBoundingBox(cgRect bbox) {
		super.setBoundingBox(bbox);
	}

	public java.awt.Dimension getLimits() {
		return super.getLimits();
	}

	protected void setLimitsInternal(int w, int h) {
		super.setLimitsInternal(w, h);
	}

	public void setLimits(int w, int h) {
		super.setLimits(w, h);
	}

	protected void paintComponentToGraphics(Graphics g) {
		super.paintComponentToGraphics(g);
	}

	protected void paintComponentFromBuffer(Graphics g) {
		super.paintComponentFromBuffer(g);
	}

	protected void paintComponentToBuffer(Graphics g) {
		super.paintComponentToBuffer(g);
	}

	public void paintComponent(Graphics g) {
		super.paintComponent(g);
	}

	public Shape getModelClip() {
		return super.getModelClip();
	}

	public void setModelClip(Shape rect) {
		super.setModelClip(rect);
	}

	public cgViewFilter getViewFilter() {
		return super.getViewFilter();
	}

	public boolean isDirty() {
		return super.isDirty();
	}

	public void setDirtyMark(boolean dirtyMark) {
		super.setDirtyMark(dirtyMark);
	}

	protected void redraw() {
		super.redraw();
	}

	protected void redraw(int x, int y, int w, int h) {
		super.redraw(x, y, w, h);
	}

}
