package com.galmetec.logFrame.print.plot;

import com.galmetec.plotutil.util.Utilities;

import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

/**
 * KCMY four-colour printing (colour mode 9): each row is sent as four dithered one-bit planes,
 * black, cyan, magenta and yellow, in that order; the black part common to the three colours is
 * taken out of them.
 */
public class PrintISYS extends Print8Mode {

	public PrintISYS(int mode, String PlotFileName, String prsFileName) {
		super(mode, PlotFileName, prsFileName);
	}

	@Override
	protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
		final byte[] buf = new byte[bufferedImage.getWidth() * 3]; // 一行像素, R G B per pixel as the raster hands its bands
		final byte[] temp = new byte[bytesWidth];
		final byte[] printBuf = new byte[bytesWidth * 2];
		final int[] ink = new int[4];
		int cols = bufferedImage.getWidth() > pixelsWidth ? pixelsWidth : bufferedImage.getWidth();
		for (int jj = 0; jj < bufferedImage.getHeight(); jj++) {
			raster.getDataElements(0, jj, bufferedImage.getWidth(), 1, buf);
			for (int plane = 0; plane < 4; plane++) {
				PrintCfgParser.memset(temp, (byte) 0, bytesWidth);
				for (int col = 0; col < cols; col++) {
					toKCMY(buf, col, ink);
					// Ink is printed where its lightness, 255 - ink, is below the 16x16 threshold
					// cell, as the colour planes of Print8Mode; full ink always prints.
					int lightness = 255 - ink[plane];
					if (lightness == 0 || lightness < Utilities.colorPattern[(jj + bufferedImageY) & 0xf][col & 0xf]) {
						temp[col / 8] |= 0x80 >> (col % 8);
					}
				}
				int num = compressOneRowAsTiff(temp, 0, temp.length, bytesWidth, printBuf);
				drawOneRowToHPGL(cfg, fos, printBuf, num, plane);
			}
		}
	}

	/**
	 * Ink amounts 0 to 255 of the pixel at col: k = min(c, m, y), then c, m and y less k.
	 */
	private static void toKCMY(byte[] rgb, int col, int[] ink) {
		int c = 255 - (rgb[col * 3] & 0xff);
		int m = 255 - (rgb[col * 3 + 1] & 0xff);
		int y = 255 - (rgb[col * 3 + 2] & 0xff);
		int k = Math.min(c, Math.min(m, y));
		ink[0] = k;
		ink[1] = c - k;
		ink[2] = m - k;
		ink[3] = y - k;
	}
}
