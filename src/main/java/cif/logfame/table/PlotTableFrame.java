/*
 * Table frame annotation that turns a pointer position in device coordinates into an edit
 * operation code. checkStatus tests a 5-by-5 pick box, converted to model units, against the
 * bounding box's handles and then its edges in a fixed order. A point near a corner therefore
 * reports the corner even though the box also touches two edges.
 */
package cif.logfame.table;

import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Point;

class PlotTableFrame extends lgRectangle {

    /**
     * Hits on the bottom and right edges (codes 6 and 4) are reported only when these flags are
     * set; the no-argument constructor leaves both off.
     */
    private boolean bottom = false;
    private boolean right = false;

    public PlotTableFrame() {
    }

    public PlotTableFrame(boolean bottom, boolean right) {
        this.bottom = bottom;
        this.right = right;
    }

    /**
     * Returns the edit operation for the given view point: corner handles first,
     * then the edges (right and bottom only when enabled), then move inside the frame,
     * or -1 when nothing is hit.
     */
    public int checkStatus(BaseView view, Point vp) {
        lgRect ptBox = new lgRect();
        // For a click at (100, 40) the box spans 97.5 to 102.5 in x and 37.5 to 42.5 in y, in
        // device pixels.
        ptBox.setRect(vp.x - 2.5, vp.y - 2.5, 5.0, 5.0);
        ptBox = view.DP2MP(ptBox);
        int oper = -1;
        if (ptBox.intersectsRect(_bbox.x - 2.5, _bbox.y - 2.5, 5.0, 5.0)) {
            oper = 1;
        } else if (ptBox.intersectsRect(_bbox.getMaxX() - 2.5, _bbox.y - 2.5, 5.0, 5.0)) {
            oper = 3;
        } else if (ptBox.intersectsRect(_bbox.getMaxX() - 2.5, _bbox.getMaxY() - 2.5, 5.0, 5.0)) {
            oper = 5;
        } else if (ptBox.intersectsRect(_bbox.x - 2.5, _bbox.getMaxY() - 2.5, 5.0, 5.0)) {
            oper = 7;
        } else if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.x, _bbox.getMaxY())) {
            oper = 8;
        } else if (right && ptBox.intersectsLine(_bbox.getMaxX(), _bbox.y, _bbox.getMaxX(), _bbox.getMaxY())) {
            oper = 4;
        } else if (ptBox.intersectsLine(_bbox.x, _bbox.y, _bbox.getMaxX(), _bbox.y)) {
            oper = 2;
        } else if (bottom && ptBox.intersectsLine(_bbox.x, _bbox.getMaxY(), _bbox.getMaxX(), _bbox.getMaxY())) {
            oper = 6;
        } else if (_bbox.contains(view.DP2MP(vp))) {
            oper = 1024;
        }

        return oper;
    }
}
