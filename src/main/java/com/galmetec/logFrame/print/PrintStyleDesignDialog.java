/*
 * Runs a modal editor for print styles. At construction it loads style XML files from the user
 * resource folder and then the installation folder, and lists them in a combo box. The combo box
 * shares its indices with the printStyles list. The table, backed by PrintStyleModel, shows the
 * items of the selected style. The page width spinner, the standard paper combo and the unit combo
 * update one another, and the margin fields write back into the selected style as they change. OK
 * commits the table into the selected style, writes it through PrintStyleXmlRW and closes with
 * status 1; Cancel, ESC or the window close button close with status 0.
 */
package com.galmetec.logFrame.print;

import cif.base.Global;
import cif.baseutil.FileUtil;
import cif.baseutil.components.propertysheet.render.DefaultCellRenderer;
import cif.baseutil.components.propertysheet.util.FixedButton;
import cif.baseutil.customfield.DoubleField;
import cif.baseutil.tablerender.RowHeadRenderer;
import cif.datautil.DataUtil;
import cif.datautil.datatreeview.dialogs.CardFileChooserDialog;
import cif.datautil.datatreeview.dialogs.CardStreamRW;
import cif.resource.ResourceUtilities;
import cif.resource.drawtemplate.DrawTemplateChooserDialog;

import com.galmetec.baseplot.PrintRegistor;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logplot.model.PageDefine;
import com.galmetec.logplot.model.PaperUserDefined;
import com.galmetec.plotutil.util.Utilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListSelectionModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.text.Document;

import org.openide.awt.Mnemonics;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * Most handlers look a style up with printStyles.get(printStyleComboBox.getSelectedIndex()). Any
 * code that adds or removes a style must therefore change the list and the combo box at the same
 * position, in the same order.
 */
public class PrintStyleDesignDialog extends javax.swing.JDialog {

    /**
     * Set only by doClose: 1 after a confirmed OK, 0 for Cancel, ESC or window close. Callers read
     * it through getReturnStatus after the modal dialog returns.
     */
    private int returnStatus = 0;
    /**
     * Backs the row header list with the strings "1".."n". refreshRowHeader rebuilds it only when
     * its size differs from the table's row count.
     */
    private DefaultListModel listModel;
    private JList rowHeader;
    /**
     * Holds the rows currently shown in the table. listPrintStyle rebuilds it for each selected
     * style, and saveCurrentPrintStyle copies its items back into that style.
     */
    private PrintStyleModel printStyleModel = new PrintStyleModel();
    /**
     * Every loaded or newly created style, in the same order as the entries of printStyleComboBox.
     */
    private ArrayList<PrintStyle> printStyles = new ArrayList<>();
    /**
     * Preferred width per table column, indexed by column. setColumnWidth reads one entry for each
     * model column, so the model must not have more columns than this array has entries.
     */
    private static final int[] COLUMN_WIDTH = {40, 50, 40, 40, 80, 120};
    /**
     * Filled only in setColumnCellRenderer from the Lookup results. TextAreaEditor.selectFile
     * searches it to find the registrar behind a row's print type, so the column editors must be
     * set up before any file can be chosen.
     */
    private ArrayList<PrintRegistor> printRegistors = new ArrayList<>();// 打印注册项
    // 左边距文本框的文档(自动触发)
    private Document leftMarginDocument;
    // 右边距文本框的文档(自动触发)
    private Document rightMarginDocument;
    // 上边距文本框的文档(自动触发)
    private Document upMarginDocument;
    // 下边距文本框的文档(自动触发)
    private Document downMarginDocument;
    // 宽度文本框的文档(自动触发)
    private Document pageWidthDocument;
    // 应出图宽度
    private float pageWidth;
    // 用户自定义纸张规格
    private PaperUserDefined paperUserDefined;
    // 浮点数误差
    private static final double DOUBLE_ERROR = 0.1;
    /**
     * Unit index the spinner value was last expressed in. unitComboBoxActionPerformed converts
     * only when the new index differs from it, and initPageMarginInfo resets it to the current
     * unit.
     */
    private int lastIndex = -1;
    /**
     * Supplies the default page width at construction and again in setInitPageMargin.
     */
    private BaseModel model;
    /**
     * Style made by the New button whose items have not yet been saved from the table.
     * listPrintStyle shows an empty table for it, saveCurrentPrintStyle clears it once it is
     * written, and the OK handler writes it again if it is still set.
     */
    private PrintStyle newPrintStyle;

    // 标准纸张规格
    private static PageDefine[] pageDefines = null;
    static {
        // Builds the standard paper table once for every instance of the dialog. The unit label
        // comes from the resource bundle. matchWidth scans these entries in array order and
        // returns the first one within DOUBLE_ERROR.
        final String unitMM = NbBundle.getMessage(PrintStyleDesignDialog.class,
                "PrintStyleDesignDialog.pageDefine.millimeter"); // 毫米
        // Fixed at 14 entries. Any entry added later must also get a slot here, because matchWidth
        // iterates the whole array and a null element would throw.
        pageDefines = new PageDefine[14];
        pageDefines[0] = new PageDefine("11inch", unitMM, new double[] { 42d, 279.39d }); // 11英寸
        pageDefines[1] = new PageDefine("12inch", unitMM, new double[] { 42d, 304.79d }); // 12英寸
        pageDefines[2] = new PageDefine("20inch", unitMM, new double[] { 42d, 507.99d }); // 20英寸
        pageDefines[3] = new PageDefine("22inch", unitMM, new double[] { 42d, 558.78d }); // 22英寸
        pageDefines[4] = new PageDefine("24inch", unitMM, new double[] { 42d, 609.59d }); // 24英寸
        pageDefines[5] = new PageDefine("A3", unitMM, new double[] { 42d, 297d }); // A3
        pageDefines[6] = new PageDefine("A4", unitMM, new double[] { 29.7d, 210d }); // A4
        pageDefines[7] = new PageDefine("A5", unitMM, new double[] { 21d, 148d }); // A5
        pageDefines[8] = new PageDefine("B4(JIS)", unitMM, new double[] { 36.4d, 257d }); // B4(JIS)
        pageDefines[9] = new PageDefine("B5(JIS)", unitMM, new double[] { 25.7d, 182d }); // B5(JIS)
        pageDefines[10] = new PageDefine("Japanese Postcard", unitMM, new double[] { 14.8d, 100d }); // Japanese
                                                                                                      // Postcard
        pageDefines[11] = new PageDefine("Legal", unitMM, new double[] { 35.56d, 219.5d }); // Legal
        pageDefines[12] = new PageDefine("Letter", unitMM, new double[] { 27.94d, 215.9d }); // Letter
        pageDefines[13] = new PageDefine("Tabloid", unitMM, new double[] { 43.17d, 279.4d }); // Tabloid
    }

