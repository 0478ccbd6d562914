/*
 * Holds the drawing module's global settings as static fields and fills them from the XML
 * configuration that ConfigManager returns for the module name "draw". The static block at the end
 * of the class runs initConfiguration once when the class loads, and reloadConfiguration runs it
 * again on demand. Each scalar read passes the field's current value as its fallback, so a key
 * missing from the file keeps whatever the field held before: the literal default on first load,
 * or a setter's value or an earlier load on reload. Every CifGraphicAttribute field and the
 * default CurveMetaInfo are instead replaced with new objects on each load, and their getters hand
 * out copies. Plain values, colors, the track font and the dip-angle grid list are returned as
 * stored, and setters only change the shared fields, never the file.
 */
package com.galmetec.logplot.util;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.configuration.ConfigManager;
import com.galmetec.logplot.shape.track.DipAngleGrid;
import com.galmetec.plotutil.util.Utilities;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

import java.awt.Color;
import java.awt.Font;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

/**
 * 系统全局配置
 */
public final class DrawConfiguration {

	private static String configName;

	/**
	 * 是否显示图形边界
	 */
	private static boolean showBorder = false;

	/**
	 * 窗口拆分个数 1,2,3
	 */
	private static int splitWindowNumber = 1;
	/**
	 * 第一个分割线的位置
	 */
	private static int splitWindowPos1 = 300;
	/**
	 * 第二个分割线的位置
	 */
	private static int splitWindowPos2 = 100;

	/**
	 * 当前比例尺
	 */
	private static int depthScale = 200;

	/**
	 * 起始深度
	 */
	private static double startDepth = 100;

	/**
	 * 终止深度
	 */
	private static double endDepth = 200;

	/**
	 * 上页边距
	 */
	private static float topMargin = 2;

	/**
	 * 下页边距
	 */
	private static float bottomMargin = 2;

	/**
	 * 左页边距
	 */
	private static float leftMargin = 2;

	/**
	 * 右页边距
	 */
	private static float rightMargin = 2;

	private static double factorX = 1.0;
	private static double factorY = 1.0;

	/**
	 * 数据路径配置
	 */
	private static String dataPathProviderName = "";
	private static int dataPathDialogWidth = 640;
	private static int dataPathDialogHeight = 480;

	/**
	 * 导航
	 */
	private static boolean showNavigate = false;
	/**
	 * The three navigation colors start as null and are assigned only from DrawUtils.parseColor in
	 * initConfiguration, which receives the configured string and the field's current value.
	 */
	private static Color navigateBlock;
	private static Color navigateCurve;
	private static Color navigateBackground;

	/**
	 * 标尺线条颜色
	 */
	private static Color rulerColor;

	/**
	 * 岩心图块缩放因子
	 */
	private static double coreZoomFactor = 0.5;

	/**
	 * 语言资源文件
	 */
	public static ResourceBundle menuResource = ResourceBundle
			.getBundle("com/galmetec/logplot/util/Bundle");

	/**
	 * Key passed to ConfigManager.getCurrentConfiguration to select this class's XML
	 * configuration.
	 */
	public final static String MODULE_NAME = "draw";

	/**
	 * 是否根据井深自动设置图形的开始深度和结束深度
	 */
	private static boolean modifyByWellDepth = false;

	/**
	 * 缩放或移动后是否自动修改起始和终止深度
	 */
	private static boolean autoModifyDepth = true;

	/**
	 * 曲线头是否绘制井号
	 */
	private static boolean drawCurveWellId = false;

	/**
	 * 绘制曲线刻度
	 */
	private static boolean drawCurveScale = true;

	/**
	 * 绘制曲线刻度时，是否仅仅使用曲线数据计算刻度范围（刻度不包含最大和最小值）
	 */
	private static boolean curveScaleFromDataOnly = false;

	/**
	 * 绘制标题
	 */
	private static boolean trackTitleVisible = true;

	/**
	 * 绘制曲线头
	 */
	private static boolean trackHeadVisible = true;

	/**
	 * 绘制曲线尾
	 */
	private static boolean trackFooterVisible = true;

	/**
	 * 曲线头空白高度
	 */
	private static int curveHeadBlankHH = 2;

	/**
	 * 绘制水平网格线
	 */
	private static boolean trackGridHorizonLineVisible = true;

	/**
	 * 绘制垂直网格线
	 */
	private static boolean trackGridVerticalLineVisible = true;

	/**
	 * 深度曲线文本角度
	 */
	private static int depthCurveTextangle = 0;

	/**
	 * 是否绘制刻度线
	 */
	private static boolean areTicksVisible = true;

	/**
	 * 是否绘制井深比例尺
	 */
	private static boolean depthScaleVisible = false;

	/**
	 * 是否绘制井深曲线单位
	 */
	private static boolean isUnitVisible = true;

	/**
	 * 刻度标记位置
	 */
	private static int markPos = 9;

	/**
	 * 次刻度线位置
	 */
	private static int tickPos = 3;

	/**
	 * 刻度中线位置
	 */
	private static int tickMidPos = 3;

	/**
	 * 绘制深度标记
	 */
	private static boolean markLabelVisible = true;

	/**
	 * 尾数位数
	 */
	private static int tailNums = 0;

	/**
	 * 主划分，缺省为10
	 */
	private static double majorStep = 10;

	/**
	 * 次划分，缺省为2
	 */
	private static double minorStep = 2;

	/**
	 * 主刻度线长度
	 */
	private static float majorTick = 4;

	/**
	 * 次刻度线长度
	 */
	private static float minorTick = 2;

	/**
	 * 深度道宽度
	 */
	private static int depthTrackWidth = 15;

