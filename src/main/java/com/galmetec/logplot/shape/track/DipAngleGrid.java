/*
 * Holds one named dip-angle grid style as parallel arrays of band width shares, start angles, end
 * angles and sub-scale counts, with static helpers that turn those arrays into text and back.
 * DipAngleGridConfiguration writes styles with joinDouble/joinInt and reads them with
 * splitDouble/splitInt, so the separators on both sides must keep matching. The deprecated string
 * fields, the two-string constructor, getAngleSharesString and split serve an older "start-end"
 * range text format.
 */
package com.galmetec.logplot.shape.track;

import com.galmetec.plotutil.util.Utilities;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

public class DipAngleGrid implements Cloneable {

    private String styleName;
    /**
     * Percentage of the track width for each band. In the default style the nine entries sum to
     * 100, and index i pairs with startAngleRanges[i], endAngleRanges[i] and subScaleNumber[i].
     */
    private double[] widthShares;
    @Deprecated
    private String widthSharesString;
    @Deprecated
    private String angleRangesString;
    private int[] subScaleNumber;
    @Deprecated
    private String startAngleRangesString;
    private double[] startAngleRanges;
    private double[] endAngleRanges;
    @Deprecated
    private String endAngleRangesString;
    private boolean isEdited = false;    // 是否在编辑状态

    public DipAngleGrid(String styleName) {
        this.styleName = styleName;
    }

    /**
     * @deprecated 过渡版本, 已被新版本取代
     */
    @Deprecated
    public DipAngleGrid(String widthSharesString, String angleRangesString) {
        this.widthSharesString = widthSharesString;
        this.angleRangesString = angleRangesString;
    }

    public void setWidthSharesString(String widthSharesString) {
        this.widthSharesString = widthSharesString;
    }

    public void setAngleRangesString(String angleRangesString) {
        this.angleRangesString = angleRangesString;
    }

    public String getWidthSharesString() {
        return widthSharesString;
    }

    public String getAngleRangesString() {
        return angleRangesString;
    }

    public void setIsEdited(boolean isEdited) {
        this.isEdited = isEdited;
    }

    public boolean isIsEdited() {
        return isEdited;
    }

    /**
     * @deprecated 过渡版本, 已被新版本取代
     */
    @Deprecated
    public String getAngleSharesString() {
        StringBuilder sb = new StringBuilder();
        // Ranges such as "0-10,10-30" or "0-10 10-30" are separated by commas or spaces.
        // angleRangesString must be non-null, because StringUtils.split returns null for null
        // input and ranges.length would then throw.
        String[] ranges = StringUtils.split(angleRangesString, " ,");
        for (int i = 0; i < ranges.length; i++) {
            String range = ranges[i];
            String[] angleRang = StringUtils.split(range, "-");
            double startAngle = NumberUtils.toDouble(angleRang[0]);
            double endAngle = NumberUtils.toDouble(angleRang[1]);
            String angleShare = Utilities.cutTail(String.valueOf(endAngle - startAngle));
            sb.append(angleShare);
            if (i < ranges.length - 1) {
                sb.append("-");
            }
        }
        return sb.toString();
    }

    public static String joinDouble(double[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator goes only between elements, so an empty array yields "".
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(Utilities.cutTail(String.valueOf(values[i])));
        }
        return sb.toString();
    }

    public static String joinInt(int[] values, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            // Builds the same shape of output as joinDouble, from the decimal text of each int.
            sb.append(Utilities.cutTail(String.valueOf(values[i])));
        }
        return sb.toString();
    }

    /**
     * @deprecated 过渡版本, 已被新版本取代
     */
    @Deprecated
    public static double[] split(String s) {
        double[] values;
        // A space anywhere in the text selects the share format, where each token is already a
        // width. Otherwise the text is read as comma-separated "start-end" ranges, and each width
        // is end minus start. Example: "15 15 10" gives [15, 15, 10], while "0-10,10-30" gives
        // [10, 20].
        if (s.contains(" ")) {
            String[] valueStrings = StringUtils.split(s, " ");
            values = new double[valueStrings.length];
            for (int i = 0; i < valueStrings.length; i++) {
                String valueString = valueStrings[i];
                values[i] = NumberUtils.toDouble(valueString);
            }
        } else {
            String[] ss = StringUtils.split(s, " ,");
            values = new double[ss.length];
            for (int i = 0; i < ss.length; i++) {
                String[] valueStrings = StringUtils.split(ss[i], "-");
                values[i] = NumberUtils.toDouble(valueStrings[1]) - NumberUtils.toDouble(valueStrings[0]);
            }
        }
        return values;
    }

    public static double[] splitDouble(String s) {
        // Commas, dashes and spaces all act as separators and adjacent ones collapse, so "15-15,
        // 10" gives [15, 15, 10] and a minus sign is never read as a sign. Tokens that fail to
        // parse become 0, and null input leaves valueStrings null, so reading its length throws.
        String[] valueStrings = StringUtils.split(s, ",- ");
        double[] values = new double[valueStrings.length];
        for (int i = 0; i < valueStrings.length; i++) {
            String valueString = valueStrings[i];
            values[i] = NumberUtils.toDouble(valueString);
        }
        return values;
    }

    public static int[] splitInt(String s) {
        String[] valueStrings = StringUtils.split(s, ",- ");
        int[] values = new int[valueStrings.length];
        for (int i = 0; i < valueStrings.length; i++) {
            String valueString = valueStrings[i];
            // NumberUtils.toInt yields 0 for any token it cannot parse, including decimals such as
            // "2.5".
            values[i] = NumberUtils.toInt(valueString);
        }
        return values;
    }

    @Override
    public DipAngleGrid clone() {
        try {
            return (DipAngleGrid) super.clone();
        } catch (CloneNotSupportedException ex) {
            throw new InternalError();
        }
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int[] getSubScaleNumber() {
        return subScaleNumber;
    }

    public void setSubScaleNumber(int[] subScaleNumber) {
        this.subScaleNumber = subScaleNumber;
    }

    public String getStartAngleRangesString() {
        return startAngleRangesString;
    }

    public void setStartAngleRangesString(String startAngleRangesString) {
        this.startAngleRangesString = startAngleRangesString;
    }

    public String getEndAngleRangesString() {
        return endAngleRangesString;
    }

    public void setEndAngleRangesString(String endAngleRangesString) {
        this.endAngleRangesString = endAngleRangesString;
    }

    public double[] getWidthShares() {
        return widthShares;
    }

    public void setWidthShares(double[] widthShares) {
        this.widthShares = widthShares;
    }

    public double[] getStartAngleRanges() {
        return startAngleRanges;
    }

    public void setStartAngleRanges(double[] startAngleRanges) {
        this.startAngleRanges = startAngleRanges;
    }

    public double[] getEndAngleRanges() {
        return endAngleRanges;
    }

    public void setEndAngleRanges(double[] endAngleRanges) {
        this.endAngleRanges = endAngleRanges;
    }

}
