package com.galmetec.logFrame.geo.curve;

import com.galmetec.logFrame.geo.BaseGeoCurve;
import com.galmetec.logFrame.geo.GeoImg2DRender;
import com.galmetec.logFrame.geo.util.GeoRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

/**
 * Draws the image of a section well's image curve warped along the well's path, over the depths
 * its rows cover and between its track edges.
 */
public class GeoImageRender implements GeoImg2DRender {

    @Override
    public void draw(BaseGeoCurve shape, cgShapeRenderer render, cgRect p) {
        GeoImageCurve curve = (GeoImageCurve) shape;
        if (curve.image != null) {
            GeoRenderer.drawImage(render, curve.imageBound, curve.getGeoPlotWell().getModelPathTransform(), curve.image);
        }
    }
}
