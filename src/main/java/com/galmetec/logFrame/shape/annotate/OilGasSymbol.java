/*
 * Resizable annotation shape that draws one named picture from the model's picture library inside
 * its bounding box, and keeps that picture name in the plot XML. The box is held in model
 * coordinates. draw and both drag methods convert it to device pixels first, and dragTo converts
 * the edited rectangle back before storing it. The name starts from a resource bundle value and
 * can be replaced through setSymbolName, copy, load or the properties panel; draw passes it to the
 * picture library.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.pictlib.PictLibManager;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 声波符号
 *
 */
public class OilGasSymbol extends BaseAnnotationShape {

	/**
	 * Default picture name read from the resource bundle; load and the properties panel may
	 * overwrite it.
	 */
	private String symbolName = NbBundle.getMessage(OilGasSymbol.class,
			"ResonanceToolSymbol.symbolName");

	/**
	 * Scales only the size while x and y stay put, e.g. width 10 with scaleWidth 1.5 becomes 15.
	 */
	public void setScale(float scaleWidth, float scaleHight) {
		_bbox.width *= scaleWidth;
		_bbox.height *= scaleHight;
	}

	public OilGasSymbol() {
		super();
	}

	@Override
	public String getIdentityName() {
		return "resonanceToolShape";
	}

	@Override
	public void draw(cgShapeRenderer rd, cgRect bbox) {

		// Model box to device pixels; both left-edge arguments below get the min X and the right
		// one gets the max X.
		cgRect dRect = Utilities.MP2DP(rd, _bbox);
		double m_dXX1, m_dXX2, m_dXX3, m_dYY1, m_dYY2;
		m_dXX1 = m_dXX2 = dRect.getMinX();
		m_dXX3 = dRect.getMaxX();
		m_dYY1 = dRect.getMinY();
		m_dYY2 = dRect.getMaxY();
		// A fresh renderer on the same Graphics with an identity transformation, because the
		// coordinates handed to drawPicture are already in device pixels.
		cgJava2DRenderer render = new cgJava2DRenderer();
		render.setGraphics(rd.getGraphics());
		render.setTransformation(new cgTransformation());
		PictLibManager pictLibManager = this.getModel().getPictLibManager();
		pictLibManager.drawPicture(render, null, m_dXX1, m_dXX2, m_dXX3,
				m_dYY1, m_dYY2, "", symbolName, (byte) 1, null, null, 0,
				(byte) 0);
	}

	@Override
	public void drag(BaseView view, int operType, double dx, double dy,
			MouseEvent e) {
		// Works in device pixels; holding Alt zeroes dy so the gesture changes only horizontal
		// values.
		lgRect rubber = view.MP2DP(_bbox);
		if (SwingUtil.isAltDown(e)) {
			dy = 0;
		}
		// operType 0 moves the whole box and 1 to 8 are handles: 1 min-x/min-y corner, 2 min-y
		// edge, 3 max-x/min-y corner, 4 max-x edge, 5 max-x/max-y corner, 6 max-y edge, 7
		// min-x/max-y corner, 8 min-x edge. A handle on a min edge shifts x or y by the delta and
		// shrinks the size by the same amount, so the opposite edge stays fixed. With x 100, width
		// 50, handle 8 and dx 10 this gives x 110 and width 40, with the right edge still at 150.
		// Other values change nothing.
		switch (operType) {
		case 0:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case 1:
			rubber.x += dx;
			rubber.y += dy;
			rubber.width -= dx;
			rubber.height -= dy;
			break;
		case 2:
			rubber.y += dy;
			rubber.height -= dy;
			break;
		case 3:
			rubber.y += dy;
			rubber.width += dx;
			rubber.height -= dy;
			break;
		case 4:
			rubber.width += dx;
			break;
		case 5:
			rubber.width += dx;
			rubber.height += dy;
			break;
		case 6:
			rubber.height += dy;
			break;
		case 7:
			rubber.x += dx;
			rubber.width -= dx;
			rubber.height += dy;
			break;
		case 8:
			rubber.x += dx;
			rubber.width -= dx;
			break;
		default:
			break;
		}

		// 限制不越界
		notCrossBoundingBox(rubber, view,
				operType != 0);

		// Only previews the adjusted, clamped rectangle through DrawSupport.drawXOR; storing it is
		// left to dragTo.
		DrawSupport.drawXOR(view, rubber);
	}

	@Override
	public void dragTo(BaseView view, int operType, double dx, double dy,
			MouseEvent e) {
		// Same Alt rule and handle arithmetic as drag, but the result is committed instead of
		// previewed.
		lgRect rubber = view.MP2DP(_bbox);
		if (SwingUtil.isAltDown(e)) {
			dy = 0;
		}

		switch (operType) {
		case 0:
			rubber.x += dx;
			rubber.y += dy;
			break;
		case 1:
			rubber.x += dx;
			rubber.y += dy;
			rubber.width -= dx;
			rubber.height -= dy;
			break;
		case 2:
			rubber.y += dy;
			rubber.height -= dy;
			break;
		case 3:
			rubber.y += dy;
			rubber.width += dx;
			rubber.height -= dy;
			break;
		case 4:
			rubber.width += dx;
			break;
		case 5:
			rubber.width += dx;
			rubber.height += dy;
			break;
		case 6:
			rubber.height += dy;
			break;
		case 7:
			rubber.x += dx;
			rubber.width -= dx;
			rubber.height += dy;
			break;
		case 8:
			rubber.x += dx;
			rubber.width -= dx;
			break;
		default:
			break;
		}

		// 限制不越界
		notCrossBoundingBox(rubber, view,
				operType != 0);

		// Converts the clamped device rectangle back to model coordinates and stores it as the new
		// box.
		this.setBoundingBox(view.DP2MP(rubber));
	}

	@Override
	public void copy(BaseShape shape) {
		// The base copy runs first; the cast throws ClassCastException if shape is not an
		// OilGasSymbol.
		super.copy(shape);
		OilGasSymbol resonanceSymbol = (OilGasSymbol) shape;
		setSymbolName(resonanceSymbol.getSymbolName());
	}

	// ///////////////XML文件访问////////////////////
	@Override
	public void save(Element root, XmlReadWrite xml, boolean isCard) {
		// symbolName
		Element element = xml.writeElement("SymbolName");
		// The SymbolName element is written before the base shape data, and load reads it before
		// super.load in the same order.
		xml.writeAttribute(element, "symbolName", symbolName);
		xml.writeNode(root, element);

		super.save(root, xml, isCard);
	}

	@Override
	public void load(Node root, XmlReadWrite xml, boolean isCard,
			long drawVersion) {
		Node node = xml.findNode(root, "SymbolName");
		symbolName = xml.parse(node, "symbolName", symbolName);

		super.load(root, xml, isCard, drawVersion);
	}

	public String getSymbolName() {
		return symbolName;
	}

	public void setSymbolName(String symbolName) {
		this.symbolName = symbolName;
	}

	@Override
	public String getNodeName() {
		return NbBundle.getMessage(OilGasSymbol.class,
				"ResonanceToolSymbol.getNodeName.name");
	}

	@Override
	public ImageIcon getNodeIcon() {
		return createImageIcon(ImageUtilities
				.loadImage("com/galmetec/logFrame/icons/resultSymbol16.png"));
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(OilGasSymbol.class,
				"ResonanceToolSymbol.getTipName.tipName");
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		// A new panel on each call; it holds no shape until initProperties gives it one.
		return new OilGasSymbolPanel();
	}
}
