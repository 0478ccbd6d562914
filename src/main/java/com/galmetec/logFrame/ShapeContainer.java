package com.galmetec.logFrame;

/**
 * shape container
 * <p/>
 * <E>
 */
public interface ShapeContainer<E extends BaseShape> {

    /**
     * get shapes
     *
     * @return ShapesPack<E>
     */
    ShapesPack<E> getLgShapes();

    /**
     * delete one shape
     *
     * @param shape shape
     */
    void deleteShape(E shape);

    /**
     * add one shape to last
     * <p/>
     * shape shape
     */
    void addShape(E shape);

    /**
     * add one shape to index position
     * <p/>
     * shape shape
     * index index
     */
    void addShape(E shape, int index);

    /**
     * get shape index
     *
     * shape shape
     * @return int index
     */
    int getShapeIndex(E shape);

}
