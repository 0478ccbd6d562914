/*
 * Keeps an on/off state for an action and pushes it to registered ToggleListeners such as
 * BaseToggleButton. A user action flips the state, runs execute and then notifies every listener,
 * while setToggle notifies without executing.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.exception.BaseException;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.openide.util.NbBundle;

/**
 * 切换类型动作命令,负责上层模型与UI之间的通信. 一般来说,当用户通过Action改变模型时,他们会通过一个注册的监听器接受到Action改变后的消息,
 * 以便自动更新,保持与模型状态的一致。
 * 
 */
public abstract class BaseToggleAction extends BaseAction {

	/**
	 * 是否选中此项
	 */
	protected boolean toggle = false;

	/**
	 * 监听器数组
	 */
	protected ArrayList<ToggleListener> listenerList = new ArrayList<ToggleListener>();

	/**
	 * Constructor
	 * 
	 * @param controller
	 */
	public BaseToggleAction(BasePlotCanvas controller) {
		super(controller);
	}

	public BaseToggleAction(BaseShape shape) {
		super(shape);
	}

	/**
	 * 初始化命令
	 */
	@Override
	protected void init() {
		super.init();
		// Puts the starting toggle into SELECTED_KEY so Swing components bound to the action start
		// in the matching state.
		putValue(SELECTED_KEY, isToggle());
	}

	/**
	 * 设置切换
	 * 
	 * @param toggle
	 */
	public void setToggle(boolean toggle) {
		this.toggle = toggle;
		this.firePropertyChange();
	}

	/**
	 * 是否切换
	 * 
	 * @return
	 */
	public boolean isToggle() {
		return toggle;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		try {
			// The state is flipped before execute, so execute sees the new value. If execute
			// throws BaseException, the flipped value stays, listeners are not notified, and a
			// warning dialog is shown over the controller.
			toggle = !toggle;
			execute(e);
			this.firePropertyChange();
		} catch (BaseException ex) {
			JOptionPane.showMessageDialog(controller, ex.getMessage(),
					NbBundle.getMessage(BaseToggleAction.class, "BaseToggleAction.actionPerformed.title"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * 添加属性变化监听器
	 * 
	 * @param listener
	 */
	public synchronized void addPropertyChangeListener(ToggleListener listener) {
		listenerList.add(listener);
	}

	/**
	 * 移除属性变化监听器
	 * 
	 * @param listener
	 */
	public synchronized void removePropertyChangeListener(ToggleListener listener) {
		listenerList.remove(listener);
	}

	/**
	 * 发送属性变化事件
	 */
	protected void firePropertyChange() {
		// Sends the current toggle value to listeners in the order they were added.
		for (int i = 0; i < listenerList.size(); i++) {
			listenerList.get(i).updateSelected(toggle);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			listenerList.removeAll(listenerList);
			listenerList = null;
		} finally {
			super.finalize();
		}
	}
}
