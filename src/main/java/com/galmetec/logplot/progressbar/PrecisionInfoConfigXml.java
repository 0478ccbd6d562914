/*
 * Loads and saves two integer precision settings, one for the process bar and one for the result
 * curve, in an XML file whose root element is "Precision". A static initializer uses the copy in
 * the user resource folder if it exists, otherwise the installation copy, and parses it once into
 * a shared static PrecisionInfo holder. If the file is missing or fails to parse, that holder
 * keeps whatever values it already had. Getters read straight from the holder.
 * setProcessBarPrecision points fileName at the user copy and rewrites the whole file from the
 * holder, so both values are saved together.
 */
package com.galmetec.logplot.progressbar;

import cif.base.Global;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.util.Exceptions;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PrecisionInfoConfigXml {
	public final static String PROCESS_BAR_PRECISION = "ProcessBar";
	public final static String RESULT_CURVE_PRECISION = "ResultCurve";
	private static InputStream inputStream = null;
	private static String fileName;
	private static PrecisionInfo precisionInfo = new PrecisionInfo();
	private static PrecisionInfoConfigXml infoConfigXml;

	static {
		// Runs once when the class loads, so the first call to getProcessBarPrecision already sees
		// the parsed values.
		initConfigInfo();
	}

	private PrecisionInfoConfigXml() {
	}

	/**
	 * The user copy takes precedence; the installation path is used only when no user file exists.
	 */
	private static void initConfigInfo() {
		String filePathSystem = Global.getInstallationResourcePath("draw",
				"depthPrecision.cfg");
		String filePathUser = Global.getUserResourcePath("draw") + File.separator
				+ "depthPrecision.cfg";
		File fileUser = new File(filePathUser);
		if (fileUser.exists()) {
			fileName = filePathUser;
		} else {
			fileName = filePathSystem;
		}
		readPrecisionInfo();
	}

	private static void readPrecisionInfo() {
		Document doc = null;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory
					.newInstance();
			// 禁止DOCTYPE声明，防止外部实体注入
			factory.setFeature(
					"http://apache.org/xml/features/disallow-doctype-decl",
					true);
			DocumentBuilder builder = factory.newDocumentBuilder();
			File file = new File(fileName);
			// A missing path or a directory returns without parsing, so the holder keeps its
			// defaults.
			if (!file.exists() || file.isDirectory())
				return;
			doc = builder.parse(file);
			Node rootNode = doc.getDocumentElement();
			// Any other root element is ignored without error.
			if (rootNode.getNodeType() == Node.ELEMENT_NODE
					&& "Precision".equals(rootNode.getNodeName())) {
				parseIniParaXml(doc);
			}

		} catch (Throwable t) {
			// Throwable also catches the NumberFormatException raised in parseIniParaXml. A value
			// set before the failing element stays in the holder.
			t.printStackTrace();
		}
	}

	/**
	 * Builds a Precision document (Application="CifLog") with one child per setting, then
	 * transforms it twice: once into the returned in-memory buffer and once over fileName,
	 * replacing that file's contents. Returns null on any failure after the error is printed.
	 */
	private static ByteArrayOutputStream writePrecisionInfo() {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		try {
			builder = factory.newDocumentBuilder();
			// 创建Document
			Document doc = builder.newDocument();
			// 创建root element
			Element rootEle = doc.createElement("Precision");
			rootEle.setAttribute("Application", "CifLog");
			doc.appendChild(rootEle);

			// 创建子元素
			Element processBarElement = doc.createElement(PROCESS_BAR_PRECISION);
			Text processBarText = doc.createTextNode(precisionInfo.getProcessBarPrecision() + "");
			processBarElement.appendChild(processBarText);
			rootEle.appendChild(processBarElement);

			// 创建子元素
			Element resultCurveElement = doc.createElement(RESULT_CURVE_PRECISION);
			Text resultCurveText = doc.createTextNode(precisionInfo.getResultCurvePrecision() + "");
			resultCurveElement.appendChild(resultCurveText);
			rootEle.appendChild(resultCurveElement);

			TransformerFactory transformerFactory = TransformerFactory
					.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			// 外设导出流
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			transformer.transform(new DOMSource(doc), new StreamResult(
					outputStream));
			// 保存
			try (FileOutputStream fileOutputStream = new FileOutputStream(fileName)) {
				transformer.transform(new DOMSource(doc), new StreamResult(
						fileOutputStream));
			}
			return outputStream;
		} catch (Exception ex) {
			Exceptions.printStackTrace(ex);
			return null;
		}
	}

	private static void parseIniParaXml(Document doc) {
		// Visits every Precision element in the document, nested ones included. Tag names match
		// ignoring case, so "<processbar>3</processbar>" is accepted. If a tag repeats, the last
		// one wins.
		NodeList nodeList = doc.getElementsByTagName("Precision");
		for (int i = 0; i < nodeList.getLength(); i++) {
			NodeList itemNode = nodeList.item(i).getChildNodes();
			for (int j = 0; j < itemNode.getLength(); j++) {
				// Integer.parseInt does not trim its input, so text such as " 3 " with surrounding
				// whitespace throws.
				if (PROCESS_BAR_PRECISION.equalsIgnoreCase(itemNode.item(j).getNodeName())) {
					precisionInfo.setProcessBarPrecision(Integer
							.parseInt(parseText(itemNode.item(j))));
				} else if (RESULT_CURVE_PRECISION.equalsIgnoreCase(itemNode.item(j)
						.getNodeName())) {
					precisionInfo.setResultCurvePrecision(Integer
							.parseInt(parseText(itemNode.item(j))));
				}
			}
		}
	}

	/**
	 * Joins only direct TEXT_NODE children. CDATA sections and nested elements add nothing, so
	 * "<ProcessBar><![CDATA[3]]></ProcessBar>" yields "" and parseInt fails.
	 */
	private static String parseText(Node textNode) {
		StringBuffer buf = new StringBuffer();
		NodeList nodes = textNode.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE)
				buf.append(node.getNodeValue());
		}
		return buf.toString();
	}

	public static int getProcessBarPrecision() {
		return precisionInfo.getProcessBarPrecision();
	}

	/**
	 * Switches fileName to the user path even before deciding whether to write. It writes when the
	 * user file does not exist yet, which creates it, or when the value changed. An unchanged
	 * value with an existing file causes no I/O.
	 */
	public static void setProcessBarPrecision(int precision) {
		String filePath = Global.getUserResourcePath("draw")
				+ File.separator + "depthPrecision.cfg";
		File file = new File(filePath);
		fileName = filePath;
		if (!file.exists()) {
			precisionInfo.setProcessBarPrecision(precision);
			writePrecisionInfo();
		} else {
			if (precision != precisionInfo.getProcessBarPrecision()) {
				precisionInfo.setProcessBarPrecision(precision);
				writePrecisionInfo();
			}
		}
	}
}
