/*
 * A select tool that copies a collected set of formats onto shapes. init fills the shared
 * FormatsPack from the canvas's current shape and makes this the current tool when that shape
 * supplies formats. A left press on a view then posts an undo edit and applies the pack to the
 * model's current shape. The toggle button drives the modes: a single click paints once, and a
 * double click sets continued mode so the tool stays active after each paint. setCanvas must run
 * before init or any button click, since both read the canvas.
 */
package com.galmetec.logFrame.formatpainter;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.SelectTool;
import com.galmetec.logFrame.undo.ModifyShapeEdit;

import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuListener;

import org.openide.util.ImageUtilities;

public class FormatPainterTool extends SelectTool {

	private FormatsPack formatsPack = new FormatsPack();

	private DropDownToggleButton formatPainterButton;
	private BasePlotCanvas canvas;
	private JPopupMenu popupMenu;
	private Cursor handCursor;

	public FormatPainterTool() {
		//设置格式刷光标形状，即手型图标
		Image image = ImageUtilities.loadImage("com/galmetec/logFrame/icons/" + "formatPainter32.png");
		// The Point is the cursor hotspot within the icon image.
		handCursor = Toolkit.getDefaultToolkit().createCustomCursor(image, new Point(8, 23), "FormatPainter");
	}

	public void mouseDoubleClicked(MouseEvent e) {
	}

	public void mousePressed(MouseEvent e) {
		// The select tool's press handling runs first, and the current shape is read only after
		// it.
		super.mousePressed(e);

		//设置光标形状为手型
		BaseView view = (BaseView) e.getSource();
		view.setCursor(handCursor);

		BaseModel model = view.getModel();
		// 没有当前图元时禁用格式刷并恢复默认工具
		BaseShape curShape = model.getCurrentShape();
		if (curShape != null) {
			formatPainterButton.setEnabled(true);
		} else {
			// With no current shape there is nothing to paint, so the button is disabled and
			// deselected and the canvas returns to its default tool.
			formatPainterButton.setEnabled(false);
			model.getPlotCanvas().getTools().setDefaultTool();
			formatPainterButton.setCursor(Cursor.getDefaultCursor());
			formatPainterButton.setSelected(false);
		}

		if ((curShape != null) && SwingUtilities.isLeftMouseButton(e)) {
			// The undo edit is posted before formatPainter changes the shape, so the edit is
			// created while the shape still has its old format.
			if (model.getPlotCanvas().isUndoable())
				model.getPlotCanvas().getUndoSupport().postEdit(new ModifyShapeEdit(curShape));
			curShape.formatPainter(formatsPack);

			//不是continuous state，恢复默认功能
			if (!formatPainterButton.isContinued()) {
				// One-shot mode ends after a single paint by deselecting the button and restoring
				// the default tool; continued mode skips this and keeps painting.
				formatPainterButton.setSelected(false);
				model.getPlotCanvas().getTools().setDefaultTool();
				formatPainterButton.setCursor(Cursor.getDefaultCursor());
			}
			model.getPlotCanvas().update(true, false);
		}
	}

	public void mouseReleased(MouseEvent e) {
		// A release or drag can arrive without a press seen by this tool, so the press handling
		// runs first and the paint still happens.
		if (!pressed) {
			// 未经过mousePressed时先补做按下处理
			mousePressed(e);
		}
		super.mouseReleased(e);
	}

	public void mouseDragged(MouseEvent e) {
		if (!pressed) {
			// 未经过mousePressed时先补做按下处理
			mousePressed(e);
		}
		super.mouseDragged(e);
	}

	public void init() {
		// Stale entries from the previous shape are dropped first. If appendFormats returns false,
		// the pack is cleared again so partial entries are not kept. The panel is refreshed in
		// every case, so an empty pack shows an empty panel.
		formatsPack.clear();
		BaseShape curShape = canvas.getCurrentShape();
		if (curShape != null && curShape.appendFormats(formatsPack)) {
			canvas.getTools().setCurTool(this);
		} else {
			formatsPack.clear();
		}
		formatsPack.getFormatPopupPanel().fireDataChanged(formatsPack);
	}

