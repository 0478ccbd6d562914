/*
 * Lets the user set a curve's left and right scale in two editable number combo boxes, either as
 * typed numbers or as an automatic entry whose direction depends on which box holds which auto
 * item. initLeftAndRightScale loads the state from a ScaleHandler, and updateLeftAndRightScale
 * writes it back, working out auto values from the data file or from fixed defaults. Text edits,
 * selection changes and the swap button all end in dispatchChangeScaleEvent, which notifies the
 * registered ChangeScaleListeners. The exchanged flag mutes the edit-driven path while the panel
 * changes the boxes itself. When updating is on, selection changes and swaps also refresh the
 * handler and repaint the canvas, so canvas must be set first.
 */
package com.galmetec.logplot.components;

import cif.baseutil.numbercombobox.NumberComboBox;

import com.galmetec.baseplot.data.PlotDataSource;
import com.galmetec.logFrame.event.ChangeScaleListener;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.util.ScaleHandler;
import com.galmetec.logplot.util.ScaleType;
import com.galmetec.plotutil.components.pane.VerifyResult;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.math.BigDecimal;
import java.util.ArrayList;

import javax.swing.ComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.openide.awt.Mnemonics;
import org.openide.util.NbBundle;

/**
 * 顶部左、右刻度的Panel
 */
public class LeftAndRightScalePanel extends JPanel {

    /**
     * Persisted scale state; set by initLeftAndRightScale and written by updateLeftAndRightScale,
     * which throws NullPointerException if that call has not happened yet.
     */
    private ScaleHandler scaleHandler;
    private boolean logarithm = false; // 是否是对数曲线
    /**
     * Only written by logicVerify, as a side effect of parsing the left box.
     */
    private double leftScale; // 左侧刻度值
    private double rightScale; // 右侧刻度值

    private String curveName = ""; // 曲线名
    /**
     * When true, item changes and swaps push the current values into scaleHandler and repaint the
     * canvas; processingFromAutoToCustom clears it briefly so its own writes do not do this.
     */
    private boolean updating = false; // 是否在刷新

    private BaseLogPlotCanvas canvas;
    private PlotDataSource dataSource; // 数据源

    private ArrayList<ChangeScaleListener> changeScaleListeners = new ArrayList<ChangeScaleListener>(); // 改变刻度监听器
    /**
     * Guard read by dispatchUpdate: while true, document edits in the editors send no event, so
     * changes the panel makes itself do not fire extra events.
     */
    private boolean exchanged = false;

