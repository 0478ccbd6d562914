/*
 * Prints a band as indexed color. Each row's pixels are mapped into a palette of at most 256 ARGB
 * colors that lasts for the whole instance. New palette entries are emitted as escape sequences,
 * and the per-pixel indexes are then sent as bit planes, one compressed row per plane. White is
 * preset at index 0, and idx1..idx2 mark the entries added by the current row, so each color is
 * announced only once.
 */
package com.galmetec.logFrame.print.plot;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.lang.StringUtils;

// 打印256色位图Library
//

public class PrintIndex256Mode extends Print8Mode {

    private static final int NUMBER_OF_PLANES = 8;
    private static final int MAX_COLOR_COUNT = 256;
    private static final int ALPHA_MASK = 0xff000000;
    /**
     * Palette in insertion order; a color's position is its printed index.
     */
    private int[] colors = new int[MAX_COLOR_COUNT];
    private int usedColorCount = 0;
    /**
     * idx1 and idx2 bound the entries added by the latest row; the initial idx2 of -1 makes the
     * first row start at 0, so white is also written.
     */
    private int idx1 = 0;
    private int idx2 = -1;

	public PrintIndex256Mode(int mode, String PlotFileName, String prsFileName) {
		super(mode, PlotFileName, prsFileName);
        // Index 0 is white and is also the fallback for colors that no longer fit.
        colors[0] = unifyAlphaValue(0xFFFFFF);
        usedColorCount = 1;
	}

	@Override
	protected void createExportCache(int bufferedImageHeight){
		bufferedImage = new BufferedImage(pixelsWidth, bufferedImageHeight, BufferedImage.TYPE_BYTE_INDEXED);
	}
	
	@Override
	protected void dealWithRaster(Raster raster, int bufferedImageY, OutputStream fos) throws IOException {
		int []buf = new int[bufferedImage.getWidth()];
		byte []colorsIndex = new byte[bufferedImage.getWidth()];
		byte []temp = new byte[bytesWidth];
		byte []printBuf = new byte[bytesWidth * 2];

		int cols = bufferedImage.getWidth() > pixelsWidth ? pixelsWidth : bufferedImage.getWidth();
		
		int hh = bufferedImage.getHeight();
		ColorModel  colorModel = bufferedImage.getColorModel();

		int i;
		for(int jj = 0; jj < hh; jj++){
			for(i = 0; i < buf.length; i++){
				// The image is TYPE_BYTE_INDEXED, so the sample is an index into its own color
				// model, turned into ARGB here.
				buf[i] = colorModel.getRGB(raster.getSample(i, jj, 0));
			}
			
            // The order matters: the new range is fixed around FindColors, pixels get their
            // indexes, and the palette update is written before the planes that refer to it.
            idx1 = idx2 + 1;
            FindColors(buf);
            idx2 = usedColorCount - 1;
            SetIndexColors(buf, colorsIndex);
            writeColorVal(fos);

            // The plane count is the bit length of the highest index, at least 1; for example idx2
            // = 5 (binary 101) gives 32 - 29 = 3 planes.
            int maxPlane = Math.max(1, 32 - Integer.numberOfLeadingZeros(idx2));

            for (int ll = 0; ll < maxPlane; ll++) {
            	int ipow = 1 << ll;
                PrintCfgParser.memset(temp, (byte)0, bytesWidth);

				for(int col = 0; col < cols; col++){
					// Bit ll of each index is packed MSB-first. Sign extension of the byte leaves
					// bits 0..7 unchanged, so indexes 128..255 still test correctly.
					if ((colorsIndex[col] & ipow) == ipow)
						temp[col/8] |= 0x80 >> (col % 8);
				}

				int num = compressOneRowAsTiff(temp, 0, temp.length, bytesWidth, printBuf);
				// The last plane uses the second matching body command and every earlier plane
				// uses the first.
				drawOneRowToHPGL(cfg, fos, printBuf, num, ll == maxPlane - 1 ? 1 : 0);
            }
		}
	}
	
