/*
 * Lazily fills the standard Swing action properties (mnemonic, display name, small and large icon,
 * tooltip) from abstract getters that each subclass supplies, the first time a caller reads a
 * value or lists the keys. The display name gets a "(X)" suffix when the mnemonic letter does not
 * appear in the name. actionPerformed tells the canvas controller whether the event came from a
 * popup menu, runs the subclass's execute, and turns any exception into a warning dialog. It then
 * always clears the controller's popup flag and menu position.
 */
package com.galmetec.logFrame;

import com.galmetec.plotutil.exception.BaseException;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;

public abstract class BaseAction extends AbstractAction {

    protected BaseShape shape;
    protected BasePlotCanvas controller;

    protected boolean isTool = true;		// by default a new Action is for a toolbar.  to remove from toolbar setTool(false)

    /**
     * True until getValue has run init once; getValue is the only place that sets it to false.
     */
    private transient boolean unReady = true;


    /**
     * Leaves shape null; only the controller is known.
     */
    public BaseAction(BasePlotCanvas controller) {
        this.controller = controller;
    }

    public BaseAction(BaseShape shape) {
        assert shape != null;
        this.shape = shape;
        // The controller always comes from the shape's own canvas, so both constructors end with
        // the same kind of controller reference.
        this.controller = shape.getPlotCanvas();
    }

    @Override
    public Object[] getKeys() {
        // Listing keys before any getValue call still runs init, so the derived properties appear
        // in the result.
        if (unReady) {
            init();
        }
        return super.getKeys();
    }

    @Override
    public Object getValue(String key) {
        // Only the first read calls init, so later changes in the subclass getters are not seen
        // unless putValue is called again.
        if (unReady) {
            init();
            unReady = false;
        }
        return super.getValue(key);
    }

    /**
     * 初始化值
     */
    protected void init() {
        putValue(Action.MNEMONIC_KEY, getMnemonic());
        putValue(Action.NAME, getNameWithMnemonic());
        putValue(Action.SMALL_ICON, getSmallIcon());
        putValue(Action.LARGE_ICON_KEY, getLargeIcon());
        putValue(Action.SHORT_DESCRIPTION, getTipName());
    }

    /**
     * Example: name "Open" with mnemonic VK_O finds 'O' at index 0 and returns "Open" unchanged;
     * name "打开" with VK_O finds no 'O' and returns "打开(O)". A null mnemonic or name, or a mnemonic
     * of 0 or less, returns the name as is. The soft asserts check that a name which gets no
     * suffix does not already end in a bracketed letter.
     */
    private String getNameWithMnemonic() {
        Integer mnemonic = getMnemonic();
        String text = getName();

        if (mnemonic == null || text == null) {
            Debugging.softAssert(!hasMnemonic(text), text + " mnemonic inconsistent.");
            return text;
        }

        if (mnemonic > 0) {
            Debugging.softAssert(mnemonic >= KeyEvent.VK_A && mnemonic <= KeyEvent.VK_Z, text + " mnemonic not A to Z.");
            int index = findDisplayedMnemonicIndex(text, mnemonic);
            if (index < 0) {
                Debugging.softAssert(!hasMnemonic(text), text + " mnemonic inconsistent.");
                // VK_A to VK_Z equal the character codes of 'A' to 'Z', so casting the key code
                // gives the letter directly.
                Character c = Character.toUpperCase((char) mnemonic.intValue());
                return getName() + "(" + c + ")";
            }
        } else {
            Debugging.softAssert(!hasMnemonic(text), text + " mnemonic inconsistent.");
        }

        return getName();
    }

    /**
     * Example: "Save(S)" has its last ')' at 6, '(' at 4 and 'S' at 5, so it returns true; "A)"
     * has ')' at 1, which is below 2, so it returns false.
     */
    private boolean hasMnemonic(String text) {
        if (text == null) {
            return false;
        }
        int indexOfRightBracket = text.lastIndexOf(")");
        if (indexOfRightBracket < 2) {
            return false;
        }
        char leftBracket = text.charAt(indexOfRightBracket - 2);
        if (leftBracket != '(') {
            return false;
        }
        char mnemonic = text.charAt(indexOfRightBracket - 1);
        return (mnemonic >= 'A' && mnemonic <= 'Z') || (mnemonic >= 'a' && mnemonic <= 'z');
    }

