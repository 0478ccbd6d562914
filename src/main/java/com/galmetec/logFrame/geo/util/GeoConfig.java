/*
 * Holds configuration as static state that is built once, when the class is first loaded. The
 * static block first installs built-in point templates and empty lists, then initConfig reads the
 * XML file main.cfg and overwrites whatever it finds: well status styles, result styles and
 * patterns, boundary and pinchout templates with their rlev values, and section sizing ratios. The
 * getters hand out this shared state, and the template getters pick one of three point sets by
 * level count. getSignalAndPatternByResult does not use the file; it fills caller-owned objects
 * from a fixed table keyed by result name.
 */
package com.galmetec.logFrame.geo.util;

import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;

import java.awt.Color;
import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Node;

public class GeoConfig {

	// 读取配置文件
	private static int displayFlags = 30;
	private static double faultDistance = 10.0D;
	private static double minInterLayerHeight = 0.3D;
	/**
	 * These four ratios are public and non-final, so other code can read or change them directly;
	 * initConfig replaces them only from the Section node.
	 */
	public static double logWidthRatio = 0.5D;
	public static double logLineWidthRatio = 1.0D;
	public static double logHeadFontRatio = 1.0D;
	public static double logBodyFontRatio = 1.0D;
	private static double pinchoutTemplateRLev = 3.0D;
	private static double boundaryTemplateRLev = 3.0D;
	/**
	 * Three templates indexed by level-count tier; final fixes only the outer array, so initConfig
	 * can still replace each of its three slots.
	 */
	private static final lgPoint[][] boundaryPointses;

	private static final lgPoint[][] upPinchoutPointses;
	private static final lgPoint[][] midPinchoutPointses;
	private static final lgPoint[][] downPinchoutPointses;

	/**
	 * Filled in the same loop as signalList, so index i here and index i in signalList describe
	 * the same well status.
	 */
	private static final ArrayList<String> wellStatusList;
	private static final ArrayList<GeoSignal> signalList;
	/**
	 * resultList, resultSignalList and resultPatternList are filled together, one entry per
	 * ResultList node, so they share indexes.
	 */
	private static final ArrayList<String> resultList;
	private static final ArrayList<GeoSignal> resultSignalList;
	private static final ArrayList<GeoPattern> resultPatternList;

	private GeoConfig() {

	}

	static {
		// Built-in templates, used whenever the config supplies no matching Points node; every
		// coordinate given here lies between 0 and 1, with 2, 4 and 6 points for the boundary
		// tiers and 1, 3 and 5 points for each pinchout tier.
		boundaryPointses = (new lgPoint[][] { { new lgPoint(0.1D, 0.0D), new lgPoint(0.9D, 1.0D) }, {
				new lgPoint(0.1D, 0.0D), new lgPoint(0.52D, 0.45D), new lgPoint(0.48D, 0.55D), new lgPoint(0.9D, 1.0D) }, {
						new lgPoint(0.1D, 0.0D), new lgPoint(0.4D, 0.3D), new lgPoint(0.35D, 0.4D),
						new lgPoint(0.65D, 0.6D), new lgPoint(0.6D, 0.7D), new lgPoint(0.9D, 1.0D) } });
		upPinchoutPointses = (new lgPoint[][] { { new lgPoint(0.3D, 0.0D) }, {
				new lgPoint(0.4D, 0.0D), new lgPoint(0.25D, 0.5D), new lgPoint(0.3D, 1.0D) }, {
						new lgPoint(0.5D, 0.0D), new lgPoint(0.25D, 0.4D), new lgPoint(0.3D, 0.6D),
						new lgPoint(0.25D, 0.8D), new lgPoint(0.3D, 1.0D) } });
		midPinchoutPointses = (new lgPoint[][] { { new lgPoint(0.3D, 0.5D) }, {
				new lgPoint(0.4D, 0.0D), new lgPoint(0.25D, 0.5D), new lgPoint(0.4D, 1.0D) }, {
						new lgPoint(0.3D, 0.0D), new lgPoint(0.25D, 0.25D), new lgPoint(0.5D, 0.5D),
						new lgPoint(0.25D, 0.75D), new lgPoint(0.3D, 1.0D) } });
		downPinchoutPointses = (new lgPoint[][] { { new lgPoint(0.3D, 1.0D) }, {
				new lgPoint(0.3D, 0.0D), new lgPoint(0.25D, 0.5D), new lgPoint(0.4D, 1.0D) }, {
						new lgPoint(0.3D, 0.0D), new lgPoint(0.25D, 0.2D), new lgPoint(0.3D, 0.4D),
						new lgPoint(0.25D, 0.6D), new lgPoint(0.5D, 1.0D) } });
		wellStatusList = new ArrayList<>();
		signalList = new ArrayList<GeoSignal>();
		resultList = new ArrayList<>();
		resultSignalList = new ArrayList<GeoSignal>();
		resultPatternList = new ArrayList<GeoPattern>();

		// Runs after the scalar field initializers because those appear earlier in the source;
		// loaded values therefore win, and a default initializer moved below this block would
		// overwrite them again.
		initConfig();
	}

