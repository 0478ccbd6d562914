/*
 * Enumerates three scale types: Custom and two automatic left/right orderings.
 */
package com.galmetec.logplot.util;

/**
 * 刻度类型
 */
public enum ScaleType {
    Custom,
    Auto_Left_Right,
    Auto_Right_Left
}
