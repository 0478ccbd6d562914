package com.galmetec.logFrame.formatpainter;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JPopupMenu;
import javax.swing.JToggleButton;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * A toggle button with a small arrow on its right. Pressing the arrow opens the attached popup menu
 * below the button and leaves the toggle state alone; pressing elsewhere toggles as usual. The
 * button may be set to stay on after use (continued), as the format painter does on a double
 * click.
 */
public class DropDownToggleButton extends JToggleButton {

	private static final long serialVersionUID = 1L;
	/** Width in pixels of the arrow strip. */
	private static final int ARROW_WIDTH = 10;

	private boolean continued = false;

	public DropDownToggleButton(Icon icon, JPopupMenu dropDownMenu) {
		super(icon);
		putClientProperty(DropDownButtonFactory.PROP_DROP_DOWN_MENU, dropDownMenu);
		// A toolbar button: the action bound later shows its icon only.
		setHideActionText(true);
	}

	public boolean isContinued() {
		return continued;
	}

	public void setContinued(boolean continued) {
		this.continued = continued;
	}

	/**
	 * True when p, in this button's coordinates, lies on the arrow.
	 */
	public boolean isInArrowArea(Point p) {
		return p.x >= getWidth() - ARROW_WIDTH - super.getInsets().right && p.x < getWidth();
	}

	/**
	 * Leaves room for the arrow on the right, so that the icon is laid out beside it.
	 */
	@Override
	public Insets getInsets() {
		Insets insets = super.getInsets();
		return new Insets(insets.top, insets.left, insets.bottom, insets.right + ARROW_WIDTH);
	}

	@Override
	public Insets getInsets(Insets insets) {
		Insets result = super.getInsets(insets);
		result.right += ARROW_WIDTH;
		return result;
	}

	/**
	 * Presses and releases on the arrow open the popup and are kept from the button model, so they
	 * do not toggle it; clicks still reach the mouse listeners.
	 */
	@Override
	protected void processMouseEvent(MouseEvent e) {
		int id = e.getID();
		if ((id == MouseEvent.MOUSE_PRESSED || id == MouseEvent.MOUSE_RELEASED) && isInArrowArea(e.getPoint())) {
			if (id == MouseEvent.MOUSE_PRESSED && isEnabled()) {
				showPopup();
			}
			return;
		}
		super.processMouseEvent(e);
	}

	private void showPopup() {
		final JPopupMenu menu = (JPopupMenu) getClientProperty(DropDownButtonFactory.PROP_DROP_DOWN_MENU);
		// Adding the listener is also the menu's cue to refresh its content (see
		// FormatPainterTool); it goes again when the menu closes.
		menu.addPopupMenuListener(new PopupMenuListener() {
			@Override
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			@Override
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				menu.removePopupMenuListener(this);
			}

			@Override
			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		menu.show(this, 0, getHeight());
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		// A small downward triangle centred in the arrow strip.
		int x = getWidth() - super.getInsets().right - ARROW_WIDTH + 2;
		int y = getHeight() / 2 - 1;
		g.setColor(isEnabled() ? getForeground() : Color.GRAY);
		g.fillPolygon(new int[] {x, x + 6, x + 3}, new int[] {y, y, y + 3}, 3);
	}
}