	/**
	 * Reads main.cfg through XmlReadWrite and writes into the static fields; it must run after the
	 * arrays and lists above exist, since it fills them in place.
	 */
	private static void initConfig() {
		String configPath = GeoUtil.getConfigFile("main.cfg");
		XmlReadWrite xml = new XmlReadWrite(configPath);
		xml.parseDoc();
		// With no root node, nothing is read and every built-in default stays in place.
		if (xml.getRootNode() == null)
			return;
		Node root = xml.getRootNode();

		Node wellStatusListNode = xml.findNode(root, "WellStatusList");
		ArrayList<Node> statusList = xml.findNodeList(wellStatusListNode, "Node");
		// One well status per Node; a missing wellStatus becomes "", and each signal attribute
		// falls back to the value GeoSignal already holds.
		for (Node node : statusList) {
			String wellStatus = xml.parse(node, "wellStatus", "");
			GeoSignal signal = new GeoSignal();
			signal.name = xml.parse(node, "sn", signal.name);
			signal.foreColor = xml.parseColor(node, "fc", signal.foreColor);
			signal.backColor = xml.parseColor(node, "bc", signal.backColor);
			signal.lineWidth = xml.parseFloat(node, "lw", signal.lineWidth);
			wellStatusList.add(wellStatus);
			signalList.add(signal);
		}

		Node resultListNode = xml.findNode(root, "ResultList");
		ArrayList<Node> nodeList = xml.findNodeList(resultListNode, "Node");
		for (Node node : nodeList) {
			String result = xml.parse(node, "result", "");
			GeoSignal signal = new GeoSignal();
			signal.name = xml.parse(node, "sn", signal.name);
			signal.foreColor = xml.parseColor(node, "sfc", signal.foreColor);
			signal.backColor = xml.parseColor(node, "sbc", signal.backColor);
			signal.lineWidth = xml.parseFloat(node, "slw", signal.lineWidth);
			// A result Node carries both a signal (s-prefixed attributes) and a pattern
			// (p-prefixed attributes); the pattern keeps GeoPattern's defaults, empty name, black
			// and white, for any attribute left out.
			GeoPattern pattern = new GeoPattern();
			pattern.name = xml.parse(node, "pn", pattern.name);
			pattern.foreColor = xml.parseColor(node, "pfc", pattern.foreColor);
			pattern.backColor = xml.parseColor(node, "pbc", pattern.backColor);
			resultList.add(result);
			resultSignalList.add(signal);
			resultPatternList.add(pattern);
		}

		Node boundaryNode = xml.findNode(root, "Boundary");
		// Keeps the current value, the built-in 3.0, when the attribute is absent.
		boundaryTemplateRLev = xml.parseDouble(boundaryNode, "rlev", boundaryTemplateRLev);
		ArrayList<Node> boundaryNodeList = xml.findNodeList(boundaryNode, "Points");
		// The i-th Points node replaces template tier i, so at most three nodes fit; tiers without
		// a node keep their built-in points. Attributes are numbered from 1: pointCount=2 reads
		// px1, py1, px2, py2, a missing coordinate becomes 0.0, and a missing pointCount gives an
		// empty array.
		for (int i = 0; i < boundaryNodeList.size(); i++) {
			Node node = boundaryNodeList.get(i);
			int pcnt = xml.parseInt(node, "pointCount", 0);
			boundaryPointses[i] = new lgPoint[pcnt];
			for (int j = 0; j < pcnt; j++) {
				boundaryPointses[i][j] = new lgPoint();
				boundaryPointses[i][j].x = xml.parseDouble(node, "px" + (j + 1), 0.0D);
				boundaryPointses[i][j].y = xml.parseDouble(node, "py" + (j + 1), 0.0D);
			}
		}

		Node pinchoutNode = xml.findNode(root, "Pinchout");
		pinchoutTemplateRLev = xml.parseDouble(pinchoutNode, "rlev", pinchoutTemplateRLev);
		// UpPinchout, MidPinchout and DownPinchout are looked up under the Pinchout node, not
		// under the root; all three share the single pinchout rlev read above.
		Node upPinchoutNode = xml.findNode(pinchoutNode, "UpPinchout");
		ArrayList<Node> upPinchoutNodeList = xml.findNodeList(upPinchoutNode, "Points");
		for (int i = 0; i < upPinchoutNodeList.size(); i++) {
			Node node = upPinchoutNodeList.get(i);
			int pcnt = xml.parseInt(node, "pointCount", 0);
			upPinchoutPointses[i] = new lgPoint[pcnt];
			for (int j = 0; j < pcnt; j++) {
				upPinchoutPointses[i][j] = new lgPoint();
				upPinchoutPointses[i][j].x = xml.parseDouble(node, "px" + (j + 1), 0.0D);
				upPinchoutPointses[i][j].y = xml.parseDouble(node, "py" + (j + 1), 0.0D);
			}
		}

		Node midPinchoutNode = xml.findNode(pinchoutNode, "MidPinchout");
		ArrayList<Node> midPinchoutNodeList = xml.findNodeList(midPinchoutNode, "Points");
		for (int i = 0; i < midPinchoutNodeList.size(); i++) {
			Node node = midPinchoutNodeList.get(i);
			int pcnt = xml.parseInt(node, "pointCount", 0);
			midPinchoutPointses[i] = new lgPoint[pcnt];
			for (int j = 0; j < pcnt; j++) {
				midPinchoutPointses[i][j] = new lgPoint();
				midPinchoutPointses[i][j].x = xml.parseDouble(node, "px" + (j + 1), 0.0D);
				midPinchoutPointses[i][j].y = xml.parseDouble(node, "py" + (j + 1), 0.0D);
			}
		}

		Node downPinchoutNode = xml.findNode(pinchoutNode, "DownPinchout");
		ArrayList<Node> downPinchoutNodeList = xml.findNodeList(downPinchoutNode, "Points");
		for (int i = 0; i < downPinchoutNodeList.size(); i++) {
			Node node = downPinchoutNodeList.get(i);
			int pcnt = xml.parseInt(node, "pointCount", 0);
			downPinchoutPointses[i] = new lgPoint[pcnt];
			for (int j = 0; j < pcnt; j++) {
				downPinchoutPointses[i][j] = new lgPoint();
				downPinchoutPointses[i][j].x = xml.parseDouble(node, "px" + (j + 1), 0.0D);
				downPinchoutPointses[i][j].y = xml.parseDouble(node, "py" + (j + 1), 0.0D);
			}
		}

		Node sectionNode = xml.findNode(root, "Section");
		// Like rlev, these fall back to the current field value, so an absent attribute keeps
		// the built-in default.
		displayFlags = xml.parseInt(sectionNode, "displayFlags", displayFlags);
		faultDistance = xml.parseDouble(sectionNode, "faultDistance", faultDistance);
		minInterLayerHeight = xml.parseDouble(sectionNode, "minInterLayerHeight", minInterLayerHeight);
		logWidthRatio = xml.parseDouble(sectionNode, "logWidthRatio", logWidthRatio);
		logLineWidthRatio = xml.parseDouble(sectionNode, "logLineWidthRatio", logLineWidthRatio);
		logHeadFontRatio = xml.parseDouble(sectionNode, "logHeadFontRatio", logHeadFontRatio);
		logBodyFontRatio = xml.parseDouble(sectionNode, "logBodyFontRatio", logBodyFontRatio);
	}

