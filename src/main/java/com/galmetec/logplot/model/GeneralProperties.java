/*
 * Holds a copy of the page margins, move steps, border switch, page width and background color of
 * a canvas. initProperties reads them from a BaseModel, and updateProperties writes every field
 * back the same way. clone gives a field-by-field copy that shares the same Color object.
 */
package com.galmetec.logplot.model;

import com.galmetec.logFrame.BaseModel;

import java.awt.Color;

/**
 *	画布的通用参数，从模型中读取并更新到模型。
 */
public class GeneralProperties implements Cloneable {
	// 页面的边距 设定
	// 上下左右
	protected float topSpace = 2;
	protected float bottomSpace = 2;
	protected float leftSpace = 2;
	protected float rightSpace = 2;

	// x轴的可移动步进
	protected float xStep = 1;
	// y轴的可移动步进
	protected float yStep = 1;
	
	// 是否绘制边框
	protected boolean drawBorder = true;
	// 横向页面宽度
	protected float pageWidth = 279.3945f;
	
	// 背景颜色
	protected Color backgroundColor = Color.white;
	
	@Override
	protected GeneralProperties clone() {
		try {
			return (GeneralProperties)super.clone();
		} catch (CloneNotSupportedException ex) {
			return null;
		}
	}

	public void initProperties(BaseModel baseModel) {
		this.topSpace = baseModel.getTopSpace();
		this.bottomSpace = baseModel.getBottomSpace();
		this.leftSpace = baseModel.getLeftSpace();
		this.rightSpace = baseModel.getRightSpace();
		this.xStep = baseModel.getXStep();
		this.yStep = baseModel.getYStep();
		// The border switch is read from and written to the model's plot canvas, not the model
		// itself.
		this.drawBorder = baseModel.getPlotCanvas()
				.isDrawBorderVisible();
		this.pageWidth = baseModel.getPageWidth();
		this.backgroundColor = baseModel.getBackgroundColor();
	}

	public void updateProperties(BaseModel baseModel) {
		baseModel.setTopSpace(this.topSpace);
		baseModel.setBottomSpace(this.bottomSpace);
		baseModel.setLeftSpace(this.leftSpace);
		baseModel.setRightSpace(this.rightSpace);
		baseModel.setxStep(this.xStep);
		baseModel.setyStep(this.yStep);
		baseModel.getPlotCanvas()
				.setDrawBorderVisible(this.drawBorder);
		baseModel.setPageWidth(this.pageWidth);
		baseModel.setBackgroundColor(this.backgroundColor);
	}

}
