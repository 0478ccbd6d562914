/*
 * Static drawing helpers for a log-plot canvas. They cover XML colour and attribute round-tripping
 * through XmlUtil, segment intersection, filling the area between two depth-ordered curves, Swing
 * annotation and edit menus, colour parsing and random colours, CifGraphicAttribute factories,
 * scale, unit and curve-name labels, and auto-scrolling during a mouse drag. drawFillAreas splits
 * two curves into pieces at gaps and crossings, using getCrossPoint to find each crossing, and
 * passes every piece to drawFillArea. drawFillArea filters the piece by fill direction, aligns its
 * ends with checkBaseLine and fills it through DrawSupport.fillPolygon. The only shared state is
 * the static Random and the static OFFSET inset read by the scale-drawing methods.
 */
package com.galmetec.logplot.util;

import cif.baseutil.attribute.CifGraphicAttribute;
import cif.resource.lithfillwidget.FillAttribute;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.action.AddAnnotationAction;
import com.galmetec.logFrame.shape.annotate.LithologySymbol;
import com.galmetec.logFrame.shape.annotate.MudProfile;
import com.galmetec.logFrame.shape.annotate.OilGasSymbol;
import com.galmetec.logFrame.shape.annotate.lgEllipse;
import com.galmetec.logFrame.shape.annotate.lgImage;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.logFrame.shape.annotate.lgLine;
import com.galmetec.logFrame.shape.annotate.lgPolygon;
import com.galmetec.logFrame.shape.annotate.lgPolyline;
import com.galmetec.logFrame.shape.annotate.lgRectLabel;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLine;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.model.shapes.cgText;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Arrays;
import java.util.Random;

import javax.swing.JMenu;
import javax.swing.JPopupMenu;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Has no instance state, so all behaviour lives in the static methods and the two static fields
 * below.
 */
public class DrawUtils {

	/**
	 * This method and the next five forward their arguments unchanged to the matching XmlUtil
	 * method, so the XML format is decided there and not here.
	 */
	public static void loadColor(Node root, XmlReadWrite xml, cgAttribute attr) {
		XmlUtil.loadColor(root, xml, attr);
	}

	public static void saveColor(Element element, XmlReadWrite xml, Color clr) {
		XmlUtil.saveColor(element, xml, clr);
	}

	public static void loadAttr(Node node, XmlReadWrite xml, cgAttribute attr) {
		XmlUtil.loadAttr(node, xml, attr);
	}

	public static void loadAttr(Node node, XmlReadWrite xml, FillAttribute attr) {
		XmlUtil.loadAttr(node, xml, attr);
	}

	public static void saveAttr(Element element, XmlReadWrite xml, cgAttribute attr) {
		XmlUtil.saveAttr(element, xml, attr);
	}

	public static void saveAttr(Element element, XmlReadWrite xml, FillAttribute fillAttribute) {
		XmlUtil.saveAttr(element, xml, fillAttribute);
	}

	/**
	 * 
	 * 数组增长两倍长度
	 * 
	 * @param array
	 * @return 新的数组
	 */
	public static double[] adjustArraySize(double[] array) {
		// The first array.length slots keep the old values and the rest are zero; for example, a
		// length-3 array comes back with length 6 and zeros in slots 3 to 5. An empty array stays
		// empty because 0 * 2 is 0.
		double[] new_array = new double[array.length * 2];
		System.arraycopy(array, 0, new_array, 0, array.length);
		return new_array;
	}

