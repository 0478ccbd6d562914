/*
 * Pair of precision settings, one for process bar values and one for result curve values, with
 * defaults of 1 and 2 and value-based equality.
 */
package com.galmetec.logplot.progressbar;

/**
 * 存放精度的信息类
 * 
 */
public class PrecisionInfo {

    /**
     *处理段值的精度
     */
    private int processBarPrecision= 1;
    /**
     * 结果曲线值的精度
     */
    private int resultCurvePrecision= 2;
 public PrecisionInfo() {

    }

    public int getProcessBarPrecision() {
        return processBarPrecision;
    }

    public void setProcessBarPrecision(int processBarPrecision) {
        this.processBarPrecision = processBarPrecision;
    }

    public int getResultCurvePrecision() {
        return resultCurvePrecision;
    }

    public void setResultCurvePrecision(int resultCurvePrecision) {
        this.resultCurvePrecision = resultCurvePrecision;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing getClass() means a subclass instance never equals a plain PrecisionInfo.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final PrecisionInfo other = (PrecisionInfo) obj;
        if (this.processBarPrecision != other.processBarPrecision) {
            return false;
        }
        if (this.resultCurvePrecision != other.resultCurvePrecision) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal objects hash alike; the
        // defaults give 7 × 23 + 1 = 162, then 162 × 23 + 2 = 3728.
        int hash = 7;
        hash = 23 * hash + this.processBarPrecision;
        hash = 23 * hash + this.resultCurvePrecision;
        return hash;
    }
    
}
