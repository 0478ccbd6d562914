/*
 * Wraps one depth interval and its amplitude so a mouse-hover readout can show them in two forms:
 * one localized line built from bundle labels, or parallel title and value arrays. All three
 * numbers are fixed at construction, and each call rebuilds its strings from that same state.
 */
package com.galmetec.logplot.progressbar;

import com.galmetec.logplot.shape.curve.GetValueObject;

import org.openide.util.NbBundle;

public class ProcessMouseValueInfo implements GetValueObject{
    
    private final double startDepth;
    private final double endDepth;
    private final double value;
    /**
     * Width four with two decimals, so 1234.5 prints as "1234.50"; only getFormatString uses it,
     * while getValues keeps full double precision.
     */
    private final String format = "%4.2f";
    
    /**
     * Constructor
     * @param startDepth
     * @param endDepth
     * @param value 
     */
    public ProcessMouseValueInfo(double startDepth, double endDepth, double value) {
        this.startDepth = startDepth;
        this.endDepth = endDepth;
        this.value = value;
    }
    
    @Override
    public String getFormatString() {
        // The labels come from ProcessCurve's bundle, not this class's. Start and end depth are
        // joined by ";", and the amplitude follows after a space.
        return NbBundle.getMessage(ProcessCurve.class, "ProcessCurve.startDepth") + String.format(format, startDepth)+";"
                + NbBundle.getMessage(ProcessCurve.class, "ProcessCurve.endDepth") + String.format(format, endDepth)+" "
                +NbBundle.getMessage(ProcessCurve.class, "ProcessCurve.amplitude")+ String.format(format, value);
    }

    @Override
    public String[] getTitles() {
        return new String[] {
            NbBundle.getMessage(ProcessMouseValueInfo.class, "ProcessMouseValueInfo.getTitles.startDepth"),//"开始深度"
            NbBundle.getMessage(ProcessMouseValueInfo.class, "ProcessMouseValueInfo.getTitles.endDepth"),//"结束深度"
            NbBundle.getMessage(ProcessMouseValueInfo.class, "ProcessMouseValueInfo.getTitles.value")//"值"
        };
    }

    @Override
    public String[] getValues() {
        // The order matches getTitles index for index: start depth, end depth, value.
        return new String[] {Double.toString(startDepth), Double.toString(endDepth), Double.toString(value)};
    }
}
