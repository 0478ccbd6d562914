/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.jcarnac2d.model.models;

import com.interactive.jcarnac2d.model.interfaces.cgLayer;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A model made of layers, drawn first to last.
 */
public class cgContainerModel {
    private final ArrayList<cgLayer> layers = new ArrayList<cgLayer>();
    private cgRect boundingBox;

    public void addLayer(cgLayer layer) {
        layers.add(layer);
    }

    public int getLayerNumber() {
        return layers.size();
    }

    public cgLayer getLayer(int index) {
        return layers.get(index);
    }

    public Iterator<cgLayer> getLayers() {
        return layers.iterator();
    }

    /**
     * The box set with setBoundingBox, or else the union of the layers' boxes.
     */
    public cgRect getBoundingBox() {
        if (boundingBox != null) {
            return boundingBox;
        }
        cgRect box = null;
        for (cgLayer layer : layers) {
            if (box == null) {
                box = new cgRect(layer.getBoundingBox());
            } else {
                box.unionRect(layer.getBoundingBox());
            }
        }
        return box == null ? new cgRect() : box;
    }

    public void setBoundingBox(cgRect bbox) {
        boundingBox = bbox;
    }

    /**
     * Draws each layer the renderer's view filter lets through.
     */
    public void render(cgModelRenderer rd, cgRect bbox) {
        for (int i = 0; i < layers.size(); i++) {
            cgLayer layer = layers.get(i);
            if (rd.getViewFilter() == null || rd.getViewFilter().filter(rd, layer, bbox)) {
                layer.render(rd, bbox);
            }
        }
    }
}
