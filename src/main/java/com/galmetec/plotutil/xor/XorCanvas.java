package com.galmetec.plotutil.xor;

import java.awt.Graphics2D;

/**
 * A component that rubber bands are drawn on in XOR mode.
 */
public interface XorCanvas {

    /**
     * A graphics on which XOR drawing shows at once, in the component's coordinates; null while the
     * component cannot be drawn on. The caller disposes it.
     */
    Graphics2D createXorGraphics2D();
}
