/*
 * Dithers each row of a three-byte-per-pixel image into three one-bit rows, one per colour byte,
 * against a 16x16 pattern. Each row is then compressed and written, tagged with its channel index
 * 0-2.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.util.Utilities;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

// Simulate 256 colors
public class Print8Mode extends PrintBaseMode {

	public Print8Mode(int mode, String PlotFileName, String prsFileName) {
		super(mode, PlotFileName, prsFileName);
	}

	@Override
	protected void createExportCache(int bufferedImageHeight) {
		bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_3BYTE_BGR);
	}

	@Override
	protected void calculateBytesWidth() {
		super.calculateBytesWidth();
		// One bit per pixel, rounded up to whole bytes.
		bytesWidth = (pixelsWidth - 1) / 8 + 1;
	}

	@Override
	protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
		final byte[] buf = new byte[bufferedImage.getWidth() * 3];// 一行像素, 每个像素3个字节
		final byte[] temp = new byte[bytesWidth];
		PrintCfgParser.memset(temp, (byte) 255, bytesWidth);
		final byte[] printBuf = new byte[bytesWidth * 2];
		// 计算bufferedImage宽的位数少或是pixelsWidth的更短, 为了防止bufferedImage内容出现排版偏离.
		int cols = bufferedImage.getWidth() > pixelsWidth ? pixelsWidth : bufferedImage.getWidth();
		for (int jj = 0; jj < bufferedImage.getHeight(); jj++) {
			raster.getDataElements(0, jj, bufferedImage.getWidth(), 1, buf);
			for (int ll = 0; ll < 3; ll++) {
				// Every bit starts at 1 and only the XOR below clears it, so bits past cols stay
				// 1.
				PrintCfgParser.memset(temp, (byte) 255, bytesWidth);
				for (int col = 0; col < cols; col++) {
					// dither the channel value against the 16x16 color pattern
					if ((buf[col * 3 + ll] & 0xff) == 0 || (buf[col * 3 + ll] & 0xff) < (Utilities.colorPattern[(jj + bufferedImageY) & 0xf][col & 0xf])) {
						temp[col / 8] ^= (0x80 >> (col % 8));
					}
				}
				int num = compressOneRowAsTiff(temp, 0, temp.length, bytesWidth, printBuf);// 压缩数据
				drawOneRowToHPGL(cfg, fos, printBuf, num, ll);
			}
		}
	}

}