	/**
	 * 求解交点
	 * 
	 * 两直线交点 判断是否在线段内
	 * 
	 * @param destPoint
	 *            Point2D
	 * @param dx11
	 *            double
	 * @param dy11
	 *            double
	 * @param dx12
	 *            double
	 * @param dy12
	 *            double
	 * @param dx21
	 *            double
	 * @param dy21
	 *            double
	 * @param dx22
	 *            double
	 * @param dy22
	 *            double
	 * @param bExtend1
	 *            boolean ：是否延长线段1到覆盖x坐标范围
	 * @param bExtend2
	 *            boolean ：是否延长线段2到覆盖x坐标范围
	 * @return boolean
	 */
	public static boolean getCrossPoint(Point2D destPoint, double dx11, double dy11, double dx12, double dy12,
			double dx21, double dy21, double dx22, double dy22, boolean bExtend1, boolean bExtend2) {

		// 1、查相交
		Line2D.Double line1 = new Line2D.Double(dx21, dy21, dx22, dy22);
		Line2D.Double line2 = new Line2D.Double(dx11, dy11, dx12, dy12);
		// 本句与line1.intersectsLine(line2)等价
		new Line2D.Double(dx21, dy21, dx22, dy22).intersectsLine(dx11, dy11, dx12, dy12);
		line1.intersectsLine(line2);

		// The direction components of each segment; a near-zero dx is what routes a segment into
		// the vertical-line branches below.
		double dxa1 = dx12 - dx11;// 第一条直线dx
		double dya1 = dy12 - dy11;

		double dxa2 = dx22 - dx21;// 第二条直线dx
		double dya2 = dy22 - dy21;

		// 2、算交点
		// 求直线1和直线2的相交点
		double dxDest = 0;
		double dyDest = 0;

		// A segment whose |dx| is under the 4.8e-05 tolerance counts as vertical, because its
		// slope would be huge or infinite.
		if (Math.abs(dxa1) >= 4.8e-05) {
			// 第一条直线dx>0
			double slope1 = dya1 / dxa1;// 第一条直线斜率

			// Setting s1(x - x11) + y11 equal to s2(x - x21) + y21 gives x = (y21 - y11 + s1*x11 -
			// s2*x21) / (s1 - s2). For example, (0,0)-(2,2) with s1 = 1 and (0,2)-(2,0) with s2 =
			// -1 give x = 2 / 2 = 1, and then y = 1. When segment 2 is vertical, x is simply its
			// x.
			if (Math.abs(dxa2) >= 4.8e-05) {
				// 第二条直线dx>0
				double slope2 = dya2 / dxa2;// 第二条直线斜率

				// Slopes within the tolerance are treated as parallel, including collinear
				// overlaps, so no point is reported and destPoint is left untouched.
				if (Math.abs(slope1 - slope2) < 4.8e-05) {
					// 两直线平行
					return false;
				}
				// 两直线不平行，有交点
				dxDest = (dy21 - dy11 + slope1 * dx11 - slope2 * dx21) / (slope1 - slope2);
			} else {
				// 第二条直线dx = 0
				dxDest = dx21;
			}

			// 2、检查是否在第一条直线上
			// 点是否在直线上
			if (!bExtend1) {
				// A point within the tolerance of either endpoint x is accepted; otherwise it is
				// rejected only when it lies beyond both endpoints on the same side. bExtend1
				// skips this test so that segment 1 acts as an infinite line.
				if (!(Math.abs(dxDest - dx11) < 4.8e-05) && !(Math.abs(dxDest - dx12) < 4.8e-05)) {
					if ((dxDest < dx11 && dxDest < dx12) || (dxDest > dx11 && dxDest > dx12)) {
						return false;
					}
				}
			}

			// 3、检查是否在第二条直线上
			if (!bExtend2) {
				if (!(Math.abs(dxDest - dx21) < 4.8e-05) && !(Math.abs(dxDest - dx22) < 4.8e-05)) {
					if ((dxDest < dx21 && dxDest < dx22) || (dxDest > dx21 && dxDest > dx22)) {
						return false;
					}
				}
			}

			// 第一条直线dx > 0
			dyDest = slope1 * dxDest - slope1 * dx11 + dy11;

		} else {
			// 第一条直线dx = 0

			// 两直线平行 ( 1-2) 在同一条直线上
			// 无交点

			dxDest = dx11;
			// Both segments are vertical here, so they are parallel and there is no single
			// crossing point.
			if (!(Math.abs(dxa2) >= 4.8e-05)) {
				return false;
			}

			if (!bExtend2) {
				if (!(Math.abs(dxDest - dx21) < 4.8e-05) && !(Math.abs(dxDest - dx22) < 4.8e-05)) {
					if ((dxDest < dx21 && dxDest < dx22) || (dxDest > dx21 && dxDest > dx22)) {
						return false;
					}
				}
			}

			// The y must come from segment 2, because segment 1 is vertical and has no usable
			// slope.
			double slope2 = dya2 / dxa2;// 第二条直线斜率
			dyDest = slope2 * dxDest - slope2 * dx21 + dy21;

		}

		// 2、检查是否在第一条直线上
		// 点是否在直线上
		if (!bExtend1) {
			// The y-range tests are still needed after the x tests, because for a vertical segment
			// the x test alone would accept any point on its infinite line.
			if (!(Math.abs(dyDest - dy11) < 4.8e-05) && !(Math.abs(dyDest - dy12) < 4.8e-05)) {
				if ((dyDest < dy11 && dyDest < dy12) || (dyDest > dy11 && dyDest > dy12)) {
					return false;
				}
			}
		}

		// 3、检查是否在第二条直线上
		if (!bExtend2) {
			if (!(Math.abs(dyDest - dy21) < 4.8e-05) && !(Math.abs(dyDest - dy22) < 4.8e-05)) {
				if ((dyDest < dy21 && dyDest < dy22) || (dyDest > dy21 && dyDest > dy22)) {
					return false;
				}
			}
		}

		// The point is written only on success, so a caller that ignores the false result still
		// sees its old coordinates.
		destPoint.setLocation(dxDest, dyDest);

		return true;
	}

	/**
	 * Walks two polylines whose points are ordered by y and fills the region between them piece by
	 * piece. A piece is cut where either curve has a NaN gap, where the current segments cross, or
	 * where a curve runs out of points. Each piece goes to drawFillArea with its own left or right
	 * flag. The attributes and fillDirect are passed through unchanged.
	 */
	public static void drawFillAreas(cgShapeRenderer rd, cgRect bbox, double[] x1, double[] y1, double[] x2, double[] y2, int count1,
			int count2, int fillDirect, boolean odd, cgAttribute attr1, cgAttribute attr2) {
		// i and j are the current vertex in each curve; each segment examined runs from index-1 to
		// index.
		int i = 1;
		int j = 1;

		// ii and jj count how many vertices back from i and j the current piece starts. A value of
		// -1 marks a NaN gap just seen, and the increments at the end of the loop bring it back to
		// 0 so the piece restarts after the gap.
		int ii = 1;
		int jj = 1;
		// Set to the last crossing point so that the next piece of both curves starts exactly
		// there; it is null when the previous piece ended at a gap.
		Point2D oldPoint = null;

		// Moves past leading points where x at i or i-1 is NaN, so the first segment of each curve
		// has two real endpoints.
		for (; i < count1 && (Double.isNaN(x1[i]) || Double.isNaN(x1[i - 1])); i++)
			;
		for (; j < count2 && (Double.isNaN(x2[j]) || Double.isNaN(x2[j - 1])); j++)
			;

		// Advances like a merge by y: whichever curve has the smaller current y moves on, and both
		// move on when the y values are equal.
		while ((i < count1) && (j < count2)) {
			double yy1 = y1[i];
			double yy2 = y2[j];

			Point2D.Double newPoint = new Point2D.Double();

			boolean cross = false;
			// A piece is flushed when neither curve is inside a gap and either the next x in one
			// curve is NaN or the current segments cross. It is also flushed at the last vertex of
			// curve 1 when its y is not below curve 2's y, and likewise for curve 2. The crossing
			// test runs only when the earlier parts of the condition are false.
			if ((ii != -1 && jj != -1
					&& (((i < x1.length - 1 && Double.isNaN(x1[i + 1])) || (j < x2.length - 1 && Double.isNaN(x2[j + 1])))
							|| (cross = getCrossPoint(newPoint, x1[i - 1], y1[i - 1], x1[i], y1[i], x2[j - 1], y2[j - 1], x2[j], y2[j], false, false))))
					|| (i == count1 - 1 && yy1 <= yy2) || (j == count2 - 1 && yy1 >= yy2)) {
				// The passed-in odd is overwritten for each piece: it is true when curve 1 was at
				// or to the left of curve 2 at the previous vertex, and it picks both the
				// attribute and the fillDirect filter.
				odd = x1[i - 1] <= x2[j - 1];

				int head = oldPoint == null ? 0 : 1;
				int tail = cross ? 1 : 0;

				// Example: with ii = 2, a previous crossing (head 1) and a new crossing (tail 1),
				// num1 = 1 + 2 + 1 + 1 = 5. Slot 0 holds the old crossing, slots 1 to 3 hold
				// vertices i-2 to i, and slot 4 holds the new crossing.
				int num1 = head + ii + 1 + tail;
				int num2 = head + jj + 1 + tail;

				double[] fillx1 = new double[num1];
				double[] filly1 = new double[num1];

				double[] fillx2 = new double[num2];
				double[] filly2 = new double[num2];

				System.arraycopy(x1, i - ii, fillx1, head, ii + 1);
				System.arraycopy(y1, i - ii, filly1, head, ii + 1);

				System.arraycopy(x2, j - jj, fillx2, head, jj + 1);
				System.arraycopy(y2, j - jj, filly2, head, jj + 1);

				// Both outlines start at the same shared point, so consecutive pieces meet without
				// a gap.
				if (oldPoint != null) {
					fillx1[0] = oldPoint.getX();
					filly1[0] = oldPoint.getY();

					fillx2[0] = oldPoint.getX();
					filly2[0] = oldPoint.getY();
				}

				// Both outlines also end at the new crossing, which closes this piece where the
				// curves swap sides.
				if (cross) {
					fillx1[num1 - 1] = newPoint.getX();
					filly1[num1 - 1] = newPoint.getY();

					fillx2[num2 - 1] = newPoint.getX();
					filly2[num2 - 1] = newPoint.getY();
				}

				drawFillArea(rd, bbox, fillx1, filly1, fillx2, filly2, num1, num2, fillDirect, odd, attr1, attr2);

				// After a crossing the counts start from 0 and become 1 after the advance below,
				// so the next piece begins at the crossing plus the current vertex.
				if (cross) {
					ii = 0;
					jj = 0;
					oldPoint = new Point2D.Double(newPoint.getX(), newPoint.getY());
				} else {
					// Without a crossing the next piece starts one vertex back, unless a NaN
					// follows, in which case -1 makes the next piece wait until the gap has
					// passed.
					ii = i < x1.length - 1 && Double.isNaN(x1[i + 1]) ? -1 : 1;
					jj = j < x2.length - 1 && Double.isNaN(x2[j + 1]) ? -1 : 1;
					oldPoint = null;
				}
			} else {
				// Records a gap met at the current vertex so that the flush condition above is
				// held off until the counts recover.
				if (Double.isNaN(x1[i]))
					ii = -1;
				if (Double.isNaN(x2[j]))
					jj = -1;
			}
			// When yy1 equals yy2 both curves advance, so no point is visited twice.
			if (i < count1 && yy1 <= yy2) {
				i++;
				ii++;
			}
			if (j < count2 && yy1 >= yy2) {
				j++;
				jj++;
			}
		}
	}

