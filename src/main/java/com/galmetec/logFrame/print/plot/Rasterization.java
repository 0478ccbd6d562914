/*
 * Renders a plot canvas into a series of raster images at a chosen dpi and hands each one to a
 * RasterAdapter. The constructor fixes the scale as dpi over the screen resolution and derives the
 * full pixel size from the main view's limits. rasterize then walks down that area in horizontal
 * bands, moving the model and rendering each band before passing it on. Image type, band height
 * and full-size mode take effect only if set before rasterize runs.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.util.DrawSupport;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;

public class Rasterization {
	private BasePlotCanvas canvas;
	private double dpi = 300;
	private int imageType = BufferedImage.TYPE_INT_ARGB;
	private boolean fullSize = false;
	private BufferedImage bufferedImage;

	private int maxImageHeight = 500;

	private double imageScale; 	//图形缩放比例
	private int pixelsWidth;	//位图 宽度
	private int pixelsHeight;	//位图 高度
	
	public Rasterization(BasePlotCanvas canvas, double dpi) {
		this.canvas = canvas;
		this.dpi = dpi;
		init();
	}
	
	protected void init() {
		// For example 300 dpi on a 96 dpi screen gives a scale of 3.125, so limits of 800 by 2000
		// become 2500 by 6250 pixels after flooring.
		imageScale = dpi / Toolkit.getDefaultToolkit().getScreenResolution();
		BaseView view = canvas.getMainView();
		Dimension dim = view.getLimits();
		pixelsWidth = (int) Math.floor(dim.width * imageScale);
		pixelsHeight = (int) Math.floor(dim.height * imageScale);
	}
	
	public int getPixelsWidth() {
		return pixelsWidth;
	}

	public int getPixelsHeight() {
		return pixelsHeight;
	}

	public int getImageType() {
		return imageType;
	}

	public void setImageType(int imageType) {
		this.imageType = imageType;
	}

	public boolean isFullSize() {
		return fullSize;
	}

	public void setFullSize(boolean fullSize) {
		this.fullSize = fullSize;
	}

	public void rasterize(RasterAdapter target)
			throws IOException {
		if (pixelsWidth < 1 || pixelsHeight < 1) {
			return;
		}
	
		DrawSupport.setPrinterResolution(dpi);
	

		BaseModel model = canvas.getModel();
		cgTransformation transformation = model.getTransformation();
		
		double xZoom = transformation.getScaleX() * imageScale;
		double yZoom = transformation.getScaleY() * imageScale;
		
		// Pixel origin of the first band is the canvas's left and top space, scaled by zoom,
		// negated and rounded; dividing by the same zoom turns it back into the model coordinates
		// x0 and y0.
		int bufferedImageXInModel = (int) Math.round(-canvas.getLeftSpace() * (xZoom));
		int bufferedImageYInModel = (int) Math.round(-canvas.getTopSpace() * (yZoom));

		double x0 = bufferedImageXInModel / xZoom;
		double width = pixelsWidth / xZoom;

		int bufferedImageHeight = fullSize ? pixelsHeight : maxImageHeight;
		double height = bufferedImageHeight / yZoom;

		bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight,
				imageType);

	
		// render the plot in horizontal bands of bufferedImageHeight rows
		for (int yDone = 0; yDone < pixelsHeight; yDone += bufferedImageHeight) {

			int remainingHeight = pixelsHeight - yDone;
			// The final band keeps only the leftover rows and gets its own smaller image; 6250
			// rows in bands of 500 give twelve full bands, then one of 250.
			if (remainingHeight < bufferedImageHeight) {
				bufferedImageHeight = remainingHeight;
				bufferedImage = new BufferedImage(pixelsWidth,
						bufferedImageHeight, imageType);
				height = bufferedImageHeight / yZoom;
			}

			double y0 = bufferedImageYInModel / yZoom;

			cgRect rectangle = new cgRect();
			// The rectangle starts 0.1 above y0 and its height grows by the same 0.1.
			rectangle.setRect(x0, y0 - (0.1), width, height + (0.1));
			// Set again for every band because y0 moves down with each band.
			model.setTranslate(-x0, -y0);
		
			
			Graphics2D graphics = bufferedImage.createGraphics();
			initGraphicContext(graphics, bufferedImageXInModel, bufferedImageYInModel);
		
			canvas.render(graphics, rectangle);		
			graphics.dispose();
			
			
			// Until the final shrink the target gets the same image object each time, and it is
			// cleared and redrawn for the next band.
			target.dealWithRaster(bufferedImage);

			bufferedImageYInModel += bufferedImageHeight;
		}

	}

	/**
	 * Clears the band to white because the image is reused, clips to it, then shifts by the band's
	 * pixel origin before scaling, so the shift is in device pixels while drawing is scaled by
	 * imageScale.
	 */
	private void initGraphicContext(Graphics2D g2d, int bufferedImageX, int bufferedImageY) {
		int w = bufferedImage.getWidth();
		int h = bufferedImage.getHeight();
		g2d.setBackground(Color.WHITE);
		g2d.setColor(Color.WHITE);
		g2d.fillRect(0, 0, w, h);
		g2d.setClip(0, 0, w, h);
		g2d.translate(-bufferedImageX, -bufferedImageY);
		g2d.scale(imageScale, imageScale);
	}
	
	public void setMaxImageHeight(int maxImageHeight) {
		this.maxImageHeight = maxImageHeight;
	}

	public int getMaxImageHeight() {
		return maxImageHeight;
	}

}
