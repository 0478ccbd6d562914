/*
 * Shows a block of text inside a rectangle held in model coordinates, with an optional border,
 * alignment, rotation, wrapping and clipping. Mouse drags convert the box to device space with
 * MP2DP and move the edge that matches the handle. drag only paints an XOR rubber band, while
 * dragTo converts the result back with DP2MP and stores it. When boundary adaptation is on,
 * recalcBoundingBox measures the formatted text and grows the box around the alignment anchor. A
 * double-click inside the box opens a text editor dialog, and losing focus commits the text. save
 * and load handle one XML element per setting and then delegate to the superclass.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ITextEditer;
import com.galmetec.logFrame.ITextShape;
import com.galmetec.logFrame.undo.ModifyShapeEdit;
import com.galmetec.logplot.components.DefaultTextEditor;
import com.galmetec.logplot.components.ITextEditor;
import com.galmetec.logplot.components.TextEditorDialog;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLabel;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 标注框
 */
public class lgLabel extends BaseAnnotationShape implements ITextShape,
		ITextEditer {

	/**
	 * The default text comes from the resource bundle.
	 */
	protected String _text = NbBundle.getMessage(lgLabel.class,
			"lgLabel.String_text");
	/**
	 * Alignment code read by recalcBoundingBox: for width, 1, 2 and 7 keep x, 3, 4 and 9 keep the
	 * max X edge, and 5, 8 and 10 keep the centre. The default 5 keeps the centre on both axes.
	 */
	protected int _textAlign = 5;
	/**
	 * Held in degrees. getLabel converts it to radians.
	 */
	protected int _textAngle = 0;

	/**
	 * Passed as the label height by getLabel.
	 */
	protected double _textSize = 20;
	/**
	 * When false, draw strokes the border with a duplicate attribute set to line style 2, so the
	 * shared borderLineAttribute stays unchanged.
	 */
	protected boolean _bDrawBorder = false;

	private boolean autoWrap = false;

	private boolean clippingText = false;

	/**
	 * Starts from the global drawing configuration. When true, dragTo and the editor commit both
	 * call recalcBoundingBox.
	 */
	private boolean boundaryAdaptationText = DrawConfiguration
			.isBoundaryAdaptationText();

	/**
	 * The border's own attribute, kept apart from _attr, which styles the text.
	 */
	private CifGraphicAttribute borderLineAttribute = new CifGraphicAttribute();

	/**
	 * Clears the fill of both attributes and swaps the font family to Monospaced, keeping its
	 * style and size. The font step is skipped when no font is set.
	 */
	public lgLabel() {
		borderLineAttribute.setFillColor(null);
		_attr.setFillColor(null);
		Font font = _attr.getFont();
		if (font != null) {
			_attr.setFont(new Font("Monospaced", font.getStyle(), font
					.getSize()));
		}
	}
	
	// 文本编辑器弹框
	private TextEditorDialog getTextEditor() {
		// Created on first use, then reused by every later edit.
		if (editor == null) {
			editor = new TextEditorDialog(WindowManager.getDefault()
					.getMainWindow(), false);
		}
		return editor;
	}

	/**
	 * Throws NullPointerException on null, because replace is called on the argument.
	 */
	public void setText(String text) {
		// 将\r\n统一为\n
		this._text = text.replace("\r\n", "\n");
	}

	@Override
	public String getIdentityName() {
		return "labelShape";
	}

	/**
	 * Preview only, because _bbox is never assigned. Alt zeroes deltaY, so only horizontal
	 * movement applies. Handle 0 moves the body and 1 to 8 go clockwise from top-left. For
	 * example, handle 1 with deltaX 10 moves x right by 10 and shrinks width by 10, so the right
	 * edge stays put.
	 */
	public void drag(BaseView canvas, int dragHandle, double deltaX,
			double deltaY, MouseEvent e) {
		lgRect rubber = canvas.MP2DP(_bbox);
		if (SwingUtil.isAltDown(e)) {
			deltaY = 0d;
		}

		switch (dragHandle) {
		// body drag
		case 0:
			rubber.x += deltaX;
			rubber.y += deltaY;
			break;
		// top-left
		case 1:
			rubber.x += deltaX;
			rubber.y += deltaY;
			rubber.width -= deltaX;
			rubber.height -= deltaY;
			break;
		// top-middle
		case 2:
			rubber.y += deltaY;
			rubber.height -= deltaY;
			break;
		// top-right
		case 3:
			rubber.y += deltaY;
			rubber.width += deltaX;
			rubber.height -= deltaY;
			break;
		// right-middle
		case 4:
			rubber.width += deltaX;
			break;
		// bottom-right
		case 5:
			rubber.width += deltaX;
			rubber.height += deltaY;
			break;
		// bottom-middle
		case 6:
			rubber.height += deltaY;
			break;
		// bottom-left
		case 7:
			rubber.x += deltaX;
			rubber.width -= deltaX;
			rubber.height += deltaY;
			break;
		// left-middle
		case 8:
			rubber.x += deltaX;
			rubber.width -= deltaX;
			break;
		}

		// The last argument is true for every handle except the body move.
		notCrossBoundingBox(rubber, canvas, dragHandle != 0);

		DrawSupport.drawXOR(canvas, rubber);
	}
	
	/**
	 * Repeats the geometry in drag and must stay in step with it, or the committed box would
	 * differ from the previewed rubber band.
	 */
	public void dragTo(BaseView canvas, int dragHandle, double deltaX, double deltaY, MouseEvent e) {

		lgRect rubber = canvas.MP2DP(_bbox);

		if (SwingUtil.isAltDown(e)) {
			deltaY = 0d;
		}

		switch (dragHandle) {
		// body drag
		case 0:
			rubber.x += deltaX;
			rubber.y += deltaY;
			break;
		// top-left
		case 1:
			rubber.x += deltaX;
			rubber.y += deltaY;
			rubber.width -= deltaX;
			rubber.height -= deltaY;
			break;
		// top-middle
		case 2:
			rubber.y += deltaY;
			rubber.height -= deltaY;
			break;
		// top-right
		case 3:
			rubber.y += deltaY;
			rubber.width += deltaX;
			rubber.height -= deltaY;
			break;
		// right-middle
		case 4:
			rubber.width += deltaX;
			break;
		// bottom-right
		case 5:
			rubber.width += deltaX;
			rubber.height += deltaY;
			break;
		// bottom-middle
		case 6:
			rubber.height += deltaY;
			break;
		// bottom-left
		case 7:
			rubber.x += deltaX;
			rubber.width -= deltaX;
			rubber.height += deltaY;
			break;
		// left-middle
		case 8:
			rubber.x += deltaX;
			rubber.width -= deltaX;
			break;
		}

		notCrossBoundingBox(rubber, canvas, dragHandle != 0);
		// Back to model space before the position is taken from the box.
		setBoundingBox(canvas.DP2MP(rubber));
		// 位置
		setPosition(getModel().adjustX(getBoundingBox().x), getModel().adjustY(
				getBoundingBox().y));
		// Runs after the new box is stored, so the text is measured against the resized box.
		if (boundaryAdaptationText) {
			recalcBoundingBox();
		}
	}

	/**
	 * Builds a label at origin 0,0 from the formatted lines. recalcBoundingBox uses it only to
	 * measure the text's extent.
	 */
	protected cgLabel getLabel() {
		String[] stringBuffer = DrawSupport.getFormatText(getModel()
				.getTransformation(), _bbox, _attr, getText(), _textAngle,
				autoWrap, getModel().getZoomFactor());

		cgLabel label = new cgLabel(0, 0, 0, getTextSize(), getTextAlign(),
				stringBuffer, true, true);
		label.setOrgInDeviceSpace(false);
		label.setSizeInDeviceSpace(true);
		label.setScalableHeightEnabled(true);
		label.setAlignment(getTextAlign());
		// Degrees to radians, for example 90 gives about 1.5708.
		label.setRotationAngle((float) (getTextAngle() * 3.14159265 / 180.0));
		label.setAttribute(_attr);
		return label;
	}

	// 文本超出边框时按对齐方式扩大边框
	public  void recalcBoundingBox () {
		cgLabel label = getLabel();

		cgRect rect = label.getBoundingBox(getModel().getTransformation());
		// The measured size is scaled by zoom before it is compared with _bbox, for example width
		// 50 at zoomX 2 becomes 100.
		double width = rect.width * getModel().getZoomX();
		double height = rect.height * getModel().getZoomY();

		// Only grows the box and never shrinks it.
		if (width > _bbox.width) {
			switch (getTextAlign()) {
			case 1:
			case 2:
			case 7:
				_bbox.width = width;
				break;
			// Keeps the right edge. With x 0, width 80 and text 100, maxX is 80, so x becomes -20
			// and width 100.
			case 3:
			case 4:
			case 9:
				double maxX = _bbox.getMaxX();
				_bbox.width = width;
				_bbox.x = maxX - width;
				break;
			// Keeps the centre. With x 0, width 80 and text 100, the centre is 40, so x becomes
			// -10.
			case 5:
			case 8:
			case 10:
				_bbox.x = (_bbox.x + _bbox.getMaxX()) / 2 - width / 2;
				_bbox.width = width;
				break;
			}
		}

		// Codes missing from a switch, such as 6, leave that dimension unchanged.
		if (height > _bbox.height) {
			switch (getTextAlign()) {
			case 1:
			case 3:
			case 10:
				_bbox.height = height;
				break;
			case 2:
			case 4:
			case 8:
				double maxY = _bbox.getMaxY();
				_bbox.height = height;
				_bbox.y = maxY - height;
				break;
			case 5:
			case 7:
			case 9:
				_bbox.y = (_bbox.y + _bbox.getMaxY()) / 2 - height / 2;
				_bbox.height = height;
				break;
			}
		}
		resetDepth();
	}

	public void draw(cgShapeRenderer renderer, cgRect viewPort) {

		CifGraphicAttribute borderAttribute = borderLineAttribute;
		if (!isBDrawBorder()) {
			borderAttribute = borderLineAttribute.duplicate();
			borderAttribute.setLineStyle(2);
		}
		DrawSupport.drawRectangle(renderer, _bbox, borderAttribute);

		// Formats against the renderer's transformation. The resulting lines are joined with
		// newlines before drawing.
		String[] labels = DrawSupport.getFormatText(renderer
				.getTransformation(), _bbox, _attr, getText(), _textAngle,
				autoWrap, getModel().getZoomFactor());

		StringBuffer stringBuffer = new StringBuffer();
		String sep = "";
		// sep starts empty, so no leading newline is produced.
		for (int ii = 0; ii < labels.length; ii++) {
			stringBuffer.append(sep + labels[ii]);
			sep = "\n";
		}
		DrawSupport.drawText(renderer, _bbox, _attr, stringBuffer.toString(),
				this.getTextAlign(), _textAngle, 0, 0, 0, getModel()
						.getZoomFactor(), clippingText);
	}

	public String getText() {
		return _text;
	}

	public PropertiesPanel getPropertiesPanel() {
		return LabelPanel.getProPane();
	}

	public void copy(BaseShape src) {
		super.copy(src);

		// A source that is not an lgLabel throws ClassCastException here.
		lgLabel dupLabel = (lgLabel) src;
		_text = dupLabel.getText();

		autoWrap = dupLabel.isAutoWrap();
		clippingText = dupLabel.isClippingText();
		boundaryAdaptationText = dupLabel.isBoundaryAdaptationText();
		this.setBDrawBorder(dupLabel.isBDrawBorder());
		this.setTextAlign(dupLabel.getTextAlign());
		this.setTextAngle(dupLabel.getTextAngle());
		// After this each label holds its own border attribute object, as with formatPainter.
		setBorderLineAttribute(dupLabel.getBorderLineAttribute().duplicate());
	}

	public void paste(Object obj) {
		super.paste(obj);
		if (obj instanceof String) {
			// Appended directly rather than through setText, so \r\n in the pasted string is kept.
			_text = _text + (String) obj;
		}
	}

	public void save(Element parentNode, XmlReadWrite xml, boolean savecard) {

		// Each setting gets its own element with string attributes, and the superclass part is
		// written last.
		Element elem = xml.writeElement("Text");
		xml.writeAttribute(elem, "ID", "" + this.getID());
		xml.writeAttribute(elem, "text", this.getText());
		xml.writeNode(parentNode, elem);
		
		elem = xml.writeElement("AutoWrap");
		xml.writeAttribute(elem, "autoWrap", autoWrap + "");
		xml.writeNode(parentNode, elem);
		
		elem = xml.writeElement("ClippingText");
		xml.writeAttribute(elem, "clippingText", clippingText + "");
		xml.writeNode(parentNode, elem);
		
		elem = xml.writeElement("BoundaryAdaptationText");
		xml.writeAttribute(elem, "boundaryAdaptationText", 
				boundaryAdaptationText + "");
		xml.writeNode(parentNode, elem);
		
		elem = xml.writeElement("TextAlign");
		xml.writeAttribute(elem, "textAlign", getTextAlign() + "");
		xml.writeAttribute(elem, "textAngle", getTextAngle() + "");
		xml.writeNode(parentNode, elem);
		
		elem = xml.writeElement("BDrawBorder");
		xml.writeAttribute(elem, "bDrawBorder", this.isBDrawBorder() + "");
		xml.writeNode(parentNode, elem);
		
		elem = xml.writeElement("BorderAttribute");
		DrawUtils.saveAttr(elem, xml, getBorderLineAttribute());
		xml.writeNode(parentNode, elem);
		super.save(parentNode, xml, savecard);
	}

	public void load(Node parentNode, XmlReadWrite xml, boolean upgradecard,
			long configVersion) { 
		// Each parse call is given the current value as its default argument.
		Node elem = xml.findNode(parentNode, "Text");
		this.setId(xml.parseLong(elem, "ID", this.getID()));
		this.setText(xml.parse(elem, "text", this.getText()));

		elem = xml.findNode(parentNode, "TextAlign");
		this.setTextAlign(xml.parseInt(elem, "textAlign", this.getTextAlign()));
		// Parsed as a double and truncated, so "45.7" becomes 45.
		this
				.setTextAngle((int) xml.parseDouble(elem, "textAngle", this
						.getTextAngle()));
		
		elem = xml.findNode(parentNode, "AutoWrap");
		this.setAutoWrap(xml.parseBoolean(elem, "autoWrap", this.autoWrap));

		elem = xml.findNode(parentNode, "ClippingText");
		this.setClippingText(xml.parseBoolean(elem, "clippingText", this.clippingText));

		elem = xml.findNode(parentNode, "BoundaryAdaptationText");
		// Assigned directly instead of through the setter.
		this.boundaryAdaptationText = xml.parseBoolean(elem,
				"boundaryAdaptationText", this.boundaryAdaptationText);
		
		elem = xml.findNode(parentNode, "BDrawBorder");
		// The default here is false rather than the current value.
		setBDrawBorder(xml.parseBoolean(elem, "bDrawBorder", false));

		elem = xml.findNode(parentNode, "BorderAttribute");
		DrawUtils.loadAttr(elem, xml, getBorderLineAttribute());
		super.load(parentNode, xml, upgradecard, configVersion);
	}

	public String toString() {
		// Strips line breaks and left-pads to at least 10 characters, so "ab" gets eight leading
		// spaces.
		String tmp = org.apache.commons.lang.StringUtils.replace(getText(),
				"\r\n", "");
		tmp = org.apache.commons.lang.StringUtils.replace(tmp, "\n", "");
		tmp = StringUtils.leftPad(tmp, 10);
		String resault = NbBundle.getMessage(lgLabel.class, "lgLabel.toString")
				+ tmp;
		return resault;
	}

	public int getType() {
		return SHAPE_ANNO + 3;
	}

	public String getNodeName() {
		return getText();
	}

	@Override
	public String getTipName() {
		return getText();
	}

	@Override
	public ImageIcon getNodeIcon() {
		return createImageIcon(ImageUtilities.loadImage(
				"com/galmetec/logFrame/icons/label16.png"));
	}

	public int getTextAlign() {
		return _textAlign;
	}

	public int getTextAngle() {
		return _textAngle;
	}

	public double getTextSize() {
		return _textSize;
	}

	public boolean isBDrawBorder() {
		return _bDrawBorder;
	}

	public void setTextAlign(int textAlign) {
		_textAlign = textAlign;
	}

	public void setTextAngle(int textAngle) {
		_textAngle = textAngle;
	}

	public boolean isAutoWrap() {
		return autoWrap;
	}

	public void setAutoWrap(boolean autoWrap) {
		this.autoWrap = autoWrap;
	}

	@Deprecated
	public boolean isAutoBreakLine() {
		return isAutoWrap();
	}

	@Deprecated
	public void setAutoBreakLine(boolean autoWrap) {
		this.autoWrap = autoWrap;
	}
	
	public boolean isClippingText() {
		return clippingText;
	}

	public void setClippingText(boolean autoCropText) {
		this.clippingText = autoCropText;
	}

	@Deprecated
	public boolean isAutoCropText() {
		return isClippingText();
	}

	@Deprecated
	public void setAutoCropText(boolean autoCropText) {
		this.clippingText = autoCropText;
	}

	public boolean isBoundaryAdaptationText() {
		return boundaryAdaptationText;
	}

	public void setBoundaryAdaptationText(boolean boundaryAdaptationText) {
		this.boundaryAdaptationText = boundaryAdaptationText;
	}

	public void setTextSize(double textSize) {
		_textSize = textSize;

	}

	public void setBDrawBorder(boolean drawBorder) {
		_bDrawBorder = drawBorder;
	}

	public CifGraphicAttribute getBorderLineAttribute() {
		return borderLineAttribute;
	}

	public void setBorderLineAttribute(CifGraphicAttribute lineAttribute) {
		this.borderLineAttribute = lineAttribute;
	}

	public int checkStatus(BaseView canvas, Point viewPt) {
		return super.checkStatus(canvas, viewPt);
	}
	
	public void mouseDoubleClicked(MouseEvent e) {
		Point p = e.getPoint();
		// Only the top-left is inset. Width and height drop by the same 2.5 that x and y gain, so
		// x 10 and width 100 become 12.5 and 97.5, and the right edge stays at 110. Clicks on the
		// top or left margin go to the superclass.
		lgRect myrect = ((BaseView) e.getSource()).MP2DP(this._bbox);
		myrect.x += 2.5;
		myrect.y += 2.5;
		myrect.width -= 2.5;
		myrect.height -= 2.5;
		if (myrect.contains(p)) {
			cellEditing((BaseView) e.getSource());
		} else {
			super.mouseDoubleClicked(e);
		}
	}
	
	protected ITextEditor cellEditor = new DefaultTextEditor();
	protected TextEditorDialog editor;
	protected void cellEditing(BaseView myview) {
		// The editor component is seeded with the text attribute and the current text.
		final JTextComponent c = cellEditor.getTableCellEditorComponent(_attr,
				_text, true);
		c.addFocusListener(new FocusAdapter() {
			public void focusLost(FocusEvent e) {
				super.focusLost(e);
				JTextComponent c = (JTextComponent) e.getSource();
				BasePlotCanvas canvas = getPlotCanvas();
				String text = c.getText();
				// Compared before setText, so the undo edit is posted while the old text is still
				// in place.
				boolean modify = !StringUtils.equals(_text, text);
				if (canvas.isUndoable() && modify) {
					canvas.getUndoSupport().postEdit(new ModifyShapeEdit(lgLabel.this));
				}
				lgLabel.this.setText(text);
				getTextEditor().setVisible(false);
				// The listener removes itself, so a later focus loss on the same component does
				// not commit again.
				c.removeFocusListener(this);
				if (boundaryAdaptationText) {
					recalcBoundingBox();
				}
				// The first flag says whether the text changed.
				canvas.refresh(modify, false);

			}
		});
		
		getTextEditor().addTextEditor(c);
		getTextEditor().show(myview, _bbox);
		
	}
	
	protected void formatPainter(BaseShape shape) {
		// From another label, the border attribute is duplicated. From any other shape, only the
		// font is taken.
		super.formatPainter(shape);
		if(shape instanceof lgLabel){
			lgLabel label = (lgLabel)shape;
			this.borderLineAttribute = label.borderLineAttribute.duplicate();
		} else {
			this.getAttribute().setFont(shape.getAttribute().getFont());
		}
	}
}
