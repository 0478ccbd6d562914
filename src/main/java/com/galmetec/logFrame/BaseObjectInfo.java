package com.galmetec.logFrame;

import java.util.UUID;

import javax.swing.ImageIcon;

/**
 * <p>
 * Description:
 * </p>
 * 绘图项目的属性信息管理, 用于控件工具栏和菜单中, 通过创建绘图的基本形状
 * 供用户使用.
 * 
 */
public abstract class BaseObjectInfo<E extends BaseShape> {

	/**
	 * 曲线类型
	 */
	protected int curveType = -1;

	/**
	 * 是否显示在相关的菜单中
	 */
	protected boolean displayedOnMenu = true;

	public BaseObjectInfo() {
	}

	/**
	 * -1 unless a subclass assigns curveType.
	 */
	public int getCurveType() {
		return this.curveType;
	}

	/**
	 * 获取绘图要显示的工具名称
	 * 
	 * @return String
	 */
	public abstract String getTipName();

	/**
	 * 返回信息标识
	 * 
	 * @return
	 */
	public abstract String getIdentityName();

	public abstract E createShape();

	/**
	 * 获取图标
	 * 
	 * @return
	 */
	public abstract ImageIcon getNodeIcon();

	/**
	 * 获取对象类型
	 * 
	 * @return
	 */
	public abstract String getSimpleName();

	/**
	 * 获取对象浏览名称
	 * 
	 * @return
	 */
	public String getAliasName() {
		// A new random UUID on every call, so repeated calls give different names unless a
		// subclass overrides this.
		return UUID.randomUUID().toString();
	}

	/**
	 * 对象是否显示在菜单中
	 * 
	 * @return
	 */
	public final boolean isDisplayedOnMenu() {
		return displayedOnMenu;
	}

	public final void setDisplayedOnMenu(boolean display) {
		this.displayedOnMenu = display;
	}

	/**
	 * 返回菜单分组组名
	 * 
	 * @return
	 */
	public String getGroupName() {
		return "";
	}

	/**
	 * 获取组图标
	 * 
	 * @return
	 */
	public ImageIcon getGroupIcon() {
		return null;
	}

	/**
	 * 设置绘图画布
	 * 
	 * @param plotCanvas
	 */
	public void setPlotCanvas(BasePlotCanvas plotCanvas) {

	}
}
