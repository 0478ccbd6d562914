/*
 * Holds the mouse-over details of one layered result segment (result name, layer number, start and
 * end depth) as display strings, and gives them out in two forms: parallel title/value arrays of
 * four entries each, and a single localized one-line summary that leaves out any blank part.
 */
package com.galmetec.logplot.shape.curve;

import org.apache.commons.lang.StringUtils;
import org.openide.util.NbBundle;

public class ResultMouseValueInfo implements GetValueObject {

    private final String resultName;
    private final String layerNumber;
    /**
     * Empty by default, so the two-argument constructor yields empty depth values and
     * getFormatString leaves both depth parts out.
     */
    private String depStr1 = "";
    private String depStr2 = "";

    /**
     * Creates a new instance of ResultMouseValueInfo
     *
     * @param resultName
     * @param layerNumber
     */
    public ResultMouseValueInfo(String resultName, String layerNumber) {
        this.resultName = resultName;
        this.layerNumber = layerNumber;
    }

    /**
     * 地速分层数据的鼠标值信息，包含某段地速分层的开始、结束深度
     *
     * @param resultName 地速层数据名称
     * @param layerNumber 地速分层号
     * @param depStr1 某段地速分层的开始深度
     * @param depStr2 某段地速分层的结束深度
     */
    public ResultMouseValueInfo(String resultName, String layerNumber,
            String depStr1, String depStr2) {
        this.resultName = resultName;
        this.layerNumber = layerNumber;
        this.depStr1 = depStr1;
        this.depStr2 = depStr2;
    }

    @Override
    public String[] getTitles() {
        // The order here must match getValues: result, layer number, start depth, end depth.
        return new String[]{
                    NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getTitles.result"),
                    NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getTitles.layerNumber"),
                    NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getTitles.startDepth"),
                    NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getTitles.endDepth")};
    }

    @Override
    public String[] getValues() {
        // Values are returned as stored, so a null passed to a constructor shows up here as null.
        return new String[]{resultName, layerNumber, depStr1, depStr2};
    }

    @Override
    public String getFormatString() {
        // Each later part is added with a leading space only when its value is not blank; for
        // example, name "R", blank layer, start "100" and blank end give the interpretation label
        // plus "R", then a space, then the start-depth label plus "100".
        String resolution = StringUtils.isBlank(resultName) ? ""
                : NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getFormatString.interpretation") + resultName;
        // If resultName is blank but the layer number is not, the result begins with a space,
        // because this line always adds one before the label.
        resolution = StringUtils.isBlank(layerNumber) ? resolution
                : resolution + " " + NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getFormatString.layerNumber") + layerNumber;
        resolution = StringUtils.isBlank(depStr1) ? resolution
                : resolution + " " + NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getFormatString.startDepth") + depStr1;
        resolution = StringUtils.isBlank(depStr2) ? resolution
                : resolution + " " + NbBundle.getMessage(ResultMouseValueInfo.class, "ResultMouseValueInfo.getFormatString.endDepth") + depStr2;
        return resolution;
    }
}
