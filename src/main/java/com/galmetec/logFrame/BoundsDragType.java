/*
 * Packs four per-edge drag permissions into one int bit mask and reads them back. getType builds
 * the mask from booleans and each canDrag method tests a single bit, so a mask made by getType
 * round-trips through the testers.
 */
package com.galmetec.logFrame;

@Deprecated
public class BoundsDragType {

	public static final int TOP_CAN_DRAG = 0x01;

	public static final int BOTTOM_CAN_DRAG = 0x02;

	public static final int LEFT_CAN_DRAG = 0x04;

	public static final int RIGHT_CAN_DRAG = 0x08;

	private BoundsDragType() {
		
	}

	/**
	 * Combines the drag flags into one bit mask.
	 */
	public static int getType(boolean topCanDrag, boolean bottomCanDrag, boolean leftCanDrag, boolean rightCanDrag) {
		// Each edge owns a distinct bit, so flags combine without collision; for example, top and
		// right give 0x01 | 0x08 = 9, and canDragLeft(9) is false.
		int ret = 0;
		if(topCanDrag) ret = ret | TOP_CAN_DRAG;
		if(bottomCanDrag) ret = ret | BOTTOM_CAN_DRAG;
		if(leftCanDrag) ret = ret | LEFT_CAN_DRAG;
		if(rightCanDrag) ret = ret | RIGHT_CAN_DRAG;
		return ret;
	}

	public static boolean canDragTop(int type) {
		return (type & TOP_CAN_DRAG) != 0;
	}

	public static boolean canDragBottom(int type) {
		return (type & BOTTOM_CAN_DRAG) != 0;
	}

	public static boolean canDragLeft(int type) {
		return (type & LEFT_CAN_DRAG) != 0;
	}

	public static boolean canDragRight(int type) {
		return (type & RIGHT_CAN_DRAG) != 0;
	}
}
