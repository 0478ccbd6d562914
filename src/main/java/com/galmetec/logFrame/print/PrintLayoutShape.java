/*
 * Places another plot on a print page as a movable annotation shape, drawing it inside the shape's
 * bounding box. When the hosting PrintCanvas is in EDIT_MODE, the shape draws a placeholder box
 * with a thumbnail or icon and its path text. Otherwise it renders the embedded canvas at the
 * model's zoom, rotated by 0, 90, 180 or 270 degrees. save writes a LayoutShape element with a
 * nested Plot element. readCard reads that form back and rebuilds the embedded canvas through a
 * matching PrintRegistor, which delete, goBackTo and copy rely on. A double-click can swap the
 * print canvas for the embedded canvas so it can be edited in place.
 */
package com.galmetec.logFrame.print;

import cif.base.Global;
import cif.base.MenuManager;
import cif.base.PlatformUIManager;
import cif.resource.ResourceObject;

import com.galmetec.baseplot.IBasePlotCanvas;
import com.galmetec.baseplot.IPrintLayoutShape;
import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.BigButton;
import com.galmetec.logFrame.print.action.EditAction;
import com.galmetec.logFrame.print.action.ExitEditorAction;
import com.galmetec.logFrame.print.action.ReloadOneTemplateAction;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Function;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.XmlUtil;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgImage;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;

import org.openide.util.Lookup;
import org.openide.util.NbBundle;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * 打印布局图
 */