	/**
	 * 主刻度线属性
	 */
	private static CifGraphicAttribute majorTickAttribute;

	/**
	 * 次线属性
	 */
	private static CifGraphicAttribute minorTickAttribute;

	/**
	 * 网格线次划分，默认为10
	 */
	private static int lineGridMinor = 10;

	/**
	 * 网格线主划分，默认为2
	 */
	private static int lineGridMajor = 2;

	/**
	 * 对数道网格线左侧刻度
	 */
	private static float logGridLeftScale = 1;

	/**
	 * 对数道网格线右侧刻度
	 */
	private static float logGridRightScale = 1000;

	/**
	 * 网格线主划分距离
	 */
	private static double depthGridMajor = 10;

	/**
	 * 网格线次划分距离
	 */
	private static double depthGridMinor = 1;

	/**
	 * 井深网格线次次划分距离
	 */
	private static double depthGridMiddle = 5;

	/**
	 * 默认的轨道的宽度单位（mm）
	 */
	private static double trackWidth = 40;

	/**
	 * 默认的轨道的高度
	 */
	private static double trackHeight = 15;

	/**
	 * 轨道标题字体
	 */
	private static Font trackFont;

	/**
	 * 轨道上下边界
	 */
	private static CifGraphicAttribute trackTopBottomBorder;

	/**
	 * 轨道左侧边界
	 */
	private static CifGraphicAttribute trackLeftBorder;

	/**
	 * 轨道右侧边界
	 */
	private static CifGraphicAttribute trackRightBorder;

	/**
	 * 主水平网格线
	 */
	private static CifGraphicAttribute gridHorizonMajor;

	/**
	 * 中水平网格线
	 */
	private static CifGraphicAttribute gridHorizonMiddle;

	/**
	 * 次水平网格线
	 */
	private static CifGraphicAttribute gridHorizonMinjor;

	/**
	 * 主垂直网格线
	 */
	private static CifGraphicAttribute gridVectialMajor;

	/**
	 * 次垂直网格线
	 */
	private static CifGraphicAttribute gridVectialMinjor;

	/**
	 * 默认的图形边界属性
	 */
	private static CifGraphicAttribute defaultShapeBorder;

	/**
	 * 默认的图形标签所使用的文本属性(颜色、大小、样式)
	 */
	private static CifGraphicAttribute defaultShapeLabel;

	/**
	 * 设置默认的曲线参数
	 */
	private static CurveMetaInfo defaultCurveMetaInfo;

	/**
	 * 填充岩性时，是否绘制岩性边界
	 */
	private static boolean fillCurveBorderVisible = true;

	/**
	 * 批注文本 、 文本标签 边界自适应
	 */
	private static boolean boundaryAdaptationText = false;

	/**
	 * 倾角道网格线分割
	 */
	private static ArrayList<DipAngleGrid> dipAngleGrids;

	// ~ Methods =====================================================================

	/**
	 * 解析曲线默认配置
	 */
	private static CurveMetaInfo parseDefaultCurveMetaInfo(
			XMLConfiguration conf, String path) {
		// Starts from a fresh CurveMetaInfo, so every read below falls back to that object's own
		// defaults, not to the stored defaultCurveMetaInfo; a reload therefore drops values
		// installed through setDefaultCurveMetaInfo when the file lacks them.
		CurveMetaInfo _metaInfo = new CurveMetaInfo();

		// Keys are built as path plus ".curve-head"; for the call in initConfiguration this gives,
		// for example, "curve-default-conf.curve-head[@height]".
		_metaInfo.setHeadHeight(conf.getDouble(path + ".curve-head[@height]",
				_metaInfo.getHeadHeight()));
		_metaInfo.setLeftPos(conf.getDouble(path + ".curve-head[@left-pos]",
				_metaInfo.getLeftPos()));
		_metaInfo.setRightPos(conf.getDouble(path + ".curve-head[@right-pos]",
				_metaInfo.getRightPos()));
		_metaInfo.setClip(conf.getBoolean(path + ".curve-head[@clip]",
				_metaInfo.isClip()));
		_metaInfo.setVisible(conf.getBoolean(path + ".curve-head[@visible]",
				_metaInfo.isVisible()));
		_metaInfo.setAutoCheckScale(conf.getBoolean(path
				+ ".curve-head.[@auto-check-scale]", _metaInfo.isAutoCheckScale()));
		
        // The line, label and scale attributes go through parseFontAttribute rather than
        // parseGraphicAttribute, so their fill color is always null and no fill-color key is read
        // for them.
        CifGraphicAttribute attribute1 = new CifGraphicAttribute();
        parseFontAttribute(conf, path + ".attribute.line", attribute1);
        _metaInfo.setLineAttr(attribute1);

        CifGraphicAttribute attribute2 = new CifGraphicAttribute();
        parseFontAttribute(conf, path + ".attribute.label", attribute2);
        _metaInfo.setLabelAttr(attribute2);

        CifGraphicAttribute attribute3 = new CifGraphicAttribute();
        parseFontAttribute(conf, path + ".attribute.scale", attribute3);
        _metaInfo.setScaleAttr(attribute3);

		return _metaInfo;
	}

	/*
	 * 复制通用属性
	 */
	private static CifGraphicAttribute cloneAttribute(cgAttribute source) {
		if (source instanceof CifGraphicAttribute) {
			return ((CifGraphicAttribute) source).duplicate();
		}

		return new CifGraphicAttribute(source);
	}

