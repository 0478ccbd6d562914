/*
 * Draws geometry through a NolinearTransform: each point is moved by the transform before the
 * drawing is passed to DrawSupport or, for images, straight to the renderer's Graphics2D.
 * Depending on insertType, a line is drawn either as one straight segment between transformed end
 * points or as the polyline that transformLine returns. Text and labels place a single transformed
 * anchor and turn on text antialiasing unless DrawSupport reports an export. drawImage cuts the
 * image into horizontal bands at the transform's depths and warps each band onto the device
 * quadrilateral its corners reach.
 */
package com.galmetec.logFrame.geo.util;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.media.jai.JAI;
import javax.media.jai.PerspectiveTransform;
import javax.media.jai.WarpPerspective;

public class GeoRenderer {


	/**
	 * Wraps the coordinates in fresh points, so the in-place transform further down never touches
	 * caller data.
	 */
	public static void drawLine(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, cgAttribute attribute,
			 double x1, double y1, double x2,
			double y2, int insertType) {
		 drawLine(render, bbox, transform, attribute, new Point2D.Double(x1, y1),
				new Point2D.Double(x2, y2), insertType);
	}

	/**
	 * insertType 0 draws a straight line, any other value draws the
	 * transformed polyline between the two points.
	 */
	public static void drawLine(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, cgAttribute attribute, Point2D p1,
			Point2D p2, int insertType) {

		if (insertType == 0) {
			drawLine(render, bbox, transform, attribute, p1, p2);
		}
		else {
			drawLines(render, bbox, transform, attribute, p1, p2);
		}

	}

	/**
	 * Transforms p1 and p2 in place. The caller's points hold transformed values afterwards, and
	 * passing the same objects again would transform them twice.
	 */
	private static void drawLine(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, cgAttribute attribute, Point2D p1,
			Point2D p2) {
		transform.transform(p1, p1);
		transform.transform(p2, p2);

		DrawSupport.drawLine(render, bbox, attribute, p1.getX(), p1.getY(),
				p2.getX(), p2.getY());
	}
	
	private static void drawLines(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, cgAttribute attribute, Point2D p1,
			Point2D p2) {
		// The polyline uses every point transformLine returns, so how finely the path is sampled
		// depends on the transform.
		lgPoint[] ps = transform.transformLine(p1, p2);
		DrawSupport.drawPolyline(render, bbox, attribute, ps.length, ps);
		double r = 1;
		for (lgPoint point : ps) {
		}

		return;
	}

