/*
 * Holds one row of the curves table in CurvesDialog: curve name, type text, track title and group
 * id, all as strings, plus two flags set when the row is built.
 */
package com.galmetec.logplot.shape.curve;

class CurveInfoBean {

    private String curveName;
    /**
     * Either the curve type followed by D, or NOFILE when no plot curve is found under the head's
     * name.
     */
    private String curveType;
    /**
     * Group id kept as text; it is the only value the table lets the user edit, and it is written
     * back to the curve head on confirm.
     */
    private String groupSque;
    private String trackLabel;
    private boolean data_null;
    /**
     * CurvesDialog sets this for every row it builds, and its apply button changes the group only
     * of rows that have it.
     */
    private boolean hasGroup = false;

    public String getCurveName() {
        return curveName;
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    public String getGroupSque() {
        return groupSque;
    }

    public void setGroupSque(String groupSque) {
        this.groupSque = groupSque;
    }

    public String getTrackLabel() {
        return trackLabel;
    }

    public void setTrackLabel(String trackLabel) {
        this.trackLabel = trackLabel;
    }

    public String getCurveType() {
        return curveType;
    }

    public void setCurveType(String curveType) {
        this.curveType = curveType;
    }

    public boolean isData_null() {
        return data_null;
    }

    public void setData_null(boolean data_null) {
        this.data_null = data_null;
    }

    public boolean hasGroup() {
        return hasGroup;
    }

    public void setHasGroup(boolean hasGroup) {
        this.hasGroup = hasGroup;
    }
}
