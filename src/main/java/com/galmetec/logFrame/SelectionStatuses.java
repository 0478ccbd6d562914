package com.galmetec.logFrame;

/**
 * Selection type
 */
public interface SelectionStatuses {

    /**
     * null
     */
    int STATUS_NULL = -1;
    /**
     * move
     */
    int STATUS_MOVE = 0;
    /**
     * top left
     */
    int STATUS_LTSIZE = 1;
    /**
     * top
     */
    int STATUS_TSIZE = 2;
    /**
     * top right
     */
    int STATUS_RTSIZE = 3;
    /**
     * right
     */
    int STATUS_RSIZE = 4;
    /**
     * right bottom
     */
    int STATUS_RBSIZE = 5;
    /**
     * bottom
     */
    int STATUS_BSIZE = 6;
    /**
     * bottom left
     */
    int STATUS_LBSIZE = 7;
    /**
     * left
     */
    int STATUS_LSIZE = 8;
    /**
     * text
     */
    int STATUS_TEXT = 9;
    /**
     * crosshair
     */
    int STATUS_CROSSHAIR = 10;
    /**
     * hmove
     */
    int STATUS_HMOVE = 11;
    /**
     * vmove
     */
    int STATUS_VMOVE = 12;
    /**
     * start point dragging
     */
    int STATUS_POINT_DRAGGING1 = 13;
    /**
     * 50 end point dragging
     */
    int STATUS_POINT_DRAGGING2 = 50;
    /**
     * SelectTool treats this and every larger value as resizing. Values 14 to 19 fall in neither
     * range and leave the select mode unchanged.
     */
    int STATUS_POINT = 20;
}
