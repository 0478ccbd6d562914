/*
 * Plain mutable holder for print-view state: top and bottom visibility, a modified flag, previous
 * X and Y factors, a depth range, and separate print and export depth ranges, each paired with a
 * change flag. There is no logic, and nothing ties a flag to its range or checks that a start lies
 * below its end, so callers must keep them consistent.
 */
package com.galmetec.logFrame.print.plot;

// 打印状态
public class PlotStatus {

    private boolean topVisible = false;
    private boolean bottomVisible = false;
    private boolean modefied = false;
    /**
     * Both factors start at 1 and change only through their setters.
     */
    private double oldFactorX = 1;
    private double oldFactorY = 1;
    /**
     * The range is 100 to 200 until a caller sets other values.
     */
    private double startDepth = 100;
    private double endDepth = 200;

    /**
     * An independent flag; setting it does not touch any stored depth.
     */
    private boolean autoDepth = false;
    /**
     * The print and export ranges start at -99999 and are stored apart from startDepth and
     * endDepth; setting one pair never updates another.
     */
    private boolean changePrintDepthRange = false;
    private double printStartDepth = -99999;
    private double printEndDepth = -99999;
    private boolean changeExportDepthRange = false;
    private double exportStartDepth = -99999;
    private double exportEndDepth = -99999;

    public PlotStatus() {
    }

    public boolean isBottomVisible() {
        return bottomVisible;
    }

    public void setBottomVisible(boolean bottomVisible) {
        this.bottomVisible = bottomVisible;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public boolean isModefied() {
        return modefied;
    }

    public void setModefied(boolean modefied) {
        this.modefied = modefied;
    }

    public double getOldFactorX() {
        return oldFactorX;
    }

    public void setOldFactorX(double oldFactorX) {
        this.oldFactorX = oldFactorX;
    }

    public double getOldFactorY() {
        return oldFactorY;
    }

    public void setOldFactorY(double oldFactorY) {
        this.oldFactorY = oldFactorY;
    }

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public boolean isTopVisible() {
        return topVisible;
    }

    public void setTopVisible(boolean topVisible) {
        this.topVisible = topVisible;
    }

    public boolean isChangePrintDepthRange() {
        return changePrintDepthRange;
    }

    public void setChangePrintDepthRange(boolean changePrintDepthRange) {
        this.changePrintDepthRange = changePrintDepthRange;
    }

    public double getPrintEndDepth() {
        return printEndDepth;
    }

    public void setPrintEndDepth(double printEndDepth) {
        this.printEndDepth = printEndDepth;
    }

    public double getPrintStartDepth() {
        return printStartDepth;
    }

    public void setPrintStartDepth(double printStartDepth) {
        this.printStartDepth = printStartDepth;
    }

    public boolean isAutoDepth() {
        return autoDepth;
    }

    public void setAutoDepth(boolean autoDepth) {
        this.autoDepth = autoDepth;
    }

    public boolean isChangeExportDepthRange() {
        return changeExportDepthRange;
    }

    public void setChangeExportDepthRange(boolean changeExportDepthRange) {
        this.changeExportDepthRange = changeExportDepthRange;
    }

    public double getExportEndDepth() {
        return exportEndDepth;
    }

    public void setExportEndDepth(double exportEndDepth) {
        this.exportEndDepth = exportEndDepth;
    }

    public double getExportStartDepth() {
        return exportStartDepth;
    }

    public void setExportStartDepth(double exportStartDepth) {
        this.exportStartDepth = exportStartDepth;
    }

}
