/*
 * Draws a lithology column for one well track, one interval per index of the pattern list, or of
 * the signal list when drawLith is false. Each interval is bounded by the entries at the same
 * index in topDepths and bottomDepths, which callers fill through the getters. The depth lists
 * need at least as many entries as the list being drawn, or get throws. draw first recomputes the
 * model-space left and right edges and the trajectory's model points, then paints the head title,
 * then loops over the intervals. drawResult reads those fields, so it depends on draw having run
 * first.
 */
package com.galmetec.logFrame.geo.curve;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.BaseGeoTrack;
import com.galmetec.logFrame.geo.util.GeoPattern;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.GeoSignal;
import com.galmetec.logFrame.geo.util.GeoUtil;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

public class GeoLithCurve extends BaseGeoCurve {

	private String headTitle = "";
	private CifGraphicAttribute headAttr;
	private double left;
	private double right;
	private boolean drawLith = true;
	private lgPoint modelPoints[] = null;
	private final ArrayList<Double> topDepths = new ArrayList<Double>();
	private final ArrayList<Double> bottomDepths = new ArrayList<Double>();
	private final ArrayList<GeoSignal> signals = new ArrayList<GeoSignal>();
	private final ArrayList<GeoPattern> patterns = new ArrayList<GeoPattern>();

	@Override
	public int getType() {
		return -1;
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return null;
	}

	@Override
	public void draw(cgShapeRenderer rd, cgRect bbox) {
		GeoPlotConvertion convertion = this.geoPlotWell.getConvertion();
		BaseGeoTrack baseTrack = (BaseGeoTrack) getUserHandle();
		double mapLeft = baseTrack.getMapLeft();
		double mapRight = baseTrack.getMapRight();
		double modelLeft = convertion.getModelLength(mapLeft);
		double modelRight = convertion.getModelLength(mapRight);
		// left and right interpolate between the track's model edges by the leftPosition and
		// rightPosition fractions; e.g. modelLeft 0, modelRight 200 and leftPosition 0.25 give
		// left 50.
		this.left = modelLeft + (modelRight - modelLeft) * this.leftPosition;
		this.right = modelLeft + (modelRight - modelLeft) * this.rightPosition;

		lgPoint[] mapPoints = this.geoPlotWell.getMapTrajectoryPoints();
		this.modelPoints = new lgPoint[mapPoints.length];
		// Each trajectory depth is placed at the track's horizontal centre and converted to model
		// space, so modelPoints holds one model point per trajectory entry for drawResult's
		// picture path.
		for (int i = 0; i < mapPoints.length; i++) {
			this.modelPoints[i] = mapPoints[i].clone();
			this.modelPoints[i] = convertion
					.mapToModel(this.geoPlotWell.depth2Point(
							this.geoPlotWell.getDepths()[i], mapLeft
									+ (mapRight - mapLeft) / 2));
		}

		drawHead(rd, bbox);
		// Only one of the two lists drives the loop, so patterns are ignored in signal mode and
		// signals in lith mode.
		if (drawLith) {
			for (int i = 0; i < patterns.size(); i++) {
				drawLith(rd, bbox, topDepths.get(i), bottomDepths.get(i),
						patterns.get(i));
			}
		} else {
			for (int i = 0; i < signals.size(); i++) {
				drawResult(rd, topDepths.get(i), bottomDepths.get(i),
						signals.get(i));
			}
		}
	}

	private void drawHead(cgShapeRenderer rd, cgRect bbox) {
		// The title is centred on the midpoint of head-box corners 4 and 5, and its font size
		// scales with the head font ratio times the conversion factor.
		lgPoint p1 = this.modelHeadBox[4];
		lgPoint p2 = this.modelHeadBox[5];
		double x = (p1.x + p2.x) / 2;
		double y = (p1.y + p2.y) / 2;
		GeoPlotConvertion convertion = this.geoPlotWell.getConvertion();
		CifGraphicAttribute fontAttr = GeoUtil.getAttribute(headAttr, 0.0,
				geoPlotWell.getLogHeadFontRatio() * convertion.getFactor());

		DrawSupport.drawText(rd, bbox, fontAttr, x, y, this.headTitle, 5,
				fontAttr.getFontAngle(), 0, 0, 0, this.getModel()
						.getZoomFactor());
	}

