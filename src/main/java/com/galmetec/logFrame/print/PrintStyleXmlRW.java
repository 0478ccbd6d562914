/*
 * Saves a PrintStyle to XML and loads it back. write builds a DOM under an INI root tagged as a
 * PrintStyle document. It adds one PrintStyleItem element per item and one PageMargin element,
 * then writes the result as indented UTF-8 into a printstyle folder under the user's draw resource
 * path. read checks the file and parses it, rejects a root that is not INI or lacks that
 * application tag, and then fills a new PrintStyle from the items and the margins. Both paths keep
 * the current document in xmlDoc, which formXML and the parse helpers use, so those helpers work
 * only after write or read has set it.
 */
package com.galmetec.logFrame.print;

import cif.base.Global;
import cif.baseutil.PathUtil;

import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.plotutil.util.Debugging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.openide.util.Lookup;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class PrintStyleXmlRW {

	/**
	 * Document being built or parsed. It is set at the start of write and by parsing in read, and
	 * it is shared with the helper methods.
	 */
	private Document xmlDoc;
	private Element rootElement;

	/**
	 * Failures are only printed through Debugging, and the method returns normally either way. The
	 * stream is closed in finally whether or not the transform ran.
	 */
	public void write(PrintStyle printStyle) {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder builder = null;
		FileOutputStream fos = null;
		try {
			builder = factory.newDocumentBuilder();
			xmlDoc = builder.newDocument();
			rootElement = xmlDoc.createElement("INI");
			rootElement.setAttribute("application", "PrintStyle");
			xmlDoc.appendChild(rootElement);
			
			ArrayList<PrintRegistor> printRegistors = new ArrayList<PrintRegistor>();
			// Collects every PrintRegistor registered in the default Lookup, so each item's shape
			// type can be tied to a registor class name.
			Lookup.Result<PrintRegistor> result = Lookup.getDefault().lookupResult(PrintRegistor.class);
			for (PrintRegistor bp : result.allInstances()) {
				printRegistors.add(bp);
			}

			PrintStyleItem printStyleItem = null;
			Element element = null;
			for (int i = 0; i < printStyle.printStyleItems.size(); i++) {
				printStyleItem = printStyle.printStyleItems.get(i);
				element = xmlDoc.createElement("PrintStyleItem");
				rootElement.appendChild(element);
				element.appendChild(formXML("Description", printStyleItem.description));
				// Align type is stored as its integer code. read turns it back by using that code
				// as an index into ALIGN_TYPE_STRINGS.
				element.appendChild(formXML("AlignType", Integer.toString(PrintStyleConstants.getAlignType(printStyleItem.alignType))));
				element.appendChild(formXML("leftMargin", printStyleItem.leftMargin.toString()));
				element.appendChild(formXML("UpMargin", printStyleItem.upMargin.toString()));
				for (int j = 0; j < printRegistors.size(); j++) {
					// An item's shapeType text starts with its registor's display name, and the
					// first registor whose name is such a prefix supplies the class name saved as
					// ShapeID. If none matches, no ShapeID is written, and read then drops the
					// item because read keys items on ShapeID.
					if (printStyleItem.shapeType.startsWith(printRegistors.get(j).getDisplayName())) {
						element.appendChild(formXML("ShapeID", printRegistors.get(j).getClass().getName()));
						break;
					}
				}
				// ShapeType holds the numeric code for the shapeType text. read rebuilds the text
				// as the display name plus the string for this code.
				element.appendChild(formXML("ShapeType", Integer.toString(PrintStyleConstants.getShapeType(printStyleItem.shapeType))));
				element.appendChild(formXML("ShapeSource", printStyleItem.shapeSource));
			}

			// 页眉页脚页边距参数
			element = xmlDoc.createElement("PageMargin");
			rootElement.appendChild(element);
			// Page values are written by string concatenation and parsed back with Float.valueOf.
			element.appendChild(formXML("PageWidth", printStyle.pageWidth + ""));
			element.appendChild(formXML("LeftMargin", printStyle.pageLeftMargin + ""));
			element.appendChild(formXML("RightMargin", printStyle.pageRightMargin + ""));
			element.appendChild(formXML("UpMargin", printStyle.pageUpMargin + ""));
			element.appendChild(formXML("DownMargin", printStyle.pageDownMargin + ""));

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// Creates the printstyle folder if it is missing; mkdirs also creates any missing
			// parent folders.
			File file=new File(Global.getUserResourcePath("draw")+File.separator+"printstyle");
			if(!file.exists()){
				file.mkdirs();
			}
			// The file name is styleName with .xml appended unless it already ends in .xml, so
			// "A4" becomes A4.xml and "A4.xml" stays as it is. An existing file with that name is
			// overwritten.
			fos = new FileOutputStream(Global.getUserResourcePath("draw")+File.separator+"printstyle"+File.separator+((printStyle.styleName.endsWith(".xml")) ? printStyle.styleName:printStyle.styleName+".xml"));
			transformer.transform(new DOMSource(xmlDoc), new StreamResult(fos));
		} catch (Exception ex) {
			Debugging.printStackTrace(ex);
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					
				}
			}
		}
	}

	/**
	 * Returns null for a missing path, a directory, an extension other than xml (any case), a
	 * wrong root or application tag, or any error while parsing. The ShapeID values in the file
	 * are matched against the classes of printRegistors.
	 */
	public PrintStyle read(File file, ArrayList<PrintRegistor> printRegistors) {
		if (!file.exists() || !file.isFile())
			return null;

		String fileName = file.getAbsolutePath();
		if (!"xml".equalsIgnoreCase(PathUtil.getExtension(fileName)))
			return null;
		
		try {
			PrintStyle printStyle = new PrintStyle();
			// styleName comes from the file's base name, not from anything in the XML.
			printStyle.styleName=PathUtil.getBaseName(fileName);
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// 不解析外部实体
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			// Also skips fetching an external DTD. A parser that does not support one of these
			// features throws here, and the catch turns that into a null return.
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();

			xmlDoc = builder.parse(file);
			rootElement = xmlDoc.getDocumentElement();
			if (rootElement.getNodeType() != Node.ELEMENT_NODE) {
				return null;
			}
			if (!"INI".equals(rootElement.getNodeName())) {
				return null;
			}
			
			// 检测本配置文件是出自什么应用程序时使用：
			String appName = parseAttribute(rootElement, "Application");
			// parseAttribute matches the attribute name ignoring case, so the lowercase
			// "application" written by write is found. A missing attribute gives an empty string,
			// which fails this check.
			if (appName.compareToIgnoreCase("PrintStyle") != 0) {
				return null;
			}

			// Items are read before margins. Both helpers search the whole document by tag name,
			// not only the root's direct children.
			parseStyleParameters(printStyle, printRegistors);
			parsePageMargin(printStyle); // 读页眉页脚页边距参数
			return printStyle;
		} catch (Throwable ex) {
			return null;
		}
	}

	/**
	 * Creates an element in the current xmlDoc whose only child is a text node holding
	 * elementText.
	 */
	private Element formXML(String elementName, String elementText) {
		Element element = xmlDoc.createElement(elementName);
		Text text = xmlDoc.createTextNode(elementText);
		element.appendChild(text);
		return element;
	}

	/**
	 * 读取绘图信息
	 */
	private void parseStyleParameters(PrintStyle printStyle, ArrayList<PrintRegistor> printRegistors) {
		// Each PrintStyleItem element yields at most one item. Unknown child tags are ignored, and
		// a repeated tag overwrites the earlier value.
		NodeList nodeList = xmlDoc.getElementsByTagName("PrintStyleItem");
		Node pnode = null;
		Node subnode = null;
		NodeList subnodes = null;
		PrintStyleItem printStyleItem;
		for (int i = 0; i < nodeList.getLength(); i++) {
			pnode = nodeList.item(i);
			subnodes = pnode.getChildNodes();
			printStyleItem = new PrintStyleItem();
			String shapeTypeID = "";
			// These keep their defaults, an empty string and -1, when the element lacks the
			// ShapeID or ShapeType tags.
			int shapeType = -1;
			for (int j = 0; j < subnodes.getLength(); j++) {
				subnode = subnodes.item(j);
				if ("Description".equals(subnode.getNodeName())) {
					printStyleItem.description = parseText(subnode);
				} else if ("AlignType".equals(subnode.getNodeName())) {
					printStyleItem.alignType = PrintStyleConstants.ALIGN_TYPE_STRINGS[Integer.parseInt(parseText(subnode))];
				} else if ("leftMargin".equals(subnode.getNodeName())) {
					printStyleItem.leftMargin = Double.valueOf(parseText(subnode));
				} else if ("UpMargin".equals(subnode.getNodeName())) {
					printStyleItem.upMargin = Double.valueOf(parseText(subnode));
				} else if ("ShapeID".equals(subnode.getNodeName())) {
					shapeTypeID = parseText(subnode);
				} else if ("ShapeType".equals(subnode.getNodeName())) {
					shapeType = Integer.parseInt(parseText(subnode));
				} else if ("ShapeSource".equals(subnode.getNodeName())) {
					printStyleItem.shapeSource = parseText(subnode);
				}
			}
			// An item is added only when its ShapeID equals a supplied registor's class name,
			// ignoring case; items with no match are dropped. For example, a registor whose
			// display name is "Curve" with ShapeType code k gives "Curve" + getShapeTypeStr(k).
			for (PrintRegistor registor : printRegistors) {
				if (shapeTypeID.equalsIgnoreCase(registor.getClass().getName())) {
					printStyleItem.shapeType = registor.getDisplayName() + PrintStyleConstants.getShapeTypeStr(shapeType);
					printStyle.printStyleItems.add(printStyleItem);
					break;
				}
			}
		}
	}

	/**
	 * 
	 * 这是页眉页脚页边距参数！
	 * 
	 */
	private void parsePageMargin(PrintStyle printStyle) {
		// If several PageMargin elements exist, later ones overwrite the values from earlier ones.
		// Tags that are missing leave the PrintStyle's own values unchanged.
		NodeList nodeList = xmlDoc.getElementsByTagName("PageMargin");
		Node pnode = null;
		Node subnode = null;
		NodeList subnodes = null;

		for (int i = 0; i < nodeList.getLength(); i++) {
			pnode = nodeList.item(i);
			subnodes = pnode.getChildNodes();
			for (int j = 0; j < subnodes.getLength(); j++) {
				subnode = subnodes.item(j);
				if ("PageWidth".equals(subnode.getNodeName())) {
					printStyle.pageWidth = Float.valueOf(parseText(subnode));
				} else if ("LeftMargin".equals(subnode.getNodeName())) {
					printStyle.pageLeftMargin = Float.valueOf(parseText(subnode));
				} else if ("RightMargin".equals(subnode.getNodeName())) {
					printStyle.pageRightMargin = Float.valueOf(parseText(subnode));
				} else if ("UpMargin".equals(subnode.getNodeName())) {
					printStyle.pageUpMargin = Float.valueOf(parseText(subnode));
				} else if ("DownMargin".equals(subnode.getNodeName())) {
					printStyle.pageDownMargin = Float.valueOf(parseText(subnode));
				}
			}
		}
	}

	/**
	 * Joins only the direct TEXT_NODE children and trims the result. CDATA sections and nested
	 * elements are skipped, so an element with no plain text gives an empty string, which the
	 * numeric parsers then reject.
	 */
	private String parseText(Node textNode) {
		StringBuilder buf = new StringBuilder();
		NodeList nodes = textNode.getChildNodes();
		Node node = null;
		for (int i = 0; i < nodes.getLength(); i++) {
			node = nodes.item(i);
			if (node.getNodeType() == Node.TEXT_NODE) {
				buf.append(node.getNodeValue());
			}
		}
		return buf.toString().trim();
	}

	/**
	 * Returns the trimmed value of the first attribute whose name matches ignoring case, or an
	 * empty string when none matches.
	 */
	private String parseAttribute(Element element, String attributeName) {
		StringBuilder buf = new StringBuilder();
		NamedNodeMap attributes = element.getAttributes();
		String name = null;
		for (int i = 0; i < attributes.getLength(); i++) {
			name = attributes.item(i).getNodeName();
			if (attributeName.compareToIgnoreCase(name) == 0) {
				buf.append(attributes.item(i).getNodeValue());
				break;
			}
		}
		return buf.toString().trim();
	}
}
