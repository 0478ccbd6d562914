/*
 * Integer codes for alignment and shape type, each paired with a localized display name loaded
 * from the resource bundle when the class loads. The codes double as indexes into the name arrays,
 * so the lookup methods convert both ways: code to name by indexing, name back to code by
 * searching the array.
 */
package com.galmetec.logFrame.print;

import org.openide.util.NbBundle;

/**
 * 绘图设置明细的常量
 */
public class PrintStyleConstants {

    /**
     * 对齐方式选项名
     */
    public static final String[] ALIGN_TYPE_STRINGS = {
	    NbBundle.getMessage(PrintStyleConstants.class, "PrintStyleConstants.alignType.left"),
	    NbBundle.getMessage(PrintStyleConstants.class, "PrintStyleConstants.alignType.center"),
	    NbBundle.getMessage(PrintStyleConstants.class,
		    "PrintStyleConstants.alignType.right") };

    /**
     * 左对齐
     */
    public static final int LEFT_ALIGN_TYPE = 0;
    /**
     * 居中对齐
     */
    public static final int CENTER_ALIGN_TYPE = 1;
    /**
     * 右对齐
     */
    public static final int RIGHT_ALIGN_TYPE = 2;

    /**
     * 类型选项名
     */
    public static final String[] SHAPE_TYPE = {
	    NbBundle.getMessage(PrintStyleConstants.class, "PrintStyleConstants.alignType.template"),
	    NbBundle.getMessage(PrintStyleConstants.class, "PrintStyleConstants.alignType.card"),
	    NbBundle.getMessage(PrintStyleConstants.class, "PrintStyleConstants.alignType.file") };

    /**
     * 曲线
     */
    public static final int TEMPLATE_SHAPE_TYPE = 0;
    /**
     * 卡片
     */
    public static final int CARD_SHAPE_TYPE = 1;
    /**
     * 文件
     */
    public static final int FILE_SHAPE_TYPE = 2;

    /**
     * 根据对齐方式常量获取对齐方式名称
     * 
     * @param alignType
     *            对齐方式常量
     * @return 对齐方式名
     */
    public static String getAlignTypeStr(int alignType) {
	// Any code outside 0 to 2 yields the empty string rather than an exception.
	switch (alignType) {
	case LEFT_ALIGN_TYPE:
	    return ALIGN_TYPE_STRINGS[LEFT_ALIGN_TYPE];
	case CENTER_ALIGN_TYPE:
	    return ALIGN_TYPE_STRINGS[CENTER_ALIGN_TYPE];
	case RIGHT_ALIGN_TYPE:
	    return ALIGN_TYPE_STRINGS[RIGHT_ALIGN_TYPE];
	default:
	    return "";
	}
    }

    /**
     * 根据对齐方式名称获取常量
     * 
     * @param alignTypeStr
     *            对齐方式名
     * @return 对齐方式常量，若传入名称不对应任何类型，则返回-1
     */
    public static int getAlignType(String alignTypeStr) {
	for (int i = 0; i < ALIGN_TYPE_STRINGS.length; i++) {
	    // Comparison is exact, so the name must match the bundle text precisely; a null argument
	    // throws NullPointerException.
	    if (alignTypeStr.equals(ALIGN_TYPE_STRINGS[i])) {
		return i;
	    }
	}
	return -1;
    }

    /**
     * 根据类型常量获取类型名称
     * 
     * @param shapeType
     *            类型常量
     * @return 类型名
     */
    public static String getShapeTypeStr(int shapeType) {
	switch (shapeType) {
	case TEMPLATE_SHAPE_TYPE:
	    return SHAPE_TYPE[TEMPLATE_SHAPE_TYPE];
	case CARD_SHAPE_TYPE:
	    return SHAPE_TYPE[CARD_SHAPE_TYPE];
	case FILE_SHAPE_TYPE:
	    return SHAPE_TYPE[FILE_SHAPE_TYPE];
	default:
	    return "";
	}
    }

    /**
     * 根据类型名称获取常量
     * 
     * @param shapeTypeStr
     *            类型名称
     * @return 类型常量，若传入名称不对应任何类型，则返回-1
     */
    public static int getShapeType(String shapeTypeStr) {
	for (int i = 0; i < SHAPE_TYPE.length; i++) {
	    // Matches by suffix, so any text ending with a shape name maps to that shape, checked in
	    // array order with the first hit winning; a label with a prefix in front of the card name
	    // still gives CARD_SHAPE_TYPE.
	    if (shapeTypeStr.endsWith(SHAPE_TYPE[i])) {
		return i;
	    }
	}
	return -1;
    }
}
