/*
 * Models a straight line segment annotation on a log plot, stored as two endpoints in model
 * coordinates, with an optional arrow head. Every endpoint change goes through pointUpdate, which
 * rebuilds the inherited bounding box from the two points and, when the shape is bound to a well,
 * refreshes its min/max depth. Mouse editing is a two-step protocol: checkStatus turns a device
 * point into an operation code (0 move, 20 start point, 21 end point, -1 none), drag previews that
 * operation as an XOR line, and dragTo commits it. The arrow fields are used only when lineEnd is
 * not 101, both when drawing and when saving to or loading from XML.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgArrow;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 线段图形
 */
public class lgLine extends BaseAnnotationShape {

	private lgPoint point1 = new lgPoint(); // 起点
	private lgPoint point2 = new lgPoint(); // 终点
	/**
	 * Arrow head parameters handed to cgArrow in draw; tipLength is in model units and is
	 * converted to device pixels there.
	 */
	private int tipLength = 3;
	private int baseAngle = 50;
	private int tipAngle = 25;
	/**
	 * The value 101 selects a plain line in draw and save; any other value draws an arrow and
	 * writes all five arrow elements.
	 */
	private int lineEnd = 101;
	private int arrowStyle = 203;

	public lgLine() {
		setAdaptiveHeight(false);
		setAdaptiveWidth(false);
	}

	@Override
	public String getIdentityName() {
		return "lineShape";
	}

	// 根据外接矩形边框的对角线设置起点和终点
	public void calcPt() {
		// Works on a copy because each setPtBeg/setPtEnd call below rewrites the field _bbox from
		// the half-updated points, which would change the corners read for the second endpoint.
		lgRect _bbox = new lgRect(this._bbox);
		// A zero-width or zero-height box carries no direction, so the segment simply runs from
		// the top-left to the bottom-right corner.
		if (_bbox.width == 0 || _bbox.height == 0) {
			setPtBeg(new lgPoint(_bbox.x, _bbox.y));
			setPtEnd(new lgPoint(_bbox.getMaxX(), _bbox.getMaxY()));
		} else {
			// The endpoints keep the diagonal they already had: with point1=(10,0) and
			// point2=(0,5), point1 is right of and above point2, so it moves to (maxX, minY) and
			// point2 to (minX, maxY).
			if (point1.y - point2.y < 0) {
				if (point1.x - point2.x > 0) {
					setPtBeg(new lgPoint(_bbox.getMaxX(), _bbox.getMinY()));
					setPtEnd(new lgPoint(_bbox.getMinX(), _bbox.getMaxY()));
				} else {
					setPtBeg(new lgPoint(_bbox.getMinX(), _bbox.getMinY()));
					setPtEnd(new lgPoint(_bbox.getMaxX(), _bbox.getMaxY()));
				}
			} else {
				// The branch for point1.y >= point2.y mirrors the one above, choosing the bottom
				// corners for point1.
				if (point1.x - point2.x > 0) {
					setPtBeg(new lgPoint(_bbox.getMaxX(), _bbox.getMaxY()));
					setPtEnd(new lgPoint(_bbox.x, _bbox.y));
				} else {
					setPtBeg(new lgPoint(_bbox.x, _bbox.getMaxY()));
					setPtEnd(new lgPoint(_bbox.getMaxX(), _bbox.getMinY()));
				}
			}
		}
	}

	public lgPoint getPoint1() {
		return point1;
	}

	public void setPoint1(lgPoint point) {
		// Keeps the caller's object itself, so later changes to that object move the endpoint
		// without refreshing the box.
		this.point1 = point;
		pointUpdate();
	}

	public void setPoint1(double x, double y) {
		// Changes the current point object in place, which is also seen by any caller still
		// holding it.
		point1.setLocation(x, y);
		pointUpdate();
	}

