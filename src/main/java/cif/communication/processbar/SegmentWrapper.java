package cif.communication.processbar;

/**
 * One depth segment of a process bar as exchanged with the log-processing module: its depth
 * range, the index of its processing parameter set, the parameter value shown by a process
 * curve, and whether the segment is processed at all.
 */
public class SegmentWrapper {

    private double startDepth;
    private double endDepth;
    private int processParaID;
    private double processParaValue;
    private boolean isProcessSegment;

    public double getStartDepth() {
        return startDepth;
    }

    public void setStartDepth(double startDepth) {
        this.startDepth = startDepth;
    }

    public double getEndDepth() {
        return endDepth;
    }

    public void setEndDepth(double endDepth) {
        this.endDepth = endDepth;
    }

    public int getProcessParaID() {
        return processParaID;
    }

    public void setProcessParaID(int processParaID) {
        this.processParaID = processParaID;
    }

    public double getProcessParaValue() {
        return processParaValue;
    }

    public void setProcessParaValue(double processParaValue) {
        this.processParaValue = processParaValue;
    }

    public boolean isIsProcessSegment() {
        return isProcessSegment;
    }

    public void setIsProcessSegment(boolean isProcessSegment) {
        this.isProcessSegment = isProcessSegment;
    }
}