public class PrintLayoutShape extends BaseAnnotationShape implements
		IPrintLayoutShape, Replaceable {

	/**
	 * 使用UI的画布
	 */
	private IBasePlotCanvas plotCanvas;

	/**
	 * Margin in model units kept around the rendered plot in drawActualMap: the plot is shifted by
	 * it inside the off-screen image, and the image is placed this much up and left of the visible
	 * origin.
	 */
	private static final int offset = 2;
	/**
	 * 显示的名称
	 */
	private String plotName;

	/**
	 * ICON文件名
	 */
	private String iconFileName = "";

	/**
	 * 参数卡的存储路径
	 */
	private String filePath = "";

	/*
	 * 参数卡文件的来源
	 */
	private int cardFileSource;
	/**
	 * 非参数卡时使用的模板资源
	 */
	private ResourceObject templateResourceFile;

	/**
	 * 是否是参数卡
	 */
	private boolean carded = true;

	/**
	 * 图形的注册类的名称
	 */
	private String registorClassName;
	/**
	 * 旋转角度
	 * <p>
	 * 可为0,90,180,270其角度都表示的是顺时针方向旋转的角度。
	 * </p>
	 */
	private int rotationDegree = 0;
	
	/**
	 * Target image for 90 and 270 degree rotation, kept between draws and reallocated only when
	 * its size no longer matches the transposed source image.
	 */
	private BufferedImage rotationBuffer;
	/**
	 * 节点的图标
	 */
	private ImageIcon nodeIcon;

	/**
	 * 预览图的缩略图
	 */
	private Image thumbnail;

	/**
	 * 转到编辑模式的动作
	 */
	private EditAction editAction;

	/**
	 * Created on first use in getPopupMenu and reused on later menus, as editAction is.
	 */
	private ReloadOneTemplateAction reloadOneTemplateAction;

	/** The card form kept while the shape is deleted, its plot closed. */
	private XmlReadWrite deletedCard;
	/**
	 * <code>PrintLayoutShape</code> 构造函数
	 */
	public PrintLayoutShape() {
		this._attr.setFillStyle(1);
		this.setAdaptiveHeight(true);
		this.setAdaptiveWidth(true);
	}

	/**
	 * 画图
	 */
	@Override
	public void draw(cgShapeRenderer render, cgRect bbox) {
		// Only a PrintCanvas in EDIT_MODE gets the placeholder; any other host canvas, including
		// none, since instanceof is false for null, gets the real rendering.
		BasePlotCanvas printCanvas = super.getPlotCanvas();
		if (printCanvas instanceof PrintCanvas) {
			if (((PrintCanvas) printCanvas).getDisplayMode() == PrintCanvas.EDIT_MODE) {
				drawVirtualMap(render, bbox);
			} else {
				drawActualMap(render, bbox);
			}
		} else {
			drawActualMap(render, bbox);
		}
	}

	/**
	 * <p>
	 * 绘制虚拟图
	 * </p>
	 * <p>
	 * 在编辑模式下绘制一个白底黑框的图形，其中显示缩略图或图标，以及图形的路径文字。
	 * </p>
	 * 
	 * @param render
	 * @param bbox
	 */
	private void drawVirtualMap(cgShapeRenderer render, cgRect bbox) {
		//绘制白色矩形
		_attr.setFillColor(Color.white);
		// The colours are written into this shape's own _attr and stay set after the call;
		// drawFormatText later turns the line colour gray.
		_attr.setLineColor(Color.black);
		DrawSupport.drawRectangle(render, _bbox, _attr);
		//确定绘图层优先级：1.缩略图 2.节点图标 3.插件图标文件
		Image image = thumbnail != null ? thumbnail : nodeIcon != null ? nodeIcon
				.getImage() : null;
				
		// Picture choice in order: the thumbnail, then the node icon's image, then the icon file
		// named by iconFileName, read from the installation's taskPane icons folder.
		if (image != null) {
			//如果存在缩略图
			AffineTransform transform = new AffineTransform();
			cgRect dpRect = Utilities.MP2DP(render, _bbox);
			// The image is fitted into the shape's device rectangle keeping its aspect ratio, with
			// the fit capped at 5; e.g. a 100x100 image in a 400x200 rectangle gives factors 4 and
			// 2, so 2; a 50x20 image gives 8 and 10, so 8, capped to 5.
			double xFactor = dpRect.width / image.getWidth(null);
			double yFactor = dpRect.height / image.getHeight(null);
			double factor = Math.min(xFactor, yFactor);
			double imageFactor = Math.min(factor, 5);
			// The capped factor is multiplied again by the model's zoom factor before scaling the
			// drawing transform.
			double zoomFactor = getModel().getZoomFactor() * imageFactor;//最多只放大5倍
			transform.translate(dpRect.x, dpRect.y);
			transform.scale(zoomFactor, zoomFactor);
			render.getGraphics().drawImage(image, transform, null);
		} else if (iconFileName != null && !iconFileName.equals("")) {
				//存在插件缩略图
				try {
					// A missing resource path or an unreadable file leaves the box without a
					// picture; an IOException is caught and drawing carries on with the text.
					String resourceIconsPath = Global
							.getInstallationResourcePath("taskPane", "icons");
					if (resourceIconsPath != null) {
						resourceIconsPath = resourceIconsPath + File.separator
								+ iconFileName;
						File file = new File(resourceIconsPath);
						BufferedImage plotImage = ImageIO.read(file);
						if (plotImage != null) {
							// The icon is drawn at five times its pixel size converted to model
							// units, anchored at the shape's top-left corner.
							cgImage desImage = new cgImage(_bbox.x, _bbox.y,
									Utilities.pixels2MM(plotImage.getWidth()) * 5f,//放大5倍显示
									Utilities.pixels2MM(plotImage.getHeight()) * 5f,
									plotImage, true, true);
							desImage.setAttribute(_attr);
							desImage.render(render, _bbox);
						}
					}
				} catch (IOException e) {
		
				}
		}

		//绘制自动填充文字
		String text = filePath + File.separator + plotName;
		String name = _attr.getFont().getName();
		int style = _attr.getFont().getStyle();
		// Font face and style are kept from the current font, but the size is fixed at 18 and the
		// new font is stored back into _attr.
		int size = 18;
		_attr.setFont(new Font(name, style, size));
		// The main window's metrics are used only for their FontRenderContext, so textbox holds
		// the text size in unzoomed device units.
		FontMetrics fm = WindowManager.getDefault().getMainWindow()
				.getFontMetrics(_attr.getFont());

		Rectangle2D textbox = _attr.getFont().getStringBounds(text,
				fm.getFontRenderContext());

		// shapeBox is the shape in device coordinates; comparing it with textbox picks one of
		// three layouts below.
		Rectangle2D shapeBox = render.getTransformation().transformRect(_bbox,
				null);

		// Clipping is set to the shape's device extent while the text is drawn and is reset to a
		// wide fixed area at the end of this method.
		render.setClipping((int) shapeBox.getMinX(), (int) shapeBox.getMinY(),
				(int) shapeBox.getMaxX(), (int) shapeBox.getMaxY());

		// Half a device pixel expressed in model units, added to each text position.
		double offset1 = 0.5 / render.getTransformation().getScaleX();
		
		// Text is laid out in a copy of the box inset by 10 model units on every side.
		lgRect cloneBBox = _bbox.clone();
		cloneBBox.x += 10;
		cloneBBox.y += 10;
		cloneBBox.width -= 20;
		cloneBBox.height -= 20 ;
		
		// Vertical layout: the text is too wide for the box but shorter than its height, so it is
		// drawn at 270 degrees, repeated height / (3 × text width) times, at least once; e.g. a
		// height of 1300 and a text width of 200 give 2 copies at 1/3 and 2/3 of the height.
		if (shapeBox.getWidth() < textbox.getWidth()
				&& shapeBox.getHeight() > textbox.getWidth()) {
			//如果高度大于文字宽度，且宽度不足以容纳文字，则竖向绘制
			int numX = (int) (shapeBox.getHeight() / (textbox.getWidth() * 3D));
			numX = numX < 1 ? 1 : numX;
			for (int ii = 0; ii < numX; ii++) {
				// Copies sit on the box's vertical centre line, moved right by half the font size
				// times the zoom.
				double x = _bbox.x + _bbox.width / 2D
						+ (size * getModel().getZoomFactor()) / 2D;
				double y = _bbox.y + _bbox.height * (ii + 1)
						/ (numX + 1);
				this.drawFormatText(render, cloneBBox, x, y, offset1, text, 270);
			}
		} else {
			// Wrapped layout: the text fits neither across nor along the box, so
			// DrawSupport.getFormatText splits it into lines that fit cloneBBox.
			if (shapeBox.getWidth() < textbox.getWidth()
					&& shapeBox.getHeight() < textbox.getWidth()) {
				//如果宽度和高度都不足以容纳文字,则进行分行处理
				String[] textArray = DrawSupport.getFormatText(render
						.getTransformation(), cloneBBox, _attr, text, 0, true, 1D);
				StringBuffer stringBuffer = new StringBuffer();
				String sep ="";
				for (int ii = 0; ii < textArray.length; ii++) {
					stringBuffer.append(sep+textArray[ii]);
					sep = "\n";
				}
				
				// One line's height is measured in device units and converted to model units
				// through the main view, so lines can be stacked in model space.
				lgPoint point1Model = getPlotCanvas().getMainView().DP2MP(
						new lgPoint(textbox.getX(), textbox.getY()));
				lgPoint point2Model = getPlotCanvas().getMainView().DP2MP(
						new lgPoint(textbox.getX(), textbox.getMaxY()));
				double textHeightModel = point2Model.y - point1Model.y;
				double totalTextHeight = textHeightModel * textArray.length;
				// The block is centred vertically in cloneBBox; e.g. y 10 and height 100 give a
				// centre of 60, and 3 lines of 5 start at 60 − 7.5 = 52.5.
				double textStartY = cloneBBox.getMaxY() - (cloneBBox.height / 2D)
						- (totalTextHeight / 2D);

				for (int i = 0; i < textArray.length; i++) {
					text = textArray[i];
					double currentTextY = textStartY + (i * textHeightModel);
					this.drawFormatText(render, cloneBBox, cloneBBox.x
							+ (cloneBBox.width / 2D), currentTextY, offset1, text,
							0);
				}
			} else {
				//在可以容纳的宽度内进行绘制
				int numX = (int) (shapeBox.getWidth() / (textbox.getWidth() * 3D));
				int numY = (int) (shapeBox.getHeight() / (textbox.getHeight() * 10D));

				numX = numX < 1 ? 1 : numX;
				numY = numY < 1 ? 1 : numY;
				for (int ii = 0; ii < numX; ii++) {
					for (int jj = 0; jj < numY; jj++) {
						double x = _bbox.x + _bbox.width * (ii + 1)
								/ (numX + 1);
						double y = _bbox.y + _bbox.height * (jj + 1)
								/ (numY + 1);
						this.drawFormatText(render, cloneBBox, x, y, offset1, text,
								0);
					}
				}
			}
		}
		// Reset to a wide clip so later shapes on the same renderer are not cut to this box.
		render.setClipping(0, 0, 9999, 9999);

	}

	/**
	 * Each copy is drawn in gray, nudged by the given offset, at the given angle.
	 */
	private void drawFormatText(cgShapeRenderer renderer, lgRect realBBox,
			double x, double y, double offset, String text, int angel) {
		_attr.setLineColor(Color.GRAY);
		DrawSupport.sDrawFmtText(renderer, realBBox, _attr, x + offset, y
				+ offset, text, 5, angel, 0, 0, 0);
	}
	
	/**
	 * 绘制真实图形图像
	 * <p>
	 * 按旋转角度把所使用画布的内容绘制到本形状的区域中
	 * </p>
	 * @param render
	 * @param box
	 */
	private void drawActualMap(cgShapeRenderer render, cgRect box) {
		//裁剪出重绘区域
		cgRect bbox = box.intersection(_bbox);
		// bbox is the repaint area cut down to this shape; every later step works on this copy,
		// and the caller's box stays unchanged.
		AffineTransform transformation = render.getTransformation();
		double sx = transformation.getScaleX();
		double sy = transformation.getScaleY();

		// Unrotated plots are drawn straight into a copy of the graphics moved to the shape's
		// device origin, with bbox made shape-relative. The embedded canvas is zoomed for the call
		// and set back to 1 afterwards, so it is left at 1 between draws.
		if (getRotationDegree() == 0) {
			//未旋转时的处理
			double tx = transformation.getTranslateX();
			double ty = transformation.getTranslateY();

			Graphics2D g2d = (Graphics2D) render.getGraphics().create();
			g2d.translate(sx * _bbox.x, sy * _bbox.y);
			g2d.translate(tx, ty);

			plotCanvas.zoom(getModel().getZoomFactor(), getModel()
					.getZoomFactor());
			bbox.x -= _bbox.x;
			bbox.y -= _bbox.y;
			plotCanvas.render(g2d, bbox);
			plotCanvas.zoom(1D, 1D);
			g2d.dispose();

			return;
		} else if (getRotationDegree() == 180) {
			//180度旋转的处理
			Graphics2D g2d = this.createRotateGraphics(render);
			// 180 degrees: createRotateGraphics rotates the device about the shape's bottom-right
			// corner, and createRotateRectangle maps the repaint area back into the plot's own
			// coordinates.
			Rectangle2D rt = this.createRotateRectangle(box);
			plotCanvas.zoom(getModel().getZoomFactor(), getModel()
					.getZoomFactor());
			plotCanvas.render(g2d, rt);

			plotCanvas.zoom(1D, 1D);
			g2d.dispose();

			return;
		} else if (getRotationDegree() == 90 || getRotationDegree() == 270) {
			//90,270角度旋转的处理
			//交换重绘区域的x,y以及宽度和高度
			double xx = bbox.x;
			bbox.x = bbox.y;
			bbox.y = xx;

			double width = bbox.height;
			bbox.height = bbox.width;
			bbox.width = width;
		}
		// Code below runs for every degree other than 0 and 180, but only 90 and 270 paint the
		// resulting image.
		double imageScaleX = 1;
		double imageScaleY = 1;
		// When DrawSupport is exporting, the image is enlarged by printer resolution over screen
		// resolution; e.g. 600 / 96 = 6.25.
		if (DrawSupport.isExporting()) {
			//在不同分辨率输出时的不同放缩比率
			int screenResolution = Toolkit.getDefaultToolkit()
					.getScreenResolution();
			imageScaleX = (double) DrawSupport.getPrinterResolutionX()
					/ (double) screenResolution;
			imageScaleY = (double) DrawSupport.getPrinterResolutionY()
					/ (double) screenResolution;
		}
		//四周各留出offset的边距
		int imageWidth = Function.sToInteger(sx * (bbox.getWidth() + 2 * 2)
				* imageScaleX);
		// Image size is the device size of bbox plus 2 model units of margin on each side, times
		// the export factor; e.g. sx 4 and a width of 50 give 4 × 54 = 216 pixels.
		int imageHeight = Function.sToInteger(sy * (bbox.getHeight() + 2 * 2)
				* imageScaleY);

		BufferedImage bufferedImage = new BufferedImage(imageWidth,
				imageHeight, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = bufferedImage.createGraphics();

		// The whole image stays transparent except the inner area, filled opaque white starting
		// one margin in, so the margin shows through.
		g2d.setColor(new Color(255, 255, 255, 0));
		g2d.setClip(0, 0, imageWidth, imageHeight);
		g2d.fillRect(0, 0, imageWidth, imageHeight);

		g2d.setColor(new Color(255, 255, 255, 255));
		g2d.fillRect(Function.sToInteger(2 * sx * imageScaleX), Function
				.sToInteger(2 * sy * imageScaleY), Function.sToInteger(sx
				* bbox.getWidth()), Function.sToInteger(sy * bbox.getHeight()));
		// The export scale is applied only after the fills, whose coordinates already include it;
		// the plot rendering below works in screen-scale coordinates.
		g2d.scale(imageScaleX, imageScaleY);

		// The view's scroll position in device pixels sets where the visible part of the shape
		// starts; it is zero while the host canvas exports, and the scaled repaint origin while
		// DrawSupport exports.
		Point position = getPlotCanvas().getMainView().getViewPosition();

		double offsetX;//偏移的X坐标
		double offsetY;//偏移的Y坐标
		if (getPlotCanvas().isExporting()) {
			position.x = 0;
			position.y = 0;
		} else if (DrawSupport.isExporting()) {
			position.x = (int) ((box.x) * sx);
			position.y = (int) ((box.y) * sy);
		}

		//减去画布的偏移量和向右偏移的主视图的大小
		offsetX = position.getX() / sx
				- getPlotCanvas().getLeftSpace() - _bbox.x;// 偏移的X坐标
		// offsetX and offsetY say how far into the shape, in model units, the visible area begins;
		// e.g. a scroll x of 400 at sx 4 is 100, minus left space 10 and shape x 30, gives 60.
		offsetY = position.getY() / sy
				- getPlotCanvas().getTopSpace() - _bbox.y;// 偏移的Y坐标

		/*
		 * 如果是滚动条控制窗口移动和鼠标滚轮控制窗口移动，则管理目标区域（有重绘区域的值）和模板图的起始点
		 */
		if (DrawSupport.isScrollBarAdjusting()
				|| getPlotCanvas().mouseWheelMoved()) {
			// While a scroll bar or the mouse wheel moves the view, the offset is taken from the
			// repaint area instead; bbox here is already transposed for 90 and 270.
			offsetX = bbox.x - _bbox.x;
			offsetY = bbox.y - _bbox.y;
		}
		// Negative offsets mean the shape starts inside the visible area, so nothing is skipped.
		if (offsetX < 0) {
			offsetX = 0D;
		}
		if (offsetY < 0) {
			offsetY = 0D;
		}

		double translateX = 0D;
		double translateY = 0D;
		//模板超出画布左方或上方时的平移量，不大于0
		double translateXX = getPlotCanvas().getModel().getTranslateX()
				+ _bbox.x;
		// Canvas translation plus the shape origin, clamped to at most 0, so only the part of the
		// shape beyond the canvas's left or top edge shifts the plot.
		double translateYY = getPlotCanvas().getModel().getTranslateY()
				+ _bbox.y;
		if (translateXX > 0) {
			translateXX = 0;
		}
		if (translateYY > 0) {
			translateYY = 0;
		}

		double plotCanvasX = 0D;
		double plotCanvasY = 0D;
		
		
		if (this.getRotationDegree() == 0) {
			translateX = translateXX + offset - offsetX - plotCanvasX;
			translateY = translateYY + offset - offsetY - plotCanvasY;

			bbox.x -= _bbox.x - plotCanvasX;
			bbox.y -= _bbox.y - plotCanvasY;
		} else if (this.getRotationDegree() == 90) {
			translateX = translateYY + offset - offsetY - plotCanvasX;
			translateY = translateXX + offset + offsetX - plotCanvasY
					- (_bbox.getWidth() - bbox.getHeight());

			bbox.x -= _bbox.y - plotCanvasX;
			bbox.y = (_bbox.getWidth() - bbox.getHeight())
					+ (_bbox.x + plotCanvasY) - bbox.y;
		} else if (this.getRotationDegree() == 270) {
			// At 270 degrees the plot's left edge lies along the shape's bottom, so plot x is
			// counted back from the shape's bottom edge, mirroring the 90 degree case.
			translateX = -translateYY + offset + offsetY - plotCanvasX
					- (_bbox.getHeight() - bbox.getWidth());
			translateY = translateXX + offset - offsetX - plotCanvasY;

			bbox.x = (_bbox.getHeight() - bbox.getWidth())
					+ (_bbox.y + plotCanvasX) - bbox.x;
			bbox.y -= _bbox.x - plotCanvasY;
		}

		// Zoomed only for this render, then set back to 1 as in the other branches.
		plotCanvas.zoom(getModel().getZoomFactor(), getModel().getZoomFactor());
		
		g2d.translate(Function.sToInteger(sx * translateX), Function
				.sToInteger(sy * translateY));
		plotCanvas.render(g2d, bbox);

		plotCanvas.zoom(1D, 1D);

		g2d.dispose();

		// Model position for the image's top-left corner: shape origin minus the margin, plus the
		// skipped visible offset, minus the off-canvas shift.
		double imageX = _bbox.x - offset + offsetX - translateXX;
		double imageY = _bbox.y - offset + offsetY - translateYY;
		
		if (getRotationDegree() == 90) {
			// Rotating the w×h image by +90 degrees about the origin puts it at x from −h to 0, so
			// it is drawn h to the right; at 270 it lands at y from −w to 0 and is drawn w lower.
			if(rotationBuffer == null 
					|| rotationBuffer.getWidth() != bufferedImage.getHeight() 
					|| rotationBuffer.getHeight() != bufferedImage.getWidth()){
				rotationBuffer = new BufferedImage(bufferedImage.getHeight(), bufferedImage.getWidth()
					, BufferedImage.TYPE_INT_ARGB);
			}
			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(
					rotationDegree), 0, 0);
			AffineTransformOp ao = new AffineTransformOp(at, null);
			Graphics2D g2d1 = rotationBuffer.createGraphics();
			g2d1.setColor(new Color(255, 255, 255, 255));
			g2d1.setClip(0, 0, bufferedImage.getHeight(), bufferedImage.getWidth());
			g2d1.fillRect(0, 0, bufferedImage.getHeight(), bufferedImage.getWidth());
			g2d1.drawImage(bufferedImage, ao, bufferedImage.getHeight(),0);
			g2d1.dispose();
			// The image is placed with width and height swapped back to the shape's orientation,
			// each plus 4 for the 2-unit margin on both sides.
			cgImage desImage = new cgImage(imageX, imageY, bbox.getHeight() + 4
					, bbox.getWidth() + 4,
					rotationBuffer, true, true);
			desImage.setAttribute(_attr);
			desImage.render(render, bbox);
		} else if (getRotationDegree() == 270) {
			if(rotationBuffer == null 
					|| rotationBuffer.getWidth() != bufferedImage.getHeight() 
					|| rotationBuffer.getHeight() != bufferedImage.getWidth()){
				rotationBuffer = new BufferedImage(bufferedImage.getHeight(), bufferedImage.getWidth()
					, BufferedImage.TYPE_INT_ARGB);
			}
			AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(
					rotationDegree), 0, 0);
			AffineTransformOp ao = new AffineTransformOp(at, null);
			Graphics2D g2d1 = rotationBuffer.createGraphics();
			g2d1.setColor(new Color(255, 255, 255, 255));
			g2d1.setClip(0, 0, bufferedImage.getHeight(), bufferedImage.getWidth());
			g2d1.fillRect(0, 0, bufferedImage.getHeight(), bufferedImage.getWidth());
			g2d1.drawImage(bufferedImage, ao, 0, bufferedImage.getWidth());
			g2d1.dispose();
			cgImage desImage = new cgImage(imageX, imageY, bbox.getHeight() + 4
					, bbox.getWidth() + 4,
					rotationBuffer, true, true);
			desImage.setAttribute(_attr);
			desImage.render(render, bbox);
		}

	}

	/**
	 * 获得矩形填充变换的图形
	 * 
	 * @param render
	 * @return
	 */
	private Graphics2D createRotateGraphics(cgShapeRenderer render) {
		//获得矩形填充矩阵和图形设备
		AffineTransform graphicsTransform = this.getGraphicsTransform();
		// A copy of the graphics gets the renderer's translation first, then the rotation about
		// the shape's pivot corner, so the caller's graphics are unchanged.
		Graphics2D g2d = (Graphics2D) render.getGraphics().create();
		double tx = render.getTransformation().getTranslateX();
		double ty = render.getTransformation().getTranslateY();

		g2d.translate(tx, ty);
		g2d.transform(graphicsTransform);

		return g2d;
	}

	private AffineTransform getGraphicsTransform() {
		// The angle is normalised into 0–359, so −90 becomes 270; the pivot is the top-right
		// corner for 90, bottom-right for 180 and bottom-left for 270, scaled to device units. Any
		// other angle only moves to the top-left corner.
		int degree = getRotationDegree() % 360;
		if (degree < 0) {
			degree += 360; // force positive degree
		}
		int numquadrants = (int) Math.round(degree / 90D);

		AffineTransform transform = new AffineTransform();
		double scaleX = getModel().getTransformation().getScaleX(); // 模型工作区与父窗体的比例因子
		double scaleY = getModel().getTransformation().getScaleY(); // 模型工作区与父窗体的比例因子
		switch (degree) {
		case 90:
			double tx = _bbox.x + _bbox.width;
			double ty = _bbox.y;
			transform.translate(tx * scaleX, ty * scaleY);
			transform.quadrantRotate(numquadrants);
			break;
		case 180:
			tx = _bbox.x + _bbox.width;
			ty = _bbox.y + _bbox.height;
			transform.translate(tx * scaleX, ty * scaleY);
			transform.quadrantRotate(numquadrants);
			break;
		case 270:
			tx = _bbox.x;
			ty = _bbox.y + _bbox.height;
			transform.translate(tx * scaleX, ty * scaleY);
			transform.quadrantRotate(numquadrants);
			break;
		case 0:
		default:
			tx = _bbox.x;
			ty = _bbox.y;
			transform.translate(tx * scaleX, ty * scaleY);
		}

		return transform;
	}

	/**
	 * 获得矩阵变形后的区域
	 * 
	 * @param box
	 * @return
	 */
	private Rectangle2D createRotateRectangle(cgRect box) {
		// The repaint area inside the shape has its two corners mapped into plot coordinates by
		// getRectangleTransform.
		Rectangle2D bbox = box.intersection(_bbox);
		double[] xys = new double[] { bbox.getMinX(), bbox.getMinY(),
				bbox.getMaxX(), bbox.getMaxY() };
		AffineTransform rectangleTransform = getRectangleTransform();
		rectangleTransform.transform(xys, 0, xys, 0, 2);

		return new lgRect(xys[0], xys[1], xys[2], xys[3]);
	}

	private AffineTransform getRectangleTransform() {
		// Points are first moved so the pivot becomes the origin, then rotated back by the same
		// quadrants; e.g. at 180, the corner (x, y) becomes (−w, −h), then (w, h).
		int degree = this.getRotationDegree() % 360;
		if (degree < 0) {
			degree += 360; // force positive degree
		}
		int numquadrants = (int) Math.round(degree / 90D);

		AffineTransform transform = new AffineTransform();
		switch (degree) {
		case 90:
			double tx = _bbox.x + _bbox.width;
			double ty = _bbox.y;
			transform.quadrantRotate(-numquadrants);
			transform.translate(-tx, -ty);
			break;
		case 180:
			tx = _bbox.x + _bbox.width;
			ty = _bbox.y + _bbox.height;
			transform.quadrantRotate(-numquadrants);
			transform.translate(-tx, -ty);
			break;
		case 270:
			tx = _bbox.x;
			ty = _bbox.y + _bbox.height;
			transform.quadrantRotate(-numquadrants);
			transform.translate(-tx, -ty);
			break;
		case 0:
		default:
			tx = _bbox.x;
			ty = _bbox.y;
			transform.translate(-tx, -ty);
		}

		return transform;
	}

	/**
	 * 返回矩形四角处的手柄位置
	 */
	@Override
	public lgPoint getHandle(int nHandle) {
		// Only the four corners 1, 3, 5 and 7 are defined; any other index returns (0, 0).
		double x = 0, y = 0;
		switch (nHandle) {
		case 1:
			x = _bbox.getMinX();
			y = _bbox.getMinY();
			break;
		case 3:
			x = _bbox.getMaxX();
			y = _bbox.getMinY();
			break;
		case 5:
			x = _bbox.getMaxX();
			y = _bbox.getMaxY();
			break;
		case 7:
			x = _bbox.getMinX();
			y = _bbox.getMaxY();
			break;
		}
		return new lgPoint(x, y);
	}

	/**
	 * 画出方框四个角上的手柄并设置主窗口标题
	 */
	@Override
	public void drawSelection(cgShapeRenderer render, cgRect bbox) {
		// Only the four corner handles are drawn. The main window title shows the embedded plot's
		// first data path, or is cleared when it has none.
		DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
				this.getHandle(1));
		DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
				this.getHandle(3));
		DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
				this.getHandle(5));
		DrawSupport.drawSelection(render, _bbox, BaseModel.activeAttr,
				this.getHandle(7));
		// 设置mainWindow标题
		String[] dataPaths = plotCanvas.getDataPaths();
		if (dataPaths != null && dataPaths.length > 0) {
			PlatformUIManager.setMainWindowTitle(dataPaths[0]);
		} else {
			PlatformUIManager.setMainWindowTitle(null);
		}
	}

	@Override
	public void delete() {
		// The embedded canvas is closed before the shape itself is removed.
		// Its card form is kept for an undo to read back.
		if (plotCanvas != null) {
			// The card must be written before close, since save reads the embedded canvas; a shape
			// without a canvas keeps nothing.
			deletedCard = writeCard();
			plotCanvas.close();
		}
		super.delete();
	}

	/** Undoing the delete puts back a plot read from the card form kept by {@link #delete()}. */
	@Override
	public void goBackTo(int index) {
		// The plot is rebuilt from the kept card with the current canvas's data source factory.
		// The card is then cleared, so a later undo does not read it again.
		if (deletedCard != null) {
			readCard(deletedCard, plotCanvas.getPlotDataSourceFactory());
			deletedCard = null;
		}
		super.goBackTo(index);
	}

	/** A copy draws the same card: its fields and a new plot read from the card form of {@code s}. */
	@Override
	public void copy(BaseShape s) {
		// Icon and thumbnail are shared by reference. The source's kept card is used if it has
		// been deleted, otherwise a fresh card is written from it.
		super.copy(s);
		PrintLayoutShape shape = (PrintLayoutShape) s;
		nodeIcon = shape.nodeIcon;
		thumbnail = shape.thumbnail;
		readCard(shape.deletedCard != null ? shape.deletedCard : shape.writeCard(),
				shape.plotCanvas.getPlotDataSourceFactory());
	}

	/** This shape and its plot as {@link #save} writes them into a print page's card. */
	private XmlReadWrite writeCard() {
		// Root element "Plot" with the version and the LayoutShape child that save adds, the same
		// layout readCard searches for.
		XmlReadWrite xml = new XmlReadWrite();
		xml.createDoc();
		Element root = xml.writeElement("Plot");
		xml.writeVersion(root);
		xml.writeNode(root);
		save(root, xml, true);
		xml.parseVersion();
		return xml;
	}

	/** Reads a card form of {@link #writeCard()} as the print page loads its card. */
	private void readCard(XmlReadWrite xml, PlotDataSourceFactory factory) {
		// Layout fields are loaded first, then the registor name is read from the nested Plot
		// node, falling back to the current value. Each PrintRegistor found through Lookup whose
		// class name matches builds a new canvas, the last one winning; with no match, plotCanvas
		// is left as it was.
		Node layoutNode = xml.findNode(xml.getRootNode(), "LayoutShape");
		Node plotNode = xml.findNode(layoutNode, "Plot");
		load(layoutNode, xml, true, xml.getVersion());
		registorClassName = xml.parse(plotNode, "plotRegistor", registorClassName);
		for (PrintRegistor registor : Lookup.getDefault().lookupAll(PrintRegistor.class)) {
			if (registor.getClass().getName().equals(registorClassName)) {
				plotCanvas = registor.createPlotCanvas(factory);
				plotCanvas.load(plotNode, xml, true, xml.getVersion());
				plotCanvas.update(false, false);
			}
		}
	}

	/**
	 * 返回现在鼠标和形状的接触点的状态
	 */
	@Override
	public int checkStatus(BaseView view, Point vp) {
		// A 5-pixel square around the pointer is converted to model units, and the box is grown by
		// half of it, giving about 2.5 pixels of tolerance; 0 means inside, −1 means outside or a
		// failed conversion.
		lgPoint pt = view.DP2MP(vp);
		lgRect ptBox = new lgRect();
		ptBox.setRect(vp.x - 2.5, vp.y - 2.5, 5.0, 5.0);
		ptBox = view.DP2MP(ptBox);
		if (ptBox == null) {
			return -1;
		}
		// 区域的边框
		lgRect bbox = new lgRect(_bbox);
		bbox.increase(ptBox.width / 2.0, ptBox.height / 2.0);
		if (!bbox.contains(pt)) {
			return -1;
		}

		return 0;
	}

	/**
	 * <code>dragged</code> 拖动鼠标时运行，绘制拖动中的方框
	 */
	@Override
	public int dragged(int dragType, double dxModel, double dyModel,
			MouseEvent e) {
		// 方框的区域
		lgRect rubber = new lgRect(getBoundingBox());

		//用ALT键硬性规定水平或者垂直移动
		if (SwingUtil.isAltDown(e)) {
			// With Alt held only the larger movement component is kept; e.g. dx 3 and dy −5 keep
			// only dy, and a tie keeps dx.
			if (Math.abs(dxModel) < Math.abs(dyModel)) {
				dxModel = 0D;
			} else {
				dyModel = 0D;
			}
		}

		// Only drag type 0, a move, is handled; any other type returns −1 and draws nothing.
		switch (dragType) {
		case 0:

			rubber.x += dxModel;
			rubber.y += dyModel;

			rubber.normalizeRect();
			// The same steps as draggedTo, so the XOR outline matches the box the drop will set.
			checkBoundingBox(rubber, dragType);

			// 拖动方框
			DrawSupport.drawXOR(e, rubber);
			return 0;
		default:
			return -1;

		}
	}

	/**
	 * <code>draggedTo</code> 拖动结束时运行，把形状移动到新的位置
	 */
	@Override
	public int draggedTo(int dragType, double dxModel, double dyModel,
			MouseEvent e) {
		// 方框的区域
		lgRect rubber = new lgRect(getBoundingBox());

		//用ALT键硬性规定水平或者垂直移动
		if (SwingUtil.isAltDown(e)) {
			if (Math.abs(dxModel) < Math.abs(dyModel)) {
				dxModel = 0D;
			} else {
				dyModel = 0D;
			}
		}

		switch (dragType) {
		case 0:

			rubber.x += dxModel;
			rubber.y += dyModel;
			rubber.normalizeRect();
			checkBoundingBox(rubber, dragType);
			// The checked box is stored, then its origin is passed through the model's adjustX and
			// adjustY and set as the position.
			setBoundingBox(rubber);
			BaseModel mod = getModel();
			this.setPosition(mod.adjustX(_bbox.x), mod.adjustY(_bbox.y));

			return 0;
		default:
			return -1;

		}
	}

	/**
	 * <code>getType</code> 返回这个对象类型
	 */
	@Override
	public int getType() {
		// Type code is the base annotation code plus 100.
		return BaseShape.SHAPE_ANNO + 100;
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {

		// The panel comes from the embedded canvas, not from this shape.
		return this.plotCanvas.getLayoutPropertiesPanel();
	}

	@Override
	public void mouseDoubleClicked(MouseEvent e) {
		// In EDIT_MODE with a panel and a modifiable model, a double-click opens the properties
		// dialog. Otherwise, inside a TopComponent, it swaps the print canvas for the embedded
		// BasePlotCanvas so that plot can be edited.
		BasePlotCanvas canvas = getPlotCanvas();

		if (canvas instanceof PrintCanvas) {
			PrintCanvas printCanvas = (PrintCanvas) canvas;
			if (printCanvas.getDisplayMode() == PrintCanvas.EDIT_MODE
					&& this.getPropertiesPanel() != null
					&& getModel().isAllowModify()) {
				canvas.showPropertiesDialog();
			} else if (canvas.getParent() instanceof TopComponent) {
				//切换到编辑模式
				//激活base的window window从printCanvas变到BasePlotCanvas
				TopComponent topComponent = (TopComponent) (canvas
						.getParent());
				if (plotCanvas instanceof BasePlotCanvas) {
					BasePlotCanvas basePlotCanvas = ((BasePlotCanvas) plotCanvas);
					boolean editable = ((BasePlotCanvas) plotCanvas)
							.isEditable();
					// A non-editable plot only gets a warning and the print canvas stays in place.
					if (!editable) {

						JOptionPane
								.showMessageDialog(
										topComponent,
										NbBundle
												.getMessage(
														PrintLayoutShape.class,
														"PrintLayoutShape.mouseDoublelClick.message"),
										NbBundle
												.getMessage(
														PrintLayoutShape.class,
														"PrintLayoutShape.mouseDoublelClick.title"),
										JOptionPane.WARNING_MESSAGE);
						return;
					}
					// The print canvas's actions are disabled and it is replaced by the embedded
					// canvas in the same window.
					printCanvas.setActionsEnabled(false);

					topComponent.remove(printCanvas);
					topComponent.setLayout(new BorderLayout());
					topComponent.add(basePlotCanvas, BorderLayout.CENTER);

					JToolBar topToolBar = basePlotCanvas.getTopToolBar();

					String name = topComponent.getName();
					int componentCount = topToolBar.getComponentCount();
					// The exit button receives both canvases, this shape and the window name taken
					// before the title changes.
					BigButton exitEditorButton = new BigButton(
							new ExitEditorAction(basePlotCanvas, printCanvas,
									this, name));
					BigButton reloadOneTemplateButton = new BigButton(
							new ReloadOneTemplateAction(this));
					// The two buttons go first on a toolbar that already has items, otherwise they
					// are appended.
					if (componentCount > 0) {
						topToolBar.add(exitEditorButton, 0);
						topToolBar.add(reloadOneTemplateButton, 1);
					} else {
						topToolBar.add(exitEditorButton);
						topToolBar.add(reloadOneTemplateButton);
					}

					basePlotCanvas.allowModify(true);
					//标题
					String flag = "-"
							+ NbBundle
									.getMessage(PrintLayoutShape.class,
											"PrintLayoutShape.mouseDoublelClick.edit");
					// A trailing "*" is dropped before the suffix is added; e.g. "Page1*" becomes
					// "Page1" plus "-" plus the edit text. Without a star the untrimmed name is
					// kept.
					String trimmedName = name.trim();
					String lastChar = trimmedName.length() == 0 ? "" : Character
							.toString(trimmedName.charAt(trimmedName.length() - 1));
					if (lastChar.equals("*")) {
						topComponent.setName(trimmedName.substring(0,
								trimmedName.length() - 1)
								+ flag);
					} else {
						topComponent.setName(name + flag);
					}

					//去掉菜单
					MenuManager.deleteMenu(printCanvas.objectJMenu);
					topComponent.validate();
					topComponent.repaint();

				}
			}
		} else
			super.mouseDoubleClicked(e);
	}

	public String getAbsolutePath() {
		// A card's plot name is its file name, extension included. Template paths end with the
		// plot name.
		String absolutePath = filePath + File.separator + plotName;

		// E.g. filePath "cards" and plotName "p1" give "cards" + separator + "p1".
		return absolutePath;
	}
	
	/**
	 * 得到图形的带后缀的名称
	 * @return
	 */
	public String getPlotNameWithSuffix(){
		return plotName;
	}

	/**
	 * 获得节点树上节点的名称
	 */
	@Override
	public String getNodeName() {

		return plotName;
	}

	@Override
	public String getTipName() {
		return plotName;
	}

	@Override
	public ImageIcon getNodeIcon() {
		return nodeIcon;
	}

	/**
	 * Setter for <code>nodeIcon</code>.
	 * 
	 * @param nodeIcon
	 *            the nodeIcon to set
	 */
	public void setNodeIcon(ImageIcon nodeIcon) {
		this.nodeIcon = nodeIcon;
	}

	public Image getThumbnail() {
		return thumbnail;
	}

	public void setThumbnail(Image thumbnail) {
		this.thumbnail = thumbnail;
	}

	/**
	 * 得到唯一标示的类名
	 */
	@Override
	public String getIdentityName() {
		return "PrintLayoutShape"; //$NON-NLS-1$
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	/**
	 * Getter for <code>plotName</code>.
	 * 
	 * @return the plotName
	 */
	public String getPlotName() {
		return plotName;
	}

	/**
	 * Setter for <code>plotName</code>.
	 * 
	 * @param plotName
	 *            the plotName to set
	 */
	public void setPlotName(String plotName) {
		this.plotName = plotName;
	}

	/**
	 * Getter for <code>filePath</code>.
	 * 
	 * @return the filePath
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * Setter for <code>filePath</code>.
	 * 
	 * @param filePath
	 *            the filePath to set
	 */
	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 图形的注册类的名称
	 */
	public String getRegistorClassName() {
		return registorClassName;
	}

	public void setRegistorClassName(String registorClassName) {
		this.registorClassName = registorClassName;
	}

	public boolean isCarded() {
		// true by default; when false, save and load also carry templateResourceFile.
		return carded;
	}

	public void setCarded(boolean carded) {
		this.carded = carded;
	}

	/**
	 * 设置承载uiplotcanvas的容器
	 */
	public void setIBasePlotCanvas(IBasePlotCanvas plotCanvas) {
		this.plotCanvas = plotCanvas;
	}

	/**
	 * 获得uiplotCanvas
	 */
	public IBasePlotCanvas getIBasePlotCanvas() {
		return this.plotCanvas;
	}

	public int getCardFileSource() {

		return cardFileSource;
	}

	public void setCardFileSource(int cardFileSource) {

		this.cardFileSource = cardFileSource;
	}

	public String getObjName() {

		// Runtime class name, so a subclass reports its own name.
		return this.getClass().getName();
	}

	public int getRotationDegree() {

		return rotationDegree;
	}

	public void setRotationDegree(int rotationDegree) {

		// Not checked here; only 0, 90, 180 and 270 have drawing paths, and setRect and adjustSize
		// swap sizes only for 90 and 270.
		this.rotationDegree = rotationDegree;
	}

	public ResourceObject getTemplateResourceFile() {
		return templateResourceFile;
	}

	public void setTemplateResourceFile(ResourceObject templateResourceFile) {
		this.templateResourceFile = templateResourceFile;
	}

	/**
	 * 改写父类的方法，旋转90或270度时交换宽度和高度
	 */
	@Override
	public void setRect(lgRect bbox) {
		//位置
		_bbox.x = bbox.x;
		// With a rotation of 90 or 270, an incoming 200 wide by 100 high rectangle becomes 100
		// wide by 200 high; the origin then goes through the model's adjustX and adjustY.
		_bbox.y = bbox.y;
		
		//考虑90和270的旋转角度
		if(this.rotationDegree == 90 || this.rotationDegree == 270){
			_bbox.width = bbox.height;
			_bbox.height = bbox.width;
		} else {
			_bbox.width = bbox.width;
			_bbox.height = bbox.height;
		}
		_bbox.x = getModel().adjustX(_bbox.x);
		_bbox.y = getModel().adjustY(_bbox.y);
	}
	
	/**
	 * 只改变模板图的位置
	 * @param bbox
	 */
	public void movePositionn(lgRect bbox) {
		// Only the origin changes; the size is kept and the model's adjustX and adjustY are not
		// applied.
		_bbox.x = bbox.x;
		_bbox.y = bbox.y;
	}
	
	/**
	 * 调整模板的大小
	 * @param width	模板的宽度
	 * @param height	模板的高度
	 */
	public void adjustSize(double width, double height){
		// The sizes are given in the plot's unrotated orientation and swapped for 90 and 270; the
		// origin is kept.
		lgRect newRect = new lgRect(_bbox);
		if(this.rotationDegree == 90 || this.rotationDegree == 270){
			newRect.width = height;
			newRect.height = width;
		} else {
			newRect.width = width;
			newRect.height = height;
		}
		super.setBoundingBox(newRect);
		
	}
	

	@Override
	public JPopupMenu getPopupMenu(MouseEvent e) {

		// Delete and order entries always appear; edit and reload are added only in PREVIEW_MODE,
		// using actions created once and reused; properties comes last.
		JPopupMenu menu = new JPopupMenu();
		menu.add(getModel().getPlotCanvas().deleteAction);
		menu.addSeparator();
		menu.add(DrawUtils.createOrderMenu(getModel().getPlotCanvas()));
		
		BasePlotCanvas canvas = getPlotCanvas();
		if(canvas instanceof PrintCanvas){
			PrintCanvas printCanvas = (PrintCanvas)canvas;
			if(printCanvas.getDisplayMode() == PrintCanvas.PREVIEW_MODE ){
				if(editAction == null){
					editAction = new EditAction(this);
				}
				menu.add(editAction);
				
				
				if(this.reloadOneTemplateAction == null){
					this.reloadOneTemplateAction = new ReloadOneTemplateAction(this);
				}
				menu.add(this.reloadOneTemplateAction);
			}
		}
		menu.addSeparator();
		menu.add(getModel().getPlotCanvas().propertiesAction);
		return menu;
	}


	@Override
	public void load(Node layoutNode, XmlReadWrite xml, boolean isCard,
			long drawVersion) {
		// Each attribute falls back to the current field value when absent; the rotation is stored
		// under "rotatedDegree", the name save writes.
		plotName = xml.parse(layoutNode, "plotName", plotName);
		filePath = xml.parse(layoutNode, "filePath", filePath);
		cardFileSource = xml.parseInt(layoutNode, "cardFileSource",
				cardFileSource);
		iconFileName = xml.parse(layoutNode, "iconFileName", iconFileName);
		carded = xml.parseBoolean(layoutNode, "isCard", carded);
		rotationDegree = xml.parseInt(layoutNode, "rotatedDegree", rotationDegree);
	

		if (!carded) {
			// For a non-card shape, a new ResourceObject is filled from the three resourceFile
			// attributes on every load.
			templateResourceFile = new ResourceObject();
			String name = xml.parse(layoutNode, "resourceFile_name",
					templateResourceFile.getName());
			String category = xml.parse(layoutNode, "resourceFile_category",
					templateResourceFile.getCategory());
			int resourceType = xml.parseInt(layoutNode,
					"resourceFile_ResourceType", templateResourceFile
							.getResourceType());

			templateResourceFile.setName(name);
			templateResourceFile.setCategory(category);
			templateResourceFile.setResourceType(resourceType);
		}

	}

	@Override
	public void save(Element parent, XmlReadWrite xml, boolean isCard) {
		// Attribute names here must match those read by load and readCard. The resource attributes
		// are written only for a non-card shape that has a resource.
		Element node = xml.writeElement("LayoutShape");
		xml.writeAttribute(node, "plotName", getPlotName());
		xml.writeAttribute(node, "filePath", getFilePath());
		xml.writeAttribute(node, "cardFileSource", Integer
				.toString(cardFileSource));
		xml.writeAttribute(node, "iconFileName", getIconFileName());
		xml.writeAttribute(node, "isCard", Boolean.toString(carded));
		xml.writeAttribute(node, "rotatedDegree", getRotationDegree() + "");
	

		if (!carded && templateResourceFile != null) {
			xml.writeAttribute(node, "resourceFile_name",
					templateResourceFile.getName());
			xml.writeAttribute(node, "resourceFile_category",
					templateResourceFile.getCategory());
			xml.writeAttribute(node, "resourceFile_ResourceType",
					Integer.toString(templateResourceFile.getResourceType()));
		}

		XmlUtil.saveBoundingBox(node, xml, getBoundingBox());
		// The nested Plot element holds the registor class name that readCard matches, plus the
		// embedded canvas's own saved content.
		Element plot = xml.writeElement("Plot");
		xml.writeAttribute(plot, "plotRegistor", getRegistorClassName());
		getIBasePlotCanvas().save(xml, plot, isCard);
		xml.writeNode(node, plot);
		xml.writeNode(parent, node);

	}

	@Override
	public String getCardExtension() {
		// Without an embedded canvas there is no extension, so an empty string is returned.
		if (plotCanvas == null) {
			return "";
		}
		return plotCanvas.getParameterCardExt();
	}

	@Override
	public String getCardName() {
		return getPlotName();
	}

	@Override
	public void setCard(int cardFileSource, String filePath, String plotName) {
		// Marks the shape as a card; templateResourceFile is left as it was, but save no longer
		// writes it.
		carded = true;
		this.cardFileSource = cardFileSource;
		this.filePath = filePath;
		this.plotName = plotName;
	}

	
	
}
