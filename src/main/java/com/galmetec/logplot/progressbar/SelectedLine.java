/*
 * A guide line that lives in the selection list. It reports no hit status and answers no selection
 * query, so the user can never pick it, and it applies its depth binding before each draw.
 */
package com.galmetec.logplot.progressbar;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgLine;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Point;

public class SelectedLine extends lgLine {

    public SelectedLine() {
        _attr.setLineStyle(10);
        bindingDepth = true;
    }

    @Override
    public int checkStatus(BaseView view, Point vp) {
        return -1;
    }

    @Override
    public BaseShape select(lgRect lr) {
        return null;
    }

    @Override
    public BaseShape select(lgPoint lp) {
        return null;
    }
    
    @Override
    public void drawSelection(cgShapeRenderer render, cgRect bbox){
        // This is the path by which the line is drawn as part of the selection; depth is applied
        // first, then the ordinary line drawing runs.
        applyDepth();
        draw(render, bbox);
    }
}
