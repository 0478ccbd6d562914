/*
 * Prints a band as 8-bit gray. The export cache is a TYPE_BYTE_GRAY image, and each raster row is
 * widened, compressed and sent through drawOneRowToHPGL.
 */
package com.galmetec.logFrame.print.plot;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

// 打印灰度图 library
//

public class PrintGrayScaleMode extends PrintBaseMode {

	public PrintGrayScaleMode(int mode, String PlotFileName,
			String prsFileName) {
		super(mode, PlotFileName, prsFileName);
	}

	@Override
	protected void createExportCache(int bufferedImageHeight){
		bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_BYTE_GRAY);
	}

	@Override
	protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
		byte []buf = new byte[bufferedImage.getWidth() * 3];
		byte []printBuf = new byte[bytesWidth * 2];

		for(int jj = 0; jj < bufferedImage.getHeight(); jj++){
			raster.getDataElements(0, jj, bufferedImage.getWidth(), 1, buf);

			// Runs backward so each source byte ll/3 is read before it is overwritten; a width-2
			// row a,b becomes a,a,a,b,b,b, and index 0 keeps its own value.
			for(int ll = bufferedImage.getWidth() * 3 - 1; ll > 0; ll--)
				buf[ll] = buf[ll/3];
			
			drawOneRowToHPGL(cfg, fos, printBuf, compressOneRowAsTiff(buf, 0, bufferedImage.getWidth() * 3, bytesWidth, printBuf));
		}
	}

}
