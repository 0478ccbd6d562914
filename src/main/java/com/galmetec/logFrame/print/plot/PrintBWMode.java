/*
 * Turns each image row into a one-bit row, marking columns whose byte is below 0xff, and sends it
 * uncompressed through the three-argument drawOneRowToHPGL.
 */
package com.galmetec.logFrame.print.plot;

import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

public class PrintBWMode extends PrintGrayScaleMode {
    
    public PrintBWMode(int mode,String PlotFileName,String prsFileName){
        super(mode,PlotFileName,prsFileName);
    }
    
    @Override
    protected void calculateBytesWidth() {
        super.calculateBytesWidth();
        bytesWidth = ((pixelsWidth-1) / 8 + 1);
    }
    
    @Override
    protected void dealWithRaster(Raster raster, int bufferedImageY,OutputStream fos) throws IOException{
        byte[] buf = new byte[bufferedImage.getWidth() * 3];
        byte[] printBuf = new byte[bytesWidth * 2];
        // Columns stop at the narrower of image width and print width, so set bits never reach
        // past bytesWidth bytes, which is why clearing only bytesWidth bytes is enough.
        int cols = bufferedImage.getWidth() > pixelsWidth ? pixelsWidth : bufferedImage.getWidth();
        for (int jj = 0; jj < bufferedImage.getHeight(); jj++) {
			raster.getDataElements(0, jj, bufferedImage.getWidth(), 1, buf);
			for (int col = 0; col < cols; col++) {
				if ((buf[col] & 0xff) < 0xff) {
					printBuf[col / 8] |= 0x80 >> (col % 8);
				}
		    }
			drawOneRowToHPGL(cfg, fos, printBuf);
			// Bits are only ORed in, so the row is cleared after it is sent.
			PrintCfgParser.memset(printBuf, (byte) 0, bytesWidth);
        }
    }
}
