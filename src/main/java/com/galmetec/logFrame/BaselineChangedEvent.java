/*
 * Plain data carrier for a curve baseline change: the data source, curve and baseline names, the
 * new value, the track index and a graphic attribute, each read and written through matching
 * accessors.
 */
package com.galmetec.logFrame;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.data.PlotDataSource;

public class BaselineChangedEvent {
	private PlotDataSource dataSource;
	private String curveName;// 曲线名称
	private String baseLineName;
	private double baselineValue;
	private int trackIndex;
	private CifGraphicAttribute cifGraphicAttribute;
	
	/**
	 * Starts with a fresh attribute object, so getCifGraphicAttribute returns null only after a
	 * caller sets null; the number fields start at 0 and the other references at null.
	 */
	public BaselineChangedEvent(){
		cifGraphicAttribute = new CifGraphicAttribute();
	}

	public PlotDataSource getDataSource() {
		return dataSource;
	}

	public void setDataSource(PlotDataSource dataSource) {
		this.dataSource = dataSource;
	}

	public String getCurveName() {
		return curveName;
	}

	public void setCurveName(String curveName) {
		this.curveName = curveName;
	}
	
	public double getBaselineValue() {
		return baselineValue;
	}

	public void setBaselineValue(double baselineValue) {
		this.baselineValue = baselineValue;
	}

	public void setCifGraphicAttribute(CifGraphicAttribute cifGraphicAttribute) {
		this.cifGraphicAttribute = cifGraphicAttribute;
	}

	public CifGraphicAttribute getCifGraphicAttribute() {
		return cifGraphicAttribute;
	}

	public int getTrackIndex() {
		return trackIndex;
	}

	public void setTrackIndex(int trackIndex) {
		this.trackIndex = trackIndex;
	}

	public String getBaseLineName() {
		return baseLineName;
	}

	public void setBaseLineName(String baseLineName) {
		this.baseLineName = baseLineName;
	}
}
