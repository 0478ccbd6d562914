/*
 * Describes values read at a mouse position as title and value arrays plus a format string.
 */
package com.galmetec.logplot.shape.curve;

/**
 * 根据鼠标获取值接口类，提供格式化字符串、title名称和值
 */
public  interface GetValueObject {

/**
 * 标题名称
 * 
 */
public String[] getTitles();

public String[] getValues();

public String getFormatString();

}
