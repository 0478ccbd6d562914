package com.galmetec.logplot.sectionselection;

/**
 * Which statistic of a section is reported as the current value.
 */
public enum ValueType{
    /** 最小值 */
    Min_Value, 
    /** 最大值 */
    Max_Value, 
    /** 平均值 */
    Average_Value, 
    /** 深度值*/
    Depth_Value;
}