	/**
	 * Returns false when either count is zero or when fillDirect rejects this piece; otherwise it
	 * fills one polygon and returns true. It may change the passed arrays through checkBaseLine
	 * and the start-point replacement below.
	 */
	public static boolean drawFillArea(cgShapeRenderer rd, cgRect bbox, double[] x1, double[] y1, double[] x2, double[] y2, int count1,
			int count2, int fillDirect, boolean odd, cgAttribute attr1, cgAttribute attr2) {
		if (count1 > 0 && count2 > 0) {
			// fillDirect 0 keeps only pieces with odd true and 1 keeps only pieces with odd false.
			// Mode 3 keeps a piece only when curve 2's middle y is not below curve 1's, and mode 4
			// only when it is not above. Modes 2 and others keep every piece.
			if (fillDirect == 0 && !odd || fillDirect == 1 && odd) {
				return false;
			} else if (fillDirect == 3) {
				if (y2[count2 / 2] < y1[count1 / 2])
					return false;
			} else if (fillDirect == 4) {
				if (y2[count2 / 2] > y1[count1 / 2])
					return false;
			}
			// Runs before the polygon is built so that any start or end equalisation ends up in
			// the outline.
			checkBaseLine(x1, y1, x2, y2, count1, count2);
			cgAttribute attr = odd ? attr1 : attr2;

			// For modes 0 to 2 the polygon starts at the deeper of the two first points, so the
			// overhang of the other curve is trimmed.
			if (fillDirect == 0 || fillDirect == 1 || fillDirect == 2) {
				int startIndex1 = 0;
				int startIndex2 = 0;
				Point2D point2D = new Point2D.Double();

				// Arrays.binarySearch requires y2[0..count2) to be ascending; its result is the
				// index of an exact match, or -(insertion point) - 1 when there is none.
				int indexY1InY2 = Arrays.binarySearch(y2, 0, count2, y1[0]);
				// A result of -1 means the insertion point is 0, that is, y1[0] is smaller than
				// every y2 value, so curve 1 starts first and is the one trimmed.
				if (indexY1InY2 == -1) {

					int indexY2InY1 = Arrays.binarySearch(y1, 0, count1, y2[0]);
					startIndex1 = indexY2InY1 >= 0 ? indexY2InY1 : -indexY2InY1 - 1;

					if (indexY2InY1 < 0) {
						startIndex1 = -indexY2InY1 - 1;
						if (startIndex1 < 1 || startIndex1 >= x1.length)
							return false;
						if (startIndex2 < 0 || startIndex2 >= x2.length)
							return false;

						// Crosses curve 1's segment next to the insertion point with the
						// horizontal line y = y2[0], with both lines extended, to find where curve
						// 1 reaches curve 2's start depth.
						getCrossPoint(point2D, x1[startIndex1], y1[startIndex1], x1[startIndex1 - 1], y1[startIndex1 - 1],
								x2[startIndex2], y2[startIndex2], 0, y2[startIndex2], true, true);

						// The vertex just before the start index is replaced by that crossing, so
						// curve 1's copied run begins at the same depth as curve 2.
						x1[startIndex1 - 1] = point2D.getX();
						y1[startIndex1 - 1] = point2D.getY();
					}

				} else if (indexY1InY2 >= 0) {
					// An exact match means curve 2 has a point at curve 1's start depth, so curve
					// 2 simply starts there.
					startIndex2 = indexY1InY2;
				} else {
					// This branch is reached only for results below -1, meaning y1[0] lies after
					// y2[0]; curve 2 is then trimmed in the same way using the line y =
					// y1[startIndex1].
					startIndex2 = indexY1InY2 >= 0 ? indexY1InY2 : -indexY1InY2 - 1;

					if (indexY1InY2 < 0) {
						startIndex2 = -indexY1InY2 - 1;

						if (startIndex1 < 0 || startIndex1 >= x1.length)
							return false;
						if (startIndex2 < 1 || startIndex2 >= x2.length)
							return false;

						getCrossPoint(point2D,
								x1[startIndex1], y1[startIndex1],
								0, y1[startIndex1],
								x2[startIndex2 - 1], y2[startIndex2 - 1], x2[startIndex2], y2[startIndex2], true, true);

						x2[startIndex2 - 1] = point2D.getX();
						y2[startIndex2 - 1] = point2D.getY();
					}
				}

				// The ends come from the array lengths and not from count1 and count2, so the
				// arrays are expected to be exactly count long, as they are when drawFillAreas
				// builds them.
				int endIndex1 = y1.length - 1;
				int endIndex2 = y2.length - 1;

				int count11 = endIndex1 - startIndex1 + 1;
				int count22 = endIndex2 - startIndex2 + 1;

				double[] xx = new double[count11 + count22];
				double[] yy = new double[count11 + count22];

				// The ring is curve 1 forward followed by curve 2 backward. For example, 3 points
				// of curve 1 from index 0 and curve 2 starting at index 1 of 3 give x1[0], x1[1],
				// x1[2], x2[2], x2[1].
				System.arraycopy(x1, startIndex1, xx, 0, count11);
				for (int i = 0; i < count22; i++)
					xx[i + count11] = x2[count2 - 1 - i];

				System.arraycopy(y1, startIndex1, yy, 0, count11);
				for (int i = 0; i < count22; i++)
					yy[i + count11] = y2[count2 - 1 - i];

				DrawSupport.fillPolygon(rd, bbox, attr, count11 + count22, xx, yy);
			} else {
				// The other modes use every point with the order reversed: curve 1 backward, then
				// curve 2 forward.
				double[] xx = new double[count1 + count2];
				double[] yy = new double[count1 + count2];

				for (int i = 0; i < count1; i++)
					xx[i] = x1[count1 - 1 - i];
				System.arraycopy(x2, 0, xx, count1, count2);

				for (int i = 0; i < count1; i++)
					yy[i] = y1[count1 - 1 - i];
				System.arraycopy(y2, 0, yy, count1, count2);

				DrawSupport.fillPolygon(rd, bbox, attr, count1 + count2, xx, yy);
			}
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Makes both curves share the same first y, and the same last y, when either curve has a
	 * vertical first or last segment, so the closing edges of the fill polygon are level.
	 */
	private static void checkBaseLine(double[] x1, double[] y1, double[] x2, double[] y2, int count1, int count2) {
		if (count1 < 2 || count2 < 2) {
			return;
		}
		// The order of curve 1's first two y values decides whether y grows along the curves.
		boolean topMinBottomMax = y1[0] < y1[1];
		// With growing y both starts move to the later one; for example, y1[0] = 10 and y2[0] = 12
		// both become 12.
		if (x1[0] == x1[1] || x2[0] == x2[1]) {
			double y = topMinBottomMax ? Math.max(y1[0], y2[0]) : Math.min(y1[0], y2[0]);
			y1[0] = y;
			y2[0] = y;
		}
		// At the end, the earlier of the two last y values is used, so neither curve extends past
		// the other.
		if (x1[count1 - 1] == x1[count1 - 2] || x2[count2 - 1] == x2[count2 - 2]) {
			double y = topMinBottomMax ? Math.min(y1[count1 - 1], y2[count2 - 1]) : Math.max(y1[count1 - 1], y2[count2 - 1]);
			y1[count1 - 1] = y;
			y2[count2 - 1] = y;
		}
	}

	//
	// menu handle
	//
	public static JMenu createAnnotateMenu(BasePlotCanvas control) {
		// The submenu takes its text and icon from the canvas's shared annotation action, and each
		// of the eleven items creates one annotation shape class, in the order listed.
		JMenu noteMenu = new JMenu(control.addAnnotationAction);
		noteMenu.add(new AddAnnotationAction(control, lgRectangle.class));
		noteMenu.add(new AddAnnotationAction(control, lgLine.class));
		noteMenu.add(new AddAnnotationAction(control, lgPolyline.class));
		noteMenu.add(new AddAnnotationAction(control, lgPolygon.class));
		noteMenu.add(new AddAnnotationAction(control, lgEllipse.class));
		noteMenu.add(new AddAnnotationAction(control, lgLabel.class));
		noteMenu.add(new AddAnnotationAction(control, lgRectLabel.class));
		noteMenu.add(new AddAnnotationAction(control, lgImage.class));
		noteMenu.add(new AddAnnotationAction(control, LithologySymbol.class));
		noteMenu.add(new AddAnnotationAction(control, MudProfile.class));
		noteMenu.add(new AddAnnotationAction(control, OilGasSymbol.class));
		return noteMenu;
	}

	/**
	 * 创建标注菜单
	 * 
	 * @param control
	 *            control
	 * @param bindingDepth
	 *            bindingDepth
	 * @return
	 */
	public static JMenu createAnnotateMenu(BasePlotCanvas control, boolean bindingDepth) {
		// Same eleven items as above, but the parent action and every item carry the bindingDepth
		// flag.
		JMenu noteMenu = new JMenu(new AddAnnotationAction(control).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgRectangle.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgLine.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgPolyline.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgPolygon.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgEllipse.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgLabel.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgRectLabel.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, lgImage.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, LithologySymbol.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, MudProfile.class).bindingDepth(bindingDepth));
		noteMenu.add(new AddAnnotationAction(control, OilGasSymbol.class).bindingDepth(bindingDepth));
		return noteMenu;
	}

	/**
	 * 创建顺序菜单
	 * 
	 * @param control
	 *            control
	 * @return
	 */
	public static JMenu createOrderMenu(BasePlotCanvas control) {
		JMenu noteMenu = new JMenu();
		// The text comes from the resource bundle key DrawUtils.noteMenu, and both items are the
		// canvas's own actions, so their enabled state follows the canvas.
		noteMenu.setText(NbBundle.getMessage(DrawUtils.class, "DrawUtils.noteMenu"));
		noteMenu.add(control.moveTopAction);
		noteMenu.add(control.moveBottomAction);
		return noteMenu;
	}

	/**
	 * 创建公共基本菜单
	 * 
	 * @param menu
	 *            menu
	 * @param controller
	 *            controller
	 */
	public static void createCommonsMenu(JPopupMenu menu, BasePlotCanvas controller) {
		// Adds the canvas's shared cut, copy and paste actions to the end of an existing popup
		// menu.
		menu.add(controller.cutAction);
		menu.add(controller.copyAction);
		menu.add(controller.pasteAction);
	}

	/**
	 * 判断是否相交
	 * 
	 * @param rect1
	 * @param rect2
	 * @return
	 */
	public static boolean interSection(cgRect rect1, cgRect rect2) {
		// Edges that only touch do not count: rect1 spanning x 0 to 10 and rect2 spanning x 10 to
		// 20 give 10 <= 10, so the result is false.
		if ((rect1.x >= rect2.getMaxX()) //
				|| (rect1.getMaxX() <= rect2.x) //
				|| (rect1.y >= rect2.getMaxY()) //
				|| (rect1.getMaxY() <= rect2.y)) {
			return false;
		}
		return true;
	}

	public static Color parseColor(String rgba, Color defaultColor) {
		// Expects decimal "r-g-b" or "r-g-b-a". StringUtils.split treats '-' as a separator and
		// skips empty tokens, so "255--0-0" still gives three parts, a negative value cannot be
		// written, and a null input gives null and then the default.
		String[] ss = StringUtils.split(rgba, "-");
		if (ss == null || ss.length < 3 || ss.length > 4) {
			return defaultColor;
		}
		try {
			int r = Integer.parseInt(ss[0]);
			int g = Integer.parseInt(ss[1]);
			int b = Integer.parseInt(ss[2]);
			int a = ss.length == 4 ? Integer.parseInt(ss[3]) : 255;
			if (r < 0 || r > 255 || g < 0 || g > 255 || b < 0 || b > 255 || a < 0 || a > 255) {
				return defaultColor;
			}
			// An alpha of 0 gives null rather than the default, so callers must handle a null
			// colour; for example, "0-0-0-0" gives null, while "255-0-0" gives opaque red.
			if (a == 0) {
				return null;
			}
			return new Color(r, g, b, a);
		} catch (NumberFormatException e) {
			return defaultColor;
		}
	}

	@Deprecated
	public static Color parseColor(String clr) {
		// Any input that cannot be parsed falls back to white.
		return parseColor(clr, Color.WHITE);
	}

	/**
	 * Shared by both getRandomColor overloads, and through them by every attribute factory that
	 * picks a random line colour.
	 */
	private static Random random = new Random();

	public static Color getRandomColor() {
		return getRandomColor(true);
	}

	public static Color getRandomColor(boolean opaque) {
		// Reseeding on every call with a value from 0 to 999 limits the output to at most 1000
		// distinct colours for each value of opaque.
		random.setSeed((long) (Math.random() * 1000));
		int r = random.nextInt(256);
		int g = random.nextInt(256);
		int b = random.nextInt(256);
		if (opaque) {
			return new Color(r, g, b);
		}
		// The alpha is drawn after r, g and b, so a non-opaque colour gets the same RGB as an
		// opaque one made with the same seed.
		int t = random.nextInt(256);
		return new Color(r, g, b, t);
	}

	public static cgRectangle createRectangle(cgRect rect, cgAttribute attr) {
		cgRectangle rang = new cgRectangle();
		rang.setRectangle(rect);
		rang.setAttribute(attr);
		return rang;
	}

	public static cgLine createLine(double x1, double y1, double x2, double y2, cgAttribute attr) {
		cgLine line = new cgLine(x1, y1, x2, y2);
		line.setAttribute(attr);
		return line;
	}

	public static void drawRectangle(cgShapeRenderer rd, cgRect rect, float lineWidth, Color color) {
		// The attribute uses line style 1 and fill style 2, so only the outline is drawn, and rect
		// serves as both the geometry and the render box.
		cgAttribute attr2 = createAttribute(lineWidth, color);
		cgRectangle rang = new cgRectangle();
		rang.setRectangle(rect);
		rang.setAttribute(attr2);
		rd.render(rang, rect);
	}

	public static void drawRectangle(cgShapeRenderer rd, cgRectangle rectangle, cgRect rect, float lineWidth, Color color) {
		cgAttribute attr2 = createAttribute(lineWidth, color);
		// The caller's rectangle is changed in place: its previous geometry and attribute are
		// replaced.
		rectangle.setRectangle(rect);
		rectangle.setAttribute(attr2);
		rd.render(rectangle, rect);
	}

	public static void drawRectangle(cgShapeRenderer rd, cgRect rect, float lineWidth) {
		// A new random colour is chosen on every call, so repeated repaints can change the outline
		// colour.
		drawRectangle(rd, rect, lineWidth, getRandomColor());
	}

	public static CifGraphicAttribute createAttribute() {
		// Width 1 and line style 1 with a random line colour; fill style 2 means no fill colour is
		// set.
		return createAttribute(1, 1, getRandomColor(), 2, null);
	}

	public static CifGraphicAttribute createAttribute(Color lineColor) {
		return createAttribute(1, 1, lineColor, 2, null);
	}

	/**
	 * An int literal such as createAttribute(2, c) binds to this line-style overload, not to the
	 * float-width one below; pass 2f to set the width.
	 */
	public static CifGraphicAttribute createAttribute(int lineStyle, Color lineColor) {
		return createAttribute(1, lineStyle, lineColor, 2, null);
	}

	public static CifGraphicAttribute createAttribute(float lineWidth, Color lineColor) {
		return createAttribute(lineWidth, 1, lineColor, 2, null);
	}

	public static CifGraphicAttribute createAttribute(float lineWidth, int lineStyle, Color lineColor) {
		return createAttribute(lineWidth, lineStyle, lineColor, 2, null);
	}

	public static CifGraphicAttribute createFillAttribute(float lineWidth, Color lineColor, Paint fillColor) {
		return createAttribute(lineWidth, 1, lineColor, 1, fillColor);
	}

	public static CifGraphicAttribute createFillAttribute(float lineWidth, Paint fillColor) {
		// The null line colour combined with line style 1 makes the master method pick a random
		// outline colour.
		return createAttribute(lineWidth, 1, null, 1, fillColor);
	}

	public static CifGraphicAttribute createFillAttribute(Paint fillColor) {
		// Width 0 with line style 2 leaves the line colour unset, so only the fill is defined.
		return createAttribute(0, 2, null, 1, fillColor);
	}

	/**
	 * lineStyle 为 2 时不设置线颜色；fillStyle 为 2 时不设置填充颜色
	 */
	public static CifGraphicAttribute createAttribute(float lineWidth, int lineStyle, Color lineColor, int fillStyle, Paint fillColor) {
		CifGraphicAttribute attr = new CifGraphicAttribute();
		// Negative widths become 1; a width of 0 is kept as it is.
		if (lineWidth < 0) {
			lineWidth = 1;
		}
		attr.setLineWidth(lineWidth);
		attr.setLineStyle(lineStyle);
		// A null lineColor under any style other than 2 is replaced by a random colour instead of
		// being left unset.
		if (lineStyle != 2) {
			attr.setLineColor(lineColor == null ? DrawUtils.getRandomColor() : lineColor);
		}
		attr.setFillStyle(fillStyle);
		// Returning early leaves the fill colour unset; for other fill styles fillColor is stored
		// even when it is null.
		if (fillStyle == 2) {
			return attr;
		}
		attr.setFillColor(fillColor);
		return attr;
	}

	public static void drawLine(cgShapeRenderer render, cgAttribute attribute, cgRect bbox) {
		cgLine line = new cgLine();
		// A horizontal line across the full width of bbox at its vertical centre.
		line.setLine(bbox.x, bbox.getCenterY(), bbox.getMaxX(), bbox.getCenterY());
		line.setAttribute(attribute);
		render.render(line, bbox);
	}

	/**
	 * A mutable inset shared by every drawLeftScale and drawRightScale call that takes an
	 * alignType; changing it moves the scale labels of every track.
	 */
	public static double OFFSET = 0.0d;

	public static void drawLeftScale(cgShapeRenderer render, cgRect bbox, double leftScale, CifGraphicAttribute attribute, double zoomFactor) {
		// Defaults are alignType 1 and fill true. An int sixth argument selects the alignType
		// overload, while a double selects the heightSpace overload further down.
		drawLeftScale(render, bbox, leftScale, attribute, zoomFactor, 1, true);
	}

	public static void drawLeftScale(cgShapeRenderer render, cgRect bbox, double leftScale, CifGraphicAttribute attribute, double zoomFactor,
			int alignType) {
		drawLeftScale(render, bbox, leftScale, attribute, zoomFactor, alignType, true);
	}

	public static void drawLeftScale(cgShapeRenderer render, cgRect bbox, double leftScale, CifGraphicAttribute attribute, double zoomFactor,
			int alignType, boolean fill) {
		// The number is formatted with Utilities.FIGURE_SCALE digits before the string overload
		// lays it out.
		String leftScaleString = Utilities.getPrecisionString(leftScale, Utilities.FIGURE_SCALE);
		drawLeftScale(render, bbox, leftScaleString, attribute, zoomFactor, alignType, fill);
	}

	public static void drawLeftScale(cgShapeRenderer render, cgRect bbox, String leftScaleString, CifGraphicAttribute attribute,
			double zoomFactor, int alignType, boolean fill) {
		// alignType 0 uses the whole box with DrawSupport code 7 and insets from the left by
		// OFFSET only for unrotated text. fill chooses drawLabel over drawText, and any alignType
		// outside 0 to 4 draws nothing.
		if (alignType == 0) {
			if (attribute.getFontAngle() == 0) {
				bbox = new cgRect(bbox.x + OFFSET, bbox.y, bbox.getMaxX(), bbox.getMaxY());
			}
			if (fill) {
				DrawSupport.drawLabel(render, bbox, attribute, leftScaleString, 7, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, bbox, attribute, leftScaleString, 7, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			}
		} else if (alignType == 1) {
			cgRect rect = null;
			if (attribute.getFontAngle() == 0) {
				// alignType 1 uses the band from the box's centre y to its max y; OFFSET shifts it
				// right for unrotated text and down for rotated text.
				rect = new cgRect(bbox.x + OFFSET, bbox.getCenterY(), bbox.getMaxX(), bbox.getMaxY());
			} else {
				rect = new cgRect(bbox.x, bbox.getCenterY() + OFFSET, bbox.getMaxX(), bbox.getMaxY());
			}
			if (fill) {
				DrawSupport.drawLabel(render, rect, attribute, leftScaleString, 1, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, rect, attribute, leftScaleString, 1, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			}
		} else if (alignType == 2) {
			cgRect rect = null;
			if (attribute.getFontAngle() == 0) {
				// alignType 2 uses the band from the box's top to its centre y; for rotated text
				// OFFSET is taken off the bottom edge instead of the left.
				rect = new cgRect(bbox.x + OFFSET, bbox.getY(), bbox.getMaxX(), bbox.getCenterY());
			} else {
				rect = new cgRect(bbox.x, bbox.getY(), bbox.getMaxX(), bbox.getCenterY() - OFFSET);
			}
			if (fill) {
				DrawSupport.drawLabel(render, rect, attribute, leftScaleString, 2, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, rect, attribute, leftScaleString, 2, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			}
		} else if (alignType == 3) {
			if (attribute.getFontAngle() == 0) {
				// alignType 3 is the whole box with the same code 2 as the upper band, and
				// alignType 4 is the whole box with code 1.
				bbox = new cgRect(bbox.x + OFFSET, bbox.y, bbox.getMaxX(), bbox.getMaxY());
			} else {
				bbox = new cgRect(bbox.x, bbox.y, bbox.getMaxX(), bbox.getMaxY() - OFFSET);
			}
			if (fill) {
				DrawSupport.drawLabel(render, bbox, attribute, leftScaleString, 2, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, bbox, attribute, leftScaleString, 2, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			}
		} else if (alignType == 4) {
			if (attribute.getFontAngle() == 0) {
				bbox = new cgRect(bbox.x + OFFSET, bbox.y, bbox.getMaxX(), bbox.getMaxY());
			} else {
				bbox = new cgRect(bbox.x, bbox.y + OFFSET, bbox.getMaxX(), bbox.getMaxY());
			}
			if (fill) {
				DrawSupport.drawLabel(render, bbox, attribute, leftScaleString, 1, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, bbox, attribute, leftScaleString, 1, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
			}
		}
	}

	public static void drawRightScale(cgShapeRenderer render, cgRect bbox, double rightScale, CifGraphicAttribute attribute, double zoomFactor) {
		drawRightScale(render, bbox, rightScale, attribute, zoomFactor, 1, true);
	}

	public static void drawRightScale(cgShapeRenderer render, cgRect bbox, double rightScale, CifGraphicAttribute attribute, double zoomFactor,
			int alignType) {
		drawRightScale(render, bbox, rightScale, attribute, zoomFactor, alignType, true);
	}

	public static void drawRightScale(cgShapeRenderer render, cgRect bbox, double rightScale, CifGraphicAttribute attribute, double zoomFactor,
			int alignType, boolean fill) {
		String rightScaleString = Utilities.getPrecisionString(rightScale, Utilities.FIGURE_SCALE);
		drawRightScale(render, bbox, rightScaleString, attribute, zoomFactor, alignType, fill);
	}

	public static void drawRightScale(cgShapeRenderer render, cgRect bbox, String rightScaleString, CifGraphicAttribute attribute,
			double zoomFactor, int alignType, boolean fill) {
		// Mirrors drawLeftScale, except that unrotated text is inset from the right edge by OFFSET
		// and the codes are 9, 3, 4, 4 and 3 for alignTypes 0 to 4.
		if (alignType == 0) {
			if (attribute.getFontAngle() == 0) {
				bbox = new cgRect(bbox.x, bbox.y, bbox.getMaxX() - OFFSET, bbox.getMaxY());
			}
			if (fill) {
				DrawSupport.drawLabel(render, bbox, attribute, rightScaleString, 9, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, bbox, attribute, rightScaleString, 9, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			}
		} else if (alignType == 1) {
			cgRect rect = null;
			if (attribute.getFontAngle() == 0) {
				rect = new cgRect(bbox.x, bbox.getCenterY(), bbox.getMaxX() - OFFSET, bbox.getMaxY());
			} else {
				rect = new cgRect(bbox.x, bbox.getCenterY() + OFFSET, bbox.getMaxX(), bbox.getMaxY());
			}
			if (fill) {
				DrawSupport.drawLabel(render, rect, attribute, rightScaleString, 3, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, rect, attribute, rightScaleString, 3, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			}
		} else if (alignType == 2) {
			cgRect rect = null;
			if (attribute.getFontAngle() == 0) {
				rect = new cgRect(bbox.x, bbox.getY(), bbox.getMaxX() - OFFSET, bbox.getCenterY());
			} else {
				rect = new cgRect(bbox.x, bbox.getY(), bbox.getMaxX(), bbox.getCenterY() - OFFSET);
			}
			if (fill) {
				DrawSupport.drawLabel(render, rect, attribute, rightScaleString, 4, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, rect, attribute, rightScaleString, 4, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			}
		} else if (alignType == 3) {
			if (attribute.getFontAngle() == 0) {
				bbox = new cgRect(bbox.x, bbox.y, bbox.getMaxX() - OFFSET, bbox.getMaxY());
			} else {
				bbox = new cgRect(bbox.x, bbox.y, bbox.getMaxX(), bbox.getMaxY() - OFFSET);
			}
			if (fill) {
				DrawSupport.drawLabel(render, bbox, attribute, rightScaleString, 4, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, bbox, attribute, rightScaleString, 4, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			}
		} else if (alignType == 4) {
			if (attribute.getFontAngle() == 0) {
				bbox = new cgRect(bbox.x, bbox.y, bbox.getMaxX() - OFFSET, bbox.getMaxY());
			} else {
				bbox = new cgRect(bbox.x, bbox.y + OFFSET, bbox.getMaxX(), bbox.getMaxY());
			}
			if (fill) {
				DrawSupport.drawLabel(render, bbox, attribute, rightScaleString, 3, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			} else {
				DrawSupport.drawText(render, bbox, attribute, rightScaleString, 3, attribute.getFontAngle(), 0.0, 0.0, 0.0, zoomFactor, false);
			}
		}
	}

	public static void drawLeftScale(cgShapeRenderer render, cgRect bbox, double leftScale, CifGraphicAttribute attribute, double factor,
			double heightSpace) {
		String leftScaleString = Utilities.getPrecisionString(leftScale, Utilities.FIGURE_SCALE);
		drawLeftScaleString(render, bbox, leftScaleString, attribute, factor, heightSpace);
	}

	public static void drawLeftScale(cgShapeRenderer render, cgRect bbox, String leftScale, CifGraphicAttribute attribute, double factor,
			double heightSpace) {
		drawLeftScaleString(render, bbox, leftScale, attribute, factor, heightSpace);
	}

	public static void drawLeftScaleString(cgShapeRenderer render, cgRect bbox, String leftScale, CifGraphicAttribute attribute, double factor,
			double heightSpace) {
		// The layout is done in device pixels, so bbox is first transformed by the renderer's
		// current transformation.
		Rectangle2D r = render.getTransformation().transformRect(bbox, null);
		cgAttribute attr = new CifGraphicAttribute();
		attr.setLineColor(attribute.getLineColor());

		Font font = DrawSupport.getNewFont(attribute.getFont(), factor);

		attr.setFont(font);
		// The string is measured with the main window's font metrics, so the NetBeans main window
		// must exist when this runs.
		FontMetrics fm = WindowManager.getDefault().getMainWindow().getFontMetrics(attr.getFont());
		Rectangle2D box = attr.getFont().getStringBounds(leftScale, fm.getFontRenderContext());

		// Baseline y = device centre + text height - 3*factor + heightSpace; for example, centre
		// 100, height 12, factor 1 and heightSpace 0 give 109. x is 2 pixels in from the left
		// edge.
		cgText text = new cgText(r.getX() + 2.0, r.getCenterY() + box.getHeight() - 3.0 * factor + heightSpace, 0, 0, leftScale, true, true);
		text.setAlignment(2);
		text.setOrgInDeviceSpace(true);
		text.setAttribute(attr);
		render.render(text, bbox);
		text = null;
		attr = null;
	}

	public static void drawRightScale(cgShapeRenderer render, cgRect bbox, double rightScale, CifGraphicAttribute attribute, double factor,
			double heightSpace) {
		String rightScaleString = Utilities.getPrecisionString(rightScale, Utilities.FIGURE_SCALE);
		drawRightScaleString(render, bbox, rightScaleString, attribute, factor, heightSpace);
	}

	public static void drawRightScale(cgShapeRenderer render, cgRect bbox, String rightScale, CifGraphicAttribute attribute, double factor,
			double heightSpace) {
		drawRightScaleString(render, bbox, rightScale, attribute, factor, heightSpace);
	}

	public static void drawRightScaleString(cgShapeRenderer render, cgRect bbox, String rightScale, CifGraphicAttribute attribute, double factor,
			double heightSpace) {
		Rectangle2D r = render.getTransformation().transformRect(bbox, null);

		cgAttribute attr = new CifGraphicAttribute();
		attr.setLineColor(attribute.getLineColor());

		Font font = DrawSupport.getNewFont(attribute.getFont(), factor);

		attr.setFont(font);
		FontMetrics fm = WindowManager.getDefault().getMainWindow().getFontMetrics(attr.getFont());
		Rectangle2D box = attr.getFont().getStringBounds(rightScale, fm.getFontRenderContext());

		// The text is anchored at the right edge with alignment 4, and a trailing space keeps it
		// off the border; the measured height is not affected by that space.
		cgText text = new cgText(r.getMaxX(), r.getCenterY() + box.getHeight() - 3.0 * factor + heightSpace, 0, 0, rightScale + " ", true, true);
		text.setAlignment(4);
		text.setOrgInDeviceSpace(true);
		text.setAttribute(attr);
		render.render(text, bbox);
		text = null;
		attr = null;
	}

	public static void drawUnit(cgShapeRenderer render, cgRect bbox, String drawStr, CifGraphicAttribute attribute, double zoomFactor) {
		// The label is placed in the lower band, starting 0.5 below the centre line, with
		// DrawSupport code 10.
		DrawSupport.drawLabel(render, new cgRect(bbox.getX(), bbox.getCenterY() + 0.5, bbox.getMaxX(), bbox.getMaxY()), attribute, drawStr,
				10, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
	}

	public static void drawUnit(cgShapeRenderer rd, cgRect bbox, CifGraphicAttribute attribute, BaseCurveHead curveHead) {
		String label0S = curveHead.getUnit();
		// The "[DP n]" suffix is added only when the well shows its name and the data path index
		// is not -1; for example, unit "m" with index 2 gives "m[DP2]".
		if (curveHead.getWell().isWellNameVisible() && curveHead.getDataPathIndex() != -1) {
			label0S = label0S + "[DP" + curveHead.getDataPathIndex() + "]";
		}
		int alignType = 10;
		// Only angles of exactly 90 and 270 change the code, to 7 and 9; every other angle keeps
		// 10.
		if (attribute.getFontAngle() == 90) {
			alignType = 7;
		} else if (attribute.getFontAngle() == 270) {
			alignType = 9;
		}

		DrawSupport.drawLabel(rd, bbox, attribute, bbox.getCenterX(), bbox.getCenterY() + 0.5, label0S, alignType, attribute.getFontAngle(),
				0, 0, 0, curveHead.getModel().getZoomFactor());
	}

	@Deprecated
	public static void drawCurveName(cgShapeRenderer render, cgRect bbox, String label, CifGraphicAttribute attribute, int alignType,
			double zoomFactor) {
		if (alignType == 0) {
			DrawSupport.drawLabel(render, bbox, attribute, label, 5, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
		} else {
			cgRect rect = new cgRect(bbox.x, bbox.y, bbox.getMaxX(), bbox.getCenterY());
			DrawSupport.drawLabel(render, rect, attribute, label, 8, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
		}
	}

	public static void drawCurveName(cgShapeRenderer render, cgRect bbox, CifGraphicAttribute attribute, BaseCurveHead curveHead, int alignType,
			double zoomFactor) {
		String label = curveHead.getLabel();
		// For example, label "GR" with name "GR_1" gives "GR[GR_1]". An alignType of 0 uses the
		// whole box with code 5; any other value uses the upper half with code 8.
		if (curveHead.getWell().isShowCurveName() && !(curveHead.getName().isEmpty())) {
			label += "[" + curveHead.getName() + "]";
		}

		if (alignType == 0) {
			DrawSupport.drawLabel(render, bbox, attribute, label, 5, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
		} else {
			cgRect rect = new cgRect(bbox.x, bbox.y, bbox.getMaxX(), bbox.getCenterY());
			DrawSupport.drawLabel(render, rect, attribute, label, 8, attribute.getFontAngle(), 0, 0, 0, zoomFactor, false);
		}
	}

	public static void mouseDraged(MouseEvent e) {
		// The event source must be a BaseView, or the cast fails.
		BaseView view = (BaseView) e.getSource();
		Point loc = view.getViewPosition();
		Point ptCur = e.getPoint();
		// The pointer is clamped to the view's size first, so the scroll target can never leave
		// the view.
		if (ptCur.x < 0) {
			ptCur.x = 0;
		}
		if (ptCur.x > view.getSize().width) {
			ptCur.x = view.getSize().width;
		}
		if (ptCur.y < 0) {
			ptCur.y = 0;
		}
		if (ptCur.y > view.getSize().height) {
			ptCur.y = view.getSize().height;
		}
		// A pointer clamped to 0 still passes the ">= 0" tests, so it scrolls toward the top or
		// left edge.
		if ((ptCur.y >= 0 && ptCur.y < loc.y) //
				|| (ptCur.y > loc.y + view.getVisibleRect().height) //
				|| (ptCur.x >= 0 && ptCur.x < loc.x) //
				|| (ptCur.x > loc.x + view.getVisibleRect().width)) {
			// The viewport moves just far enough to show the pointer at the edge it crossed. For
			// example, loc.y 100, visible height 300 and pointer y 450 give newLoc.y = 450 - 300 =
			// 150.
			Point newLoc = loc.getLocation();
			if (ptCur.y >= 0 && ptCur.y < loc.y) {
				newLoc.y = ptCur.y;
			} else if (ptCur.y > loc.y + view.getVisibleRect().height) {
				newLoc.y = ptCur.y - view.getVisibleRect().height;
			}

			if (ptCur.x >= 0 && ptCur.x < loc.x) {
				newLoc.x = ptCur.x;
			} else if (ptCur.x > loc.x + view.getVisibleRect().width) {
				newLoc.x = ptCur.x - view.getVisibleRect().width;
			}
			// The position is set only when it actually changes, which avoids needless viewport
			// updates while the pointer stays inside.
			if (newLoc.x != loc.x || newLoc.y != loc.y) {
				view.setViewPosition(newLoc);
			}
		}
	}

}
