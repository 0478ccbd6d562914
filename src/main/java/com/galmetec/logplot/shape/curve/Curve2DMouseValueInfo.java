/*
 * Formats one reading of a 2D curve: its name, a time with its unit, and a value. getFormatString
 * builds "name:(time label:time unit, value label:value)" with localized labels, the time passed
 * through Utilities.cutTail with 2 and the value printed with two decimals. getValues returns that
 * value alone as one string.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.plotutil.util.Utilities;

import org.openide.util.NbBundle;

/** 2d的单点取值
 *
 */
public class Curve2DMouseValueInfo implements GetValueObject{
    private String curveName;
    private double time;
    private String unit;
    private double value;
    private String format = "%4.2f"; //默认保留两位小数
    
    public Curve2DMouseValueInfo(String curveName,double time,String unit,double value){
        this.curveName = curveName;
        this.time = time;
        this.unit = unit;
        this.value = value;
    }
    
    @Override
    public String getFormatString() {
        return curveName + ":("+NbBundle.getMessage(Curve2DMouseValueInfo.class, "Curve2DMouseValueInfo.getFormatString.time")+":" + Utilities.cutTail(time, 2) + " " + unit + ", "+NbBundle.getMessage(Curve2DMouseValueInfo.class, "Curve2DMouseValueInfo.getFormatString.value")+":" + String.format(format, Double.valueOf(value)).trim() + ")";
    }

    @Override
    public String[] getTitles() {
        return new String[]{curveName};
    }

    @Override
    public String[] getValues() {
      // Same "%4.2f" pattern and trim as in getFormatString, so 3.14159 gives "3.14".
      return new String[]{String.format(format,Double.valueOf(value)).trim()} ;
    }
    
}