	private void pointUpdate() {
		// The box is always derived from the endpoints, and resetDepth keeps bound depths in step
		// with the new y values.
		_bbox.setRect(new lgRect(point1.x, point1.y, point2.x, point2.y));
		resetDepth();
	}

	public lgPoint getPoint2() {
		return point2;
	}

	public void setPoint2(lgPoint point) {
		this.point2 = point;
		pointUpdate();
	}

	public void setPoint2(double x, double y) {
		point2.setLocation(x, y);
		pointUpdate();
	}

	public void setPoints(lgPoint point1, lgPoint point2) {
		setPoint1(point1);
		setPoint2(point2);
		pointUpdate();
	}

	public void setPoints(double x1, double y1, double x2, double y2) {
		setPoint1(x1, y1);
		setPoint2(x2, y2);
		pointUpdate();
	}

	public lgPoint getBeginPoint() {
		return getPoint1();
	}

	public void setBeginPoint(lgPoint point) {
		setPoint1(point);
	}

	public lgPoint getEndPoint() {
		return getPoint2();
	}

	public void setEndPoint(lgPoint point) {
		setPoint2(point);
	}

	@Override
	public void align(double orgx, double orgy, int value) {
		super.align(orgx, orgy, value);
		// The base class moves or resizes the box, and calcPt then lays the endpoints back onto
		// its corners.
		calcPt();
	}

	@Override
	public void size(double width, double height) {
		super.size(width, height);
		calcPt();
	}

	@Override
	public void applyTransformation(cgTransformation tr) {
		// Only the translation part of the transformation reaches the endpoints; the box is then
		// rebuilt from them.
		point1.x += tr.getTranslateX();
		point1.y += tr.getTranslateY();
		point2.x += tr.getTranslateX();
		point2.y += tr.getTranslateY();
		lgRect rect = new lgRect(point1.x, point1.y, point2.x, point2.y);
		setBoundingBox(rect);
	}

	@Override
	public void scaleX(double x, double sx, boolean isChangeX) {
		if (isChangeX) {
			// Scales about the anchor x: with x=100, point x=150 and sx=2, the new x is 100 + 50*2
			// = 200.
			this.point1.x = x + (this.point1.x - x) * sx;
			this.point2.x = x + (this.point2.x - x) * sx;
		}
		super.scaleX(x, sx, isChangeX);
	}

	@Override
	public void drag(BaseView view, final int operType, double dx, double dy, MouseEvent e) {
		lgPoint referPoint, p1, p2;

		// Works in device coordinates so the XOR preview can be drawn directly; the model points
		// are not changed here.
		p1 = view.MP2DP(point1);
		p2 = view.MP2DP(point2);
		// The reference point passed to correctDx/correctDy is the box origin for a move,
		// otherwise the handle being dragged.
		if (operType <= 0)
			referPoint = view.MP2DP(new lgPoint(_bbox.x, _bbox.y));
		else if (operType == 20)
			referPoint = p1;
		else
			referPoint = p2;
		dx = correctDx(view, referPoint.x, dx);
		dy = correctDy(view, referPoint.y, dy);
		// Holding Alt drops the vertical part of the delta, so the drag moves only horizontally.
		if (SwingUtil.isAltDown(e)) {
			dy = 0;
		}

		switch (operType) {
		// movement
		case 0:
			p1.x += dx;
			p1.y += dy;
			p2.x += dx;
			p2.y += dy;
			break;
		// start point
		case 20:
			p1.x += dx;
			p1.y += dy;
			break;
		// end point
		case 21:
			p2.x += dx;
			p2.y += dy;
			break;
		}
		// Draws the previewed line in XOR mode; a negative operType matches no case, so the line
		// is previewed unchanged.
		DrawSupport.drawLineXOR(view, (int) p1.x, (int) p1.y, (int) p2.x, (int) p2.y);
	}

