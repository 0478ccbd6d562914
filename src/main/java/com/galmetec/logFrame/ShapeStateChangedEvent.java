/*
 * Carries the current and previous selection lists to ShapeStateChangedListener. A null list
 * becomes an empty list, so the getters never return null.
 */
package com.galmetec.logFrame;

import java.util.ArrayList;

public class ShapeStateChangedEvent {

    private final ArrayList<BaseShape> selectShapes;
    private final ArrayList<BaseShape> lastSelectShapes;
    private final ArrayList<BaseShape> emptyList = new ArrayList<BaseShape>(0);

    public ShapeStateChangedEvent(ArrayList<BaseShape> selectShapes,
                                  ArrayList<BaseShape> lastSelectShapes) {
        // The lists are kept by reference, not copied.
        this.selectShapes = selectShapes != null ? selectShapes : emptyList;
        this.lastSelectShapes = lastSelectShapes != null ? lastSelectShapes
                : emptyList;
    }

    public ArrayList<BaseShape> getLastSelectShapes() {
        return lastSelectShapes;
    }

    public ArrayList<BaseShape> getSelectShapes() {
        return selectShapes;
    }
}