    /**
     * The order of steps matters here. The widgets must exist before listeners are attached. The
     * table model must be set before column widths and editors are read from it. The row header
     * must be created before initPrintStyles, because adding the first style to the combo box
     * selects it and its handler calls refreshRowHeader, which uses listModel and rowHeader.
     */
    public PrintStyleDesignDialog(java.awt.Frame parent, boolean modal, BaseModel model) {
        super(parent, modal);
        initComponents();
        initListener();
        this.model = model;
        // Kept as the width given to styles created by the New button. setPageWidth can replace it
        // later.
        pageWidth = model.getPageWidth(); // 应出图宽度
        // Centers the header captions. The cast assumes the look and feel's default header
        // renderer is a DefaultTableCellRenderer.
        DefaultTableCellRenderer render = (DefaultTableCellRenderer) printStyleTable.getTableHeader()
                .getDefaultRenderer();
        render.setHorizontalAlignment(SwingConstants.CENTER);
        // 设置绘图风格表格模型
        printStyleTable.setModel(printStyleModel);
        // 设置行头
        setTableRowHeader();
        // 设置列的宽度
        setColumnWidth();
        // 设置单元格的编辑器
        setColumnCellRenderer();
        // 绘图风格数据初始化
        initPrintStyles();
        // 在表格中监听选中单元格事件
        ListSelectionModel dataRowSM = printStyleTable.getSelectionModel();
        // Updates the row buttons on each completed selection. When the selection becomes empty
        // the buttons keep their previous state. The delete and move handlers call setButtonState
        // themselves to cover that case.
        dataRowSM.addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent e) {
                ListSelectionModel dataLSM = (ListSelectionModel) e.getSource();
                // Skips the intermediate events fired while a selection is still being dragged, so
                // the button state is computed once per settled selection.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                if (!dataLSM.isSelectionEmpty()) { // 当前行选中
                    setButtonState();
                }
            }
        });
        // ESC Close
        ActionListener actListener1 = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                doClose(0);
            }
        };
        // ESC anywhere in the window behaves like Cancel and leaves returnStatus at 0.
        super.getRootPane().registerKeyboardAction(actListener1,
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // 相对父窗口居中弹出窗口
        super.setLocationRelativeTo(parent);
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // Each change of the spinner value is converted to millimetres and matched to a paper
        // entry. That entry is selected in the paper combo box, and its width becomes the selected
        // style's pageWidth. The stored width is therefore always the matched entry's width in
        // millimetres, whatever the display unit.
        pageWidthSpinner.getModel().addChangeListener(new ChangeListener() {

            double lastWidthMMUserDefined = -1;

            @Override
            public void stateChanged(ChangeEvent e) {
                double widthSpinnerValue = Utilities.format(pageWidthSpinner.getValue().toString(), 2);
                // 单位为毫米时直接使用，否则由英寸换算为毫米
                double width = (unitComboBox.getSelectedIndex() == 1 ? widthSpinnerValue
                        : widthSpinnerValue * 25.399500000000003);

                // Worked example with the inch unit (index 0): a spinner value of 11 becomes 11 ×
                // 25.3995 = 279.3945 mm. A paper entry whose width lies within 0.1 of that, such
                // as 279.39, is chosen; otherwise matchWidth falls back to the user-defined entry.
                PageDefine matchedPage = matchWidth(width);
                // Clearing the selection first makes the combo box register a change even when the
                // matched entry was already selected. The null selection this produces makes
                // pageDefineComboxActionPerformed return early.
                pageDefineCombox.setSelectedIndex(-1);
                pageDefineCombox.setSelectedItem(matchedPage);

                // 打印样式未设定
                if (printStyleComboBox.getSelectedIndex() == -1) {
                    return;
                }

                // 取得当前打印样式对象
                PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
                // Stored in millimetres, as the matched entry's width and not the raw spinner
                // value, so small differences within DOUBLE_ERROR are snapped to the paper size.
                printStyle.pageWidth = (float) matchedPage.getWidth();
            }
        });
    }

    /**
     * 初始化页边距信息
     */
    public void initPageMarginInfo() {
        // The listeners are attached once, on the first call, before the text is set below. Each
        // setText therefore writes the value straight back into the selected style. Between the
        // remove and insert events the field is briefly empty, so the margin is 0 for a moment.
        if (leftMarginDocument == null) {
            leftMarginDocument = leftMarginTextField.getDocument();
            leftMarginDocument.addDocumentListener(new TextAreaOnValueChanged());
            rightMarginDocument = rightMarginTextField.getDocument();
            rightMarginDocument.addDocumentListener(new TextAreaOnValueChanged());
            upMarginDocument = upMarginTextField.getDocument();
            upMarginDocument.addDocumentListener(new TextAreaOnValueChanged());
            downMarginDocument = downMarginTextField.getDocument();
            downMarginDocument.addDocumentListener(new TextAreaOnValueChanged());
        }

        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // 取得打印样式
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());

        // matchWidth may insert or update the user-defined entry in the paper combo box before it
        // is selected here. Selecting it runs pageDefineComboxActionPerformed, which pushes the
        // width into the spinner in the current unit.
        PageDefine pageDefine = matchWidth(printStyle.pageWidth);
        if (pageDefine != null) {
            pageDefineCombox.setSelectedItem(pageDefine);
        }

        // Recorded before the margins are set so that a later unit switch converts from the unit
        // the spinner shows now.
        lastIndex = unitComboBox.getSelectedIndex();// 设定默认缩放单位
        // Each setText fires the margin listeners. The selected style's margin is rewritten with
        // the parsed text, which equals the value it was formatted from.
        leftMarginTextField.setText(Utilities.notCutTail(printStyle.pageLeftMargin, Utilities.FIGURE_BORDER));// left
                                                                                                              // margin
        rightMarginTextField.setText(Utilities.notCutTail(printStyle.pageRightMargin, Utilities.FIGURE_BORDER));// right
                                                                                                                // margin
        upMarginTextField.setText(Utilities.notCutTail(printStyle.pageUpMargin, Utilities.FIGURE_BORDER));// top
                                                                                                          // margin
        downMarginTextField.setText(Utilities.notCutTail(printStyle.pageDownMargin, Utilities.FIGURE_BORDER));// bottom
                                                                                                              // margin
    }

    /**
     * 匹配纸张宽度
     * 
     * @param width
     * @return
     */
    private PageDefine matchWidth(double width) {
        // Standard sizes win first. Otherwise a single PaperUserDefined entry is created on the
        // first miss and reused afterwards, so the result is never null. Example: 250.004 with no
        // standard match creates the entry at 250.004 without rounding. A later 250.05 is within
        // 0.1 and leaves it unchanged, while 251 replaces it with Utilities.format(251, 2).
        for (PageDefine page : pageDefines) {
            if (Math.abs(width - page.getWidth()) <= DOUBLE_ERROR) {
                return page;
            }
        }
        if (paperUserDefined == null) { // 不存在自定义规格
            paperUserDefined = new PaperUserDefined();
            paperUserDefined.setWidth(width);
            paperUserDefined.setUnit(NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.matchWidth.millimeter"));
            // Added only to this dialog's combo box model, at the top. The static pageDefines
            // array is not changed, which is why the loop above never sees the custom entry and it
            // is checked separately.
            pageDefineCombox.insertItemAt(paperUserDefined, 0);
        } else if (Math.abs(width - paperUserDefined.getWidth()) > DOUBLE_ERROR) { // 存在自定义规格,但宽度不一致
            paperUserDefined.setWidth(Utilities.format(width, 2));
        }
        return paperUserDefined;
    }

    /**
     * Returns a new combo box model over the shared static paper table. initComponents uses it for
     * pageDefineCombox.
     */
    public ComboBoxModel createComboBoxModel() {
        return new DefaultComboBoxModel(pageDefines);
    }

    /**
     * 设定初期页边距
     * 
     * @param printStyle
     */
    private void setInitPageMargin(PrintStyle printStyle) {
        // Uses the model's page width rather than the style's own pageWidth. Selecting the matched
        // entry therefore writes the model width into whichever style is selected, through
        // pageDefineComboxActionPerformed.
        PageDefine pageDefine = matchWidth(model.getPageWidth());
        if (pageDefine != null) {
            pageDefineCombox.setSelectedItem(pageDefine);
        }
        leftMarginTextField.setText(Utilities.notCutTail(printStyle.pageLeftMargin, Utilities.FIGURE_BORDER));// left
                                                                                                              // margin
        rightMarginTextField.setText(Utilities.notCutTail(printStyle.pageRightMargin, Utilities.FIGURE_BORDER));// right
                                                                                                                // margin
        upMarginTextField.setText(Utilities.notCutTail(printStyle.pageUpMargin, Utilities.FIGURE_BORDER));// top
                                                                                                          // margin
        downMarginTextField.setText(Utilities.notCutTail(printStyle.pageDownMargin, Utilities.FIGURE_BORDER));// bottom
                                                                                                              // margin
    }

    /**
     * Lets a caller open the dialog on a given style and its items. It does nothing when no style
     * files were loaded. Selecting the named style first lists that style's stored items. They are
     * then replaced by the caller's printStyleItems, and the margins come from the caller's
     * printStyle. If no name matches, the current selection stays, but the table and margins still
     * take the caller's values.
     */
    public void initPrintStyleTable(ArrayList<PrintStyleItem> printStyleItems, PrintStyle printStyle) {
        if (printStyles.isEmpty()) {
            return;
        }
        for (PrintStyle printStyle1 : printStyles) {
            // Only the caller's name is trimmed. A loaded name with surrounding spaces never
            // matches.
            if (printStyle.styleName.trim().equals(printStyle1.styleName)) {
                printStyleComboBox.setSelectedItem(printStyle1);
                break;
            }
        }
        printStyleModel.buildPrintStyleItems(printStyleItems);
        setInitPageMargin(printStyle);
        refreshRowHeader();
    }

    /**
     * An index of -1 shows an empty table. The style created by the New button is compared by
     * identity and also starts with an empty table; any other style shows its stored items.
     */
    private void listPrintStyle(int index) {
        if (index == -1) {
            printStyleModel.buildPrintStyleItems(new ArrayList<PrintStyleItem>());
            refreshRowHeader();
            return;
        }
        if (printStyles.get(index) != newPrintStyle)
            printStyleModel.buildPrintStyleItems(printStyles.get(index).printStyleItems);
        else // 新建风格
            printStyleModel.buildPrintStyleItems(new ArrayList<PrintStyleItem>());
        refreshRowHeader();
    }

    /**
     * Builds printStyles from the two style folders. Each readable file in the user folder is
     * added and marked as a personal style. Then each file in the installation folder is added
     * only if no style of the same name is already present, so a user copy hides the installation
     * copy. Files for which PrintStyleXmlRW.read returns null are skipped. listFiles returns null
     * for a missing folder, which the guards treat like an empty one.
     */
    private void initPrintStyles() {
        // 打印注册工具项
        ArrayList<PrintRegistor> tempPrintRegistors = new ArrayList<PrintRegistor>();
        Lookup.Result<PrintRegistor> result = Lookup.getDefault().lookupResult(PrintRegistor.class);
        // A separate list is passed to the reader. The printRegistors field is filled later, in
        // setColumnCellRenderer.
        for (PrintRegistor bp : result.allInstances())
            tempPrintRegistors.add(bp);
        PrintStyleXmlRW xmlRW = new PrintStyleXmlRW();
        // 用户定义文件夹,读入数据
        File fileDir = new File(Global.getUserResourcePath("draw") + File.separator
                + "printstyle");
        File[] listFiles = fileDir.listFiles();
        // 对风格文件单独分析
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                PrintStyle printStyle = xmlRW.read(file, tempPrintRegistors);
                if (printStyle == null) {
                    continue;
                }
                printStyle.system = false;
                printStyles.add(printStyle);
            }
        }
        // 系统风格目录文件夹,读入数据
        fileDir = new File(Global.getInstallationResourcePath("draw") + File.separator
                + "printstyle");
        listFiles = fileDir.listFiles();
        // 对风格文件单独分析
        if (listFiles != null && listFiles.length > 0) {
            for (File file : listFiles) {
                PrintStyle systemPrintStyle = xmlRW.read(file, tempPrintRegistors);
                if (systemPrintStyle == null) {
                    continue;
                }
                // 遍历查找重复
                boolean isFound = false;
                for (PrintStyle printStyle : printStyles) {
                    if (systemPrintStyle.styleName.equals(printStyle.styleName)) {
                        isFound = true;// 查找到重复的风格
                        break;
                    }
                }
                if (!isFound)
                    printStyles.add(systemPrintStyle);
            }
        }
        // The combo box is filled only after the whole list is built. The first addItem selects
        // that style and its handler indexes printStyles, so the list must already hold every
        // style.
        for (PrintStyle printStyle : printStyles) {
            printStyleComboBox.addItem(printStyle);
        }
        // 存在打印样式
        boolean printStyleExisted = printStyleComboBox.getItemCount() > 0;
        deleteStyleButton.setEnabled(printStyleExisted);
        renamingButton.setEnabled(printStyleExisted);

        // 创建单元格渲染器
        DefaultCellRenderer listCellRenderer = new DefaultCellRenderer() {

            @Override
            public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                    boolean cellHasFocus) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                boolean system = true;
                if (value instanceof PrintStyle) {
                    PrintStyle printStyle = (PrintStyle) value;
                    system = printStyle.system;
                }
                setFont(system);
                return this;
            }

            // 设置字体
            private void setFont(boolean system) {
                if (system)
                    setFontStyle(Font.PLAIN);// 系统风格正常字体
                else
                    setFontStyle(Font.ITALIC + Font.BOLD);// 个人风格粗斜体
            }

            /**
             * @param fontStyle Font.ITALIC、Font.PLAIN、Font.BOLD
             */
            private void setFontStyle(int fontStyle) {
                // The same renderer component is reused for every entry, so its font must be set
                // on each call. A new font is derived only when the style actually changes.
                if (getFont().getStyle() != fontStyle) {
                    setFont(getFont().deriveFont(fontStyle));
                }
            }
        };
        // 设定下拉列表渲染器
        printStyleComboBox.setRenderer(listCellRenderer);

        refreshRowHeader();
    }

    /**
     * 设置表格的左行标题头
     */
    private void setTableRowHeader() {
        // Runs while the model is still empty, so the width starts at 40. The thresholds match
        // those in refreshRowHeader: more than 9999 rows gives 50, and more than 99999 gives 60,
        // for example 12000 rows gives 50.
        listModel = new DefaultListModel();
        rowHeader = new JList(listModel);
        if (printStyleModel.getRowCount() > 99999)
            // 六位以上数字
            rowHeader.setFixedCellWidth(60);
        else if (printStyleModel.getRowCount() > 9999)
            // 五位数字
            rowHeader.setFixedCellWidth(50);
        else
            // 四位以内数字
            rowHeader.setFixedCellWidth(40);
        // Borrows the background of a fresh table header so the row numbers look like the column
        // header.
        rowHeader.setBackground(new JTableHeader().getBackground());
        // The row height must already be 20 from initComponents, or the numbers would drift out of
        // line with the table rows.
        rowHeader.setFixedCellHeight(printStyleTable.getRowHeight());
        rowHeader.setCellRenderer(new RowHeadRenderer(printStyleTable));
        jScrollPane1.setRowHeaderView(rowHeader);
        jScrollPane1.getVerticalScrollBar().setValue(0);
    }

    /**
     * 设置列的宽度
     */
    private void setColumnWidth() {
        // Relies on the model passed to setModel; the column model is rebuilt from it, so this
        // must run after setModel.
        for (int i = 0; i < printStyleModel.getColumnCount(); i++) {
            TableColumn tableColumn = printStyleTable.getColumnModel().getColumn(i);
            // 设定优先尺寸
            tableColumn.setPreferredWidth(COLUMN_WIDTH[i]);
        }
    }

    /**
     * 设置单元格的编辑器
     */
    private void setColumnCellRenderer() {
        // Column 0 keeps the table's default editor. Column 4 lists one entry per supported mode
        // of each registrar, written as its display name followed by a SHAPE_TYPE suffix.
        // TextAreaEditor.selectFile rebuilds that same string to find the registrar, so both
        // places must use the same concatenation.
        for (int i = 0; i < printStyleModel.getColumnCount(); i++) {
            TableColumn typeColumn = printStyleTable.getColumnModel().getColumn(i);
            switch (i) {
                case 1:// 对齐方式
                {
                    JComboBox comboBox = new JComboBox(PrintStyleConstants.ALIGN_TYPE_STRINGS);
                    // Only the initial state. DefaultCellEditor loads the cell's current value
                    // into the combo box each time editing starts.
                    comboBox.setSelectedIndex(0);
                    // 不可编辑
                    comboBox.setEditable(false);
                    DefaultCellEditor editor = new DefaultCellEditor(comboBox);
                    typeColumn.setCellEditor(editor);
                    break;
                }
                case 2:// 左边距离
                case 3:// 右边距离
                {
                    DoubleField doubleField = new DoubleField();
                    typeColumn.setCellEditor(new DefaultCellEditor(doubleField));
                    break;
                }
                case 4:// 打印类型
                {
                    JComboBox comboBox = new JComboBox();
                    Lookup.Result<PrintRegistor> result = Lookup.getDefault().lookupResult(PrintRegistor.class);
                    for (PrintRegistor bp : result.allInstances()) {
                        // Appended on every pass. This method runs once, from the constructor; a
                        // second call would list each registrar twice.
                        printRegistors.add(bp);// 增加打印工具项,方便随时查用
                        if (bp.isTemplateSupported()) // 模板方式支持
                            comboBox.addItem(bp.getDisplayName() + PrintStyleConstants.SHAPE_TYPE[0]);
                        if (bp.isCardSupported()) // 卡片方式支持
                            comboBox.addItem(bp.getDisplayName() + PrintStyleConstants.SHAPE_TYPE[1]);
                        if (bp.isFileSupported()) // 文件方式支持
                            comboBox.addItem(bp.getDisplayName() + PrintStyleConstants.SHAPE_TYPE[2]);
                    }
                    // With no registrars the combo box stays empty and nothing is preselected.
                    if (comboBox.getItemCount() > 0)
                        comboBox.setSelectedIndex(0);
                    // 不可编辑
                    comboBox.setEditable(false);
                    DefaultCellEditor editor = new DefaultCellEditor(comboBox);
                    typeColumn.setCellEditor(editor);
                    break;
                }
                case 5:// 模板或文件
                {
                    TextAreaEditor textAreaEditor = new TextAreaEditor(this);
                    typeColumn.setCellEditor(textAreaEditor);
                    break;
                }
            }
        }
    }

    /**
     * 表的状态改变，状态更新
     */
    private void setButtonState() {
        // Starts from all enabled, then disables what the selection does not allow. Example: with
        // 3 rows and row 2 selected, only Move Down is disabled; with a single row, both move
        // buttons are disabled.
        moveUpButton.setEnabled(true);
        moveDownButton.setEnabled(true);
        deleteRowButton.setEnabled(true);

        int selectedRow = printStyleTable.getSelectedRow();
        if (printStyleModel.getRowCount() == 0 || selectedRow == -1) { // 没有选择
            moveUpButton.setEnabled(false);
            moveDownButton.setEnabled(false);
            deleteRowButton.setEnabled(false);
        } else { // 选中一行
            if (selectedRow == 0) { // 选中第一行
                moveUpButton.setEnabled(false);
            }
            if (selectedRow == printStyleModel.getRowCount() - 1) { // 选中最后一行
                moveDownButton.setEnabled(false);
            }
        }
    }

    /**
     * The status is stored before hiding so that the caller, released from the modal setVisible,
     * reads the final value. dispose then frees the window resources.
     */
    private void doClose(int retStatus) {
        returnStatus = retStatus;
        // Hide the dialog
        setVisible(false);
        dispose();
    }

    /**
     * 刷新行头
     */
    private void refreshRowHeader() {
        // Comparing sizes avoids rebuilding when rows are only moved, since the numbers are
        // positional. The same column width thresholds as in setTableRowHeader are applied, and
        // the view scrolls back to the top after each rebuild.
        int rowCount = printStyleModel.getRowCount();
        if (listModel.size() != rowCount) {
            // 删除数据
            listModel.clear();
            // 增加数据
            for (int i = 1; i <= rowCount; i++) {
                listModel.addElement(Integer.toString(i));
            }
            if (rowCount > 99999)
                // 六位以上数字
                rowHeader.setFixedCellWidth(60);
            else if (rowCount > 9999)
                // 五位数字
                rowHeader.setFixedCellWidth(50);
            else
                // 四位以内数字
                rowHeader.setFixedCellWidth(40);
            jScrollPane1.getVerticalScrollBar().setValue(0);
            jScrollPane1.revalidate();
            jScrollPane1.repaint();
        }
    }

    /**
     * @return 取得选中的PrintStyle
     */
    public PrintStyle getSelectedPrintStyle() {
        // Returns the live list entry that the margin and width listeners have been writing into,
        // or null when no style is selected.
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return null;
        }
        return printStyles.get(printStyleComboBox.getSelectedIndex());
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    public ArrayList<PrintRegistor> getPrintRegistors() {
        return printRegistors;
    }

    /**
     * Reads the table's current rows. After switching styles these may belong to a style other
     * than the one that was first shown.
     */
    public ArrayList<PrintStyleItem> getPrintStyleItems() {
        return printStyleModel.getPrintStyleItems();
    }

    /**
     * Editor for the template or file column: a read-only text field with a button that opens the
     * matching chooser. The check box given to the superclass is never shown, because
     * getTableCellEditorComponent returns the panel instead. With a non-text-field component
     * DefaultCellEditor keeps a click count of one, so editing starts on a single click.
     */
    class TextAreaEditor extends DefaultCellEditor {

        // This the component that will handle the editing of the cell value
        protected JPanel editor;

        // This is the component that will allow editing of the cell value.
        // It is placed in the editor JPanel.
        protected JTextField textfield;

        // This is the button that brings up the chooser dialog.
        // It is placed in the editor JPanel.
        private final JButton jButton;

        // Instance data used by the editor.
        private int row, column;

        /**
         * 选择对话框的父框
         */
        private Dialog parentDialog = null;

        /**
         * Constructor for the table cell editor.
         * 
         * @param parentDialog The Dialog containing the table, used as parent of the message dialog.
         */
        public TextAreaEditor(Dialog parentDialog) {

            // DefaultCellEditor has no constructor without a component, so a throwaway check box
            // is supplied.
            super(new JCheckBox());
            this.parentDialog = parentDialog;

            // Create the Panel that will take the place of the cell editor
            editor = new JPanel();
            editor.setLayout(new BorderLayout());

            // Create the textfield
            textfield = new JTextField();
            // Kept read-only so the cell value can only come from a chooser.
            textfield.setEditable(false);
            textfield.setBorder(BorderFactory.createEmptyBorder());
            // Add it to the editor panel
            editor.add(textfield, BorderLayout.CENTER);

            // Create the button that will bring up the chooser dialog.
            jButton = new FixedButton();

            // Add the button to the editor panel.
            editor.add(jButton, BorderLayout.EAST);

            // Add an action listener to the button
            jButton.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent e) {
                    selectFile();
                }
            });
        }

        /**
         * Selects a template or card file according to the shape type of the row, then sets its name into the
         * textbox and the table model.
         */
        private void selectFile() {
            // Reads the print type from the column to the left. An empty type shows a warning and
            // no chooser. For each registrar, the type string is parsed into a shape number and
            // the expected display name plus suffix is rebuilt. On a case-insensitive match, a
            // template chooser opens for shape 0, and a card file chooser using the registrar's
            // extension opens for shapes 1 and 2.
            String shapeType = printStyleModel.getValueAt(row, column - 1).toString();
            if (shapeType.isEmpty()) {
                JOptionPane.showMessageDialog(parentDialog, NbBundle.getMessage(PrintStyleDesignDialog.class,
                        "PrintStyleDesignDialog.TextAreaEditor.selectFile.message"), NbBundle.getMessage(
                        PrintStyleDesignDialog.class, "PrintStyleDesignDialog.TextAreaEditor.selectFile.title"),
                        JOptionPane.WARNING_MESSAGE);
                return;// 对话框消失
            }
            for (int i = 0; i < printRegistors.size(); i++) {
                PrintRegistor registor = printRegistors.get(i);
                // 编号获取
                int shapeType1 = PrintStyleConstants.getShapeType(shapeType);
                String shapeTypeStr = PrintStyleConstants.getShapeTypeStr(shapeType1);
                if (shapeType.equalsIgnoreCase(registor.getDisplayName() + shapeTypeStr)) {
                    final int selectedShapeType = PrintStyleConstants.getShapeType(shapeType);
                    switch (selectedShapeType) {
                        case 0: { // 模板方式
                            // 获取模板界面对话框
                            DrawTemplateChooserDialog dialog = new DrawTemplateChooserDialog(
                                    JOptionPane.getFrameForComponent(PrintStyleDesignDialog.this), true);
                            dialog.setTemplateStyle(registor.getTemplateType());
                            dialog.setOpenSaveOption(Global.OPEN_OPTION);
                            dialog.setVisible(true);
                            // A return status of 1 means the user accepted a selection. Any other
                            // status leaves the text field and the model unchanged.
                            if (dialog.getReturnStatus() == 1) {
                                String selectedFile = ResourceUtilities.getDefault().toString(
                                        dialog.getSelectedResourceFile());
                                textfield.setText(selectedFile);
                                // Written straight into the model as well as the text field, so
                                // the chosen value is kept even if editing is later cancelled.
                                printStyleModel.setValueAt(selectedFile, row, column);
                            }
                            break;
                        }
                        case 1: // 卡片方式
                        case 2: { // 文件方式
                            // 获取卡片文件对话框
                            CardFileChooserDialog cardFileChooserDialog = new CardFileChooserDialog(
                                    JOptionPane.getFrameForComponent(PrintStyleDesignDialog.this), true, 0,
                                    registor.getCardExtension());
                            // 根据当前数据位置设定子路径计算
                            cardFileChooserDialog.setSubPath(DataUtil.getDefault().getFocusedDataPath());
                            cardFileChooserDialog.setVisible(true);
                            if (cardFileChooserDialog.getReturnStatus() == 1) {
                                CardStreamRW cardStreamRW = cardFileChooserDialog.getCardStreamRW();
                                textfield.setText(cardStreamRW.toString());
                                printStyleModel.setValueAt(cardStreamRW.toString(), row, column);
                            }
                            break;
                        }
                    }
                }
            }
        }

        /**
         * This method is called when a cell value is edited by the user.
         */
        @Override
        public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {

            // Configure the component with the specified value
            this.row = row;
            this.column = column;
            textfield.setText((String) table.getModel().getValueAt(row, column));

            // Return the configured component
            return editor;
        }

        /**
         * This method is called when editing is completed. It must return the new value to be stored in the
         * cell.
         */
        @Override
        public Object getCellEditorValue() {
            // Becomes the cell value when editing stops. Trimming means a value made only of
            // spaces is stored as empty, which the OK check rejects.
            return textfield.getText().trim();
        }
    }

    /**
     * One listener type serves all the watched documents. It routes by document identity, and all
     * three event kinds run the same handler. A setText on a field fires a remove and then an
     * insert, so each handler runs twice per programmatic change.
     */
    class TextAreaOnValueChanged implements DocumentListener {

        @Override
        public void insertUpdate(DocumentEvent e) {
            if (e.getDocument() == pageWidthDocument) {
                pageWidthChanged();
            } else if (e.getDocument() == leftMarginDocument) {
                leftMarginChanged();
            } else if (e.getDocument() == rightMarginDocument) {
                rightMarginChanged();
            } else if (e.getDocument() == upMarginDocument) {
                upMarginChanged();
            } else if (e.getDocument() == downMarginDocument) {
                downMarginChanged();
            }
        }

        @Override
        public void removeUpdate(DocumentEvent e) {
            if (e.getDocument() == pageWidthDocument) {
                pageWidthChanged();
            } else if (e.getDocument() == leftMarginDocument) {
                leftMarginChanged();
            } else if (e.getDocument() == rightMarginDocument) {
                rightMarginChanged();
            } else if (e.getDocument() == upMarginDocument) {
                upMarginChanged();
            } else if (e.getDocument() == downMarginDocument) {
                downMarginChanged();
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            if (e.getDocument() == pageWidthDocument) {
                pageWidthChanged();
            } else if (e.getDocument() == leftMarginDocument) {
                leftMarginChanged();
            } else if (e.getDocument() == rightMarginDocument) {
                rightMarginChanged();
            } else if (e.getDocument() == upMarginDocument) {
                upMarginChanged();
            } else if (e.getDocument() == downMarginDocument) {
                downMarginChanged();
            }
        }
    }

    /**
     * 页面宽度变化
     */
    private void pageWidthChanged() {
        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // Parses the selected paper entry's text as a number. Text that is not a number leaves a
        // width of 0. This is reached only through events on pageWidthDocument.
        String text = pageDefineCombox.getSelectedItem().toString();
        // 取得当前打印样式对象
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
        try {
            printStyle.pageWidth = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            printStyle.pageWidth = 0;
        }
    }

    /**
     * 左页边距变化
     */
    private void leftMarginChanged() {
        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // Trimmed text is parsed as a float. Example: " 2.5 " gives 2.5, while empty or
        // non-numeric text gives 0. The value goes into the style selected in the combo box at
        // that moment.
        String text = leftMarginTextField.getText().trim();
        // 取得当前打印样式对象
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
        try {
            printStyle.pageLeftMargin = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            printStyle.pageLeftMargin = 0;
        }
    }

    /**
     * 右页边距变化
     */
    private void rightMarginChanged() {
        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // Parsed the same way as the left margin; for example "3" gives 3.0, and the text that
        // exists between setText's remove and insert gives 0.
        String text = rightMarginTextField.getText().trim();
        // 取得当前打印样式对象
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
        try {
            printStyle.pageRightMargin = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            printStyle.pageRightMargin = 0;
        }
    }

    /**
     * 上页边距变化
     */
    private void upMarginChanged() {
        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // Parsed like the other margins. Because the write happens on every keystroke, a partly
        // typed value such as "1." is stored as 1.0 until the entry is complete.
        String text = upMarginTextField.getText().trim();
        // 取得当前打印样式对象
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
        try {
            printStyle.pageUpMargin = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            printStyle.pageUpMargin = 0;
        }
    }

    /**
     * 下页边距变化
     */
    private void downMarginChanged() {
        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // Last of the four margin writers. Each writes only its own field of the selected style
        // and never touches the table items.
        String text = downMarginTextField.getText().trim();
        // 取得当前打印样式对象
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
        try {
            printStyle.pageDownMargin = Float.parseFloat(text);
        } catch (NumberFormatException e) {
            printStyle.pageDownMargin = 0;
        }
    }

    /**
     * Lets the caller replace the width used for new styles. Selecting the matched entry also
     * writes that width into the style selected at the time, through the combo box's action
     * handler.
     */
    public void setPageWidth(float pageWidth) {
        this.pageWidth = pageWidth;

        PageDefine pageDefine = matchWidth(pageWidth);
        if (pageDefine != null) {
            pageDefineCombox.setSelectedItem(pageDefine);
        }
    }

    /** This method is called from within the constructor to initialize the form. */
	private void initComponents() {

		jLabel1 = new JLabel();
		printStyleComboBox = new JComboBox<>();
		deleteStyleButton = new JButton();
		addRowButton = new JButton();
		deleteRowButton = new JButton();
		moveUpButton = new JButton();
		moveDownButton = new JButton();
		okButton = new JButton();
		cancelButton = new JButton();
		pageWidthLabel = new JLabel();
		pageDefineCombox = new JComboBox<>();
		jLabel12 = new JLabel();
		pageWidthSpinner = new JSpinner();
		unitComboBox = new JComboBox<>();
		jScrollPane1 = new JScrollPane();
		printStyleTable = new JTable();
		newButton = new JButton();
		renamingButton = new JButton();
		jPanel1 = new JPanel();
		jLabel2 = new JLabel();
		leftMarginTextField = new DoubleField();
		jLabel3 = new JLabel();
		rightMarginTextField = new DoubleField();
		jLabel4 = new JLabel();
		upMarginTextField = new DoubleField();
		jLabel5 = new JLabel();
		downMarginTextField = new DoubleField();

		// DISPOSE_ON_CLOSE, together with the windowClosing handler below, closes the window
		// through doClose(0), so a closed window reports the same status as Cancel.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.title")); // NOI18N
		addWindowListener(new java.awt.event.WindowAdapter() {

			public void windowClosing(java.awt.event.WindowEvent evt) {
				closeDialog(evt);
			}
		});

		Mnemonics.setLocalizedText(jLabel1,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.jLabel1.text")); // NOI18N

		// An item listener is called for both the deselection of the old entry and the selection
		// of the new one. The handler does not check which, so it runs twice per change, each time
		// reading the combo box's current index.
		printStyleComboBox.addItemListener(new java.awt.event.ItemListener() {

			public void itemStateChanged(ItemEvent evt) {
				printStyleComboBoxItemStateChanged(evt);
			}
		});

		Mnemonics.setLocalizedText(deleteStyleButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.deleteStyleButton.text")); // NOI18N
		deleteStyleButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				deleteStyleButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(addRowButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.addRowButton.text")); // NOI18N
		addRowButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				addRowButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(deleteRowButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.deleteRowButton.text")); // NOI18N
		// The row buttons start disabled. They become available only once setButtonState sees a
		// selected row.
		deleteRowButton.setEnabled(false);
		deleteRowButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				deleteRowButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(moveUpButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.moveUpButton.text")); // NOI18N
		moveUpButton.setEnabled(false);
		moveUpButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				moveUpButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(moveDownButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.moveDownButton.text")); // NOI18N
		moveDownButton.setEnabled(false);
		moveDownButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				moveDownButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(okButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.okButton.text")); // NOI18N
		okButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(cancelButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.cancelButton.text")); // NOI18N
		cancelButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(pageWidthLabel, NbBundle.getMessage(PrintStyleDesignDialog.class,
				"PrintStyleDesignDialog.pageWidthLabel.text")); // NOI18N

		// Starts with the standard sizes only. matchWidth may later insert one user-defined entry
		// at the top, so every entry, that one included, is cast to PageDefine by the handlers.
		pageDefineCombox.setModel(this.createComboBoxModel());
		pageDefineCombox.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				pageDefineComboxActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(jLabel12,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.jLabel12.text")); // NOI18N

		// The spinner accepts values from 0 with no upper bound, in steps of 1, and shows at most
		// two decimals.
		pageWidthSpinner.setModel(new SpinnerNumberModel(Double.valueOf(0), Double.valueOf(0), null,
				Double.valueOf(1)));
		pageWidthSpinner.setEditor(new JSpinner.NumberEditor(pageWidthSpinner, "#.##"));

		// Index 0 is inches and index 1 is millimetres. Every conversion in this class depends on
		// that order.
		unitComboBox.setModel(new DefaultComboBoxModel<>(new String[] {
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.unit.inch"),
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.unit.millimeter") }));
		unitComboBox.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				unitComboBoxActionPerformed(evt);
			}
		});

		// The row height of 20 is copied into the row header. Single selection is required because
		// setButtonState and the move and delete handlers act on one selected row.
		printStyleTable.setRowHeight(20);
		printStyleTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setViewportView(printStyleTable);

		Mnemonics.setLocalizedText(newButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.newButton.text")); // NOI18N
		newButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				newButtonActionPerformed(evt);
			}
		});

		Mnemonics.setLocalizedText(renamingButton,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.renamingButton.text")); // NOI18N
		renamingButton.addActionListener(new java.awt.event.ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				renamingButtonActionPerformed(evt);
			}
		});

		jPanel1.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(PrintStyleDesignDialog.class,
				"PrintStyleDesignDialog.jPanel1.border.title"))); // NOI18N

		Mnemonics.setLocalizedText(jLabel2,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.jLabel2.text")); // NOI18N

		leftMarginTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		// A placeholder value, set before any listener is attached, so it changes no style.
		// initPageMarginInfo replaces it when a style is selected.
		leftMarginTextField.setText("2"); // NOI18N

		Mnemonics.setLocalizedText(jLabel3,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.jLabel3.text")); // NOI18N

		rightMarginTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		rightMarginTextField.setText("2"); // NOI18N

		Mnemonics.setLocalizedText(jLabel4,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.jLabel4.text")); // NOI18N

		upMarginTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		upMarginTextField.setText("2"); // NOI18N

		Mnemonics.setLocalizedText(jLabel5,
				NbBundle.getMessage(PrintStyleDesignDialog.class, "PrintStyleDesignDialog.jLabel5.text")); // NOI18N

		downMarginTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		downMarginTextField.setText("2"); // NOI18N

		// Arranges the margin panel in two columns of label and field pairs: left and top on the
		// left, right and bottom on the right.
		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout.setHorizontalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jLabel2, GroupLayout.Alignment.TRAILING)
												.addComponent(jLabel4, GroupLayout.Alignment.TRAILING))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(upMarginTextField)
												.addComponent(leftMarginTextField))
								.addGap(18, 18, 18)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(jLabel3, GroupLayout.Alignment.TRAILING)
												.addComponent(jLabel5, GroupLayout.Alignment.TRAILING))
								.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addComponent(rightMarginTextField)
												.addComponent(downMarginTextField)).addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						jPanel1Layout
								.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(rightMarginTextField, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel3).addComponent(leftMarginTextField,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE).addComponent(jLabel2))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										jPanel1Layout
												.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(downMarginTextField, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel5).addComponent(upMarginTextField,
														GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
														GroupLayout.PREFERRED_SIZE).addComponent(jLabel4))
								.addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

		// Lays out the dialog from top to bottom: style row, page width row, margin panel, table
		// with row buttons, then OK and Cancel aligned right.
		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);
		layout.setHorizontalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addGap(0, 0, Short.MAX_VALUE)
																.addComponent(okButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(cancelButton))
												.addGroup(
														layout.createSequentialGroup()
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(jLabel1,
																						GroupLayout.Alignment.TRAILING)
																				.addComponent(pageWidthLabel,
																						GroupLayout.Alignment.TRAILING))
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.TRAILING)
																				.addComponent(printStyleComboBox,
																						0, GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE)
																				.addComponent(pageDefineCombox,
																						0, GroupLayout.DEFAULT_SIZE,
																						Short.MAX_VALUE))
																.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.TRAILING)
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(jLabel12)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(pageWidthSpinner,
																										GroupLayout.PREFERRED_SIZE, 126,
																										GroupLayout.PREFERRED_SIZE)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(unitComboBox,
																										GroupLayout.PREFERRED_SIZE,
																										GroupLayout.DEFAULT_SIZE,
																										GroupLayout.PREFERRED_SIZE))
																				.addGroup(
																						layout.createSequentialGroup()
																								.addComponent(newButton)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(deleteStyleButton)
																								.addPreferredGap(
																										LayoutStyle.ComponentPlacement.RELATED)
																								.addComponent(renamingButton)))
																.addGap(2, 2, 2))
												.addGroup(
														GroupLayout.Alignment.TRAILING,
														layout.createSequentialGroup()
																.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 372,
																		Short.MAX_VALUE)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addGroup(
																		layout.createParallelGroup(
																				GroupLayout.Alignment.LEADING)
																				.addComponent(deleteRowButton)
																				.addComponent(moveUpButton)
																				.addComponent(moveDownButton,
																						GroupLayout.Alignment.TRAILING)
																				.addComponent(addRowButton)))
												.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE,
														Short.MAX_VALUE)).addContainerGap()));

		// Gives the buttons in each group equal widths, so that localized captions of different
		// lengths do not make the columns ragged.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { addRowButton, deleteRowButton, moveDownButton,
				moveUpButton });

		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { deleteStyleButton, newButton, renamingButton });

		layout.linkSize(SwingConstants.HORIZONTAL, new Component[] { cancelButton, okButton });

		layout.setVerticalGroup(layout
				.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(jLabel1)
												.addComponent(printStyleComboBox, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(deleteStyleButton).addComponent(newButton)
												.addComponent(renamingButton))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.CENTER)
												.addComponent(unitComboBox, GroupLayout.PREFERRED_SIZE, 23,
														GroupLayout.PREFERRED_SIZE)
												.addComponent(pageWidthSpinner, GroupLayout.PREFERRED_SIZE,
														GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
												.addComponent(jLabel12)
												.addComponent(pageDefineCombox, GroupLayout.PREFERRED_SIZE, 23,
														GroupLayout.PREFERRED_SIZE).addComponent(pageWidthLabel))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.LEADING)
												.addGroup(
														layout.createSequentialGroup()
																.addComponent(addRowButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(deleteRowButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(moveUpButton)
																.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
																.addComponent(moveDownButton))
												.addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 164, Short.MAX_VALUE))
								.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
								.addGroup(
										layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
												.addComponent(cancelButton).addComponent(okButton)).addContainerGap()));

		// Sizes the window to the preferred sizes, including the 372 by 164 minimum given to the
		// table's scroll pane.
		pack();
	}

    private void cancelButtonActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_cancelButtonActionPerformed
        // Leaves returnStatus at 0, so the caller discards the edits held in the table.
        doClose(0);
    }// GEN-LAST:event_cancelButtonActionPerformed

    /**
     * Closes the dialog
     */
    private void closeDialog(final WindowEvent evt) {// GEN-FIRST:event_closeDialog
        // Reached from windowClosing; it sets the same status as Cancel.
        doClose(0);
    }// GEN-LAST:event_closeDialog

    private void okButtonActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_okButtonActionPerformed
        // Stopping the editor commits any value still being typed into the model before it is read
        // and saved.
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }

        // 保存当前打印样式
        saveCurrentPrintStyle();

        // Each row needs a template or file. The first empty one shows a warning and keeps the
        // dialog open.
        for (int i = 0; i < printStyleModel.getRowCount(); i++) {
            // 模板或文件不能为空
            if (printStyleModel.getValueAt(i, 5).toString().isEmpty()) {
                JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                "PrintStyleDesignDialog.okButtonActionPerformed.message1"), NbBundle.getMessage(
                        PrintStyleDesignDialog.class, "PrintStyleDesignDialog.okButtonActionPerformed.title1"),
                        JOptionPane.WARNING_MESSAGE);
                return;
            }
        }

        // 新建样式设定它的打印项
        if (newPrintStyle != null) {
            // saveCurrentPrintStyle has already cleared newPrintStyle if the new style was the
            // selected one. So this block only runs when a style was created and another style was
            // then selected. It is stored with no items, since the table shows the other style.
            if (newPrintStyle.printStyleItems.isEmpty()) {
                // The file is deleted and written again, so the stored copy of the new style is
                // replaced rather than appended to.
                File file = new File(Global.getUserResourcePath("draw") + File.separator
                        + "printstyle" + File.separator + newPrintStyle.styleName
                        + ".xml");
                file.delete();
                PrintStyleXmlRW xmlRW = new PrintStyleXmlRW();
                xmlRW.write(newPrintStyle);
            }
        }

        // 绘图风格为空
        if (printStyleModel.getPrintStyleItems().isEmpty()) {
            // 输出信息
            String message = NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.okButtonActionPerformed.message");
            int optionType = JOptionPane.showConfirmDialog(this, message, NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.okButtonActionPerformed.title"),
                    JOptionPane.YES_NO_OPTION);
            if (optionType != JOptionPane.YES_OPTION) {
                return;
            }
        }

        // Only this path sets status 1, after the save and all checks.
        doClose(1);
    }// GEN-LAST:event_okButtonActionPerformed

    private void deleteRowButtonActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_deleteRowButtonActionPerformed
        // Editing is stopped first so that a pending edit is not written into a row that shifts
        // after the deletion.
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }

        int selectedRow = printStyleTable.getSelectedRow();
        printStyleModel.deleteRow(selectedRow);
        refreshRowHeader();
        if (printStyleModel.getRowCount() > 0) {
            // The selection moves to the row above, or stays at 0. Example: deleting row 2 of 3
            // selects row 1, and deleting row 0 of 3 selects the new row 0. With no rows left
            // nothing is selected.
            if (selectedRow > 0) {
                selectedRow--;
            }
            printStyleTable.setRowSelectionInterval(selectedRow, selectedRow);
        }
        setButtonState();
    }// GEN-LAST:event_deleteRowButtonActionPerformed

    private void moveUpButtonActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_moveUpButtonActionPerformed
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }

        // Move Up is enabled only when the selected row is greater than 0, so selectedRow - 1 is a
        // valid row. The selection follows the moved row.
        int selectedRow = printStyleTable.getSelectedRow();
        printStyleModel.moveUp(selectedRow);
        printStyleTable.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
        setButtonState();
    }// GEN-LAST:event_moveUpButtonActionPerformed

    private void moveDownButtonActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_moveDownButtonActionPerformed
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }

        // Move Down is enabled only when the selected row is not the last, so selectedRow + 1
        // stays within the table.
        int selectedRow = printStyleTable.getSelectedRow();
        printStyleModel.moveDown(selectedRow);
        printStyleTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
        setButtonState();
    }// GEN-LAST:event_moveDownButtonActionPerformed

    private void addRowButtonActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_addRowButtonActionPerformed
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }

        // A new row goes below the selection, or at the end when nothing is selected. Example: an
        // empty table gives -1 + 1 = 0; three rows with none selected gives position 3. The header
        // is refreshed before the new row is selected so its number exists.
        int selectedRow = printStyleTable.getSelectedRow();
        if (selectedRow == -1) {
            selectedRow = printStyleModel.getRowCount() - 1;
        }
        printStyleModel.add(selectedRow + 1);
        refreshRowHeader();
        printStyleTable.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
        setButtonState();
        // 确保选中的行可见
        printStyleTable.scrollRectToVisible(printStyleTable.getCellRect(printStyleTable.getSelectedRow(), 0, true));
    }// GEN-LAST:event_addRowButtonActionPerformed

    private void printStyleComboBoxItemStateChanged(final ItemEvent evt) {// GEN-FIRST:event_printStyleComboBoxItemStateChanged
        // A pending edit is committed to the current table before listPrintStyle replaces the
        // rows.
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }

        listPrintStyle(printStyleComboBox.getSelectedIndex());
        // This runs on every selection change. The margin listeners are attached only the first time.
        initPageMarginInfo();// 初始化页边距信息
        setButtonState();
    }// GEN-LAST:event_printStyleComboBoxItemStateChanged

    private void deleteStyleButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_deleteStyleButtonActionPerformed
        // Deletes the selected style's file: an installation style needs a Yes to the warning,
        // while a personal style is deleted at once. The file name is built from the combo box
        // item's text. Only when that file exists is the style removed from the combo box and the
        // list, both at the same index.
        int selectedIndex = printStyleComboBox.getSelectedIndex();
        if (selectedIndex == -1) {
            return;
        }
        PrintStyle printStyle = (PrintStyle) printStyleComboBox.getSelectedItem();
        if (printStyle == null || printStyle.styleName.isEmpty()) {
            return;
        }
        File file;
        // 删除系统风格
        if (printStyle.system) {
            int optionType = JOptionPane.showConfirmDialog(deleteStyleButton, NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.deleteStyleButtonActionPerformed.message"),
                    NbBundle.getMessage(PrintStyleDesignDialog.class,
                            "PrintStyleDesignDialog.deleteStyleButtonActionPerformed.title"),
                    JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
            // The prompt offers Yes, No and Cancel; only Yes goes on to delete.
            if (optionType != JOptionPane.YES_OPTION) {
                return;
            }
            // 系统目录删除
            file = new File(Global.getInstallationResourcePath("draw") + File.separator
                    + "printstyle" + File.separator + printStyle
                    + ".xml");
        } else
            file = new File(Global.getUserResourcePath("draw") + File.separator
                    + "printstyle" + File.separator + printStyle
                    + ".xml");
        if (file.exists()) {
            file.delete();
            printStyleComboBox.removeItemAt(selectedIndex);
            printStyles.remove(selectedIndex);
            if (printStyleComboBox.getItemCount() > 0) {
                // The previous style is selected, or the first one. Example: deleting index 0 of
                // three reselects index 0, and deleting index 2 selects index 1.
                if (selectedIndex > 0)
                    selectedIndex--;
                printStyleComboBox.setSelectedIndex(selectedIndex);
            } else {
                deleteStyleButton.setEnabled(false);
                renamingButton.setEnabled(false);
            }
        }
    }// GEN-LAST:event_deleteStyleButtonActionPerformed

    private void pageDefineComboxActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_pageDefineComboxActionPerformed

        // A null selection, as caused by the spinner listener's setSelectedIndex(-1), returns at
        // once. Setting the spinner here runs the spinner listener again, which converts back and
        // rematches within 0.1.
        PageDefine pageDefine = (PageDefine) pageDefineCombox.getSelectedItem();
        if (pageDefine == null) {
            return;
        }

        // 单位为英寸时由毫米换算
        if (unitComboBox.getSelectedIndex() == 0)
            pageWidthSpinner.setValue(pageDefine.getWidth() / 25.399500000000003);
        else
            pageWidthSpinner.setValue(pageDefine.getWidth());

        // 打印样式未设定
        if (printStyleComboBox.getSelectedIndex() == -1) {
            return;
        }

        // 取得当前打印样式对象
        PrintStyle printStyle = printStyles.get(printStyleComboBox.getSelectedIndex());
        try {
            printStyle.pageWidth = (float) pageDefine.getWidth();
        } catch (NumberFormatException e) {
            printStyle.pageWidth = 0;
        }
    }// GEN-LAST:event_pageDefineComboxActionPerformed

    private void unitComboBoxActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_unitComboBoxActionPerformed
        // Only the displayed spinner value is converted. The style's pageWidth stays in
        // millimetres and, through the spinner listener, is rematched to the same entry.
        int currentIndex = unitComboBox.getSelectedIndex();
        PageDefine pageDefine = (PageDefine) pageDefineCombox.getSelectedItem();
        if (lastIndex != currentIndex && pageDefine != null) {
            // 单位为英寸时由毫米换算
            if (currentIndex == 0)
                pageWidthSpinner.setValue(pageDefine.getWidth() / 25.399500000000003);
            else
                pageWidthSpinner.setValue(pageDefine.getWidth());
            lastIndex = currentIndex;
        }
    }// GEN-LAST:event_unitComboBoxActionPerformed

    private void newButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_newButtonActionPerformed
        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }
        // 文本输入对话框
        String selectedStyleName = printStyleComboBox.getSelectedItem() == null ? ""
                : printStyleComboBox.getSelectedItem().toString();
        String message = NbBundle.getMessage(PrintStyleDesignDialog.class,
                "PrintStyleDesignDialog.newButtonActionPerformed.message");
        String initialSelectionValue = selectedStyleName.isEmpty() ? NbBundle.getMessage(
                PrintStyleDesignDialog.class, "PrintStyleDesignDialog.newButtonActionPerformed.newStyle1")
                : selectedStyleName;
        String response = JOptionPane.showInputDialog(this, message, initialSelectionValue);
        // A null response means the prompt was cancelled. Empty names, invalid file names and
        // names already used by a file in either style folder are rejected with a message.
        if (response == null)
            return;// 取消
        if (response.isEmpty()) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.saveStyleButtonActionPerformed.message1"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.saveStyleButtonActionPerformed.title1"),
                    JOptionPane.WARNING_MESSAGE);// 名称为空
            return;
        }
        if (!FileUtil.isValidFileName(response)) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.saveStyleButtonActionPerformed.message2"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.saveStyleButtonActionPerformed.title2"),
                    JOptionPane.ERROR_MESSAGE);// 名称无效
            return;
        }
        File file = new File(Global.getUserResourcePath("draw") + File.separator
                + "printstyle" + File.separator + response + ".xml");
        if (file.exists()) { // 存在数据，不能继续增加
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.newButtonActionPerformed.message3"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.newButtonActionPerformed.title3"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        file = new File(Global.getInstallationResourcePath("draw") + File.separator
                + "printstyle" + File.separator + response + ".xml");
        if (file.exists()) { // 存在数据，不能继续增加
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.newButtonActionPerformed.message4"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.newButtonActionPerformed.title4"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 创建新的风格
        newPrintStyle = new PrintStyle();
        newPrintStyle.system = false;// 个人风格
        newPrintStyle.pageWidth = pageWidth;
        newPrintStyle.styleName = response;
        // The style is added to the list before the combo box, keeping their indices aligned when
        // the item handler runs. It is written to disk right away, with no items.
        printStyles.add(newPrintStyle);
        PrintStyleXmlRW xmlRW = new PrintStyleXmlRW();
        xmlRW.write(newPrintStyle);
        printStyleComboBox.addItem(newPrintStyle);
        printStyleComboBox.setSelectedItem(newPrintStyle);
        deleteStyleButton.setEnabled(true);
        renamingButton.setEnabled(true);
    }// GEN-LAST:event_newButtonActionPerformed

    private void renamingButtonActionPerformed(final java.awt.event.ActionEvent evt) {// GEN-FIRST:event_renamingButtonActionPerformed

        if (printStyleTable.getCellEditor() != null && printStyleTable.getRowCount() > 0) {
            printStyleTable.getCellEditor().stopCellEditing();
        }
        // The style's file is looked for in the user folder first, then in the installation
        // folder. The rename is done in the folder where the file was found.
        String selectedStyleName = printStyleComboBox.getSelectedItem() == null ? ""
                : printStyleComboBox.getSelectedItem().toString();
        boolean isUserDir = true;
        File oldFile = new File(Global.getUserResourcePath("draw") + File.separator
                + "printstyle" + File.separator + selectedStyleName
                + ".xml");
        if (!oldFile.exists()) {
            oldFile = new File(Global.getInstallationResourcePath("draw") + File.separator
                    + "printstyle" + File.separator + selectedStyleName
                    + ".xml");
            isUserDir = false;
        }
        // 文本输入对话框
        String response = JOptionPane.showInputDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                "PrintStyleDesignDialog.renamingButtonActionPerformed.message"),
                selectedStyleName.isEmpty() ? NbBundle.getMessage(PrintStyleDesignDialog.class,
                        "PrintStyleDesignDialog.renamingButtonActionPerformed.title") : selectedStyleName);
        if (response == null) // 取消
            return;

        if (response.isEmpty()) { // 名称为空
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.saveStyleButtonActionPerformed.message1"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.saveStyleButtonActionPerformed.title1"),
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        if (!FileUtil.isValidFileName(response)) {
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.saveStyleButtonActionPerformed.message2"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.saveStyleButtonActionPerformed.title2"),
                    JOptionPane.ERROR_MESSAGE);// 名称无效
            return;
        }
        // A name that differs only in letter case is treated as unchanged, and nothing is renamed.
        if (response.equalsIgnoreCase(selectedStyleName))
            return;

        File file = new File(Global.getUserResourcePath("draw") + File.separator
                + "printstyle" + File.separator + response + ".xml");
        // A name already taken by a personal style file blocks the rename.
        if (file.exists()) { // 个人风格存在数据，不能重命名
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.renamingButtonActionPerformed.message3"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.renamingButtonActionPerformed.title3"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        file = new File(Global.getInstallationResourcePath("draw") + File.separator
                + "printstyle" + File.separator + response + ".xml");
        // A name already taken by an installation style file also blocks the rename.
        if (file.exists()) { // 系统风格存在数据，不能重命名
            JOptionPane.showMessageDialog(this, NbBundle.getMessage(PrintStyleDesignDialog.class,
                    "PrintStyleDesignDialog.renamingButtonActionPerformed.message4"), NbBundle.getMessage(
                    PrintStyleDesignDialog.class, "PrintStyleDesignDialog.renamingButtonActionPerformed.title4"),
                    JOptionPane.ERROR_MESSAGE);
            return;
        }
        // 重命名风格文件
        if (isUserDir) {
            file = new File(Global.getUserResourcePath("draw") + File.separator
                    + "printstyle" + File.separator + response + ".xml");
            oldFile.renameTo(file);
        } else {
            file = new File(Global.getInstallationResourcePath("draw") + File.separator
                    + "printstyle" + File.separator + response + ".xml");
            oldFile.renameTo(file);
        }
        // The same object stays at the same list index. Removing and reinserting the combo box
        // entry makes it show the new name, and the index is then reselected.
        int selectedIndex = printStyleComboBox.getSelectedIndex();
        PrintStyle renamedPrintStyle = printStyles.get(selectedIndex);
        renamedPrintStyle.styleName = response;
        printStyleComboBox.removeItemAt(selectedIndex);
        printStyleComboBox.insertItemAt(renamedPrintStyle, selectedIndex);
        printStyleComboBox.setSelectedIndex(selectedIndex);
    }// GEN-LAST:event_renamingButtonActionPerformed

    /**
     * 保存当前打印样式
     */
    private void saveCurrentPrintStyle() {
        // Copies the table's rows into the selected style, then writes it with PrintStyleXmlRW
        // after deleting any file of that name in the user folder. Does nothing when no style is
        // selected.
        int selectedIndex = printStyleComboBox.getSelectedIndex();
        if (selectedIndex == -1) { // 绘图风格未设定
            return;
        }
        // 取得当前绘图风格对象
        PrintStyle printStyle = printStyles.get(selectedIndex);
        File file = new File(Global.getUserResourcePath("draw") + File.separator
                + "printstyle" + File.separator + printStyle.styleName
                + ".xml");
        if (file.exists() && file.isFile()) {
            file.delete();// 删除原文件
        }
        printStyle.printStyleItems = printStyleModel.getPrintStyleItems(); // 重新设定打印项并存储
        PrintStyleXmlRW xmlRW = new PrintStyleXmlRW();
        xmlRW.write(printStyle);
        // Clearing newPrintStyle here means the OK handler's extra write covers only a new style
        // that is no longer selected.
        if (printStyle == newPrintStyle) {
            newPrintStyle = null;
        }
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addRowButton;
    private javax.swing.JButton cancelButton;
    private javax.swing.JButton deleteRowButton;
    private javax.swing.JButton deleteStyleButton;
    /**
     * Created as a DoubleField in initComponents. Like the other margin fields, its document gets
     * a TextAreaOnValueChanged listener the first time initPageMarginInfo runs.
     */
    private javax.swing.JTextField downMarginTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextField leftMarginTextField;
    private javax.swing.JButton moveDownButton;
    private javax.swing.JButton moveUpButton;
    private javax.swing.JButton newButton;
    private javax.swing.JButton okButton;
    /**
     * Holds the standard PageDefine entries plus at most one PaperUserDefined entry inserted at
     * index 0 by matchWidth.
     */
    private javax.swing.JComboBox pageDefineCombox;
    private javax.swing.JLabel pageWidthLabel;
    /**
     * Shows the page width in the unit chosen in unitComboBox, while styles always store
     * millimetres.
     */
    private javax.swing.JSpinner pageWidthSpinner;
    /**
     * Its entries are the PrintStyle objects of printStyles, in the same order. The renderer sets
     * the font from each style's system flag.
     */
    private javax.swing.JComboBox printStyleComboBox;
    private javax.swing.JTable printStyleTable;
    private javax.swing.JButton renamingButton;
    private javax.swing.JTextField rightMarginTextField;
    /**
     * Index 0 is inches and index 1 is millimetres, as set in initComponents.
     */
    private javax.swing.JComboBox unitComboBox;
    private javax.swing.JTextField upMarginTextField;
    // End of variables declaration//GEN-END:variables
}
