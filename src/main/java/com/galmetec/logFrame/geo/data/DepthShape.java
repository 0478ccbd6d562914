/*
 * Describes a depth interval tied to one well. It keeps the original top and bottom, the resolved
 * depths, a trajectory index range and the two end points. getBasePoint builds the outline
 * sequence from the top point, then the well's trajectory points between topIdx and btmIdx shifted
 * by the well origin, then the bottom point. verTopBtmDepAndIdx clamps requested depths and turns
 * them into trajectory indices. The relative and absolute point conversions delegate to the well
 * of this shape.
 */
package com.galmetec.logFrame.geo.data;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.geo.BaseGeoShape;
import com.galmetec.logFrame.geo.GeoPlotWell;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.lgPoint;

import java.util.HashMap;
import java.util.Map;

public class DepthShape extends BaseGeoShape {
	

	protected String name;
	

	/**
	 * topOrg and bottomOrg stay NaN until set by the constructor, a setter or copy.
	 */
	protected double topOrg = Double.NaN;
	

	protected double bottomOrg = Double.NaN;
	

	protected int formationClass;
	

	protected GeoPlotWell geoPlotWell;
	

	/**
	 * topIdx and btmIdx index the well's trajectory arrays and fix how many base points
	 * getBasePtCount and getBasePoint report.
	 */
	protected int topIdx;
	

	protected int btmIdx;
	

	protected double topDepth;

	protected double bottomDepth;

	protected lgPoint topPoint = new lgPoint();

	protected lgPoint bottomPoint = new lgPoint();

	public DepthShape() {
	}

	public DepthShape(String name, double topOrg, double bottomOrg) {
		this.bottomOrg = bottomOrg;
		this.name = name;
		this.topOrg = topOrg;
	}

	public boolean isDependWell(GeoPlotWell geoPlotWell) {
		return this.geoPlotWell == geoPlotWell;
	}

	public double getTopDepth() {
		return topDepth;
	}

	public void setTopDepth(double topDepth) {
		this.topDepth = topDepth;
	}

	public double getBottomDepth() {
		return bottomDepth;
	}

	public void setBottomDepth(double bottomDepth) {
		this.bottomDepth = bottomDepth;
	}

	public lgPoint getTopPoint() {
		return topPoint;
	}

	public void setTopPoint(lgPoint topPoint) {
		this.topPoint = topPoint;
	}

	public lgPoint getBottomPoint() {
		return bottomPoint;
	}

	public void setBottomPoint(lgPoint bottomPoint) {
		this.bottomPoint = bottomPoint;
	}

	public GeoPlotWell getGeoPlotWell() {
		return geoPlotWell;
	}

	public void setGeoPlotWell(GeoPlotWell geoPlotWell) {
		this.geoPlotWell = geoPlotWell;
	}

	public int getTopIdx() {
		return topIdx;
	}

	public void setTopIdx(int topIdx) {
		this.topIdx = topIdx;
	}

	public int getBtmIdx() {
		return btmIdx;
	}

	public void setBtmIdx(int btmIdx) {
		this.btmIdx = btmIdx;
	}

	public double getBottomOrg() {
		return bottomOrg;
	}

	public int getFormationClass() {
		return formationClass;
	}

	public String getName() {
		return name;
	}

	public double getTopOrg() {
		return topOrg;
	}

	public void setBottomOrg(double bottomOrg) {
		this.bottomOrg = bottomOrg;
	}

