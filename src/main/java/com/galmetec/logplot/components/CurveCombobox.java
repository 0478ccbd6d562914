/*
 * An editable combo box of curve metadata entries: a default entry first, then the given entries
 * sorted by name. setModel2 rebuilds the backing vector and picks a selection by name. Without a
 * name, it falls back to the entry flagged as the previous curve. Typing in the custom editor runs
 * a prefix search that opens the popup, selects the first match and scrolls the renderer's
 * captured viewport, and Enter commits the row the renderer last highlighted. Each committed
 * selection clears the previous-curve flag on every entry, sets it on the chosen one and calls
 * curveChanged. The renderer, editor and key listener share the currentIndex and keys state.
 */
package com.galmetec.logplot.components;

import com.galmetec.baseplot.data.CurveMetaInfo;
import com.galmetec.logplot.util.DrawConfiguration;

import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JViewport;
import javax.swing.ListCellRenderer;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

@Deprecated
public class CurveCombobox extends JComboBox {

    private static final long serialVersionUID = 1L;
    /**
     * Backing list searched by indexOf, the editor and the key listener. After setModel2, row 0
     * always holds the default entry.
     */
    private Vector<CurveMetaInfo> curveModel = new Vector<CurveMetaInfo>();
    private CurveComboBoxRenderer curveComboBoxRenderer;
    private CurveMetaInfoComboxEditor curveEditor = null;
    /**
     * Row the renderer last drew as selected; pressing Enter in the editor selects this row.
     */
    private int currentIndex = 0;

    public CurveCombobox() {
        this(null, null);
    }

    /**
     * Appends only when the name is non-null and no existing name matches it ignoring case. It
     * does not create a new combo model.
     */
    public void addCurveMetaInfo(CurveMetaInfo info) {
        if (info != null && info.getName() != null) {
            if (!exists(info)) {
                curveModel.add(info);
            }
        }
    }

