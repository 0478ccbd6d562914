/*
 * Shows a borderless, non-modal, always-on-top 280x100 dialog holding one indeterminate progress
 * bar, centered on its owner. updateMessage puts text on the bar and in its tooltip.
 */
package com.galmetec.logFrame.print.plot;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JProgressBar;

//  进度条
// 

class ProgressBar extends JDialog {

	private static final long serialVersionUID = 1L;

	public ProgressBar(Frame owner) {
		super(owner);
		setUndecorated(true);
		setPreferredSize(new Dimension(280, 100));
		setMaximumSize(new Dimension(280, 100));
		setMinimumSize(new Dimension(280, 100));
		setModal(false);
		setAlwaysOnTop(true);
		bar.setIndeterminate(true);
		this.setLayout(new BorderLayout());
		this.add(bar, BorderLayout.CENTER);
		this.setLocationRelativeTo(owner);
	}

	/**
	 * Field initializers run before the constructor body, so bar already exists when the
	 * constructor configures it.
	 */
	JProgressBar bar = new JProgressBar();

	JProgressBar getProgressBar() {
		return bar;
	}

	void updateMessage(String text) {
		bar.setString(text);// 设置显示的文本
		bar.setStringPainted(true);// 显示文本
		bar.setToolTipText(text);
	}

}
