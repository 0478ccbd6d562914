/*
 * Carries copies of the selected shapes through a clipboard or drag transfer under one flavor
 * whose representation class is BaseShape. Each shape is cloned when the selection is built, and
 * getTransferData returns that same cloned array on every request.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseShape;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

/**
 * 可拖动选择的封装
 */
public class lgShapeSelection implements Transferable, ClipboardOwner {

    public static final DataFlavor shapeFlavor = new DataFlavor(BaseShape.class,
            BaseShape.class.getSimpleName());
    private final DataFlavor[] flavors = { shapeFlavor };
    private BaseShape[] shapes;

    public lgShapeSelection(List<BaseShape> selectShapes) {
        shapes = new BaseShape[selectShapes.size()];
        for (int i = 0; i < selectShapes.size(); i++) {
            shapes[i] = selectShapes.get(i).clone();
        }
    }

    @Override
    public DataFlavor[] getTransferDataFlavors() {
        // Returns a copy so callers cannot change the internal flavor array.
        return flavors.clone();
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        // Only shapeFlavor matches; a null flavor throws NullPointerException here.
        return flavor.equals(shapeFlavor);
    }

    @Override
    public BaseShape[] getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {
        if (flavor.equals(shapeFlavor)) {
            return shapes;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents) {

        System.out.println("lostOwnership");
    }
}