	/**
	 * Fills source from the element at path, reading line and fill colors, fill and line styles,
	 * line width and font. Each read has a fixed default, so even a missing element yields a
	 * complete attribute; for example, an absent line-color gives Color.BLACK.getRGB(). new
	 * Color(int) keeps only the low 24 bits as RGB and makes the color opaque, so any alpha bits
	 * in a configured value are dropped.
	 */
	private static void parseGraphicAttribute(XMLConfiguration conf,
			String path, cgAttribute source) {
		// color
		source.setLineColor(new Color(conf.getInt(path + "[@line-color]",
				Color.BLACK.getRGB())));
		// Fill color is read here, with the integer 16777215 as default; parseFontAttribute sets
		// it to null instead.
		source.setFillColor(new Color(conf.getInt(path + "[@fill-color]",
				16777215)));
		source.setFillStyle(conf.getInt(path + "[@fill-style]",
				2));

		// line && style
		float lineWidth = conf.getFloat(path + "[@line-width]", 0.5f);
		// The configured width (default 0.5) goes through Utilities.mm2Pixels before it is stored,
		// so the file and the attribute hold the width in different units.
		source.setLineWidth(Utilities.mm2Pixels(lineWidth));
		source.setLineStyle(conf.getInt(path + "[@line-style]",
				2));

		// font
		Font ft = new Font(conf.getString(path + "[@font-name]", "Dialog"),
				conf.getInt(path + "[@font-style]", Font.BOLD),
				conf.getInt(path + "[@font-size]", 20));
		// Font defaults are Dialog, Font.BOLD and size 20, the same values parseFontAttribute uses
		// but not the ones the track title font uses.
		source.setFont(ft);
	}

	/**
	 * Performs the same reads as parseGraphicAttribute, except that the fill color is forced to
	 * null instead of being read; used only for the three sub-attributes of the default curve meta
	 * info.
	 */
	private static void parseFontAttribute(XMLConfiguration conf, String path,
			cgAttribute source) {
		// color
		source.setLineColor(new Color(conf.getInt(path + "[@line-color]",
				Color.BLACK.getRGB())));
		source.setFillColor(null);
		source.setFillStyle(conf.getInt(path + "[@fill-style]",
				2));

		// line && style
		float lineWidth = conf.getFloat(path + "[@line-width]", 0.5f);
		source.setLineWidth(Utilities.mm2Pixels(lineWidth));
		source.setLineStyle(conf.getInt(path + "[@line-style]",
				2));

		// font
		Font ft = new Font(conf.getString(path + "[@font-name]", "Dialog"),
				conf.getInt(path + "[@font-style]", Font.BOLD),
				conf.getInt(path + "[@font-size]", 20));
		source.setFont(ft);
	}

	/**
	 * 读取配置文件，设置相关全局变量
	 */
	public static synchronized void reloadConfiguration() {
		// Synchronized on the class, so concurrent reloads run one after another. Values changed
		// through setters survive a reload only where the file leaves their key out, while every
		// attribute object and the dip-angle grid list are rebuilt regardless.
		initConfiguration();
	}