	public void setFormationClass(int formationClass) {
		this.formationClass = formationClass;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTopOrg(double topOrg) {
		this.topOrg = topOrg;
	}
	
	public void abs2RelPt_1P(DepthShape pDipBase,lgPoint dPoint,DepthPoint pStru,
				lgPoint[] pdptBase,int cntBase)
		{
			this.geoPlotWell.abs2RelPt_1P(pDipBase.geoPlotWell, dPoint, pStru, pdptBase,cntBase);
		}

		public void abs2RelPt_1P(DepthShape pDipBase,lgPoint dPoint,SectionPoint pStru,
				lgPoint[] pdptBase,int cntBase)
		{
			this.geoPlotWell.abs2RelPt_1P(pDipBase.geoPlotWell, dPoint, pStru, pdptBase,cntBase);
		}
		public void rel2AbsPt_1P(DepthShape pDipBase,double dxPer,double dDept1,double dDept2,
				lgPoint dptDest,lgPoint[] pdptBase,int cntBase)
		{	
			this.geoPlotWell.rel2AbsPt_1P(pDipBase.geoPlotWell, dxPer, dDept1, dDept2, dptDest,pdptBase,cntBase);			
		}
		
		public int getBasePtCount()
		{
			// The reference test holds when the well is this shape itself, and then only the two
			// end points are used.
			if (this == this.geoPlotWell)
				return 2;

			// E.g. topIdx 3 and btmIdx 7 give 5 trajectory points plus 2 ends, 7 in all; the floor
			// of 2 applies when btmIdx is below topIdx-1.
			int nCount = btmIdx - topIdx + 1 + 2;       // 两端取插值
			if(nCount<2)
				nCount=2;
			return nCount;
		}

		// 0: topPoint, 1~nBaseCount-2: well pts, nBaseCount-1: bottom point.
		public lgPoint getBasePoint(int index)
		{
			int end = getBasePtCount() - 1;   // 两端取插值
			if (index == 0)
				return this.topPoint;
			if (index < 0 || index >= end)
				return this.bottomPoint;

			// Base index 1 maps to trajectory index topIdx; e.g. topIdx 3 and index 2 read
			// trajectory point 4. The clone keeps the origin shift out of the well's own array.
			index = topIdx + index - 1;		// 井轨迹数据中, 层段范围的第一个索引.
			lgPoint mapWellOriginal = this.geoPlotWell.getMapWellOriginal();
			lgPoint mapPoint = geoPlotWell.getMapTrajectoryPoints()[index].clone();
			mapPoint.x += mapWellOriginal.x;
			mapPoint.y += mapWellOriginal.y;
			return mapPoint;
		}
		
		public DepthShape getParentShape()
		{
			return this.geoPlotWell.getParentShape(this);
		}
		

		
		/**
		 * Returns TOP_INDEX, BOTTOM_INDEX, TOP_DEP and BOTTOM_DEP. For the well itself only the
		 * bottom is adjusted, via verifyBtmDep; for any other shape both depths are clamped into
		 * the well's top-to-bottom range.
		 */
		public Map<String, Number> verTopBtmDepAndIdx(double dSrcTopDep, double dSrcBtmDep, int nIdxType) {
			int nDestTopDepIdx = 0, nDestBtmDepIdx = 0;
			if (this == this.geoPlotWell)   // 井的最后一个地层.
			{
				dSrcBtmDep = verifyBtmDep(dSrcTopDep, dSrcBtmDep);
			} 
			else {
				double wellTopDepth = this.geoPlotWell.getTopDepth();
				double wellBottomDepth = this.geoPlotWell.getBottomDepth();
				if (dSrcTopDep < wellTopDepth)
					dSrcTopDep = wellTopDepth;
				else if (dSrcTopDep > wellBottomDepth)
					dSrcTopDep = wellBottomDepth;
				if (dSrcBtmDep < wellTopDepth)
					dSrcBtmDep = wellTopDepth;
				else if (dSrcBtmDep > wellBottomDepth) {
					dSrcBtmDep = wellBottomDepth;
				}
			}

			int TrajectorySize = this.geoPlotWell.getTrajectoryPointSize();

			nDestTopDepIdx = Function.sAscFind(this.geoPlotWell.getDepths(), dSrcTopDep, 0, TrajectorySize, 4.8e-5);
			// A non-negative result with nIdxType < 0 moves the top one index deeper. A negative
			// result r gives -r-1, or -r-2 when nIdxType > 0; e.g. r = -4 gives 3, or 2.
			if (nDestTopDepIdx >= 0) {
				if (nIdxType < 0)
					nDestTopDepIdx++;
			} else if (nIdxType > 0)
				nDestTopDepIdx = -nDestTopDepIdx - 1 - 1;
			else {
				nDestTopDepIdx = -nDestTopDepIdx - 1;
			}
			nDestBtmDepIdx = Function.sAscFind(this.geoPlotWell.getDepths(), dSrcBtmDep, 0, TrajectorySize, 4.8e-5);
			// This mirrors the top: a hit with nIdxType < 0 moves one index shallower, and a miss
			// gives -r-1, or -r-2 when nIdxType < 0.
			if (nDestBtmDepIdx >= 0) {
				if (nIdxType < 0)
					nDestBtmDepIdx--;
			} else if (nIdxType < 0)
				nDestBtmDepIdx = -nDestBtmDepIdx - 1 - 1;
			else {
				nDestBtmDepIdx = -nDestBtmDepIdx - 1;
			}

			// Each index is clamped on one side only: the top index at 0 and the bottom index at
			// the last trajectory index.
			if (nDestTopDepIdx < 0)
				nDestTopDepIdx = 0;
			if (nDestBtmDepIdx >= TrajectorySize)
				nDestBtmDepIdx = TrajectorySize - 1;

			// The depths returned are the clamped inputs, not the depths at the returned indices.
			double pdDestTopDep = dSrcTopDep, pdDestBtmDep = dSrcBtmDep;

			HashMap<String, Number> result = new HashMap<String, Number>();
			result.put("TOP_INDEX", nDestTopDepIdx);
			result.put("BOTTOM_INDEX", nDestBtmDepIdx);
			result.put("TOP_DEP", pdDestTopDep);
			result.put("BOTTOM_DEP", pdDestBtmDep);
			return result;
		}
		
		public double verifyBtmDep( double dSrcTopDep,  double dSrcBtmDep)
		{  
		    double dDestBtmDep = dSrcBtmDep;

		    double dWhirDep = this.geoPlotWell.getDepths()[this.geoPlotWell.getWhirIndex()]; 
		    if (dSrcTopDep <= dWhirDep && dSrcBtmDep >= dWhirDep)     //  井的地层绘制至井底.
		        dDestBtmDep = dWhirDep;
		    
		    double []depths=this.geoPlotWell.getDepths();
		    
		    double  dEndDep = depths[depths.length-1];           //  井轨迹所穿过的最后地层.
		    if (dDestBtmDep > dEndDep)
		        dDestBtmDep = dEndDep;
		    
		    return dDestBtmDep;
		}
		public void copy(BaseShape shape)
		{
			super.copy(shape);
			if (!(shape instanceof DepthShape))
				return;
			DepthShape depthShape = (DepthShape)shape;
			this.topOrg = depthShape.topOrg;
			this.bottomOrg = depthShape.bottomOrg;
		}
}
