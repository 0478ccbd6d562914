/*
 * Shows a raster image inside an annotation shape's bounding box. The image comes from a
 * ResourceObject when fromResource is set, or otherwise from a file path. save and load keep the
 * source, the file location and the original-size flag, then hand off to the base class. loadImage
 * fills _image, bufferedImage and the pixel size that draw reads. dragged previews a resize as an
 * XOR rubber band and draggedTo commits it; both lock the aspect ratio for handles 1, 3, 5 and 7
 * and clamp the box to non-negative coordinates.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.resource.ResourceObject;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import org.apache.commons.imaging.ImageReadException;
import org.apache.commons.imaging.Imaging;
import org.apache.commons.lang.StringUtils;
import org.apache.tools.ant.util.FileUtils;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class lgImage extends BaseAnnotationShape {

	protected String _fileName = "";

	protected String _name = "";

	/**
	 * The image that is drawn; when null, draw paints only the frame rectangle.
	 */
	protected Image _image;

	/**
	 * Non-null only when the pixels were decoded into a BufferedImage; loadImage and
	 * drawScaleSmooth read null as "loaded through Toolkit" and wait for the pixels, and getImage
	 * returns this field rather than _image.
	 */
	private BufferedImage bufferedImage;
	
	/**
	 * Chooses between resourceFile and _fileName in save, load, loadImage and copy.
	 */
	private boolean fromResource = false;
	
	// 相对路径
	private String relativePath;

	private ResourceObject resourceFile = Utilities.getPreservedLithSymbol();

	/**
	 * Pixel size set by loadImage; in original-size mode draw turns it into the size of the
	 * bounding box.
	 */
	private double imageWidth = 0.0;

	private double imageHeight = 0.0;

	/**
	 * When true, draw resizes the box to the image's pixel size and never takes the smooth-scaling
	 * path.
	 */
	private boolean originalSize = false;

	private boolean scaleSmooth;

	public lgImage() {
		super();
		_attr.setFillStyle(2);
	}

	public void setAttribute(cgAttribute attr) {
		super.setAttribute(attr);
		// The flag is reset after the base call so that any attribute set keeps the shape
		// non-hollow.
		_hollow = false;
	}

	public String getIdentityName() {
		return "imageShape";
	}

	public void save(org.w3c.dom.Element parentElement, XmlReadWrite xmlReadWrite,
			boolean isWriteTheme) {
		// Elements are written in the order Name, FileName, Image, then base-class data; load
		// reads them by name.
		org.w3c.dom.Element elem;

		elem = xmlReadWrite.writeElement("Name");
		xmlReadWrite.writeAttribute(elem, "name", getName());
		xmlReadWrite.writeAttribute(elem, "fromResource", fromResource + "");
		xmlReadWrite.writeNode(parentElement, elem);

		elem = xmlReadWrite.writeElement("FileName");
		xmlReadWrite.writeAttribute(elem, "name", getFileName());
		if(this.fromResource) {
			if(this.resourceFile != null) {
				xmlReadWrite.writeAttribute(elem, "fileCategory", resourceFile.getCategory());
				xmlReadWrite.writeAttribute(elem, "fileName", resourceFile.getName());
			}
		}else {
			String dataPath = getPlotCanvas().getParameterCardPath();
			if (dataPath != null) {
				// Drops everything up to and including the first "//", so "card//C:\\maps\\p.txt"
				// becomes "C:\\maps\\p.txt".
				int loc = dataPath.indexOf("//");
				if (loc >= 0) {
					dataPath = dataPath.substring(loc + 2).trim();
				}
				String imageName = getFileName();

				File cardFile = new File(dataPath);
				File fileImage = new File(imageName);

				try {
					relativePath = FileUtils.getRelativePath(cardFile, fileImage);
				} catch (Exception ex) {
					Exceptions.printStackTrace(ex);
				}
				
				File file = new File(relativePath);
				// If the computed path equals the image path as given, nothing relative was
				// gained, so the field is cleared and no relativePath attribute is written.
				if(file.equals(fileImage)) {
					relativePath = null;
				}else {
					xmlReadWrite.writeAttribute(elem, "relativePath", relativePath);
				}
			}
		}
		xmlReadWrite.writeNode(parentElement, elem);

		elem = xmlReadWrite.writeElement("Image");
		xmlReadWrite.writeAttribute(elem, "originalSize", isOriginalSize() + "");
		xmlReadWrite.writeNode(parentElement, elem);
		
		super.save(parentElement, xmlReadWrite, isWriteTheme);
	}

	public void load(org.w3c.dom.Node parentNode, XmlReadWrite xmlReadWrite,
			boolean isReadTheme, long version) {
		org.w3c.dom.Node node;

		node = xmlReadWrite.findNode(parentNode, "Name");
		setName(xmlReadWrite.parse(node, "name", getName()));
		// Name is read first because fromResource decides how the FileName node is interpreted.
		setFromResource(xmlReadWrite.parseBoolean(node, "fromResource", false));
		
		node = xmlReadWrite.findNode(parentNode, "FileName");
		if(this.fromResource) {
			if(this.resourceFile != null) {
				String name = xmlReadWrite.parse(node, "fileName", 
						resourceFile.getName());
				String category = xmlReadWrite.parse(node, "fileCategory", 
						resourceFile.getCategory());
				
				// 没有分类时按普通文件名处理
				if(StringUtils.isBlank(category) && !StringUtils.isBlank(name)) {
					this._fileName = name;
					this.fromResource = false;
				}else {
					resourceFile.setName(name);
					resourceFile.setCategory(category);
				}
			}
			
			// Runs even when the branch above switched to file mode, in which case loadImage reads
			// from _fileName.
			loadImage();
		}else {
			_fileName = xmlReadWrite.parse(node, "name", _fileName);
			relativePath = xmlReadWrite.parse(node, "relativePath", relativePath);
			
			// Only a missing absolute file triggers the search below; if the search finds nothing,
			// _fileName is left unchanged and setImageFile loads no image.
			File file = new File(_fileName);
			if(!file.exists()) {
				// 图纸的不见绝对路径
				loadRelativePath();
			}
			setImageFile(getFileName());
		}

		node = xmlReadWrite.findNode(parentNode, "Image");
		// Read after the image is loaded and before the base-class load.
		setOriginalSize(xmlReadWrite.parseBoolean(node, "originalSize", isOriginalSize()));
		
		super.load(parentNode, xmlReadWrite, isReadTheme, version);
	}

	/**
	 * 更换路径，重新导入
	 */
	private void loadRelativePath() {
		// Tries two strategies to relocate the image against the current card path and updates
		// _fileName only on success.
		String absolutePath = _fileName;
		String currentPath = getPlotCanvas().getParameterCardPath();
		if(StringUtils.isBlank(absolutePath)
				|| StringUtils.isBlank(currentPath)) {
			return;
		}
		
		// 去掉前面的提示字符
		String tiledPath = currentPath.trim();
		int indexOf = tiledPath.indexOf("//");
		if (indexOf >= 0) {
			tiledPath = tiledPath.substring(indexOf + 2).trim();
		}
		
		if(StringUtils.isEmpty(tiledPath)) {
			return;
		} 
			
		// With no stored relative path, takes the name after the last backslash and tries the card
		// directory, then each parent in turn. For "D:\\old\\a.png" and "E:\\work\\maps", it tries
		// E:\\work\\maps\\a.png and then E:\\work\\a.png, and stops once no backslash is left.
		// Only backslash separators are handled.
		if(StringUtils.isEmpty(relativePath)) {
			String fileName = absolutePath.substring(absolutePath.lastIndexOf("\\") + 1);
			File file = new File(tiledPath + "\\" + fileName);
			if(file.exists() && file.isFile()) {
				setFileName(tiledPath + "\\" + fileName);
			}else {
				// 不断将路径缩短，尝试定位同样的文件名
				int index = tiledPath.lastIndexOf("\\");
				while(index>0) {
					index = tiledPath.lastIndexOf("\\");
					if(index > 0) {
						tiledPath = tiledPath.substring(0, index);
						file = new File(tiledPath + "\\" + fileName);
						if(file.exists() && file.isFile()) {
							setFileName(tiledPath + "\\" + fileName);
							break;
						}
					}
				}
			}
		}else {
			// Root
			File cardFile = new File(tiledPath);
			
			//相对路径
			File file = new File(cardFile, relativePath);
			try {
				// 获得规范路径
				String filePath = file.getCanonicalPath();
				setFileName(filePath);
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
	/**
	 * 绘制
	 */
	@Override
	public void draw(cgShapeRenderer render, cgRect updateRect) {
		if (_image != null) {
			// Overwrites the stored box. The top-left corner is kept, and the width and height
			// become the image's pixel size converted to model units.
			if(isOriginalSize()) {
				lgRect new_bbox = new lgRect(_bbox.getX(), _bbox.getY(), _bbox.getX() + Utilities.DP2MP(render, getImageWidth())
						, _bbox.getY() + Utilities.DP2MP(render, getImageHeight()));
				setBoundingBox(new_bbox);
			}
			
			cgRect rect = Utilities.MP2DP(render, _bbox);
			
			double tx = rect.x;
			double ty = rect.y;

			// Scale factors map image pixels onto the device box: a 200-pixel-wide image in a
			// 100-pixel box gives xm = 0.5.
			double xm = rect.getWidth() / (double) _image.getWidth(null);
			double ym = rect.getHeight() / (double) _image.getHeight(null);
			
			// Smooth scaling is used only when the flag is set, no export is running,
			// original-size mode is off and at least one axis shrinks.
			if(scaleSmooth && !DrawSupport.isExporting() && !originalSize && (xm < 1 || ym < 1)) {
				int x = (int) rect.x;
				int y = (int) rect.y;
				int width = (int) (rect.width);
				int height = (int) (rect.height);

				drawScaleSmooth(render, updateRect, x, y, width, height);
			}else {
				AffineTransform at = new AffineTransform();

				at.translate(tx, ty);
				at.scale(xm, ym);

				Graphics2D g = render.getGraphics();
				g.drawImage(_image, at, null);
				
			}
			
		}
		
		// The frame is drawn with the shape attributes whether or not an image exists.
		cgRectangle r = new cgRectangle(_bbox);
		DrawSupport.drawRectangle(render, updateRect, _attr, r);
	}

	private static void drawShearImage(cgShapeRenderer render,
			cgRect updateRect, Image image, double shearAngle) {
		// Works from the given updateRect, not from the shape's box. Because the transform is
		// built as translate, shear, scale, points are scaled first, then sheared, then moved.
		cgRect rect = Utilities.MP2DP(render, updateRect);

		double tx = rect.x;
		double ty = rect.y;
		double xm = rect.getWidth() / (double) image.getWidth(null);
		double ym = rect.getHeight() / (double) image.getHeight(null);

		AffineTransform at = new AffineTransform();
		at.translate(tx, ty);
		at.shear(0.0, shearAngle);
		at.scale(xm, ym);

		Graphics2D g = render.getGraphics();
		g.drawImage(image, at, null);
	}
	
	// 平滑缩放
	private void drawScaleSmooth(cgShapeRenderer render, cgRect updateRect, int rx, int ry, int width, int height) {
		Graphics2D g = render.getGraphics();
		// Area averaging gives a smoother reduction; the rectangle's double coordinates are
		// truncated to ints by the caller.
		Image scaleImage = _image.getScaledInstance(width, height, Image.SCALE_AREA_AVERAGING);

		// Without a decoded BufferedImage, the loop spins until the toolkit reports the scaled
		// pixels ready, then prints the elapsed milliseconds.
		if(bufferedImage == null) {
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			long start = System.currentTimeMillis();
			while (true) {
				if (toolkit.prepareImage(scaleImage, -1, -1, null)) {
					break;
				}
			}
			long flow = System.currentTimeMillis() - start;
			System.out.println("load use time (ms) : " + flow);
		}
		
		g.drawImage(scaleImage, rx, ry, null);
	}

	// dragType: 0 为移动，1-8 为从左上角起顺时针的控制点
	public int dragged(int dragType, double dragX, double dragY, MouseEvent e) {
		// Preview only: it works on a copy of the box, draws it with XOR and leaves the shape
		// unchanged. For handle 1, a drag of (5, 5) moves x and y by 5 and shrinks the width and
		// height by 5, so the bottom-right corner stays fixed.
		lgRect rubberRect = new lgRect(getBoundingBox());

		switch (dragType) {
		case 0:
			rubberRect.x += dragX;
			rubberRect.y += dragY;
			break;
		case 1:
			rubberRect.x += dragX;
			rubberRect.y += dragY;
			rubberRect.width -= dragX;
			rubberRect.height -= dragY;
			break;
		case 2:
			rubberRect.y += dragY;
			rubberRect.height -= dragY;
			break;
		case 3:
			rubberRect.y += dragY;
			rubberRect.width += dragX;
			rubberRect.height -= dragY;
			break;
		case 4:
			rubberRect.width += dragX;
			break;
		case 5:
			rubberRect.width += dragX;
			rubberRect.height += dragY;
			break;
		case 6:
			rubberRect.height += dragY;
			break;
		case 7:
			rubberRect.x += dragX;
			rubberRect.width -= dragX;
			rubberRect.height += dragY;
			break;
		case 8:
			rubberRect.x += dragX;
			rubberRect.width -= dragX;
			break;
		}

		lockAspectRatio(rubberRect, dragType);
		rubberRect.normalizeRect();
		checkBoundingBox(rubberRect, dragType);

		DrawSupport.drawXOR(e, rubberRect);
		return 0;
	}

	private void lockAspectRatio(lgRect rubberRect, int dragType) {
		// A zero-width or zero-height box has no ratio to keep.
		if (Math.abs(_bbox.width) == 0.0 || Math.abs(_bbox.height) == 0.0)
			return;

		// (x2, y2) is the corner of the old box opposite the dragged one and stays anchored; (x1,
		// y1) is the dragged corner of the rubber rectangle.
		double x1 = 0, y1 = 0, x2 = 0, y2 = 0;

		switch (dragType) {
		case 1: {
			x1 = rubberRect.x;
			y1 = rubberRect.y;
			x2 = _bbox.getMaxX();
			y2 = _bbox.getMaxY();
			break;
		}
		case 3: {
			x1 = rubberRect.getMaxX();
			y1 = rubberRect.y;
			x2 = _bbox.x;
			y2 = _bbox.getMaxY();
			break;
		}
		case 5: {
			x1 = rubberRect.getMaxX();
			y1 = rubberRect.getMaxY();
			x2 = _bbox.x;
			y2 = _bbox.y;
			break;
		}
		case 7: {
			x1 = rubberRect.x;
			y1 = rubberRect.getMaxY();
			x2 = _bbox.getMaxX();
			y2 = _bbox.y;
			break;
		}
		default:
			return;
		}

		double dx = x1 - x2;
		double dy = y1 - y2;

		// The axis that grew less is scaled up to match the other. For an old box of 100x50
		// dragged to 150x50, kx = 1.5 and ky = 1, so dy becomes 75 and the result is 150x75.
		double kx = Math.abs(dx / _bbox.width);
		double ky = Math.abs(dy / _bbox.height);

		if (kx < ky) {
			dx *= ky / kx;
		}
		else {
			dy *= kx / ky;
		}

		// dx and dy may be negative when the drag crosses the anchor; normalizeRect turns them
		// into a positive size.
		rubberRect.setRect(x2, y2, dx, dy);
		rubberRect.normalizeRect();
	}

	public int draggedTo(int dragType, double dragX, double dragY, MouseEvent e) {
		// Same geometry as dragged, so the two switch blocks must stay in step, but here the
		// result is committed to the box.
		lgRect rubberRect = new lgRect(getBoundingBox());

		switch (dragType) {
		case 0:
			rubberRect.x += dragX;
			rubberRect.y += dragY;
			break;
		case 1:
			rubberRect.x += dragX;
			rubberRect.y += dragY;
			rubberRect.width -= dragX;
			rubberRect.height -= dragY;
			break;
		case 2:
			rubberRect.y += dragY;
			rubberRect.height -= dragY;
			break;
		case 3:
			rubberRect.y += dragY;
			rubberRect.width += dragX;
			rubberRect.height -= dragY;
			break;
		case 4:
			rubberRect.width += dragX;
			break;
		case 5:
			rubberRect.width += dragX;
			rubberRect.height += dragY;
			break;
		case 6:
			rubberRect.height += dragY;
			break;
		case 7:
			rubberRect.x += dragX;
			rubberRect.width -= dragX;
			rubberRect.height += dragY;
			break;
		case 8:
			rubberRect.x += dragX;
			rubberRect.width -= dragX;
			break;
		}

		lockAspectRatio(rubberRect, dragType);
		rubberRect.normalizeRect();
		checkBoundingBox(rubberRect, dragType);

		setBoundingBox(rubberRect);

		BaseModel model = getModel();
		// The position is set from the model-adjusted top-left corner of the new box.
		setPosition(model.adjustX(_bbox.x), model.adjustY(_bbox.y));
		return 0;
	}

	/**
	 * Keeps the box inside x>=0 and y>=0. For handles 1, 7 and 8 (x) and 1, 2 and 3 (y), the box loses
	 * the overflow from its size. For other handles it is moved instead.
	 */
	protected void checkBoundingBox(lgRect rubberRect, int dragType) {
		rubberRect.normalizeRect();

		if (rubberRect.x < 0) {
			if (dragType == 1
					|| dragType == 7 || dragType == 8) {
				// x is negative here, so adding it keeps the right edge in place: x = -3 with
				// width 10 becomes x = 0 with width 7.
				rubberRect.width += rubberRect.x;
			}

			rubberRect.x = 0;
		}
		if (rubberRect.y < 0) {
			if (dragType == 1 || dragType == 2
					|| dragType == 3) {
				rubberRect.height += rubberRect.y;
			}

			rubberRect.y = 0;
		}
	}

	/**
	 * 设置属性面板
	 */
	public PropertiesPanel getPropertiesPanel() {
		return new ImagePanel();
	}

	/**
	 * 读取图片
	 */
	public boolean loadImage() {
		if(fromResource) {
			bufferedImage = com.galmetec.plotutil.util.Utilities.getBufferedImageFromResourceFile(resourceFile);
			_image = bufferedImage;
		}else {
			// Both references are cleared first, so a failed load leaves no stale image behind.
			_image = null;
			bufferedImage = null;
			File file = new File(getFileName());
			if (file.exists()) {
				try {
					// Decoding uses Commons Imaging first. Any failure, including running out of
					// memory, falls back to the AWT toolkit, which loads asynchronously and leaves
					// bufferedImage null.
					bufferedImage = Imaging.getBufferedImage(file);
					_image = bufferedImage;
				} catch (java.io.IOException | ImageReadException | OutOfMemoryError e) {
					try {
						_image = Toolkit.getDefaultToolkit().getImage(file.getAbsolutePath());
						_image.flush();
					}catch (Exception ex) {
						
					}
				}
			}
		}

		if (_image == null)
			return false;
		
		// Only a toolkit-loaded image needs the MediaTracker wait; without it, getWidth and
		// getHeight could still report -1.
		if(bufferedImage == null) {
			MediaTracker tracker = new MediaTracker(getPlotCanvas());
			tracker.addImage(_image, 0);
			try {
				tracker.waitForID(0);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		imageHeight = (double) _image.getHeight(null);
		imageWidth = (double) _image.getWidth(null);

		// A negative size means the size is unknown; the dialog reports it and the image is
		// dropped, while imageWidth and imageHeight keep the negative values.
		if (imageHeight < 0 || imageWidth < 0) {
			JOptionPane.showMessageDialog(selectedView, "Error(Image):"
					+ imageHeight + " " + imageWidth);
			_image = null;
			return false;
		}

		return true;
	}

	/**
	 * 返回图片高
	 */
	public double getImageHeight() {
		return imageHeight;
	}

	/**
	 * 返回图片宽
	 */
	public double getImageWidth() {
		return imageWidth;
	}

	public void setImage(Image image) {
		// Clearing bufferedImage makes getImage return null and sends smooth scaling down its
		// waiting path.
		this._image = image;
		this.bufferedImage = null;
	}

	public void setBufferedImage(BufferedImage bufferImage) {
		this.bufferedImage = bufferImage;
		this._image = bufferImage;
	}
	
	/**
	 * 设置图片
	 */
	public void setImageFile(String file) {
		// Forces file mode before reloading, so a previous resource source is ignored.
		setFileName(file);
		fromResource = false;
		loadImage();
	}

	@Override
	public void copy(BaseShape source) {
		super.copy(source);
		this.setFromResource(((lgImage) source).isFromResource());
		this.resourceFile = ((lgImage) source).getResourceFile().clone();
		if(this.fromResource) {
			loadImage();
		}else {
			setImageFile(((lgImage) source).getFileName());
		}
		this.setOriginalSize(((lgImage) source).isOriginalSize());
		
	}

	public int getType() {
		return SHAPE_ANNO + 2;
	}

	public String getNodeName() {
		return NbBundle.getMessage(lgImage.class, "lgImage.getNodeName");
	}

	@Override
	public String getTipName() {
		return NbBundle.getMessage(lgImage.class, "lgImage.getTipName");
	}
	
	public ImageIcon getNodeIcon() {
		return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/image16.png"));
	}

	public String getFileName() {
		return _fileName;
	}

	public String getName() {
		return _name;
	}

	public Image getImage() {
		// Returns the decoded BufferedImage, not _image, so it is null for toolkit-loaded images
		// and for images given through setImage.
		return bufferedImage;
	}

	public void setFileName(String name) {
		_fileName = name;
	}

	public void setName(String name) {
		_name = name;
	}

	public boolean isFromResource() {
		return fromResource;
	}

	public void setFromResource(boolean fromResource) {
		this.fromResource = fromResource;
	}

	public ResourceObject getResourceFile() {
		return resourceFile;
	}

	public boolean isScaleSmooth() {
		return scaleSmooth;
	}

	public void setScaleSmooth(boolean scaleSmooth) {
		this.scaleSmooth = scaleSmooth;
	}

	public void setResourceFile(ResourceObject resourceFile) {
		// Switches to resource mode and reloads straight away, so _image reflects the new resource
		// once this returns.
		this.resourceFile = resourceFile;
		setFileName(_fileName);
		this.fromResource = true;
		loadImage();
	}

	public boolean isOriginalSize() {
		return originalSize;
	}

	public void setOriginalSize(boolean originalSize) {
		this.originalSize = originalSize;
	}

}