	@Override
	public void dragTo(BaseView view, final int operType, double dx, double dy, MouseEvent e) {
		lgPoint referPoint, p1, p2;

		p1 = view.MP2DP(point1);
		p2 = view.MP2DP(point2);
		if (operType <= 0)
			referPoint = view.MP2DP(new lgPoint(_bbox.x, _bbox.y));
		else if (operType == 20)
			referPoint = p1;
		else
			referPoint = p2;
		dx = correctDx(view, referPoint.x, dx);
		dy = correctDy(view, referPoint.y, dy);
		if (SwingUtil.isAltDown(e)) {
			dy = 0;
		}

		switch (operType) {
		// movement
		case 0:
			p1.x += dx;
			p1.y += dy;
			p2.x += dx;
			p2.y += dy;
			break;
		// start point
		case 20:
			p1.x += dx;
			p1.y += dy;
			break;
		// end point
		case 21:
			p2.x += dx;
			p2.y += dy;
			break;
		}
		// Converts the moved device points back to model coordinates and commits them, then sets
		// the bounding box from the final endpoints.
		setPtBeg(view.DP2MP(p1));
		setPtEnd(view.DP2MP(p2));

		lgRect rect = new lgRect(point1.x, point1.y, point2.x, point2.y);
		setBoundingBox(rect);
	}

	@Override
	public int getHandleCount() {
		return 2;
	}

	@Override
	public lgPoint getHandle(int nHandle) {
		// Returns a new point so callers cannot move an endpoint through the handle.
		lgPoint ret = new lgPoint();
		switch (nHandle) {
		case 1:
			ret.setLocation(point1);
			break;
		case 2:
			ret.setLocation(point2);
			break;
		// Handles are numbered from 1; any other index yields the centre of the box.
		default:
			ret.setLocation(_bbox.getCenterX(), _bbox.getCenterY());
			break;
		}
		return ret;
	}

	@Override
	public int checkStatus(BaseView view, Point vp) {
		// The click tolerance is the device selection box around vp, converted to model units.
		lgPoint pt = view.DP2MP(vp);
		lgRect ptBox = DrawSupport.getSelectionBox(vp);
		ptBox = view.DP2MP(ptBox);
		lgRect bbox = new lgRect(_bbox);
		bbox.increase(ptBox.width / 2.0 + 1.0, ptBox.height / 2.0 + 1.0);
		int operType = -1;

		if (!(bbox.contains(pt))) {
			operType = -1;
		}

		// The start point is tested first, so when both endpoints fall inside the tolerance box
		// the start point wins, and either endpoint wins over the line body.
		if (ptBox.contains(point1)) {
			operType = 20;
		} else if (ptBox.contains(point2)) {
			operType = 21;
		} else if (ptBox.intersectsLine(point1.x, point1.y, point2.x, point2.y)) {
			operType = 0;
		}

		return operType;
	}

	@Override
	public BaseShape select(lgRect lr) {
		// A rectangle selects the line only when it holds both endpoints.
		if (lr.contains(point1.x, point1.y) && lr.contains(point2.x, point2.y)) {
			return this;
		} else
			return null;
	}

	@Override
	public BaseShape select(lgPoint lp) {
		Point2D p2d = null;
		try {
			// The tolerance comes from the inverse transform of device point (5,5), used as a
			// half-width and half-height around lp.
			p2d = getModel().getTransformation().inverseTransform(new Point(5, 5), null);
		} catch (Exception ex) {
			Exceptions.printStackTrace(ex);
		}

		lgRect lr = new lgRect(lp.x - p2d.getX(), lp.y - p2d.getY(), lp.x + p2d.getX(), lp.y + p2d.getY());
		if (lr.intersectsLine(point1.x, point1.y, point2.x, point2.y))
			return this;
		else
			return null;
	}