	/**
	 * Walks BodyCmd and counts entries named body or body_<printMode>, ignoring case. Only the
	 * match whose count equals cmdIndex is written, as its filled-in command followed by num bytes
	 * of bufData. Every match is still built by instanceCmd.
	 */
	@Override
	protected void drawOneRowToHPGL(PlotCfg cfg, OutputStream fos, byte[] bufData, int num,  int cmdIndex) throws IOException{
		String strName = "body_" + String.valueOf(printMode);
		byte []buf = new byte[256];
		int n, ii, cnt, len;
		
		n = 0;
		cnt = cfg.BodyCmd.size();
		for(ii = 0; ii < cnt; ii++){
			if (StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, "body") || StringUtils.equalsIgnoreCase(cfg.BodyCmd.get(ii).CmdsNames, strName)) {
				len = cfg.instanceCmd(buf, cfg.BodyCmd.get(ii).CmdsVals, cfg.BodyCmd.get(ii).CmdValLens, 
						pixelsWidth, dpi, bytesWidth, Integer.MAX_VALUE, Integer.MAX_VALUE, num);
				
				if (n == cmdIndex){
					fos.write(buf, 0, len);
					fos.write(bufData, 0, num);
				}
				
				n++;
			}
		}
	}
    //---------------------------- color conversion ------------------------------

    /**
     * Collect all colors.
     * input rgb image.
     */
    private void FindColors(int[] buf)
    {
        int i;

        int cnt = buf.length;

        for (i = 0; i < cnt; i++)
        {
            int color = unifyAlphaValue(buf[i]);
            if (!FindColors(color)) {
                // Once 256 colors are held, scanning of the row stops; any later unseen color maps
                // to index 0 through FindColorPos.
                if (usedColorCount == MAX_COLOR_COUNT) {
                    return;
                }
                else
                {
                    assert usedColorCount < MAX_COLOR_COUNT;
                    colors[usedColorCount] = color;
                    usedColorCount++;
                }
            }
        }
    }

    /**
     * Set index colors.
     *  input rgb image.
     *  output index image
     */
    private void SetIndexColors(int[] sbuf, byte[] obuf)
    {
        int i;
        int cnt = sbuf.length;

        for (i = 0; i < cnt; i++)
        {
            int idx = FindColorPos(sbuf[i]);
            obuf[i] = (byte)idx;
        }
    }

    private int FindColorPos(int colorValue)
    {
        int color = unifyAlphaValue(colorValue);
        for (int i = 0; i < usedColorCount; i++) {
            if (colors[i] == color) {
                return i;
            }
        }
        // Colors not in the palette fall back to index 0, which is white.
        return 0;
    }

    /**
     * Find the color in the color index
     */
    private boolean FindColors(int colorValue)
    {
        assert (ALPHA_MASK & colorValue) == ALPHA_MASK : "Color error !" + colorValue;

        for (int i = 0; i < usedColorCount; i++) {
            if (colors[i] == colorValue) {
                return true;
            }
        }

        return false;
    }

    private int unifyAlphaValue(int colorValue) {

        // Forcing alpha to 0xff makes opaque and alpha-less values compare equal.
        return  ALPHA_MASK | colorValue;
    }

    private void writeColorVal(OutputStream fos) throws IOException {
        // Nothing is written when the row added no colors.
        if (idx1 > idx2) return;

        byte[] end = new byte[4];
        end[0] = 0x1b;
        end[1] = '*';
        end[2] = 'r';
        end[3] = 'C';
        fos.write(end, 0, end.length);

        byte[] head = new byte[3];
        head[0] = 0x1b;
        head[1] = '*';
        head[2] = 'v';

        // Each entry is sent as decimal ASCII; for example 0xFF8000 at index 3 becomes ESC * v
        // followed by 255a128b0c3I.
        for (int i = idx1; i <= idx2; i++) {
            fos.write(head, 0, head.length);
            Color color = new Color(colors[i]);

            //RED
            writeNumber(fos, color.getRed());
            fos.write('a');

            //Green
            writeNumber(fos, color.getGreen());
            fos.write('b');


            //Blue
            writeNumber(fos, color.getBlue());
            fos.write('c');

            //index
            writeNumber(fos, i);
            fos.write('I');
        }
    }

    private void writeNumber(OutputStream fos, int i) throws IOException {
        String str = Integer.toString(i);
        for (char c : str.toCharArray()) {
            fos.write((byte) c);
        }
    }
}