	public void drawLith(cgShapeRenderer rd, cgRect bbox, double topDepth,
			double bottomDepth, GeoPattern pattern) {
		// _attr is shared by every interval, so each call overwrites the fill colour set by the
		// previous one.
		this._attr.setFillStyle(1);
		Utilities.setFillColor(this._attr, pattern.name, pattern.backColor,
				pattern.foreColor);
		BaseGeoTrack baseTrack = (BaseGeoTrack) getUserHandle();
		double mapLeft = baseTrack.getMapLeft();
		double mapRight = baseTrack.getMapRight();

		ArrayList<lgPoint> pts = new ArrayList<lgPoint>();
		GeoPlotConvertion convertion = this.geoPlotWell.getConvertion();
		// The polygon runs along the top edge from left to right, down the right side, then back
		// up the left side to close.
		pts.add(convertion.mapToModel(geoPlotWell.depth2Point(topDepth,
				mapLeft)));
		pts.add(convertion.mapToModel(geoPlotWell.depth2Point(topDepth,
				mapRight)));

		// binarySearch needs getDepths in ascending order; a miss becomes the insertion point,
		// clamped to the last index. E.g. depths {100,110,120} with topDepth 105 returns -2,
		// giving index 1.
		int topIndex = Arrays
				.binarySearch(this.geoPlotWell.getDepths(), topDepth);
		topIndex = Math.min((topIndex < 0) ? -topIndex - 1 : topIndex,
				this.geoPlotWell.getDepths().length - 1);
		int bottomIndex = Arrays.binarySearch(this.geoPlotWell.getDepths(),
				bottomDepth);
		bottomIndex = Math.min((bottomIndex < 0) ? -bottomIndex - 1
				: bottomIndex, this.geoPlotWell.getDepths().length - 1);

		// The right side takes trajectory depths from topIndex to bottomIndex-1, and the left side
		// walks back from bottomIndex to topIndex+1, so the bottom corners use trajectory depths
		// rather than bottomDepth itself.
		for (int i = topIndex; i < bottomIndex; i++) {
			lgPoint p = this.geoPlotWell.depth2Point(
					this.geoPlotWell.getDepths()[i], mapRight);
			pts.add(convertion.mapToModel(p));
		}
		for (int i = bottomIndex; i > topIndex; i--) {
			lgPoint p = this.geoPlotWell.depth2Point(
					this.geoPlotWell.getDepths()[i], mapLeft);
			pts.add(convertion.mapToModel(p));
		}
		DrawSupport.drawPolygon(rd, bbox, this._attr, pts);
	}

	public void drawResult(cgShapeRenderer rd, double topDepth,
			double bottomDepth, GeoSignal signal) {
		PictLibManager pictLibManager = this.geoPlotWell.getModel()
				.getPictLibManager();
		double topLengthPosition = this.geoPlotWell.depth2ModelLength(topDepth);
		double bottomLengthPosition = this.geoPlotWell
				.depth2ModelLength(bottomDepth);

		// The picture is drawn symmetrically about the trajectory, using half the left-to-right
		// span computed in draw.
		double halfWidth = (this.right - this.left) / 2;
		this._attr.setLineColor(signal.foreColor);
		this._attr.setFillColor(signal.backColor);

		pictLibManager.drawPicture(rd, this._attr, -halfWidth, -halfWidth,
				halfWidth, topLengthPosition, bottomLengthPosition, null,
				signal.name, (byte) 1, this.geoPlotWell.getModelLengths(),
				this.modelPoints, this.modelPoints.length, (byte) 0);
	}

	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
	}

	@Override
	public int checkStatus(BaseView view, Point p) {
		return -1;
	}

	@Override
	public String getIdentityName() {
		return "";
	}

	public void setDrawLith(boolean drawLith) {
		this.drawLith = drawLith;
	}

	public ArrayList<Double> getTopDepths() {
		return topDepths;
	}

	public ArrayList<Double> getBottomDepths() {
		return bottomDepths;
	}

	public ArrayList<GeoSignal> getSignals() {
		return signals;
	}

	public ArrayList<GeoPattern> getPatterns() {
		return patterns;
	}

	public void setHeadTitle(String title) {
		this.headTitle = title;
	}

	public void setHeadAttr(CifGraphicAttribute attr) {
		this.headAttr = attr;
	}
}