	public static void drawText(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, CifGraphicAttribute attribute,
			double departure, double depth, String textString, int align,
			double angle, double zoomFactor) {

		// departure is x and depth is y; only this anchor is transformed, and the text itself is
		// not bent.
		lgPoint p = new lgPoint(departure, depth);
		transform.transform(p, p);
		// The hint is set on the renderer's graphics and stays in place for later drawing.
		if (DrawSupport.isExporting() == false) {

			Graphics2D g = render.getGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		// The final angle adds the font angle to the given one, and the alignment is remapped to
		// match.
		int alignType = getAlignByFontAngle(align, attribute.getFontAngle());
		DrawSupport.drawText(render, bbox, attribute, p.x, p.y, textString,
				alignType, angle + attribute.getFontAngle(), 0, 0, 0, zoomFactor);
	}

	// remaps the alignment so it stays correct for text rotated by the font angle
	private static int getAlignByFontAngle(int alignType, int fontAngle) {
		// Alignment 5 and font angle 0 keep the value. At 90 the codes cycle 1 to 2 to 4 to 3 to
		// 1, and 7 to 8 to 9 to 10 to 7. The 180 and 270 tables equal that cycle applied twice and
		// three times, so 1 becomes 4 at 180 and 3 at 270. Other angles and unlisted codes pass
		// through.
		if (fontAngle == 0 || alignType == 5) {
			return alignType;
		}
		if (fontAngle == 90) {
			switch (alignType) {
			case 1:
				return 2;
			case 2:
				return 4;
			case 3:
				return 1;
			case 4:
				return 3;

			case 7:
				return 8;
			case 8:
				return 9;
			case 9:
				return 10;
			case 10:
				return 7;
			}
		}
		else if (fontAngle == 180) {
			switch (alignType) {
			case 1:
				return 4;
			case 2:
				return 3;
			case 3:
				return 2;
			case 4:
				return 1;

			case 7:
				return 9;
			case 8:
				return 10;
			case 9:
				return 7;
			case 10:
				return 8;
			}
		}
		else if (fontAngle == 270) {
			switch (alignType) {
			case 1:
				return 3;
			case 2:
				return 1;
			case 3:
				return 4;
			case 4:
				return 2;

			case 7:
				return 10;
			case 8:
				return 7;
			case 9:
				return 8;
			case 10:
				return 9;
			}
		}
		return alignType;
	}


	public static void drawLabel(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, cgAttribute attribute, double x,
			double y, String text, int align, double angle, double zoomFactor) {
		// Same as drawText, but without remapping the alignment or adding the font angle.
		lgPoint p = new lgPoint(x, y);
		transform.transform(p, p);
		if (!DrawSupport.isExporting()) {

			Graphics2D g = render.getGraphics();
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
					RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
		DrawSupport.drawLabel(render, bbox, attribute, p.x, p.y, text, align, angle, 0, 0, 0, zoomFactor);

	}

	public static void drawRectangle(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, cgAttribute attribute, Point2D p1,
			Point2D p2, int insertType) {
		// The top and bottom edges (at y1 and y2) are always straight; only the left and right
		// sides follow insertType, so only they can bend with the transform.
		double x1 = p1.getX(),x2=p2.getX(),y1=p1.getY(),y2=p2.getY();
		drawLine(render, bbox, transform, attribute, x1, y1, x2, y1,
				0);//上边线
		drawLine(render, bbox, transform, attribute, x1, y2, x2, y2,
				0);//下边线
		drawLine(render, bbox, transform, attribute, x1, y1, x1, y2,
				insertType);//左边线
		drawLine(render, bbox, transform, attribute, x2, y1, x2, y2,
			insertType);//右边线
		String label =String.format("(%3.1f,%3.1f)",p1.getX(),p1.getY());

	}

	public static void drawLabel() {
	}

	/**
	 * Draws {@code image} over the departures (x, width) and depths (y, height) of {@code bbox}
	 * along the path: each piece between two depths of the path is warped onto the quadrilateral
	 * that its corners take through the transform and the renderer's transformation.
	 */
	public static void drawImage(cgShapeRenderer render, cgRect bbox,
			NolinearTransform transform, BufferedImage image) {
		// Band edges are the top of bbox, each transform depth strictly inside it in the order
		// getDepths returns them, then the bottom. With bbox y 100, height 50 and depths 90, 120,
		// 140, 160, the cuts are 100, 120, 140, 150, giving three bands.
		ArrayList<Double> cuts = new ArrayList<>();
		cuts.add(bbox.y);
		for (double depth : transform.getDepths()) {
			if (depth > bbox.y && depth < bbox.getMaxY()) {
				cuts.add(depth);
			}
		}
		cuts.add(bbox.getMaxY());

		JAI.getDefaultInstance();
		Graphics2D g = render.getGraphics();
		for (int i = 1; i < cuts.size(); i++) {
			double top = cuts.get(i - 1), bottom = cuts.get(i);
			Point2D[] q = {new Point2D.Double(bbox.x, top), new Point2D.Double(bbox.getMaxX(), top),
					new Point2D.Double(bbox.getMaxX(), bottom), new Point2D.Double(bbox.x, bottom)};
			Polygon quad = new Polygon();
			for (Point2D p : q) {
				// Each corner is overwritten in place, first along the path and then into device
				// pixels, so q holds device coordinates when the perspective transform is built
				// from it.
				transform.transform(p, p);
				render.getTransformation().transform(p, p);
				quad.addPoint((int) Math.floor(p.getX()), (int) Math.floor(p.getY()));
			}
			// a pixel of the piece to its place in the unit square of the image's rows
			PerspectiveTransform t = PerspectiveTransform.getQuadToSquare(q[0].getX(), q[0].getY(),
					q[1].getX(), q[1].getY(), q[2].getX(), q[2].getY(), q[3].getX(), q[3].getY());
			WarpPerspective wp = new WarpPerspective(t);
			// The band's share of image rows: with image height 500, bbox y 100 and height 50, a
			// band from 120 to 140 gives firstRow 200 and rows 200.
			double firstRow = (top - bbox.y) / bbox.height * image.getHeight();
			double rows = (bottom - top) / bbox.height * image.getHeight();
			Rectangle box = quad.getBounds();
			// Grown by one pixel to cover what flooring the corners cut off, then clipped so
			// pixels outside the visible area are not computed.
			box.grow(1, 1);
			if (g.getClipBounds() != null) {
				box = box.intersection(g.getClipBounds());
			}
			if (box.isEmpty()) {
				continue;
			}
			BufferedImage piece = new BufferedImage(box.width, box.height, BufferedImage.TYPE_INT_ARGB);
			for (int y = 0; y < box.height; y++) {
				for (int x = 0; x < box.width; x++) {
					// Each pixel centre is mapped back into the unit square, and pixels outside it
					// stay transparent because a new ARGB image starts at zero. Sampling takes the
					// nearest pixel, and the row is clamped because firstRow + s × rows can reach
					// the image height.
					Point2D s = wp.mapDestPoint(new Point2D.Double(box.x + x + 0.5, box.y + y + 0.5));
					if (s.getX() >= 0 && s.getX() < 1 && s.getY() >= 0 && s.getY() < 1) {
						int row = Math.min(image.getHeight() - 1, (int) (firstRow + s.getY() * rows));
						piece.setRGB(x, y, image.getRGB((int) (s.getX() * image.getWidth()), row));
					}
				}
			}
			g.drawImage(piece, box.x, box.y, null);
		}
	}

}
