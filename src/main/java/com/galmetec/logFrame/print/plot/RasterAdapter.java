/*
 * Callback that receives a BufferedImage to process and may fail with IOException.
 */
package com.galmetec.logFrame.print.plot;

import java.awt.image.BufferedImage;
import java.io.IOException;

//  对矩形的适配器 
//

public interface RasterAdapter {
	
	void dealWithRaster(BufferedImage image) throws IOException;
}
