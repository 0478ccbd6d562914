/*
 * Passes mode 5 and both file names to the base mode unchanged.
 */
package com.galmetec.logFrame.print.plot;

public class Print24BitMode extends PrintBaseMode {
    
    public Print24BitMode(String PlotFileName,String prsFileName){
        super(5,PlotFileName,prsFileName);
    }
}