	public DropDownToggleButton createFormatPainterButton(Action action) {
		if (formatPainterButton == null) {
			popupMenu = new JPopupMenu() {
				private static final long serialVersionUID = 1L;

				// Registering a popup listener refreshes the panel first, but only while the
				// action is enabled; when it is disabled, the listener is not registered at all.
				public void addPopupMenuListener(PopupMenuListener l) {
					if (formatPainterButton != null
							&& !formatPainterButton.getAction().isEnabled())
						return;
					updatePanel();
					super.addPopupMenuListener(l);
				}
			};
			formatPainterButton = DropDownButtonFactory
					.createDropDownToggleButton(ImageUtilities.loadImageIcon(
							"com/galmetec/logFrame/icons/" + "formatPainter24.png", true), popupMenu);
			popupMenu.add(formatsPack.getFormatPopupPanel());
			formatPainterButton.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					Image cursor = ImageUtilities.loadImage("com/galmetec/logFrame/icons/" + "formatPainter32.png");
					// Replaces the cursor made in the constructor on each click.
					handCursor = Toolkit.getDefaultToolkit().createCustomCursor(cursor, new Point(8, 23), "FormatPainter");
					//只要不是点击在drop button的下拉区，就设置光标形状为手型，处理popupMenu未收起的时候，鼠标拖动图元的情况下的光标形状问题
					if (!formatPainterButton.isInArrowArea(e.getPoint())) {
						formatPainterButton.setCursor(handCursor);
					} else {
						formatPainterButton.setCursor(Cursor.getDefaultCursor());
					}

					if (formatPainterButton != null && !formatPainterButton.getAction().isEnabled())
						return;
					// Example double click: the first click (count 1) runs updatePanel, and init
					// makes this the current tool. The second click (count 2) then finds this tool
					// current, so the button becomes selected and continued.
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2) {
						boolean isSelected = canvas.getTools().getCurTool() instanceof FormatPainterTool;
						formatPainterButton.setSelected( isSelected);

						formatPainterButton.setContinued(isSelected);
						if (!isSelected) {
							formatPainterButton.setCursor(Cursor.getDefaultCursor());
						}
					} else if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
						// Clicks in the arrow area only open the popup, so they leave the mode and
						// tool unchanged.
						if (formatPainterButton.isInArrowArea(e.getPoint())) {
							formatPainterButton.setCursor(Cursor.getDefaultCursor());
							return;
						}
						formatPainterButton.setContinued(false);
						updatePanel();
						//点击pop-up menu之外的区域为非选中状态
						if (!formatPainterButton.isSelected() && !formatPainterButton.isInArrowArea(e.getPoint())) {
							canvas.getTools().setDefaultTool();
							formatPainterButton.setCursor(Cursor.getDefaultCursor());
						}
					}
				}
			});
		}
		formatPainterButton.setAction(action);
		return formatPainterButton;
	}

	/**
	 * 重写父类的mouseMoved方法，使鼠标在图元上移动时，光标形状仍为手型图标
	 * @param e MouseEvent
	 */
	public void mouseMoved(MouseEvent e) {
		// super is not called, so the hand cursor stays while the pointer moves over shapes.
		BaseView view = (BaseView) e.getSource();
		view.setCursor(handCursor);
	}

	public void setCanvas(BasePlotCanvas canvas) {
		this.canvas = canvas;
	}

	private void updatePanel() {
		// 在格式刷中的时候不用init,在新图元click之后才init
		if (canvas.getCurrentShape() != null
				&& !(canvas.getTools().getCurTool() == this)) {
			init();
		}
	}

	public DropDownToggleButton getFormatPainterButton() {
		return formatPainterButton;
	}

}
