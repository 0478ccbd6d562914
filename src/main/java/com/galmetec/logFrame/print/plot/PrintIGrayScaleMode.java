/*
 * Prints gray images as 1-bit dithered rows. A pixel becomes a set bit when it is 0 or below the
 * matching entry of Utilities.colorPattern, and each packed row is sent without compression.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.util.Utilities;

import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

public class PrintIGrayScaleMode extends PrintGrayScaleMode {

	public PrintIGrayScaleMode(int mode, String PlotFileName, String prsFileName) {
		super(mode, PlotFileName, prsFileName);
	}

	@Override
	protected void calculateBytesWidth(){
		super.calculateBytesWidth();
		// One bit per pixel, rounded up to whole bytes; for example 10 pixels need (9/8)+1 = 2
		// bytes.
		bytesWidth = ((pixelsWidth - 1) / 8) + 1 ;
	}
	
	@Override
	protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
		byte []buf = new byte[bufferedImage.getWidth() * 3];
		byte []temp = new byte[bytesWidth];
		PrintCfgParser.memset(temp, (byte)0xff, bytesWidth);
		byte []printBuf = new byte[bytesWidth * 2];

		int cols = bufferedImage.getWidth() > pixelsWidth ? pixelsWidth : bufferedImage.getWidth();
		
		for(int jj = 0; jj < bufferedImage.getHeight(); jj++){
			raster.getDataElements(0, jj, bufferedImage.getWidth(), 1, buf);

			for(int col = 0; col < cols; col++){
				// Both indexes are masked to 0..15, and the row uses the absolute position
				// bufferedImageY + jj, so the threshold pattern continues across bands.
				if((buf[col] & 0xff) == 0 || (buf[col] & 0xff) < Utilities.colorPattern[(bufferedImageY + jj) & 0xf][col & 0xf])
					printBuf[col/8] |= 0x80 >> (col % 8);
			}

			drawOneRowToHPGL(cfg, fos, printBuf);
			// Bits are only ever ORed in, so the row must be cleared before the next one.
			PrintCfgParser.memset(printBuf, (byte)0, bytesWidth);
		}
	}
}
