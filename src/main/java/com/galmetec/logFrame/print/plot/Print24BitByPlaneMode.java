/*
 * Splits each row of packed-int pixels into single-bit planes and sends eight of them per row. For
 * each row it reads the pixels, builds a one-bit-per-pixel mask for each chosen bit, then
 * compresses and writes that mask. With TYPE_INT_BGR, red sits in bits 0-7, green in bits 8-15 and
 * blue in bits 16-23. The planes sent are therefore the top two red bits, the top four green bits
 * and the top two blue bits.
 */
package com.galmetec.logFrame.print.plot;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

// Multi-plane 24 bit color
public class Print24BitByPlaneMode extends PrintBaseMode {

	private static final int PLANE_COUNT = 24;

	public Print24BitByPlaneMode(String PlotFileName, String prsFileName) {
		super(8, PlotFileName, prsFileName);
	}

	@Override
	protected void calculateBytesWidth() {
		super.calculateBytesWidth();
		// Packed width is rounded up to whole bytes, e.g. 100 pixels give 99/8+1 = 13 bytes.
		bytesWidth = (pixelsWidth - 1) / 8 + 1;
	}

	@Override
	protected void createExportCache(int bufferedImageHeight) {
		bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_INT_BGR);
	}

	@Override
	protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
		final int[] buffer = new int[bufferedImage.getWidth()]; // 存放像素信息, 缓冲当前行
		final byte[] temp = new byte[bytesWidth]; // 存放矢量化后的数据, 原始矢量化数据
		final byte[] printBuffer = new byte[bytesWidth * 2];
		// 计算bufferedImage宽的位数少或是pixelsWidth的更短, 为了防止bufferedImage内容出现排版偏离.
		int cols = bufferedImage.getWidth() > pixelsWidth ? pixelsWidth : bufferedImage.getWidth();
		for (int i = 0; i < bufferedImage.getHeight(); i++) {// 按行读取
			raster.getDataElements(0, i, bufferedImage.getWidth(), 1, buffer);
			for (int ll = 0; ll < PLANE_COUNT; ll++) {
				// only the bit planes 6-7, 12-15 and 22-23 are sent
				if (ll >= 6 && ll < 8 || ll >= 12 && ll < 16 || ll >= 22 && ll < 24) {
					int ipow = 1 << ll;
					PrintCfgParser.memset(temp, (byte) 0, bytesWidth);
					for (int col = 0; col < cols; col++) {
						if ((buffer[col] & ipow) == ipow) {
							// Bits are packed most significant first: column 10 sets byte 1 with
							// mask 0x20.
							temp[col / 8] |= (128 >> (col % 8));
						}
					}
					int num = compressOneRowAsTiff(temp, 0, temp.length, bytesWidth, printBuffer);// 压缩数据
					// Only plane 23, the last one sent for a row, passes 1.
					drawOneRowToHPGL(cfg, fos, printBuffer, num, ll == PLANE_COUNT - 1 ? 1 : 0);
				}
			}
		}
	}
}
