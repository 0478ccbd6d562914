/*
 * Holds one scale-change request: an event-type code meant to be one of the five constants below,
 * plus left and right scale strings. All three are set once in the constructor and only read back
 * through getters.
 */
package com.galmetec.logFrame.event;

/**
 * 标尺改变类型
 * 
 */
public class ChangeScaleEvent {

	public static final int EVENT_INTERCHANGE_SCALE = 0; // 交换标尺
	public static final int EVENT_AUTO_TO_CUSTOM = 1; // 自动缩放模式转变为自定义标尺
	public static final int EVENT_CUSTOM_TO_AUTO = 2; // 自定义标尺转变为自动缩放模式
	public static final int EVENT_MODIFY_CUSTOM_LEFT_SCALE = 3; // 修改自定义标尺左标尺
	public static final int EVENT_MODIFY_CUSTOM_RIGHT_SCALE = 4; // 修改自定义标尺右标尺
	private int eventType;
	private String leftScale;
	private String rightScale;

	/**
	 * The argument order differs from the field order: the scales come first and the type last.
	 * eventType is not checked against the constants.
	 */
	public ChangeScaleEvent(String leftScale, String rightScale, int eventType) {
		this.eventType = eventType;
		this.leftScale = leftScale;
		this.rightScale = rightScale;
	}

	public int getEventType() {
		return eventType;
	}

	public String getLeftScale() {
		return leftScale;
	}

	public String getRightScale() {
		return rightScale;
	}

}
