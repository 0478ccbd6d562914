/*
 * Bean of well-plot settings bound to a properties dialog. Fields start from DrawConfiguration
 * defaults. initProperties copies the current values from a LogPlotModel and its PlotWell, the
 * dialog edits them through the getters and setters, and updateProperties writes them back to the
 * same model and well. Setters change only this object; nothing reaches the plot until
 * updateProperties runs.
 */
package com.galmetec.logplot.model;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;

/**
 * 测井图属性，用于属性对话框绑定的属性
 * 
 */
public class PlotWellProperties extends GeneralProperties {
	/**
	 * These defaults are read from DrawConfiguration when the object is constructed, so a bean
	 * never passed to initProperties carries those global values.
	 */
	protected boolean autoModifyDepth = DrawConfiguration.isAutoModifyDepth();
	protected boolean modifyByWellDepth = DrawConfiguration.isModifyByWellDepth();
	protected double startDepth = DrawConfiguration.getStartDepth();
	protected double endDepth = DrawConfiguration.getEndDepth();
	protected int depthScale = DrawConfiguration.getDepthScale();
	protected boolean titleVisible = DrawConfiguration.isTrackTitleVisible();
	protected boolean trackHeaderVisible = DrawConfiguration.isTrackHeadVisible();
	/**
	 * Stays 0 unless initProperties finds at least one track, in which case it takes the height of
	 * the first track's title bounding box.
	 */
	protected double trackTitleHeight = 0;
	protected boolean footerVisible = DrawConfiguration.isTrackFooterVisible();
	protected boolean wellNameVisible = DrawConfiguration.isDrawCurveWellId();
	protected boolean useTrackUnified = false;

	/**
	 * These five have no DrawConfiguration default, so they start at 0 and false until
	 * initProperties fills them from the model.
	 */
	protected double majorDpth;
	protected double midDpth;
	protected double minorDpth;
	protected boolean trackDepthLineVisble;
	protected boolean trackScaleLineVisible;
	
    protected boolean showCurveName;
    protected int curveHeadArrangedType = 0; // 曲线头的排列方式（0 或 1）


	@Override
	protected PlotWellProperties clone() {
		// Casts the superclass copy, and returns null when that copy is not a PlotWellProperties.
		Object obj = super.clone();
		if (obj instanceof PlotWellProperties) {
			return  (PlotWellProperties) obj;
		}
		return null;
	}

	@Override
	public void initProperties(BaseModel baseModel) {
		// Superclass state loads first. The well-specific values are read only for a LogPlotModel;
		// otherwise the fields keep their defaults or earlier values.
		super.initProperties(baseModel);
		if (baseModel instanceof LogPlotModel) {
			LogPlotModel logPlotModel = (LogPlotModel) baseModel;
			PlotWell well = logPlotModel.getWell();
			// Depth and visibility settings come from the well, while track unification, depth
			// tick spacings and line visibility come from the model itself.
			autoModifyDepth = well.isAutoDepth();
			modifyByWellDepth = well.isModifyByWellDepth();
			startDepth = well.getDrawingSdep();
			endDepth = well.getDrawingEdep();
			depthScale = well.getDepthScale();
			titleVisible = well.isTitleVisible();
			trackHeaderVisible = well.isTrackHeaderVisible();
			
			// With no tracks the earlier trackTitleHeight is kept, so a fresh object reports 0.
			int cnt = well.getTotalTrack();
			if (cnt > 0) {
				Track track = well.getTrack(0);
				trackTitleHeight = track.getTrackHead().getTrackTitle().getBoundingBox().height;
			}

			footerVisible = well.isFooterVisible();
			wellNameVisible = well.isWellNameVisible();
			useTrackUnified = logPlotModel.isUseTrackUnified();
			
			majorDpth = logPlotModel.getMajorDpth();
	        midDpth = logPlotModel.getMidDpth();
	        minorDpth = logPlotModel.getMinorDpth();
	        trackDepthLineVisble = logPlotModel.isTrackDepthLineVisble();
	        trackScaleLineVisible = logPlotModel.isTrackScaleLineVisible();
	        
	        curveHeadArrangedType = logPlotModel.getCurveHeadArrangedType();
		}
	}