	@Override
	public void save(Element parent, XmlReadWrite xml, boolean isCard) {
		Element element = xml.writeElement("PtBeg");
		xml.writeAttribute(element, "ptBegx", point1.x + "");
		xml.writeAttribute(element, "ptBegy", point1.y + "");
		xml.writeNode(parent, element);

		element = xml.writeElement("PtEnd");
		xml.writeAttribute(element, "ptEndx", point2.x + "");
		xml.writeAttribute(element, "ptEndy", point2.y + "");
		xml.writeNode(parent, element);

		// For a plain line only the two endpoint elements are written; load then keeps the arrow
		// fields' current values.
		if (getLineEnd() != 101) {

			element = xml.writeElement("TipLength");
			xml.writeAttribute(element, "tipLength", getTipLength() + "");
			xml.writeNode(parent, element);

			element = xml.writeElement("BaseAngle");
			xml.writeAttribute(element, "baseAngle", getBaseAngle() + "");
			xml.writeNode(parent, element);

			element = xml.writeElement("TipAngle");
			xml.writeAttribute(element, "tipAngle", getTipAngle() + "");
			xml.writeNode(parent, element);

			element = xml.writeElement("LineEnd");
			xml.writeAttribute(element, "lineEnd", getLineEnd() + "");
			xml.writeNode(parent, element);

			element = xml.writeElement("ArrowStyle");
			xml.writeAttribute(element, "arrowStyle", getArrowStyle() + "");
			xml.writeNode(parent, element);
		}
		super.save(parent, xml, isCard);
	}

	@Override
	public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {

		Node node = xml.findNode(root, "PtBeg");
		// Each value falls back to the field's current value when the node or attribute is absent;
		// the fields are set directly, so the box is rebuilt only by the pointUpdate at the end.
		point1.x = xml.parseDouble(node, "ptBegx", point1.x);
		point1.y = xml.parseDouble(node, "ptBegy", point1.y);

		node = xml.findNode(root, "PtEnd");
		point2.x = xml.parseDouble(node, "ptEndx", point2.x);
		point2.y = xml.parseDouble(node, "ptEndy", point2.y);

		node = xml.findNode(root, "TipLength");
		setTipLength(xml.parseInt(node, "tipLength", getTipLength()));

		node = xml.findNode(root, "BaseAngle");
		setBaseAngle(xml.parseInt(node, "baseAngle", getBaseAngle()));

		node = xml.findNode(root, "TipAngle");
		setTipAngle(xml.parseInt(node, "tipAngle", getTipAngle()));

		node = xml.findNode(root, "LineEnd");
		setLineEnd(xml.parseInt(node, "lineEnd", getLineEnd()));

		node = xml.findNode(root, "ArrowStyle");
		setArrowStyle(xml.parseInt(node, "arrowStyle", getArrowStyle()));
		super.load(root, xml, isCard, drawVersion);
		// Runs after super.load so the box and depths come from the loaded endpoints.
		pointUpdate();
	}

	@Override
	public void draw(cgShapeRenderer render, cgRect bbox) {
		if (getLineEnd() == 101) {
			DrawSupport.drawLine(render, bbox, _attr, point1.x, point1.y, point2.x, point2.y);
		} else {
			// Converts the tip length into device pixels by mapping a rectangle of that height
			// through the main view.
			lgRect rect = getPlotCanvas().getMainView().MP2DP(new cgRect(0, 0, 0, getTipLength()));
			cgArrow r = new cgArrow(point1.x, point1.y, point2.x, point2.y, (int) rect.height, getBaseAngle(), getTipAngle(), getLineEnd(), getArrowStyle());
			// The fill colour is set to the line colour so the arrow head matches the shaft.
			_attr.setFillColor(getAttribute().getLineColor());
			DrawSupport.drawArrow(render, bbox, _attr, r);
		}
	}

	@Override
	public void scaleY(double offSet, double offScale) {
		cgTransformation t = new cgTransformation();
		// The offset is applied first and the scaling second: with y=10, offSet=5 and offScale=2,
		// y becomes (10+5)*2 = 30.
		t.translate(0, offSet);
		this.applyTransformation(t);
		this.point1.y *= offScale;
		this.point2.y *= offScale;
		pointUpdate();
	}