    /**
     * Returns the earliest index of either case of the letter, or -1 if neither occurs. Example:
     * "Exit" with 'X' has no 'X', but has 'x' at 1, so it returns 1.
     */
    private int findDisplayedMnemonicIndex(String text, int mnemonic) {
        if (text == null || mnemonic == 0) {
            return -1;
        }

        char uc = Character.toUpperCase((char) mnemonic);
        char lc = Character.toLowerCase((char) mnemonic);

        int uci = text.indexOf(uc);
        int lci = text.indexOf(lc);

        if (uci == -1) {
            return lci;
        } else if (lci == -1) {
            return uci;
        } else {
            return (lci < uci) ? lci : uci;
        }
    }


    /**
     * 信号函数
     *
     * @param e 动作事件
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // The flag is set before execute so the action can ask the controller where it was invoked
        // from.
        if (controller != null) {
            controller.setFromPopupMenu(isFromPopupMenu(e));
        }
        try {
            execute(e);

        } catch (Exception ex) {
            Debugging.printStackTrace(ex);
            // The message is a localized prefix, the exception's simple class name and its first
            // stack frame.
            JOptionPane.showMessageDialog(WindowManager.getDefault().getMainWindow(),
                    NbBundle.getMessage(BaseAction.class, "BaseAction.actionPerformed.message0")
                    + ex.getClass().getSimpleName() + ": " + ex.getStackTrace()[0],
                    AppConstants.WARNING, JOptionPane.WARNING_MESSAGE);
        } finally {
            // Runs on success or failure, so a later action invoked another way never sees a stale
            // popup flag or menu position.
            if (controller != null) {
                controller.setFromPopupMenu(false);
                controller.setMenuPosition(null);
            }
        }
    }

    /**
     * 判断动作是否是从弹出菜单中发出的。
     *
     * @param e 菜单事件
     * @return 是，返回真；否则，返回假
     */
    private boolean isFromPopupMenu(ActionEvent e) {
        // True only when the walk up through menus, and the popups that JMenus open, reaches a
        // JPopupMenu not opened by a JMenu; any other container, or null, ends the walk with false.
        if (e != null && e.getSource() instanceof JMenuItem) {
            // Example: an item in a JMenu submenu of a context popup sits in the JMenu's popup
            // (invoker is a JMenu). The walk jumps to that JMenu's parent, the context popup,
            // whose invoker is not a JMenu, so the result is true. An item under a menu-bar menu
            // climbs to the JMenuBar and the result is false.
            JMenuItem menuItem = (JMenuItem) e.getSource();
            Container parent = menuItem.getParent();
            while (!(parent instanceof JPopupMenu) || ((JPopupMenu) parent).getInvoker() instanceof JMenu) {
                if (parent instanceof JPopupMenu) {
                    parent = ((JPopupMenu) parent).getInvoker().getParent();
                } else if (parent instanceof JMenu) {
                    parent = parent.getParent();
                } else {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * A flag of whether this Action appears as a Toolbar Button.
     * If true it appears and otherwise not.
     */
    public boolean isTool() {
        return isTool;
    }

    /**
     * A flag of whether this Action appears as a Toolbar Button.
     * If true it appears and otherwise not.
     */
    public void setTool(boolean b) {
        isTool = b;
    }

    /**
     * 大图标
     *
     * @return ImageIcon
     */
    public ImageIcon getLargeIcon() {
        // Default is no large icon; a null is then stored under LARGE_ICON_KEY by init.
        return null;
    }

    /**
     * 小图标
     *
     * @return ImageIcon
     */
    public abstract ImageIcon getSmallIcon();

    /**
     * 信号名
     *
     * @return name
     */
    public abstract String getName();

    /**
     * 信号提示
     *
     * @return tipName
     */
    public abstract String getTipName();

    /**
     * 获取助记符
     *
     * @return 助记符
     */
    public abstract Integer getMnemonic();    // Allow Mnemonic to appear on Menu

    /**
     * 执行
     */
    public abstract void execute(ActionEvent e) throws BaseException;

    /**
     * 更新状态
     */
    public void updateEnable() {
        // do nothing
    }
}