    /**
     * Picks the selection in this order: the entry named selected (ignoring case); else a default
     * entry renamed to selected; else, when selected is null, the previously flagged curve,
     * inserted at row 1 if absent; else row 0.
     */
    public void setModel2(CurveMetaInfo[] datas, String selected) {
        try {
            // remember the previously selected curve
            CurveMetaInfo prev = null;
            // The flagged entry is copied before the list is cleared, and only when no explicit
            // name is given.
            if (selected == null) {
                for (CurveMetaInfo ci : curveModel) {
                    if (ci.isPrevCurve()) {
                        prev = ci.clone();
                        break;
                    }
                }
            }
            curveModel.clear();

            CurveMetaInfo dpw = DrawConfiguration.getDefaultCurveMetaInfo();
            curveModel.add(dpw);

            if (datas != null && datas.length > 0) {
                // 排序
                Arrays.sort(datas, new Comparator<CurveMetaInfo>() {
                    @Override
                    public int compare(CurveMetaInfo o1, CurveMetaInfo o2) {
                        String id1 = o1.getName();
                        String id2 = o2.getName();
                        return id1.compareTo(id2);
                    }
                });

                for (CurveMetaInfo ci : datas) {
                    curveModel.addElement(ci);
                }
            }

            // A null selected gives -1, because equalsIgnoreCase(null) is false, so a null
            // selection reaches the last branch.
            int selectedIndex = indexOf(selected);
            if (selectedIndex != -1) {
                setModel(new DefaultComboBoxModel<CurveMetaInfo>(curveModel));
                setSelectedIndex(selectedIndex);
            } else if (selected != null) {
                CurveMetaInfo dpw2 = DrawConfiguration.getDefaultCurveMetaInfo();
                dpw2.setName(selected);
                dpw2.setDisplayName(selected);
                dpw2.setPrevCurve(true);

                setModel(new DefaultComboBoxModel<CurveMetaInfo>(curveModel));
                setSelectedItem(dpw2);
            } else {
                CurveMetaInfo dpw2 = DrawConfiguration.getDefaultCurveMetaInfo();
                if (prev != null) {
                    dpw2.setName(prev.getName());
                    dpw2.setDisplayName(prev.getDisplayName());
                    dpw2.setPrevCurve(true);

                    // Example: the previous curve was "GR" but the new data lacks it, so indexOf
                    // gives -1. A placeholder named GR is then inserted at row 1, just after the
                    // default entry, and selected.
                    int index = getCurveMetaInfoIndex(dpw2);
                    if (index < 0) {
                        curveModel.insertElementAt(dpw2, 1);
                        index = 1;
                    }
                    setModel(new DefaultComboBoxModel<CurveMetaInfo>(curveModel));
                    setSelectedIndex(index);
                } else {
                    setModel(new DefaultComboBoxModel<CurveMetaInfo>(curveModel));
                    setSelectedIndex(0);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the combo falls back to the default entry alone, kept in step with
            // the backing vector.
            curveModel.clear();
            curveModel.add(DrawConfiguration.getDefaultCurveMetaInfo());
            setModel(new DefaultComboBoxModel<CurveMetaInfo>(curveModel));
        }
    }

    /**
     * Case-insensitive name lookup through indexOf; info must not be null.
     */
    public boolean exists(CurveMetaInfo info) {
        int index = this.indexOf(info.getName());
        return index >= 0;
    }

    /**
     * Checks the text captured at the last key release, not whatever the editor shows now.
     */
    public boolean editorTextExists() {
        int index = this.indexOf(this.keys);
        return index >= 0;
    }

    private int getCurveMetaInfoIndex(CurveMetaInfo cmi) {
        return indexOf(cmi.getName());
    }

    public void setModel2(CurveMetaInfo[] datas) {
        setModel2(datas, null);
    }

    /**
     * The action listener is added after setModel2, so the initial selection does not call
     * curveChanged. With both arguments null, the combo starts with an empty model and no default
     * entry.
     */
    public CurveCombobox(CurveMetaInfo[] datas, String selected) {
        curveComboBoxRenderer = new CurveComboBoxRenderer();
        setRenderer(curveComboBoxRenderer);
        setEditable(true);
        curveEditor = new CurveMetaInfoComboxEditor();
        setEditor(curveEditor);
        if (datas != null || selected != null) {
            setModel2(datas, selected);
        }
        addActionListener(curveListener);

        //监听下拉菜单状态
        this.addPopupMenuListener(new PopupMenuListener() {

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
                // On cancel, the typed text is compared with each name ignoring case and
                // surrounding spaces. A match is selected and its stored spelling is written back
                // to the editor; otherwise the text stays as typed. Green text marks that the last
                // captured keys match no entry.
                String text = curveEditor.text.getText();
                String name = text;
                for (CurveMetaInfo info : curveModel) {
                    String curNm = info.getName();
                    if (curNm.trim().toUpperCase().equals(text.trim().toUpperCase())) {
                        name = info.getName();
                        break;
                    }
                }
                CurveCombobox.this.setSelectedCurveName(name);
                if (!CurveCombobox.this.editorTextExists()) {
                    curveEditor.text.setForeground(Color.GREEN);
                }
                curveEditor.text.setText(name);
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            }
        });
    }

    /**
     * With the flag true, Enter selects the committed name directly; with it false, the name is
     * written back and selected only when some non-empty entry name equals the trimmed text
     * ignoring case.
     */
    private boolean matchFlag = true;/*是否完全匹配*/
    /**
     * Keeps at most one entry flagged as the previous curve. A selected item that is not a
     * CurveMetaInfo is not flagged and does not trigger curveChanged.
     */
    private final ActionListener curveListener = new ActionListener() {

        @Override
        public void actionPerformed(ActionEvent e) {
            for (CurveMetaInfo ci : curveModel) {
                ci.setPrevCurve(false);
            }
            Object selectedItem = getSelectedItem();
            if (selectedItem instanceof CurveMetaInfo) {
                CurveMetaInfo curveMetaInfo = (CurveMetaInfo) selectedItem;
                curveMetaInfo.setPrevCurve(true);
                curveChanged(curveMetaInfo);
            }
        }
    };

    public void setMatchFlag(boolean matchFlag) {
        this.matchFlag = matchFlag;
    }

    /**
     * Editor text as of the last key release. editorTextExists reads it, and Enter replaces it
     * with the selected entry's name.
     */
    private String keys = "";

    class CurveKeyListener extends KeyAdapter {

        @Override
        public void keyReleased(KeyEvent e) {
            if (e.getSource() instanceof JTextField) {
                // The text is captured first because setSelectedIndex below can replace the editor
                // text with the selected entry's name; it is written back afterwards.
                keys = ((JTextField) e.getSource()).getText();
            }
            //判断如果键盘输入事件不为ENTER
            if (e.getKeyCode() != KeyEvent.VK_ENTER) {

                // Prefix search for the first entry whose name starts with the trimmed text
                // ignoring case; empty names and empty text never match. Example: with entries
                // [default, "CAL", "GR", "GRC"], typing "gr" picks index 2. With no match, row 0
                // is selected.
                int index = -1;
                for (int i = 0; i < curveModel.size(); i++) {
                    String curNm = curveModel.get(i).getName();
                    if (keys.equals("") || curNm.equals("")) {
                        continue;
                    } else if (curNm.toUpperCase().startsWith(keys.trim().toUpperCase())) {
                        index = i;
                        break;
                    }
                }
                CurveCombobox.this.setPopupVisible(true);
                if (CurveCombobox.this.getItemCount() > 0) {
                    CurveCombobox.this.setSelectedIndex(index == -1 ? 0 : index);
                }
                ((JTextField) e.getSource()).setText(keys);
                // Arrow keys already move the list highlight, so the viewport jump happens only
                // for other keys. It puts the selected row at the top by multiplying its index by
                // the estimated row height.
                if (e.getKeyCode() != KeyEvent.VK_UP && e.getKeyCode() != KeyEvent.VK_DOWN) {
                    curveComboBoxRenderer.setViewPosition(new Point(0, curveComboBoxRenderer.getListCellHeight() * CurveCombobox.this.getSelectedIndex()));//跳转位置
                }
            } else {//回车事件操作
                // Commits the row the renderer last highlighted, which follows arrow-key or search
                // movement in the open popup.
                CurveCombobox.this.setSelectedIndex(currentIndex);
                curveComboBoxRenderer.setViewPosition(new Point(0, curveComboBoxRenderer.getListCellHeight() * CurveCombobox.this.getSelectedIndex()));//跳转位置

                keys = CurveCombobox.this.getSelectedCurveMetaInfo().getName();
                ((JTextField) e.getSource()).setText(keys);
                if (!keys.equals("")) {
                    //判断是否精确匹配
                    if (matchFlag) {
                        curveEditor.text.setText(keys);
                        CurveCombobox.this.setSelectedCurveName(keys);
                    } else {
                        for (CurveMetaInfo curveModel1 : curveModel) {
                            String curNm = curveModel1.getName();
                            if (curNm.equals("")) {
                                continue;
                            } else if (curNm.equalsIgnoreCase(keys.trim())) {
                                curveEditor.text.setText(keys);
                                CurveCombobox.this.setSelectedCurveName(keys);
                            }
                        }
                    }
                }
                // Applies the same previous-curve flag update and curveChanged call as
                // curveListener, so Enter notifies the hook directly.
                for (CurveMetaInfo ci : curveModel) {
                    ci.setPrevCurve(false);
                }
                Object selectedItem = getSelectedItem();
                if (selectedItem instanceof CurveMetaInfo) {
                    CurveMetaInfo curveMetaInfo = (CurveMetaInfo) selectedItem;
                    curveMetaInfo.setPrevCurve(true);
                    curveChanged(curveMetaInfo);
                }
            }
            //按下上、下键，全选输入框的值
            if (e.getKeyCode() == KeyEvent.VK_UP || e.getKeyCode() == KeyEvent.VK_DOWN) {
                // With all text selected after an arrow key, the next typed character replaces it.
                CurveCombobox.this.editor.selectAll();
            }
        }
    }

    /**
     * Editor that shows an entry's name coloured by its dimension and turns typed text back into
     * an entry.
     */
    class CurveMetaInfoComboxEditor implements ComboBoxEditor {

        private JTextField text = new JTextField();
        private final CurveKeyListener keyListener = new CurveKeyListener();

        public CurveMetaInfoComboxEditor() {
            text.setBorder(BorderFactory.createEmptyBorder(1, 12, 1, 1));
            text.addKeyListener(keyListener);
        }

        @Override
        public Component getEditorComponent() {
            return text;
        }

        @Override
        public void setItem(Object f) {
            // A plain String is shown as typed, coloured by the dimension of a fresh default
            // entry.
            if (f instanceof String) {
                CurveMetaInfo cmi = DrawConfiguration.getDefaultCurveMetaInfo();
                cmi.setName((String) f);
                cmi.setDisplayName((String) f);
                this.text.setText(cmi.getName());
                this.text.setForeground(getColor(cmi.getDimension()));
            } else if (f instanceof CurveMetaInfo) {
                CurveMetaInfo c = (CurveMetaInfo) f;
                this.text.setForeground(getColor(c.getDimension()));
                this.text.setText(c.getName());
            }
        }

        @Override
        public Object getItem() {
            // Returns the list entry whose name equals the text ignoring case. Otherwise it
            // returns a new default entry carrying the text as its name and display name, so the
            // result is never null and never a String.
            String f = this.text.getText();
            for (CurveMetaInfo cmi : curveModel) {
                if (f.equalsIgnoreCase(cmi.getName())) {
                    return cmi;
                }
            }
            CurveMetaInfo cmi = DrawConfiguration.getDefaultCurveMetaInfo();
            cmi.setName(f);
            cmi.setDisplayName(f);
            return cmi;
        }

        @Override
        public void selectAll() {
            text.selectAll();
        }

        @Override
        public void addActionListener(ActionListener l) {
            text.addActionListener(l);
        }

        @Override
        public void removeActionListener(ActionListener l) {
            text.removeActionListener(l);
        }
    }

    /**
     * Returns the first row whose name equals select ignoring case, or -1 when none does; a null
     * select never matches.
     */
    public int indexOf(String select) {
        for (int i = 0; i < curveModel.size(); i++) {
            CurveMetaInfo dpw = curveModel.get(i);
            if (dpw.getName().equalsIgnoreCase(select)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An unknown name leaves the current selection unchanged.
     */
    public void setSelectedCurveName(String select) {
        int index = indexOf(select);
        if (index != -1) {
            setSelectedIndex(index);
        }
    }

    /**
     * A String selection is wrapped in a new default entry; anything else is cast, so an empty
     * selection returns null.
     */
    public CurveMetaInfo getSelectedCurveMetaInfo() {
        Object f = getSelectedItem();
        if (f instanceof String) {
            CurveMetaInfo cmi = DrawConfiguration.getDefaultCurveMetaInfo();
            cmi.setName((String) f);
            cmi.setDisplayName((String) f);
            return cmi;
        }
        return (CurveMetaInfo) f;
    }

    /**
     * Empty here. It is called after each selection committed through the action listener or
     * Enter, so overriding it is how a subclass reacts.
     */
    public void curveChanged(CurveMetaInfo ccb) {
    }

    /**
     * Green is the fallback for unlisted dimension codes and is also the colour used for unmatched
     * text on popup cancel.
     */
    private Color getColor(int f) {
        switch (f) {
            case 1:
                return Color.BLACK;
            case 2:
                return Color.RED;
            case 3:
                return Color.BLUE;
            case 5:
                return Color.BLACK;
            case 6:
                return Color.RED;
            default:
                return Color.GREEN;
        }
    }

    /**
     * Draws each entry's name with a grey background when selected and white otherwise. As a side
     * effect, it records the list's viewport and the selected row index for the key listener.
     */
    private class CurveComboBoxRenderer extends JPanel implements ListCellRenderer {

        private static final long serialVersionUID = 1L;
        private final JLabel label = new JLabel();
        private JViewport viewport;

        public CurveComboBoxRenderer() {
            setLayout(new FlowLayout(FlowLayout.LEFT, 5, 2));
            add(label);
        }

        @Override
        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus) {
            // The list's parent is kept as the viewport that setViewPosition scrolls. The cast
            // requires the popup list to sit directly inside a viewport.
            viewport = (JViewport) list.getParent();
            if (value != null && value instanceof CurveMetaInfo) {
                CurveMetaInfo cb = (CurveMetaInfo) value;
                if (isSelected) {
                    label.setForeground(getColor(cb.getDimension()));
                    setBackground(Color.GRAY);
                    currentIndex = index;
                } else {
                    label.setForeground(getColor(cb.getDimension()));
                    setBackground(Color.WHITE);
                }
                // An empty name is drawn as one space, and other names get one leading space, so
                // the label text is never empty.
                label.setText(cb.getName().equals("") ? " " : " " + cb.getName());
            }

            return this;
        }

        /**
         * Row height estimate: the label height plus the vertical gap above and below. For
         * example, a 16-pixel label with a gap of 2 gives 20.
         */
        public int getListCellHeight() {
            return label.getHeight() + (((FlowLayout) this.getLayout()).getVgap() * 2);
        }

        /**
         * Does nothing until at least one cell has been rendered, because the viewport is captured
         * only at that point.
         */
        public void setViewPosition(Point point) {
            if (viewport != null) {
                viewport.setViewPosition(point);
            }
        }
    }
}