    public LeftAndRightScalePanel() {
        initComponents();
        // Each box gets its own auto item, and the code treats index 1 as the auto entry. Swapping
        // the models moves "RIGHT_AUTO" into the left box, and that is how a reversed auto scale
        // is represented.
        scaleLComboBox.addItem("LEFT_AUTO");
        scaleRComboBox.addItem("RIGHT_AUTO");

        // 分发保存比例事件
        DocumentListener leftScaleDocumentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                dispatchUpdate();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                dispatchUpdate();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                dispatchUpdate();
            }
        };
        // The listener goes on the editor's document rather than on the combo box, so events come
        // on each keystroke and not only when a value is committed.
        JTextField scaleLTextField = (JTextField) scaleLComboBox.getEditor().getEditorComponent();
        scaleLTextField.getDocument().addDocumentListener(leftScaleDocumentListener);

        DocumentListener rightScaleDocumentListener = new DocumentListener() {
            @Override
            public void insertUpdate(DocumentEvent e) {
                dispatchUpdate();
            }

            @Override
            public void removeUpdate(DocumentEvent e) {
                dispatchUpdate();
            }

            @Override
            public void changedUpdate(DocumentEvent e) {
                dispatchUpdate();
            }
        };

        JTextField scaleRTextField = (JTextField) scaleRComboBox.getEditor().getEditorComponent();
        scaleRTextField.getDocument().addDocumentListener(rightScaleDocumentListener);

    }

    /**
     * Sends the change event for text edits only when the panel is not changing the boxes itself
     * and both editors hold non-blank text. Clearing one box before typing a new number therefore
     * sends nothing until a character is entered.
     */
    private void dispatchUpdate() {
        if (exchanged) {
            return;
        }
        String ls = scaleLComboBox.getEditor().getItem().toString();
        String rs = scaleRComboBox.getEditor().getItem().toString();
        if (ls.trim().equals("") || rs.trim().equals("")) {
            return;
        }
        dispatchChangeScaleEvent();
    }

    public void addChangeScaleListener(ChangeScaleListener changeScaleListener) {
        changeScaleListeners.add(changeScaleListener);
    }

    public void removeChangeScaleListener(ChangeScaleListener changeScaleListener) {
        changeScaleListeners.remove(changeScaleListener);
    }

    public void clearChangeScaleListeners() {
        changeScaleListeners.clear();
    }

    /**
     * Looks at the left box's index only; after a swap, index 1 there is "RIGHT_AUTO", so a
     * reversed auto scale also counts as auto.
     */
    public boolean isAutoScale() {
        return scaleLComboBox.getSelectedIndex() == 1;
    }

    /**
     * Loads a ScaleHandler into the boxes. Setting the selection fires the item listeners, which
     * may push values back into the handler if updating is already on.
     */
    public void initLeftAndRightScale(ScaleHandler scaleHandler, Boolean logarithm) {
        this.scaleHandler = scaleHandler;
        ScaleType scaleType = scaleHandler.getScaleType();
        if (scaleType == ScaleType.Auto_Left_Right) {
            scaleLComboBox.setSelectedIndex(1);
            scaleRComboBox.setSelectedIndex(1);
        } else if (scaleType == ScaleType.Auto_Right_Left) {
            // Reversed auto: swap the models first so that index 1 of the left box is
            // "RIGHT_AUTO", then select it in both boxes.
            ComboBoxModel<String> model1 = scaleLComboBox.getModel();
            ComboBoxModel<String> model2 = scaleRComboBox.getModel();
            scaleLComboBox.setModel(model2);
            scaleRComboBox.setModel(model1);
            scaleLComboBox.setSelectedIndex(1);
            scaleRComboBox.setSelectedIndex(1);
        } else {
            // Custom values are set with index -1 first, so the stored strings become the editable
            // selection even though they are not entries in the model.
            scaleLComboBox.setSelectedIndex(-1);
            scaleLComboBox.setSelectedItem(scaleHandler.getLeftScaleString());
            scaleRComboBox.setSelectedIndex(-1);
            scaleRComboBox.setSelectedItem(scaleHandler.getRightScaleString());
        }
        this.logarithm = logarithm;
    }

    /**
     * Returns the scale pair as {left, right}. With the auto entries selected, it computes them
     * from the data file, or returns the given defaults unchanged when dataSource is null.
     * Otherwise it parses both selected items, so a non-numeric entry throws
     * NumberFormatException.
     */
    public double[] getLeftRightScale(PlotDataSource dataSource, double defaultLeftScale, double defaultRightScale) {

        double[] leftRightScale = {defaultLeftScale, defaultRightScale};
        if (scaleLComboBox.getSelectedIndex() > 0 && scaleRComboBox.getSelectedIndex() > 0) {
            if (dataSource != null) {
                // 如果传输进来dataSource，则根据文件计算左右刻度值
                String dataPath = dataSource.getDataPath();
                // Reversed when the left box shows "RIGHT_AUTO", i.e. its model has been swapped.
                leftRightScale = Utilities.getLeftRightScale(curveName, dataPath, logarithm,
                        scaleLComboBox.getSelectedItem().toString().equals("RIGHT_AUTO"));
            }

        } else {
            // 如果不是自动则直接输出最新的左右刻度
            leftRightScale[0] = Double.parseDouble(scaleLComboBox.getSelectedItem().toString());
            leftRightScale[1] = Double.parseDouble(scaleRComboBox.getSelectedItem().toString());

        }
        return leftRightScale;
    }

    // 设置对数左右刻度
    public void setLogLeftRight(double logStart, double logEnd) {
        scaleLComboBox.setSelectedIndex(-1);
        scaleLComboBox.setSelectedItem(BigDecimal.valueOf(logStart).toPlainString());

        scaleRComboBox.setSelectedIndex(-1);
        scaleRComboBox.setSelectedItem(BigDecimal.valueOf(logEnd).toPlainString());
    }

    /**
     * Writes the boxes into scaleHandler. Any left item other than the two auto strings is stored
     * as Custom, and the right item is copied as it stands. For auto, the direction comes from
     * which auto string the left box shows, and numeric bounds are also stored.
     */
    public void updateLeftAndRightScale(PlotDataSource dataSource) {
        if (!scaleLComboBox.getSelectedItem().toString().equals("LEFT_AUTO")
                && !scaleLComboBox.getSelectedItem().toString().equals("RIGHT_AUTO")) {
            scaleHandler.setLeftScaleString(scaleLComboBox.getSelectedItem().toString());
            scaleHandler.setRightScaleString(scaleRComboBox.getSelectedItem().toString());
            scaleHandler.setScaleType(ScaleType.Custom);
        } else {
            if (scaleLComboBox.getSelectedItem().toString().equals("LEFT_AUTO")) {
                scaleHandler.setScaleType(ScaleType.Auto_Left_Right);
            } else {
                scaleHandler.setScaleType(ScaleType.Auto_Right_Left);
            }

            double[] leftRightScale = new double[2];
            if (dataSource != null) {
                // 如果传输进来dataSource，则根据文件计算左右刻度值
                String dataPath = dataSource.getDataPath();
                leftRightScale = Utilities.getLeftRightScale(curveName, dataPath, logarithm,
                        scaleHandler.getScaleType() == ScaleType.Auto_Right_Left);
            } else {
                // 如果没有文件则此处随便读取的个默认值
                boolean scaleReversed = scaleHandler.getScaleType() == ScaleType.Auto_Right_Left;

                // Defaults without data: log scale 1 to 1000 and linear 0 to 100, each reversed
                // for Auto_Right_Left, e.g. linear reversed stores left "100.0" and right "0.0".
                if (logarithm) {
                    leftRightScale[0] = scaleReversed ? 1000 : 1;
                    leftRightScale[1] = scaleReversed ? 1 : 1000;
                } else {
                    leftRightScale[0] = scaleReversed ? 100 : 0;
                    leftRightScale[1] = scaleReversed ? 0 : 100;
                }
            }

            scaleHandler.setLeftScaleString(String.valueOf(leftRightScale[0]));
            scaleHandler.setRightScaleString(String.valueOf(leftRightScale[1]));
        }
    }

    /**
     * Checks the left box first, then the right, and returns the first failure. On a log scale a
     * bound must be above zero, because a log axis cannot show zero or negatives. Parse errors
     * give their own message keys.
     */
    public VerifyResult logicVerify() {
        // Both auto pairings pass: normal order and the swapped order left by the interchange
        // button.
        if ((scaleLComboBox.getSelectedItem() == "LEFT_AUTO" && scaleRComboBox.getSelectedItem() == "RIGHT_AUTO")
                || (scaleLComboBox.getSelectedItem() == "RIGHT_AUTO" && scaleRComboBox.getSelectedItem() == "LEFT_AUTO")) {
            // 如果自动模式，则不验证
            return VerifyResult.getPassedInstance();
        }

        // 验证左侧刻度值
        try {
            // Parsing throws for non-numeric text, which the catch below turns into the
            // title2/message2 failure.
            leftScale = Utilities.format(scaleLComboBox.getSelectedItem().toString(), Utilities.FIGURE_SCALE);
            if (logarithm && leftScale <= 0) {
                return VerifyResult.getNotPassedInstance(NbBundle.getMessage(LeftAndRightScalePanel.class,
                        "LeftAndRightScalePanel.logicVerify.title1"),
                        NbBundle.getMessage(LeftAndRightScalePanel.class,
                                "LeftAndRightScalePanel.logicVerify.message1"));
            }
        } catch (Exception e) {
            return VerifyResult.getNotPassedInstance(NbBundle.getMessage(LeftAndRightScalePanel.class,
                    "LeftAndRightScalePanel.logicVerify.title2"),
                    NbBundle.getMessage(LeftAndRightScalePanel.class,
                            "LeftAndRightScalePanel.logicVerify.message2"));
        }

        // 验证右侧刻度值
        try {
            rightScale = Utilities.format(scaleRComboBox.getSelectedItem().toString(), Utilities.FIGURE_SCALE);
            if (logarithm && rightScale <= 0) {
                return VerifyResult.getNotPassedInstance(NbBundle.getMessage(LeftAndRightScalePanel.class,
                        "LeftAndRightScalePanel.logicVerify.title7"),
                        NbBundle.getMessage(LeftAndRightScalePanel.class,
                                "LeftAndRightScalePanel.logicVerify.message7"));
            }
        } catch (Exception e) {
            return VerifyResult.getNotPassedInstance(NbBundle.getMessage(LeftAndRightScalePanel.class,
                    "LeftAndRightScalePanel.logicVerify.title3"),
                    NbBundle.getMessage(LeftAndRightScalePanel.class,
                            "LeftAndRightScalePanel.logicVerify.message3"));
        }

        return VerifyResult.getPassedInstance();
    }

    public void setScaleLabelVisible(boolean visible) {
        leftLabel.setVisible(visible);
        rightLabel.setVisible(visible);
    }

    public void setScaleToolTipText() {
        scaleLComboBox.setToolTipText(NbBundle.getMessage(LeftAndRightScalePanel.class,
                "LeftAndRightScalePanel.setScaleToolTipText.leftScale"));
        scaleRComboBox.setToolTipText(NbBundle.getMessage(LeftAndRightScalePanel.class,
                "LeftAndRightScalePanel.setScaleToolTipText.rightScale"));
    }

    public void setCurveName(String curveName) {
        this.curveName = curveName;
    }

    public void setLogarithm(boolean logarithm) {
        this.logarithm = logarithm;
    }

    /**
     * Turn this on only after setCanvas, because the event handlers call canvas.update whenever it
     * is true.
     */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    public void setCanvas(BaseLogPlotCanvas canvas) {
        this.canvas = canvas;
    }

    public void setDataSource(PlotDataSource dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated
    // Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        leftLabel = new JLabel();
        // NumberComboBox is used for both boxes; the code reads their editor component as a
        // JTextField.
        scaleLComboBox = new NumberComboBox();
        rightLabel = new JLabel();
        scaleRComboBox = new NumberComboBox();
        interchangeButton = new JButton();

        Mnemonics.setLocalizedText(leftLabel, NbBundle.getMessage(LeftAndRightScalePanel.class, "LeftAndRightScalePanel.leftLabel.text")); // NOI18N

        scaleLComboBox.setMinimumSize(new Dimension(90, 21));
        scaleLComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                scaleLComboBoxItemStateChanged(evt);
            }
        });

        Mnemonics.setLocalizedText(rightLabel, NbBundle.getMessage(LeftAndRightScalePanel.class, "LeftAndRightScalePanel.rightLabel.text")); // NOI18N

        scaleRComboBox.setMinimumSize(new Dimension(90, 21));
        scaleRComboBox.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                scaleRComboBoxItemStateChanged(evt);
            }
        });

        interchangeButton.setIcon(new ImageIcon(getClass().getResource("/com/galmetec/logFrame/icons/exchange16.png"))); // NOI18N
        interchangeButton.setMnemonic('e');
        interchangeButton.setToolTipText(NbBundle.getMessage(LeftAndRightScalePanel.class, "LeftAndRightScalePanel.interchangeButton.toolTipText")); // NOI18N
        interchangeButton.setBorder(null);
        interchangeButton.setMaximumSize(new Dimension(23, 23));
        interchangeButton.setMinimumSize(new Dimension(23, 23));
        interchangeButton.setPreferredSize(new Dimension(23, 23));
        interchangeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                interchangeButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addComponent(leftLabel)
                                .addGap(4, 4, 4)
                                .addComponent(scaleLComboBox, GroupLayout.PREFERRED_SIZE, 88, Short.MAX_VALUE)
                                .addGap(4, 4, 4)
                                .addComponent(interchangeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(4, 4, 4)
                                .addComponent(rightLabel)
                                .addGap(4, 4, 4)
                                .addComponent(scaleRComboBox, GroupLayout.PREFERRED_SIZE, 88, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                .addGap(0, 0, 0)
                                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                                        .addComponent(leftLabel)
                                        .addComponent(interchangeButton, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(scaleRComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(rightLabel)
                                        .addComponent(scaleLComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                        )
        );
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Swaps the two models, so each box takes over the other's item list and current selection,
     * e.g. "0.0"/"100.0" becomes "100.0"/"0.0", and LEFT_AUTO/RIGHT_AUTO becomes reversed auto.
     * exchanged is held true across the swap so editor changes send nothing; exactly one event is
     * then sent explicitly. It is reset to false, not restored.
     */
    private void interchangeButtonActionPerformed(ActionEvent evt) {// GEN-FIRST:event_interchangeButtonActionPerformed
        exchanged = true;
        ComboBoxModel<String> model1 = scaleLComboBox.getModel();
        ComboBoxModel<String> model2 = scaleRComboBox.getModel();
        scaleLComboBox.setModel(model2);
        scaleRComboBox.setModel(model1);
        if (updating) {
            updateLeftAndRightScale(dataSource);
            canvas.update(true, true);
        }
        dispatchChangeScaleEvent();
        exchanged = false;
    }// GEN-LAST:event_interchangeButtonActionPerformed

    private void scaleLComboBoxItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_scaleLComboBoxItemStateChanged
        // Swing fires a DESELECTED event as well; only SELECTED is handled, so each change is
        // processed once.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            // The previous value is restored rather than cleared, because this handler can run
            // nested inside the other box's handler or inside a swap.
            boolean wasExchanged = exchanged;
            exchanged = true;
            int selectedIndex = scaleLComboBox.getSelectedIndex();
            // Index 0 switches from auto to custom: both boxes are filled with numeric bounds and
            // one event is sent. Selections at index -1 (typed or set values) send no event here.
            if (selectedIndex == 0) {
                processingFromAutoToCustom();
                dispatchChangeScaleEvent();
            } else if (selectedIndex == 1) {
                // Keeps the pair consistent: auto on one side forces auto on the other, which may
                // run that box's listener nested.
                scaleRComboBox.setSelectedIndex(1);
                dispatchChangeScaleEvent();
            }

            if (updating) {
                updateLeftAndRightScale(dataSource);
                canvas.update(true, false);
            }
            exchanged = wasExchanged;
        }
    }// GEN-LAST:event_scaleLComboBoxItemStateChanged

    /**
     * Mirror of the left handler, so choosing auto or custom from either box gives the same
     * result.
     */
    private void scaleRComboBoxItemStateChanged(ItemEvent evt) {// GEN-FIRST:event_scaleRComboBoxItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            boolean wasExchanged = exchanged;
            exchanged = true;
            int selectedIndex = scaleRComboBox.getSelectedIndex();
            if (selectedIndex == 0) {
                processingFromAutoToCustom();
                dispatchChangeScaleEvent();
            } else if (selectedIndex == 1) {
                scaleLComboBox.setSelectedIndex(1);
                dispatchChangeScaleEvent();
            }

            if (updating) {
                updateLeftAndRightScale(dataSource);
                canvas.update(true, false);
            }
            exchanged = wasExchanged;
        }
    }// GEN-LAST:event_scaleRComboBoxItemStateChanged

    // Auto转Custom
    private void processingFromAutoToCustom() {

        // Builds numeric bounds to replace an auto selection, keeping the direction: if the left
        // model is swapped (index 1 is "RIGHT_AUTO"), the bounds come out reversed, e.g. linear
        // without data gives left "100.0", right "0.0".
        double[] leftRightScale = new double[2];

        boolean scaleReversed = (scaleLComboBox.getItemAt(1)).equals("RIGHT_AUTO");

        if (dataSource != null) {
            // 如果传输进来dataSource，则根据文件计算左右刻度值
            String dataPath = dataSource.getDataPath();
            leftRightScale = Utilities.getLeftRightScale(curveName, dataPath, logarithm,
                    (scaleLComboBox.getItemAt(1)).equals("RIGHT_AUTO"));
        } else {
            // 如果没有文件则此处随便读取的个默认值
            if (logarithm) {
                leftRightScale[0] = scaleReversed ? 1000 : 1;
                leftRightScale[1] = scaleReversed ? 1 : 1000;
            } else {
                leftRightScale[0] = scaleReversed ? 100 : 0;
                leftRightScale[1] = scaleReversed ? 0 : 100;
            }
        }
        // Updating is switched off while the boxes are rewritten, so the nested item events (index
        // -1) do not store half-written values in the handler or repaint the canvas; the caller
        // does that afterwards.
        boolean tmp = updating;
        updating = false;
        // 设置 左刻度
        scaleLComboBox.setSelectedIndex(-1);
        scaleLComboBox.setSelectedItem(String.valueOf(leftRightScale[0]));

        // 设置 右刻度
        scaleRComboBox.setSelectedIndex(-1);
        scaleRComboBox.setSelectedItem(String.valueOf(leftRightScale[1]));

        updating = tmp;
    }

    /**
     * Calls listeners in the order they were added. A listener must not add or remove listeners
     * during changeScale, or the ArrayList iterator throws ConcurrentModificationException.
     */
    public void dispatchChangeScaleEvent() {
        for (ChangeScaleListener changeScaleListener : changeScaleListeners) {
            changeScaleListener.changeScale();
        }
    }

    public ScaleHandler getScaleHandler() {
        return scaleHandler;
    }

    // Variables declaration//GEN-BEGIN:variables
    private JButton interchangeButton;
    private JLabel leftLabel;
    private JLabel rightLabel;
    private NumberComboBox scaleLComboBox;
    private NumberComboBox scaleRComboBox;

    // End of variables declaration//GEN-END:variables

    /**
     * @return the scaleType
     */
    public ScaleType getScaleType() {
        // Decided from the left box only, since after a swap it holds "RIGHT_AUTO" for a reversed
        // auto scale.
        if (scaleLComboBox.getSelectedItem().toString().equals("LEFT_AUTO")) {
            return ScaleType.Auto_Left_Right;
        } else if (scaleLComboBox.getSelectedItem().toString().equals("RIGHT_AUTO")) {
            return ScaleType.Auto_Right_Left;
        } else {
            return ScaleType.Custom;
        }
    }

    public String getLeftScaleString() {
        // Reads the editor text, which can include typing not yet committed as the selected item.
        return scaleLComboBox.getEditor().getItem().toString();
    }

    public String getRightScaleString() {
        return scaleRComboBox.getEditor().getItem().toString();
    }
}