	/**
	 * 初始化配置
	 */
	private static void initConfiguration() {
		// All keys read below are relative to the root of the configuration ConfigManager returns
		// as current for this module.
		XMLConfiguration conf = ConfigManager.getCurrentConfiguration(
				MODULE_NAME);
		configName = conf.getString("conf-name[@value]", "");
		// A new list is made before the loop so a reload does not append to the previous entries;
		// a list obtained earlier from getDipAngleGrids keeps the old grids.
		dipAngleGrids = new ArrayList<DipAngleGrid>();
		splitWindowNumber = conf.getInt("context.split-window[@number]",
				splitWindowNumber);
		splitWindowPos1 = conf.getInt("context.split-window[@pos1]",
				splitWindowPos1);
		splitWindowPos2 = conf.getInt("context.split-window[@pos2]",
				splitWindowPos2);
		// The scale is read as a float and truncated to int, so a configured 500.9 becomes 500;
		// the current int value serves as the fallback.
		depthScale = (int) conf.getFloat("context.depth[@scale]", depthScale);

		startDepth = conf.getDouble("context.depth[@start-depth]", startDepth);
		endDepth = conf.getDouble("context.depth[@end-depth]", endDepth);

		factorX = conf.getDouble("context.depth[@factor-x]", factorX);
		factorY = conf.getDouble("context.depth[@factor-y]", factorY);
		// The cross-cursor font size is declared near the end of the class, after the other static
		// fields, which is why the static block that first calls this method is placed after that
		// declaration.
		crossCursorScreenValuefontSize = conf.getInt("context.depth[@font-size]", crossCursorScreenValuefontSize);

		dataPathProviderName = conf.getString("context.data-source-dialog[@name]",
				dataPathProviderName);
		dataPathDialogWidth = conf.getInt("context.data-source-dialog[@width]",
				dataPathDialogWidth);
		dataPathDialogHeight = conf.getInt("context.data-source-dialog[@height]",
				dataPathDialogHeight);

		topMargin = conf.getFloat("context.margin[@top]", topMargin);
		bottomMargin = conf.getFloat("context.margin[@bottom]", bottomMargin);

		leftMargin = conf.getFloat("context.margin[@left]", leftMargin);
		rightMargin = conf.getFloat("context.margin[@right]", rightMargin);

		showBorder = conf.getBoolean("context[@showBorder]", showBorder);

		trackTitleVisible = conf.getBoolean("context.model[@track-title-visible]",
				trackTitleVisible);

		trackHeadVisible = conf.getBoolean("context.model[@track-head-visible]",
				trackHeadVisible);

		autoModifyDepth = conf.getBoolean("context.model[@auto-modify-depth]",
				autoModifyDepth);

		trackFooterVisible = conf.getBoolean("context.model[@track-footer-visible]",
				trackFooterVisible);

		modifyByWellDepth = conf.getBoolean("context.model[@modify-by-welldepth]",
				modifyByWellDepth);

		showNavigate = conf.getBoolean("context.model[@show-navigate]",
				showNavigate);

		curveHeadBlankHH = conf.getInt("context.model[@curvehead-blank-height]",
				curveHeadBlankHH);
		coreZoomFactor = conf.getDouble("context.symbol[@coreZoomFactor]",
				coreZoomFactor);

		// Each color string defaults to empty and is passed, together with the field's current
		// value, to DrawUtils.parseColor, whose result replaces the field.
		String color = conf.getString("context.ruler-config.color-conf[@background]",
				"");
		rulerColor = DrawUtils.parseColor(color, rulerColor);
		color = conf.getString("context.navigate-config.color-conf[@block]", "");
		navigateBlock = DrawUtils.parseColor(color, navigateBlock);
		color = conf.getString("context.navigate-config.color-conf[@polyline]",
				"");
		navigateCurve = DrawUtils.parseColor(color, navigateCurve);
		color = conf.getString("context.navigate-config.color-conf[@background]",
				"");
		navigateBackground = DrawUtils.parseColor(color, navigateBackground);

		// Depth-track layout and switches come from depth-track itself and its dimension, label
		// and ticks children.
		depthTrackWidth = conf.getInt("depth-track.dimension[@width]",
				depthTrackWidth);

		markPos = conf.getInt("depth-track[@mark-pos]", markPos);
		tickPos = conf.getInt("depth-track[@tick-pos]", tickPos);
		tickMidPos = conf.getInt("depth-track[@tick-mid-pos]", tickMidPos);
		tailNums = conf.getInt("depth-track[@tail-nums]", tailNums);
		depthCurveTextangle = conf.getInt("depth-track.label[@angle]",
				depthCurveTextangle);
		depthScaleVisible = conf.getBoolean("depth-track.label[@depth-scale-visible]",
				depthScaleVisible);
		isUnitVisible = conf.getBoolean("depth-track.label[@is-unit-visible]",
				isUnitVisible);
		markLabelVisible = conf.getBoolean("depth-track.label[@mark-label-visible]",
				markLabelVisible);
		areTicksVisible = conf.getBoolean("depth-track.ticks[@are-ticks-visible]",
				areTicksVisible);
		majorStep = conf.getDouble("depth-track.ticks[@major-step]", majorStep);
		minorStep = conf.getDouble("depth-track.ticks[@minor-step]", minorStep);
		majorTick = conf.getFloat("depth-track.ticks[@major-tick]", majorTick);
		minorTick = conf.getFloat("depth-track.ticks[@minor-tick]", minorTick);

		// Tick attributes are built fresh on each load, so objects stored through
		// setMajorTickAttribute or setMinorTickAttribute are replaced even when the file has no
		// matching element.
		majorTickAttribute = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "depth-track.majorTickAttribute",
				majorTickAttribute);
		minorTickAttribute = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "depth-track.minorTickAttribute",
				minorTickAttribute);

		trackWidth = conf.getDouble("track.dimension[@width]", trackWidth);
		trackHeight = conf.getDouble("track.dimension[@height]", trackHeight);

		// The track borders are rebuilt the same way, so border setters last only until the next
		// reload.
		trackTopBottomBorder = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.top-bottom-border", trackTopBottomBorder);
		trackLeftBorder = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.left-border", trackLeftBorder);
		trackRightBorder = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.right-border", trackRightBorder);

		trackGridHorizonLineVisible = conf.getBoolean("track.grid.visible[@horizon]",
				trackGridHorizonLineVisible);
		trackGridVerticalLineVisible = conf.getBoolean("track.grid.visible[@vertical]",
				trackGridVerticalLineVisible);
		lineGridMajor = conf.getInt("track.grid.line[@major]", lineGridMajor);
		lineGridMinor = conf.getInt("track.grid.line[@minor]", lineGridMinor);

		logGridLeftScale = conf.getFloat("track.grid.log[@left-scale]",
				logGridLeftScale);
		logGridRightScale = conf.getFloat("track.grid.log[@right-scale]",
				logGridRightScale);

		// Depth-grid spacings read here are returned by getGridMajor, getGridMinor and
		// getGridMiddle.
		depthGridMajor = conf.getDouble("track.grid.depth[@major]", depthGridMajor);
		depthGridMinor = conf.getDouble("track.grid.depth[@minor]", depthGridMinor);
		depthGridMiddle = conf.getDouble("track.grid.depth[@middle]",
				depthGridMiddle);
		// 读取倾角道网格分割配置
		List<?> incAngTraList = conf.configurationsAt("track.grid.incline-angle-trace-attribute.list-attr.attr");
		// configurationsAt yields one sub-configuration for each matching attr element, in
		// document order; with none present the loop never runs and the list stays empty.
		for (Iterator<?> it = incAngTraList.iterator(); it.hasNext();) {
			HierarchicalConfiguration moduleNode = (HierarchicalConfiguration) it
					.next();
			// getString is called without a default, so a missing width-percents or share-angles
			// attribute reaches the DipAngleGrid constructor as null; both strings are passed on
			// unparsed.
			String widthShares = moduleNode.getString("[@width-percents]");
			String angleRanges = moduleNode.getString("[@share-angles]");
			dipAngleGrids.add(new DipAngleGrid(widthShares, angleRanges));
		}

		// Grid line attributes are recreated on each load, like the tick and border attributes.
		gridHorizonMajor = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.grid.attribute.horizon.major",
				gridHorizonMajor);
		gridHorizonMiddle = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.grid.attribute.horizon.middle",
				gridHorizonMiddle);
		gridHorizonMinjor = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.grid.attribute.horizon.minor",
				gridHorizonMinjor);
		gridVectialMajor = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.grid.attribute.vertical.major",
				gridVectialMajor);
		gridVectialMinjor = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "track.grid.attribute.vertical.minor",
				gridVectialMinjor);

		// The title font is built directly, not through parseGraphicAttribute, and has its own
		// defaults: Dialog, Font.PLAIN and size 16.
		trackFont = new Font(conf.getString("track.track-title[@font-name]",
				"Dialog"),
				conf.getInt("track.track-title[@font-style]", Font.PLAIN),
				conf.getInt("track.track-title[@font-size]", 16));

		// The shape border and label use the full graphic reader, so unlike the curve
		// sub-attributes they carry a fill color.
		defaultShapeBorder = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "shape.line", defaultShapeBorder);
		defaultShapeLabel = new CifGraphicAttribute();
		parseGraphicAttribute(conf, "shape.label", defaultShapeLabel);

		// The curve flags read after this come from the same curve-default-conf element but are
		// stored in separate fields, not in the CurveMetaInfo.
		defaultCurveMetaInfo = parseDefaultCurveMetaInfo(conf,
				"curve-default-conf");

		drawCurveWellId = conf.getBoolean("curve-default-conf.curve-head[@draw-well-id]",
				drawCurveWellId);
		drawCurveScale = conf.getBoolean("curve-default-conf.curve-head[@draw-scale]",
				drawCurveScale);
		fillCurveBorderVisible = conf.getBoolean("curve-default-conf.curve-head[@fill-curve-border-visible]",
				fillCurveBorderVisible);
		boundaryAdaptationText = conf.getBoolean("curve-default-conf.annotation-text[@boundary-adaptation-text]",
				boundaryAdaptationText);
	}

	/**
	 * Returns the list built by the last load, not a copy; changes a caller makes to it stay
	 * visible until a reload creates a new list.
	 */
	public static ArrayList<DipAngleGrid> getDipAngleGrids() {
		return dipAngleGrids;
	}

	/**
	 * 颜色转换为字符串
	 */
	@Deprecated
	public static String colorToString(Color color) {
		// Forwards the color unchanged to CurveMetaInfo.colorToString.
		return CurveMetaInfo.colorToString(color);
	}

	/**
	 * 获取字体的属性值
	 */
	@Deprecated
	public static String fontToString(Font ft) {
		// Forwards the font unchanged to CurveMetaInfo.fontToString.
		return CurveMetaInfo.fontToString(ft);
	}

	/**
	 * Looks up a public method with no parameters named methodName, including inherited public
	 * methods, and invokes it on subject. The result is the method's return value, boxed if
	 * primitive, or null for a void method. For example, doInvoke(x, "toString") returns
	 * x.toString(), while a misspelled name prints NoSuchMethodException and returns null. A null
	 * subject throws NullPointerException, which none of the catch clauses handle.
	 */
	public static Object doInvoke(Object subject, String methodName) {
		Object result = null;
		Method method = null;
		try {
			method = subject.getClass().getMethod(methodName);
			result = method.invoke(subject);
		} catch (SecurityException ex) {
			ex.printStackTrace();
		} catch (NoSuchMethodException ex) {
			ex.printStackTrace();
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (IllegalAccessException ex) {
			ex.printStackTrace();
		} catch (InvocationTargetException ex) {
			// This wraps an exception thrown by the invoked method itself; because it is only
			// printed, the caller cannot tell that failure apart from a method that returned null.
			ex.printStackTrace();
		}
		return result;
	}

	/**
	 * 获取文本属性信息
	 */
	@Deprecated
	public static String cgAttributeToString(cgAttribute attr) {
		// Forwards the attribute unchanged to CurveMetaInfo.cgAttributeToString.
		return CurveMetaInfo.cgAttributeToString(attr);
	}

	public static boolean isDrawCurveScale() {
		return drawCurveScale;
	}

	public static void setDrawCurveScale(boolean drawCurveScale) {
		// Changes the shared value for every caller; the next reload overwrites it only if the
		// file contains curve-head[@draw-scale].
		DrawConfiguration.drawCurveScale = drawCurveScale;
	}

	public static boolean isDrawCurveWellId() {
		return drawCurveWellId;
	}

	public static void setDrawCurveWellId(boolean drawCurveWellId) {
		DrawConfiguration.drawCurveWellId = drawCurveWellId;
	}

	public static int getSplitWindowNumber() {
		return splitWindowNumber;
	}

	public static int getSplitWindowPos1() {
		return splitWindowPos1;
	}

	public static int getSplitWindowPos2() {
		return splitWindowPos2;
	}

	/**
	 * Holds the truncated int read in initConfiguration; see the float-to-int cast there.
	 */
	public static int getDepthScale() {
		return depthScale;
	}

	public static double getStartDepth() {
		return startDepth;
	}

	public static double getEndDepth() {
		return endDepth;
	}

	public static float getTopMargin() {
		return topMargin;
	}

	public static float getBottomMargin() {
		return bottomMargin;
	}

	public static float getLeftMargin() {
		return leftMargin;
	}

	public static float getRightMargin() {
		return rightMargin;
	}

	public static void setBottomMargin(float bottomMargin) {
		DrawConfiguration.bottomMargin = bottomMargin;
	}

	public static void setLeftMargin(float leftMargin) {
		DrawConfiguration.leftMargin = leftMargin;
	}

	public static void setRightMargin(float rightMargin) {
		DrawConfiguration.rightMargin = rightMargin;
	}

	public static void setTopMargin(float topMargin) {
		DrawConfiguration.topMargin = topMargin;
	}

	public static boolean isTrackTitleVisible() {
		return trackTitleVisible;
	}

	public static boolean isTrackHeadVisible() {
		return trackHeadVisible;
	}

	public static boolean isTrackFooterVisible() {
		return trackFooterVisible;
	}

	public static void setTrackFooterVisible(boolean trackFooterVisible) {
		DrawConfiguration.trackFooterVisible = trackFooterVisible;
	}

	public static void setTrackHeadVisible(boolean trackHeadVisible) {
		DrawConfiguration.trackHeadVisible = trackHeadVisible;
	}

	public static boolean isTrackGridHorizonLineVisible() {
		return trackGridHorizonLineVisible;
	}

	public static boolean isTrackGridVerticalLineVisible() {
		return trackGridVerticalLineVisible;
	}

	public static void setTrackGridHorizonLineVisible(
			boolean trackGridHorizonLineVisible) {
		DrawConfiguration.trackGridHorizonLineVisible = trackGridHorizonLineVisible;
	}

	public static void setTrackGridVerticalLineVisible(
			boolean trackGridVerticalLineVisible) {
		DrawConfiguration.trackGridVerticalLineVisible = trackGridVerticalLineVisible;
	}

	public static int getDataPathDialogHeight() {
		return dataPathDialogHeight;
	}

	public static int getDataPathDialogWidth() {
		return dataPathDialogWidth;
	}

	public static String getDataPathProviderName() {
		return dataPathProviderName;
	}

	public static int getLineGridMajor() {
		return lineGridMajor;
	}

	public static int getLineGridMinor() {
		return lineGridMinor;
	}

	@Deprecated
	public static int getLineGridMinjor() {
		// Deprecated spelling that returns the same value as getLineGridMinor.
		return getLineGridMinor();
	}

	public static float getLogGridLeftScale() {
		return logGridLeftScale;
	}

	public static float getLogGridRightScale() {
		return logGridRightScale;
	}

	public static void setLogGridLeftScale(float logGridLeftScale) {
		DrawConfiguration.logGridLeftScale = logGridLeftScale;
	}

	public static void setLogGridRightScale(float logGridRightScale) {
		DrawConfiguration.logGridRightScale = logGridRightScale;
	}

	public static double getGridMajor() {
		return depthGridMajor;
	}

	public static double getGridMinor() {
		return depthGridMinor;
	}

	@Deprecated
	public static double getGridMinjor() {
		// Returns the same depthGridMinor field as getGridMinor.
		return depthGridMinor;
	}

	public static double getGridMiddle() {
		return depthGridMiddle;
	}

	public static boolean isModifyByWellDepth() {
		return modifyByWellDepth;
	}

	public static boolean isAutoModifyDepth() {
		return autoModifyDepth;
	}

	public static double getFactorX() {
		return factorX;
	}

	public static double getFactorY() {
		return factorY;
	}

	public static double getTrackWidth() {
		return trackWidth;
	}

	public static double getTrackHeight() {
		return trackHeight;
	}

	public static CifGraphicAttribute getTrackTopBottomBorder() {
		// Returns the result of cloneAttribute instead of the stored object, while
		// setTrackTopBottomBorder stores its argument directly; the other attribute getters below
		// follow the same pattern.
		return cloneAttribute(trackTopBottomBorder);
	}

	public static CifGraphicAttribute getTrackLeftBorder() {
		return cloneAttribute(trackLeftBorder);
	}

	public static CifGraphicAttribute getTrackRightBorder() {
		return cloneAttribute(trackRightBorder);
	}

	public static CifGraphicAttribute getGridHorizonMajor() {
		return cloneAttribute(gridHorizonMajor);
	}

	public static CifGraphicAttribute getGridHorizonMiddle() {
		return cloneAttribute(gridHorizonMiddle);
	}

	public static CifGraphicAttribute getGridHorizonMinjor() {
		return cloneAttribute(gridHorizonMinjor);
	}

	public static CifGraphicAttribute getGridVectialMajor() {
		return cloneAttribute(gridVectialMajor);
	}

	public static CifGraphicAttribute getGridVectialMinjor() {
		return cloneAttribute(gridVectialMinjor);
	}

	public static CifGraphicAttribute getDefaultShapeLabel() {
		return cloneAttribute(defaultShapeLabel);
	}

	public static CurveMetaInfo getDefaultCurveMetaInfo() {
		// Clones on every call, so each caller gets its own CurveMetaInfo; if
		// setDefaultCurveMetaInfo stored null, this call throws NullPointerException until the
		// next reload replaces the field.
		return defaultCurveMetaInfo.clone();
	}

	public static boolean isShowNavigate() {
		return showNavigate;
	}

	/**
	 * The navigation colors are returned as stored, without copying.
	 */
	public static Color getNavigateBlock() {
		return navigateBlock;
	}

	public static Color getNavigateCurve() {
		return navigateCurve;
	}

	public static Color getNavigateBackground() {
		return navigateBackground;
	}

	public static int getCurveHeadBlankHH() {
		return curveHeadBlankHH;
	}

	public static void setCurveHeadBlankHH(int curveHeadBlankHH) {
		DrawConfiguration.curveHeadBlankHH = curveHeadBlankHH;
	}

	public static boolean isFillCurveIsDrawCurve() {
		return fillCurveBorderVisible;
	}

	public static boolean isBoundaryAdaptationText() {
		return boundaryAdaptationText;
	}

	public static Color getRulerColor() {
		return rulerColor;
	}

	/**
	 * An instance method that writes the static field, so the new color is seen by every caller
	 * until the next load parses the ruler color again.
	 */
	public void setRulerColor(Color rulerColor) {
		DrawConfiguration.rulerColor = rulerColor;
	}

	public static int getDepthCurveTextAngle() {
		return depthCurveTextangle;
	}

	public void setDepthCurveTextangle(int depthCurveTextangle) {
		DrawConfiguration.depthCurveTextangle = depthCurveTextangle;
	}

	public static boolean areTicksVisible() {
		return areTicksVisible;
	}

	public static boolean isDepthScaleVisible() {
		return depthScaleVisible;
	}

	public static boolean isUnitVisible() {
		return isUnitVisible;
	}

	/**
	 * initConfiguration never reads this flag, so only setCurveScaleFromDataOnly changes it and a
	 * reload leaves it as it is.
	 */
	public static boolean isCurveScaleFromDataOnly() {
		return curveScaleFromDataOnly;
	}

	public static void setCurveScaleFromDataOnly(boolean curveScaleFromDataOnly) {
		DrawConfiguration.curveScaleFromDataOnly = curveScaleFromDataOnly;
	}

	public static int getMarkPos() {
		return markPos;
	}

	public static int getTickPos() {
		return tickPos;
	}

	public static int getTickMidPos() {
		return tickMidPos;
	}

	public static boolean isMarkLabelVisible() {
		return markLabelVisible;
	}

	public static int getTailNums() {
		return tailNums;
	}

	public static double getMajorStep() {
		return majorStep;
	}

	public static double getMinorStep() {
		return minorStep;
	}

	public static float getMajorTick() {
		return majorTick;
	}

	public static float getMinorTick() {
		return minorTick;
	}

	public static int getDepthTrackWidth() {
		return depthTrackWidth;
	}

	public static CifGraphicAttribute getMajorTickAttribute() {
		return cloneAttribute(majorTickAttribute);
	}

	public static CifGraphicAttribute getMinorTickAttribute() {
		return cloneAttribute(minorTickAttribute);
	}

	/**
	 * Returns the Font built at the last load, without copying.
	 */
	public static Font getTrackFont() {
		return trackFont;
	}

	public static void setAreTicksVisible(boolean areTicksVisible) {
		DrawConfiguration.areTicksVisible = areTicksVisible;
	}

	public static void setAutoModifyDepth(boolean autoModifyDepth) {
		DrawConfiguration.autoModifyDepth = autoModifyDepth;
	}

	public static void setDataPathDialogHeight(int dataPathDialogHeight) {
		DrawConfiguration.dataPathDialogHeight = dataPathDialogHeight;
	}

	public static void setDataPathDialogWidth(int dataPathDialogWidth) {
		DrawConfiguration.dataPathDialogWidth = dataPathDialogWidth;
	}

	/**
	 * Stores the reference as given; getDefaultCurveMetaInfo clones it on each call, and the next
	 * reload replaces it with a freshly parsed object.
	 */
	public static void setDefaultCurveMetaInfo(
			CurveMetaInfo defaultCurveMetaInfo) {
		DrawConfiguration.defaultCurveMetaInfo = defaultCurveMetaInfo;
	}

	/**
	 * The argument must be a CifGraphicAttribute or null, or the cast throws ClassCastException.
	 * It is stored without copying, so later changes to the passed object show up in what the
	 * getters return; the other attribute setters below follow the same rule.
	 */
	public static void setDefaultShapeBorder(cgAttribute defaultShapeBorder) {
		DrawConfiguration.defaultShapeBorder = (CifGraphicAttribute) defaultShapeBorder;
	}

	public static void setDefaultShapeLabel(cgAttribute defaultShapeLabel) {
		DrawConfiguration.defaultShapeLabel = (CifGraphicAttribute) defaultShapeLabel;
	}

	public static void setDepthGridMajor(double depthGridMajor) {
		DrawConfiguration.depthGridMajor = depthGridMajor;
	}

	public static void setDepthGridMiddle(double depthGridMiddle) {
		DrawConfiguration.depthGridMiddle = depthGridMiddle;
	}

	/**
	 * Despite the spelling, writes depthGridMinor, the value returned by getGridMinor.
	 */
	public static void setDepthGridMinjor(double depthGridMinjor) {
		DrawConfiguration.depthGridMinor = depthGridMinjor;
	}

	public static void setDepthScale(int depthScale) {
		DrawConfiguration.depthScale = depthScale;
	}

	public static void setDepthScaleVisible(boolean depthScaleVisible) {
		DrawConfiguration.depthScaleVisible = depthScaleVisible;
	}

	public static void setDepthTrackWidth(int depthTrackWidth) {
		DrawConfiguration.depthTrackWidth = depthTrackWidth;
	}

	public static void setEndDepth(double endDepth) {
		DrawConfiguration.endDepth = endDepth;
	}

	public static void setFactorX(double factorX) {
		DrawConfiguration.factorX = factorX;
	}

	public static void setFactorY(double factorY) {
		DrawConfiguration.factorY = factorY;
	}

	public static void setFillCurveIsDrawCurve(boolean fillCurveIsDrawCurve) {
		DrawConfiguration.fillCurveBorderVisible = fillCurveIsDrawCurve;
	}

	public static void setBoundaryAdaptationText(boolean boundaryAdaptationText) {
		DrawConfiguration.boundaryAdaptationText = boundaryAdaptationText;
	}

	public static void setGridHorizonMajor(cgAttribute gridHorizonMajor) {
		DrawConfiguration.gridHorizonMajor = (CifGraphicAttribute) gridHorizonMajor;
	}

	public static void setGridHorizonMiddle(cgAttribute gridHorizonMiddle) {
		DrawConfiguration.gridHorizonMiddle = (CifGraphicAttribute) gridHorizonMiddle;
	}

	public static void setGridHorizonMinjor(cgAttribute gridHorizonMinjor) {
		DrawConfiguration.gridHorizonMinjor = (CifGraphicAttribute) gridHorizonMinjor;
	}

	public static void setGridVectialMajor(cgAttribute gridVectialMajor) {
		DrawConfiguration.gridVectialMajor = (CifGraphicAttribute) gridVectialMajor;
	}

	public static void setGridVectialMinjor(cgAttribute gridVectialMinjor) {
		DrawConfiguration.gridVectialMinjor = (CifGraphicAttribute) gridVectialMinjor;
	}

	public static void setIsUnitVisible(boolean isUnitVisible) {
		DrawConfiguration.isUnitVisible = isUnitVisible;
	}

	public static void setLineGridMajor(int lineGridMajor) {
		DrawConfiguration.lineGridMajor = lineGridMajor;
	}

	/**
	 * Writes lineGridMinor, the value returned by getLineGridMinor.
	 */
	public static void setLineGridMinjor(int lineGridMinjor) {
		DrawConfiguration.lineGridMinor = lineGridMinjor;
	}

	/**
	 * The int parameter is widened into the double field, so a fractional step such as 2.5 can
	 * only come from the file, not from this setter.
	 */
	public static void setMajorStep(int majorStep) {
		DrawConfiguration.majorStep = majorStep;
	}

	public static void setMajorTick(float majorTick) {
		DrawConfiguration.majorTick = majorTick;
	}

	public static void setMajorTickAttribute(cgAttribute majorTickAttribute) {
		DrawConfiguration.majorTickAttribute = (CifGraphicAttribute) majorTickAttribute;
	}

	public static void setMarkLabelVisible(boolean markLabelVisible) {
		DrawConfiguration.markLabelVisible = markLabelVisible;
	}

	public static void setMarkPos(int markPos) {
		DrawConfiguration.markPos = markPos;
	}

	public static void setMinorStep(double minorStep) {
		DrawConfiguration.minorStep = minorStep;
	}

	public static void setMinorTick(float minorTick) {
		DrawConfiguration.minorTick = minorTick;
	}

	public static void setMinorTickAttribute(cgAttribute minorTickAttribute) {
		DrawConfiguration.minorTickAttribute = (CifGraphicAttribute) minorTickAttribute;
	}

	public static void setModifyByWellDepth(boolean modifyByWellDepth) {
		DrawConfiguration.modifyByWellDepth = modifyByWellDepth;
	}

	public static void setNavigateBackground(Color navigateBackground) {
		DrawConfiguration.navigateBackground = navigateBackground;
	}

	public static void setNavigateBlock(Color navigateBlock) {
		DrawConfiguration.navigateBlock = navigateBlock;
	}

	public static void setNavigateCurve(Color navigateCurve) {
		DrawConfiguration.navigateCurve = navigateCurve;
	}

	public static void setShowNavigate(boolean showNavigate) {
		DrawConfiguration.showNavigate = showNavigate;
	}

	public static void setSplitWindowNumber(int splitWindowNumber) {
		DrawConfiguration.splitWindowNumber = splitWindowNumber;
	}

	public static void setSplitWindowPos1(int splitWindowPos1) {
		DrawConfiguration.splitWindowPos1 = splitWindowPos1;
	}

	public static void setSplitWindowPos2(int splitWindowPos2) {
		DrawConfiguration.splitWindowPos2 = splitWindowPos2;
	}

	public static void setStartDepth(double startDepth) {
		DrawConfiguration.startDepth = startDepth;
	}

	public static void setTailNums(int tailNums) {
		DrawConfiguration.tailNums = tailNums;
	}

	public static void setTickMidPos(int tickMidPos) {
		DrawConfiguration.tickMidPos = tickMidPos;
	}

	public static void setTickPos(int tickPos) {
		DrawConfiguration.tickPos = tickPos;
	}

	public static void setTrackHeight(double trackHeight) {
		DrawConfiguration.trackHeight = trackHeight;
	}

	public static void setTrackLeftBorder(cgAttribute trackLeftBorder) {
		DrawConfiguration.trackLeftBorder = (CifGraphicAttribute) trackLeftBorder;
	}

	public static void setTrackRightBorder(cgAttribute trackRightBorder) {
		DrawConfiguration.trackRightBorder = (CifGraphicAttribute) trackRightBorder;
	}

	public static void setTrackTitleVisible(boolean trackTitleVisible) {
		DrawConfiguration.trackTitleVisible = trackTitleVisible;
	}

	public static void setTrackTopBottomBorder(cgAttribute trackTopBottomBorder) {
		DrawConfiguration.trackTopBottomBorder = (CifGraphicAttribute) trackTopBottomBorder;
	}

	public static void setTrackWidth(double trackWidth) {
		DrawConfiguration.trackWidth = trackWidth;
	}

	public static double getCoreZoomFactor() {
		return coreZoomFactor;
	}

	public static void setCoreZoomFactor(double coreZoomFactor) {
		DrawConfiguration.coreZoomFactor = coreZoomFactor;
	}

	public static boolean isShowBorder() {
		return showBorder;
	}

	public static void setShowBorder(boolean showBorder) {
		DrawConfiguration.showBorder = showBorder;
	}
	
	private static int crossCursorScreenValuefontSize = 10;

	// 在所有静态字段初始化之后读取配置
	static {
		// Runs after every static field initializer above. If it ran earlier, the initializers
		// that follow would overwrite loaded values; for example, a font size loaded from the file
		// would be reset to 10. An exception thrown while loading here surfaces as
		// ExceptionInInitializerError on the first use of the class.
		initConfiguration();
	}

	/**
	 * 返回十字光标坐标值显示字体大小
	 */
	public static int crossCursorScreenValuefontSize(){return crossCursorScreenValuefontSize;}
}
