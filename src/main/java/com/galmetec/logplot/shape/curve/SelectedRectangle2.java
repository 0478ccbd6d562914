/*
 * Translucent filled rectangle that marks an area in a view but stays out of hit testing.
 * checkStatus and both select overloads always report that nothing is hit. When shown as selected,
 * it draws just as it does normally, with no extra handles or outline.
 */
package com.galmetec.logplot.shape.curve;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.shape.annotate.lgRectangle;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Point;

public class SelectedRectangle2 extends lgRectangle {

    public SelectedRectangle2() {
        super();
        // The alpha of 24 out of 255 keeps the fill faint enough that the shapes underneath stay
        // visible.
        _attr.setFillColor(new Color(152, 50, 0, 24));
    }

    /**
     * 不参与选择
     *
     * @param view BaseView
     * @param vp Point
     * @return -1
     */
    @Override
    public int checkStatus(BaseView view, Point vp) {
        return -1;
    }

    /**
     * 不参与选择
     *
     * @param lp
     * @return null
     */
    @Override
    public BaseShape select(lgPoint lp) {
        return null;
    }

    /**
     * 不参与选择
     *
     * @param lr
     * @return null
     */
    @Override
    public BaseShape select(lgRect lr) {
        return null;
    }

    @Override
    public void drawSelection(cgShapeRenderer shapeRenderer,
            cgRect worldBBox) {
        // Selection drawing is the normal drawing, so the selected state looks the same as the
        // plain one.
        this.draw(shapeRenderer, worldBBox);
    }
}