	@Override
	public void updateBoundingBox() {
		applyDepth();
	}

	// 根据关联井深属性更新图形核心数据
	@Override
	protected void applyDepth() {
		if (well == null || !isBindingDepth())
			return;
		// With both depths defined, depth is the source of truth and the y values follow it;
		// otherwise the depths are taken from the current y values.
		if (!Double.isNaN(minDepth) && !Double.isNaN(maxDepth)) {
			point1.y = getWell().D2Y(minDepth);
			point2.y = getWell().D2Y(maxDepth);
			this.setRect(new lgRect(point1.x, point1.y, point2.x, point2.y));
		} else {
			resetDepth();
		}
	}

	// 根据图形核心数据更新关联井深属性
	@Override
	public void resetDepth() {
		if (well == null || !isBindingDepth())
			return;
		// The depth stored as min comes from point1 and the one stored as max from point2, the
		// same pairing applyDepth uses in reverse.
		setMinDepth(getWell().Y2D(point1.y));
		setMaxDepth(getWell().Y2D(point2.y));
	}

	@Override
	public void copy(BaseShape shape) {
		super.copy(shape);
		lgLine line = (lgLine) shape;
		// Copies coordinates into this line's own point objects, so the two shapes never share
		// endpoints; the cast above throws for a shape that is not an lgLine.
		point1.x = line.point1.x;
		point1.y = line.point1.y;
		point2.x = line.point2.x;
		point2.y = line.point2.y;

		this.tipLength = line.getTipLength();
		this.baseAngle = line.getBaseAngle();
		this.tipAngle = line.getTipAngle();
		this.arrowStyle = line.getArrowStyle();
		this.lineEnd = line.getLineEnd();
	}

	@Override
	public int getType() {
		return BaseShape.SHAPE_ANNO + 8;
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return LineProPanel.getPropPane();
	}

	@Override
	public String getNodeName() {
		return NbBundle.getMessage(lgLine.class, "lgLine.getNodeName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(lgLine.class, "lgLine.getTipName");
	}

	@Override
	public ImageIcon getNodeIcon() {
		return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/line16.png"));
	}

	/**
	 * The deprecated accessors below only forward to the point1/point2 methods.
	 */
	@Deprecated
	public lgPoint getPtBeg() {
		return getPoint1();
	}

	@Deprecated
	public void setPtBeg(lgPoint ptBeg) {
		setPoint1(ptBeg);
	}

	@Deprecated
	public lgPoint getPtEnd() {
		return getPoint2();
	}

	@Deprecated
	public void setPtEnd(lgPoint ptEnd) {
		setPoint2(ptEnd);
	}

	@Deprecated
	public lgPoint getPoingBeg() {
		return getPoint1();
	}

	@Deprecated
	public void setPoingBeg(lgPoint pt) {
		setPoint1(pt);
	}

	@Deprecated
	public lgPoint getPoingEnd() {
		return getPoint2();
	}

	@Deprecated
	public void setPoingEnd(lgPoint pt) {
		setPoint2(pt);
	}

	public int getTipLength() {
		return tipLength;
	}

	public int getBaseAngle() {
		return baseAngle;
	}

	public int getTipAngle() {
		return tipAngle;
	}

	public int getLineEnd() {
		return lineEnd;
	}

	public int getArrowStyle() {
		return arrowStyle;
	}

	public void setTipLength(int tipLength) {
		this.tipLength = tipLength;
	}

	public void setBaseAngle(int baseAngle) {
		this.baseAngle = baseAngle;

	}

	public void setTipAngle(int tipAngle) {
		this.tipAngle = tipAngle;
	}

	/**
	 * Arrow setters only store the value; the change shows at the next draw or save.
	 */
	public void setLineEnd(int lineEnd) {
		this.lineEnd = lineEnd;
	}

	public void setArrowStyle(int arrowStyle) {
		this.arrowStyle = arrowStyle;
	}
}
