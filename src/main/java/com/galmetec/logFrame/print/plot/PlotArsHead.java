/*
 * Builds the fixed header of an ars file and writes it to a gzip stream. setBufInfo fills in the
 * size and dpi before export is called.
 */
package com.galmetec.logFrame.print.plot;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.zip.GZIPOutputStream;

/***
 * ars file header
 * 
 *
 */
public class PlotArsHead {
    /**
     * This id is the first 4 bytes of the header.
     */
    private int idFile = 0x01240801;   //4 bytes
    private int width = 0;
    private int height = 0;
    /**
     * Both dpi values default to 300 until setBufInfo replaces them.
     */
    private double xxdpi = 300;
    private double yydpi = 300;
    

    public PlotArsHead() {
    }
    
    public void setBufInfo(int width, int height, double xdpi, double ydpi) {
        this.width = width;
        this.height = height;
        this.xxdpi = xdpi;
        this.yydpi = ydpi;
    }

    public void export(GZIPOutputStream out) throws IOException {
        ByteBuffer bbf = buidHead();
        
        out.write(bbf.array());
    }

    /**
     * 4 + 4 + 4 + 8 + 8 = 28 bytes.
     */
    private int getHeadLength() {
        int length = 0;        
        length += 4;  //(idFile)
        length += 4;  //(width)
        length += 4;  //(height)
        length += 8;  //(xxdpi)
        length += 8;  //(yydpi)
        return length;
    }

    private ByteBuffer buidHead() {
        // ByteBuffer's default big-endian order is used for every field.
        ByteBuffer bbf = ByteBuffer.allocate(getHeadLength());
        bbf.rewind();
        bbf.putInt(idFile);
        bbf.putInt(width);
        bbf.putInt(height);
        bbf.putDouble(xxdpi);
        bbf.putDouble(yydpi);
        
        // array() returns the whole backing array whatever the position.
        bbf.rewind();
        return bbf;
    }   
}