	@Override
	public void updateProperties(BaseModel baseModel) {
		// Writes back the values initProperties read; for a non-LogPlotModel only the superclass
		// update runs.
		super.updateProperties(baseModel);
		if (baseModel instanceof LogPlotModel) {
			LogPlotModel logPlotModel = (LogPlotModel) baseModel;
			PlotWell well = logPlotModel.getWell();
			well.setAutoDepth(autoModifyDepth);
			well.setModifyByWellDepth(modifyByWellDepth);
			// Start depth, end depth and scale are applied together in one call.
			well.setDepthAndScale(startDepth, endDepth, depthScale);
			well.setTitleVisible(titleVisible);
			well.setTrackHeaderVisible(trackHeaderVisible);
			// Written even when initProperties found no track, so a well without tracks receives 0
			// unless setTrackTitleHeight was called.
			well.setTitleHeight(trackTitleHeight);
			well.setFooterVisible(footerVisible);
			well.setWellNameVisible(wellNameVisible);
			logPlotModel.setIsUseTrackUnified(useTrackUnified);
	        logPlotModel.setMajorDpth(majorDpth);
	        logPlotModel.setMidDpth(midDpth);
	        logPlotModel.setMinorDpth(minorDpth);
	        logPlotModel.setTrackDepthLineVisble(trackDepthLineVisble);
	        logPlotModel.setTrackScaleLineVisible(trackScaleLineVisible);
	        
	        // Written to the well, although initProperties reads it from the model.
	        well.setCurveHeadArrangedType(curveHeadArrangedType);
		}
	}

	public boolean isAutoModifyDepth() {
		return autoModifyDepth;
	}

	public void setAutoModifyDepth(boolean autoModifyDepth) {
		this.autoModifyDepth = autoModifyDepth;
	}

	public boolean isModifyByWellDepth() {
		return modifyByWellDepth;
	}

	public void setModifyByWellDepth(boolean modifyByWellDepth) {
		this.modifyByWellDepth = modifyByWellDepth;
	}

	public double getStartDepth() {
		return startDepth;
	}

	public void setStartDepth(double startDepth) {
		this.startDepth = startDepth;
	}

	public double getEndDepth() {
		return endDepth;
	}

	public void setEndDepth(double endDepth) {
		this.endDepth = endDepth;
	}

	public int getDepthScale() {
		return depthScale;
	}

	public void setDepthScale(int depthScale) {
		this.depthScale = depthScale;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public void setTitleVisible(boolean titleVisible) {
		this.titleVisible = titleVisible;
	}

	public boolean isTrackHeaderVisible() {
		return trackHeaderVisible;
	}

	public void setTrackHeaderVisible(boolean trackHeaderVisible) {
		this.trackHeaderVisible = trackHeaderVisible;
	}

	public double getTrackTitleHeight() {
		return trackTitleHeight;
	}

	public void setTrackTitleHeight(double trackTitleHeight) {
		this.trackTitleHeight = trackTitleHeight;
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	public boolean isWellNameVisible() {
		return wellNameVisible;
	}

	public void setWellNameVisible(boolean wellNameVisible) {
		this.wellNameVisible = wellNameVisible;
	}

	public boolean isUseTrackUnified() {
		return useTrackUnified;
	}

	public void setUseTrackUnified(boolean useTrackUnified) {
		this.useTrackUnified = useTrackUnified;
	}

	public double getMajorDpth() {
		return majorDpth;
	}

	public void setMajorDpth(double majorDpth) {
		this.majorDpth = majorDpth;
	}

	public double getMidDpth() {
		return midDpth;
	}

	public void setMidDpth(double midDpth) {
		this.midDpth = midDpth;
	}

	public double getMinorDpth() {
		return minorDpth;
	}

	public void setMinorDpth(double minorDpth) {
		this.minorDpth = minorDpth;
	}

	public boolean isTrackDepthLineVisble() {
		return trackDepthLineVisble;
	}

	public void setTrackDepthLineVisble(boolean trackDepthLineVisble) {
		this.trackDepthLineVisble = trackDepthLineVisble;
	}

	public boolean isTrackScaleLineVisible() {
		return trackScaleLineVisible;
	}

	public void setTrackScaleLineVisible(boolean trackScaleLineVisible) {
		this.trackScaleLineVisible = trackScaleLineVisible;
	}
	
	public int getCurveHeadArrangedType() {
        return curveHeadArrangedType;
    }

    public void setCurveHeadArrangedType(int curveHeadArrangedType) {
        this.curveHeadArrangedType = curveHeadArrangedType;
    }

    public boolean isShowCurveName() {
        return showCurveName;
    }

    public void setShowCurveName(boolean showCurveName) {
        this.showCurveName = showCurveName;
    }
}
