/*
 * Ellipse annotation shape that hit-tests, previews and applies mouse moves and resizes, and draws
 * itself from its bounding box. While the mouse moves, drag XOR-draws an ellipse outline in device
 * coordinates without changing the shape. On release, dragTo applies the same change to the box,
 * converts it back to model coordinates and resets the position. Both use the same operType codes:
 * 0 moves the box and 1 to 8 move corners or edges.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgEllipse;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;
import java.awt.geom.Ellipse2D;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

/**
 * 椭圆
 */
public class lgEllipse extends BaseAnnotationShape {
	@Override
	public String getIdentityName() {
		return "ellipseShape";
	}

	@Override
	public BaseShape select(lgPoint pt) {
		// Hit testing uses the bounding box widened by 1 on every side rather than the ellipse
		// curve, so points in the box corners outside the ellipse still select it.
		lgRect ptBox = new lgRect(_bbox.x - 1, _bbox.y - 1, _bbox.getMaxX() + 1, _bbox.getMaxY() + 1);

		return ptBox.contains(pt) ? this : null;
	}

	@Override
	public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {

		// Works in device coordinates converted from the model box, so dx and dy act as device
		// distances.
		lgRect rubber = view.MP2DP(getBoundingBox());

		// Holding Alt drops the vertical part, so moves and resizes follow the mouse only
		// horizontally.
		if (SwingUtil.isAltDown(e)) {
			dy = 0;
		}
		// Handles that shift the origin also shrink the size by the same amount, so the opposite
		// side stays fixed. Case 1 with dx 5 and dy 3 on a box at 10,20 sized 100 by 50 gives
		// 15,23 sized 95 by 47, still ending at 110,70. An operType outside 0 to 8 leaves the box
		// unchanged.
		switch (operType) {
		case 0:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case 1:
			rubber.x += dx;
			rubber.y += dy;
			rubber.width -= dx;
			rubber.height -= dy;
			break;
		case 2:
			rubber.y += dy;
			rubber.height -= dy;
			break;
		case 3:
			rubber.y += dy;
			rubber.width += dx;
			rubber.height -= dy;
			break;
		case 4:
			rubber.width += dx;
			break;
		case 5:
			rubber.width += dx;
			rubber.height += dy;
			break;
		case 6:
			rubber.height += dy;
			break;
		case 7:
			rubber.x += dx;
			rubber.width -= dx;
			rubber.height += dy;
			break;
		case 8:
			rubber.x += dx;
			rubber.width -= dx;
			break;
		}

		// The last argument is true for every resize handle and false only for a plain move.
		notCrossBoundingBox(rubber, view, operType != 0);

		Ellipse2D.Double ellipse = new Ellipse2D.Double(rubber.x, rubber.y, rubber.width, rubber.height);
		// XOR drawing lets a second draw of the same outline erase this one, so the shape itself
		// is not repainted during the drag.
		DrawSupport.drawXOR(view, ellipse);
	}

	@Override
	public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {

		// Repeats drag's case table on _bbox, so the committed box matches the last preview for
		// the same offsets.
		lgRect rubber = view.MP2DP(_bbox);

		if (SwingUtil.isAltDown(e)) {
			dy = 0;
		}
		switch (operType) {
		case 0:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case 1:
			rubber.x += dx;
			rubber.y += dy;
			rubber.width -= dx;
			rubber.height -= dy;
			break;
		case 2:
			rubber.y += dy;
			rubber.height -= dy;
			break;
		case 3:
			rubber.y += dy;
			rubber.width += dx;
			rubber.height -= dy;
			break;
		case 4:
			rubber.width += dx;
			break;
		case 5:
			rubber.width += dx;
			rubber.height += dy;
			break;
		case 6:
			rubber.height += dy;
			break;
		case 7:
			rubber.x += dx;
			rubber.width -= dx;
			rubber.height += dy;
			break;
		case 8:
			rubber.x += dx;
			rubber.width -= dx;
			break;
		}

		notCrossBoundingBox(rubber, view, operType != 0);

		// Converted back to model coordinates before storing; the position is then taken from the
		// new box through the model's adjustX and adjustY.
		setBoundingBox(view.DP2MP(rubber));

		setPosition(getModel().adjustX(getBoundingBox().x), getModel().adjustY(getBoundingBox().y));

	}

	@Override
	public void draw(cgShapeRenderer render, cgRect bbox) {
		lgRect rt = new lgRect(_bbox.x, _bbox.getMaxY(), _bbox.getMaxX(), _bbox.getMinY());

		cgEllipse r = new cgEllipse(rt);

		DrawSupport.drawEllipse(render, bbox, _attr, r);
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return EllipsePanel.getPropPane();
	}

	@Override
	public int getType() {

		// Type code is the annotation base plus 4.
		return BaseShape.SHAPE_ANNO + 4;
	}

	@Override
	public String getNodeName() {
		return NbBundle.getMessage(lgEllipse.class, "lgEllipse.getNodeName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(lgEllipse.class, "lgEllipse.getTipName");

	}

	@Override
	public ImageIcon getNodeIcon() {
		return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/ellipse16.png"));
	}

}
