/*
 * Lets a shape report its card name and extension and take a new card by name.
 */
package com.galmetec.logFrame.print;

public interface Replaceable {

	/**
	 * 用卡片名称来设置
	 */
	public void setCard(int runMode, String cardSource, String cardName);

	/**
	 * 获得卡片扩展名
	 */
	public String getCardExtension();

	/**
	 * 获得卡片名称
	 */
	public String getCardName();
}
