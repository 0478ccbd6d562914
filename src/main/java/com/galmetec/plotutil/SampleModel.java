package com.galmetec.plotutil;

import com.interactive.jcarnac2d.model.layers.cgShapeListLayer;
import com.interactive.jcarnac2d.model.models.cgContainerModel;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

/**
 * A model of one layer, used by the symbol previews. With bounding-box calculation on, the
 * model's box is the union of its shapes' boxes (in model space), recomputed on every call.
 */
public class SampleModel extends cgContainerModel {

    private final cgShapeListLayer mainLayer = new cgShapeListLayer();
    private boolean boundingBoxCalculation;

    public SampleModel() {
        addLayer(mainLayer);
    }

    public cgShapeListLayer getMainLayer() {
        return mainLayer;
    }

    public void setBoundingBoxCalculation(boolean calculation) {
        boundingBoxCalculation = calculation;
    }

    @Override
    public cgRect getBoundingBox() {
        if (!boundingBoxCalculation) {
            return super.getBoundingBox();
        }
        cgTransformation identity = new cgTransformation();
        cgRect box = null;
        for (int i = 0; i < mainLayer.getTotalShapes(); i++) {
            cgRect r = mainLayer.getShape(i).getBoundingBox(identity);
            if (box == null) {
                box = new cgRect(r);
            } else {
                box.unionRect(r);
            }
        }
        return box == null ? new cgRect() : box;
    }
}
