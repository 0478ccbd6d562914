package com.interactive.jcarnac2d.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgLayer;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShape;
import com.interactive.jcarnac2d.model.interfaces.cgViewFilter;
import com.interactive.jcarnac2d.model.layers.cgShapeListLayer;
import com.interactive.jcarnac2d.model.models.cgContainerModel;
import com.interactive.jcarnac2d.model.shapes.cgRectangle;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class CgPlotViewTest {

    @Test
    void paintsModelThroughTransformationAndFilter() {
        cgShapeListLayer layer = new cgShapeListLayer();
        cgRectangle red = new cgRectangle(new cgRect(10, 10, 20, 15));
        cgGraphicAttribute attr = new cgGraphicAttribute();
        attr.setFillColor(Color.RED);
        attr.setLineStyle(2);
        red.setAttribute(attr);
        layer.addShape(red);
        cgRectangle hidden = new cgRectangle(new cgRect(0, 0, 5, 5));
        hidden.setAttribute(attr);
        hidden.setVisible(false);
        layer.addShape(hidden);
        cgContainerModel model = new cgContainerModel();
        model.addLayer(layer);

        cgPlotView view = new cgPlotView(model);
        cgTransformation tr = new cgTransformation();
        tr.translate(5, 0);
        tr.scale(2, 3);
        view.setTransformation(tr);
        view.setBackground(Color.WHITE);
        view.setViewFilter(new cgViewFilter() {
            public boolean filter(cgModelRenderer rd, cgLayer l, cgRect bbox) {
                return l.isVisible();
            }

            public boolean filter(cgModelRenderer rd, cgShape s, cgRect bbox) {
                return s.isVisible();
            }
        });
        view.setBoundingBox(new cgRect(0, 0, 50, 40));
        assertEquals(new Dimension(100, 120), view.getLimits());
        view.setSize(100, 120);
        BufferedImage img = new BufferedImage(100, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setClip(0, 0, 100, 120);
        view.paintComponent(g);
        // Model (10..20, 10..15) lands on device (25..45, 30..45).
        assertEquals(Color.RED.getRGB(), img.getRGB(30, 35));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(20, 35));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(30, 50));
        // The invisible shape at model (0..5, 0..5) is filtered out.
        assertEquals(Color.WHITE.getRGB(), img.getRGB(8, 5));

        // Scrolled by 10 pixels to the right, the same square moves left.
        view.setViewPosition(10, 0);
        view.paintComponent(g);
        assertEquals(Color.RED.getRGB(), img.getRGB(16, 35));
        assertEquals(Color.WHITE.getRGB(), img.getRGB(40, 35));
    }
}