	/**
	 * A blank result (null, empty or whitespace only) returns at once and leaves signal and
	 * pattern untouched. Otherwise every branch sets both: a short and a suffixed spelling map to
	 * the same stored name, the signal is always black on white with width 0.3, and only the
	 * pattern's back color differs, passed as a packed RGB int to Color(int).
	 */
	public static void getSignalAndPatternByResult(String result, GeoSignal signal, GeoPattern pattern) {
		if (StringUtils.isBlank(result))
			return;
		switch (result) {
		case "油":
		case "油层":
			GeoSignal.setSignal(signal, "油层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "气":
		case "气层":
			GeoSignal.setSignal(signal, "气层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16750848);
			break;
		case "水":
		case "水层":
			GeoSignal.setSignal(signal, "水层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 32768 + 255);
			break;
		case "可疑气":
		case "可疑气层":
			GeoSignal.setSignal(signal, "可疑气层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16750848);
			break;
		case "油气":
		case "油气层":
		case "油气同层":
			GeoSignal.setSignal(signal, "油气同层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "差油":
		case "差油层":
			GeoSignal.setSignal(signal, "差油层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 10485760);
			break;
		case "可疑油":
		case "可疑油层":
			GeoSignal.setSignal(signal, "可疑油层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "稠油":
		case "稠油层":
			GeoSignal.setSignal(signal, "稠油层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "致密层":
			GeoSignal.setSignal(signal, "致密层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 10485760);
			break;
		case "干":
		case "干层":
			GeoSignal.setSignal(signal, "干层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16776960);
			break;
		case "含水油":
		case "含水油层":
			GeoSignal.setSignal(signal, "含水油层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "弱水淹":
		case "弱水淹层":
			GeoSignal.setSignal(signal, "弱水淹层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "中水淹":
		case "中水淹层":
			GeoSignal.setSignal(signal, "中水淹层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "强水淹":
		case "强水淹层":
			GeoSignal.setSignal(signal, "强水淹层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "气水":
		case "气水层":
		case "气水同层":
			GeoSignal.setSignal(signal, "气水同层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16750848);
			break;
		case "油水":
		case "油水层":
		case "油水同层":
			GeoSignal.setSignal(signal, "油水同层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16711680);
			break;
		case "含气水":
		case "含气水层":
			GeoSignal.setSignal(signal, "含气水层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 32768 + 255);
			break;
		case "含油水":
		case "含油水层":
			GeoSignal.setSignal(signal, "含油水层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 32768 + 255);
			break;
		case "煤":
		case "煤层":
			GeoSignal.setSignal(signal, "煤层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 0);
			break;
		case "低产油层":
			GeoSignal.setSignal(signal, "低产油层", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 0);
			break;
		// Any name not listed gets an empty signal name and its own pattern back color, so the
		// caller's previous values are always overwritten.
		default:
			GeoSignal.setSignal(signal, "", Color.BLACK, Color.WHITE, 0.3F);
			GeoPattern.setPattern(pattern, "", 0, 16777215);
			break;
		}
	}

	/**
	 * Tier choice: levelCount 1 or less gives tier 0, exactly 2 gives tier 1, and 3 or more gives
	 * tier 2 (so 5 gives tier 2). The stored array itself is returned, so changes to it affect
	 * later callers.
	 */
	public static lgPoint[] getBoundaryTemplatePoints(int levelCount) {
		if (levelCount < 2)
			return boundaryPointses[0];
		if (levelCount < 3) {
			return boundaryPointses[1];
		}
		return boundaryPointses[2];
	}

	public static double getBoundaryTemplateRLev() {
		return boundaryTemplateRLev;
	}

	public static double getPinchoutTemplateRLev() {
		return pinchoutTemplateRLev;
	}

	public static lgPoint[] getUpperPinchoutTemplatePoints(int levelCount) {
		if (levelCount < 2)
			return upPinchoutPointses[0];
		if (levelCount < 3) {
			return upPinchoutPointses[1];
		}
		return upPinchoutPointses[2];
	}

	public static lgPoint[] getMiddlePinchoutTemplatePoints(int levelCount) {
		if (levelCount < 2)
			return midPinchoutPointses[0];
		if (levelCount < 3) {
			return midPinchoutPointses[1];
		}
		return midPinchoutPointses[2];
	}

	public static lgPoint[] getDownPinchoutTemplatePoints(int levelCount) {
		if (levelCount < 2)
			return downPinchoutPointses[0];
		if (levelCount < 3) {
			return downPinchoutPointses[1];
		}
		return downPinchoutPointses[2];
	}

	public static double getMinInterLayerHeight() {
		return minInterLayerHeight;
	}

	/**
	 * Returns the shared list itself, not a copy; its order matches getWellSignalList.
	 */
	public static ArrayList<String> getWellStatusList() {
		return wellStatusList;
	}

	public static ArrayList<GeoSignal> getWellSignalList() {
		return signalList;
	}

	public static ArrayList<String> getResultNameList() {
		return resultList;
	}

	public static ArrayList<GeoSignal> getResultSignalList() {
		return resultSignalList;
	}

	public static ArrayList<GeoPattern> getResultPatternList() {
		return resultPatternList;
	}

}
