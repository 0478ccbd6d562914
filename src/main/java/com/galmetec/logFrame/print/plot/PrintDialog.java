/*
 * Shows a modal dialog in which the user picks one of the plot configurations held by a
 * ConfigManager and sets how output is produced: direct printing, a command file, a file followed
 * by printing, or FTP. The user also sets the printer or host, job name, file path, resolution,
 * colour mode and quality. Selecting a configuration runs onChangePrinter, which fills the
 * per-configuration lists and enables only the controls that its output mode supports. onOK
 * validates the input and writes the choices into the selected configuration and into static
 * fields, which the next dialog's constructor reads back to restore them. Callers show the dialog
 * with doModel, which blocks until OK or Cancel and returns whether OK completed.
 */
package com.galmetec.logFrame.print.plot;

import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Debugging;
import com.galmetec.plotutil.util.Utilities;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.SystemUtils;
import org.openide.windows.WindowManager;

/**
 * 绘图配置对话框
 */
public class PrintDialog extends javax.swing.JDialog implements ColorMode {
    private static final long serialVersionUID = 1L;
    /**
     * Number of distinct proposed file names; getNextPlotFileName wraps the shared counter into
     * the range 0 to 9.
     */
    private static final int MAX_RASTER_FILE_NUMBER = 10;
    /**
     * Shared by every dialog instance and advanced only by a completed OK, so cancelled dialogs do
     * not use up a file name.
     */
    private static int fileNumber = 1;
    /**
     * Position in the configuration combo box of the last selection. onChangePrinter writes it and
     * the next constructor restores it.
     */
    private static int PrnItem = 0;
    /**
     * Job name entered at the last OK.
     */
    private static String printerName = "";
    /**
     * Printer combo box text from the last OK, preferred when the system printer list is rebuilt.
     */
    private static String lastPrinterName;
    /**
     * Host preferred when the FTP host list is rebuilt, used only when it is not blank.
     */
    private static String lastHostname;
    /**
     * Names of the system print services, loaded on first use. It stays null when the platform
     * reports none, so a later rebuild asks again.
     */
    private String[] printServiceNames;
    /**
     * This field and the next two hold the dpi, colour mode and quality positions from the last
     * OK, which the next constructor restores.
     */
    private static int cbDpiIndex = 0;
    private static int cbModeIndex = 0;
    private static int indexQl = 0;
    /**
     * Last print way chosen through a radio button: 0 direct, 1 file, 2 file then print, 3 FTP,
     * and -1 before any selection.
     */
    private static int printMode = -1;
    /**
     * Path of the command file. The constructor sets it to the proposed path, and onOK sets it to
     * the chosen path, or to empty for direct printing.
     */
    private static String prsFileName = "";
    /**
     * Configuration matching the combo box selection, or null when nothing is selected. onOK
     * writes the user's choices into this object in place.
     */
    protected PlotCfg SelCfg;
    private ConfigManager configManager;
    /**
     * Combo box position of the selected configuration; the constructor reads it back after the
     * restore because an out-of-range restore is ignored.
     */
    private int lastSelectedIndex = PrintDialog.PrnItem;
    /**
     * Result returned by doModel; it becomes true only after onOK passes validation.
     */
    private boolean OK;
    /**
     * Single-entry list holding the structure path from configManager, built by the constructor as
     * directory plus file name.
     */
    @Deprecated
    private DefaultListModel<String> arsModel;
    /**
     * Key under which onOK remembers the chosen path; replaced by the canvas's parameter card name
     * when the canvas has one.
     */
    private String plotFileKey = "plot_prs";
    /**
     * File-name part of the current path, without the directory.
     */
    private String plotFileName;
    private BasePlotCanvas plotCanvas;

    /**
     * Builds the form first and then fills the configuration list. Selecting an entry in that
     * combo box fires onChangePrinter, which sets SelCfg and fills the dpi, colour and quality
     * lists before the remembered positions are applied to them below.
     */
    public PrintDialog(BasePlotCanvas plotCanvas, ConfigManager configManager) {
        super(WindowManager.getDefault().getMainWindow(), true);
        // The remembered print mode is copied before anything else. Selecting a configuration
        // below runs onChangePrinter, whose radio-button selection fires the item listeners that
        // overwrite the static printMode.
        int lasePrintMode = printMode;
        initComponents();

        this.plotCanvas = plotCanvas;
        this.configManager = configManager;
        SelCfg = null;
        OK = false;

        // A parameter card name replaces the default key under which Utilities.setCurrentFile
        // stores the chosen file in onOK.
        String plotCardName = plotCanvas.getParameterCardName();
        if (plotCardName != null) {
            this.plotFileKey = plotCardName;
        }
        // The proposed file is the current plot directory plus a cycling name such as plot_1.prs.
        // The static prsFileName is overwritten with it, so the path from the last OK is not
        // offered again.
        plotFileName = getNextPlotFileName();
        String fileDir = Utilities.getCurrentFileDir("plot");
        String prsDefaultFileName = fileDir + File.separator + plotFileName;
        prsFileName = prsDefaultFileName;
        // The plot directory in configManager is set from the proposed path before the user
        // changes anything.
        configManager.setDirPrs(PrintCfgParser.getDirFromPath(prsFileName));
        rasterFilePathField.setText(prsFileName);

        lastSelectedIndex = PrnItem;
        // On platforms other than Windows, configurations in driver mode are left out of the combo
        // box. Combo positions then differ from list positions and must be translated through
        // toCfgIndex.
        int cnt = configManager.getCfgs().cfgs.size(); // 预设的配置数量
        for (int ii = 0; ii < cnt; ii++) {
            PlotCfg cfg = configManager.getCfgs().cfgs.get(ii);
            if (SystemUtils.IS_OS_WINDOWS || !cfg.isDriverMode()) {
                printerTypeComboBox.addItem(configManager.getCfgs().cfgs.get(ii).DevName);
            }
        }
        // Restores the configuration chosen last time. An out-of-range index is only logged, so
        // the entry the combo box already selected stays, and the real position is read back on
        // the next line.
        setSelectedIndex(printerTypeComboBox, lastSelectedIndex);
        lastSelectedIndex = printerTypeComboBox.getSelectedIndex();
        if (lastSelectedIndex < 0) { // 未选择配置
            SelCfg = null;
        }
        else {
            // The combo position goes through toCfgIndex because hidden driver-mode entries shift
            // the positions.
            SelCfg = configManager.getCfgs().cfgs.get(toCfgIndex(lastSelectedIndex));
            // Driver-mode configurations skip the restore of job name, dpi, colour mode, quality
            // and print way.
            if (!SelCfg.isDriverMode()) {
                printerJobName.setText(printerName);
                setSelectedIndex(dpiComboBox, cbDpiIndex);
                setSelectedIndex(colorModeComboBox, cbModeIndex);
                setSelectedIndex(qualityLevelComboBox, indexQl);
                // The mode numbers match those written by the radio-button listeners. -1 or any
                // other value keeps the print way that onChangePrinter already selected for the
                // output mode.
                JRadioButton selectedRadioButton;
                // 恢复上次选择的打印方式
                switch (lasePrintMode) {
                    case 0:
                        selectedRadioButton = printDirectlyRadioButton;
                        break;
                    case 1:
                        selectedRadioButton = printToFileRadioButton;
                        break;
                    case 2:
                        selectedRadioButton = printToFileAndPrintRadioButton;
                        break;
                    case 3:
                        selectedRadioButton = ftpPrintRadioButton;
                        break;
                    default:
                        selectedRadioButton = null;
                }
                // A button disabled for this configuration's output mode is not selected, so a
                // mode left over from another configuration cannot replace a supported one.
                if (selectedRadioButton != null && selectedRadioButton.isEnabled()) {
                    selectedRadioButton.setSelected(true);
                }
            }

        }

        // Holds a single entry, the structure path from configManager rebuilt from its directory
        // and file parts.
        arsModel = new DefaultListModel<>();
        arsModel.removeAllElements();
        String strFile = PrintCfgParser.getFileFromPath(configManager.getArss().getStructure().path);
        String strDir = PrintCfgParser.getDirFromPath(configManager.getArss().getStructure().path);
        arsModel.addElement(strDir + strFile);

        // Fills the printer-name combo box from FTP hosts or from system print services, depending
        // on the selected configuration, and then fills the job name field.
        autoInitPrinterNames();
        initPrinterJobName();

        // 设置ESC按下时只退出
        ActionListener actListenerESC = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                onCancel(evt);
            }
        };
        // Escape pressed anywhere in the window behaves like Cancel.
        super.getRootPane().registerKeyboardAction(actListenerESC, KeyStroke.getKeyStroke(
                KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);

    }

    /**
     * Repacks the dialog after its contents change but never lets it shrink. If the packed size is
     * smaller in width or in height, the whole previous rectangle is restored, even when the other
     * dimension grew.
     */
    private void autoIncrease() {
        Rectangle oldBounds = getBounds();
        pack();
        Rectangle bounds = getBounds();
        if (bounds.width < oldBounds.width || bounds.height < oldBounds.height) {
            setBounds(oldBounds);
        }
    }


    /**
     * Wraps the shared counter into 0 to 9 and stores the wrapped value back, so the proposed
     * names cycle through ten files. For example, once the counter reaches 10 the next proposal is
     * plot_0.prs. The counter only advances in onOK, so cancelling reuses the same name.
     */
    private String getNextPlotFileName() {
        fileNumber %= MAX_RASTER_FILE_NUMBER;
        return "plot_" + fileNumber + ".prs";
    }

    /**
     * Kept only for old callers; it reports the deprecated use and always returns null.
     */
    @Deprecated
    public JCheckBox getPrintDirectlyCmb() {
        Debugging.deprecatedMethod();
        return null;
    }

    /**
     * Because the dialog is modal, setVisible blocks until onOK disposes it or onCancel hides it.
     * The returned flag therefore tells whether OK completed.
     */
    public boolean doModel() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        pack();
        setLocationRelativeTo(this.getParent());
        this.setVisible(true);
        return OK;
    }

    /**
     * Caches the names of all print services the platform reports, with no filter on document
     * flavour or attributes. A null result and an empty array both leave the cache unset.
     */
    private void loadPrintServices() {

        PrintService services[] = PrintServiceLookup.lookupPrintServices(null, null);

        if (services == null) {
            return;
        }
        else if (services.length == 0) {
            return;
        }

        printServiceNames = new String[services.length];
        for (int i = 0; i < services.length; i++) {
            printServiceNames[i] = services[i].getName();
        }
    }

    /**
     * 初始化打印机
     */
    private void initPrinterNames() {
        // Rebuilds the printer list from the cached service names, loading them on first use. With
        // no services the combo box becomes editable so a printer name can be typed by hand.
        printerNameComboBox.setEditable(false);
        printerNameComboBox.removeAllItems();

        if (printServiceNames == null || printServiceNames.length == 0) {
            loadPrintServices();
        }

        // 打印服务列表为空时
        if (printServiceNames == null || printServiceNames.length == 0) {
            printerNameComboBox.setEditable(true);
            return;
        }

        // 加载打印机列表
        for (String service : printServiceNames) {
            printerNameComboBox.addItem(service);
        }
        // setSelectedItem on this non-editable combo box ignores a name that is not in the list. A
        // remembered printer that is no longer installed therefore leaves the first added service
        // selected.
        if (StringUtils.isNotBlank(lastPrinterName)) {
            // 之前打印过，恢复上次打印机
            printerNameComboBox.setSelectedItem(lastPrinterName);
        }
        else {
            // 获取默认打印机
            PrintService def = PrintServiceLookup.lookupDefaultPrintService();
            // The system default is used only when no printer was remembered and the platform
            // reports a default.
            if (def != null) {
                printerNameComboBox.setSelectedItem(def.getName());
            }
        }
    }

    /**
     * FTP打印需要提前准备好服务器地址
     */
    private void autoInitPrinterNames() {
        // Output modes 6 and 16 are the FTP modes, matching the FTP radio button in
        // onChangePrinter. For them the combo box lists host names and is enabled only when
        // getHostnames is not blank; every other mode lists system printers. The host settings
        // button is shown only when getHostnames is not blank.
        int outputMode = SelCfg.getOutputMode();
        if (outputMode == 6
                || outputMode == 16) {
            initFTPPrinterNames();
            printerNameComboBox.setEnabled(StringUtils.isNotBlank(SelCfg.getHostnames()));
        }
        else {
            initPrinterNames();
        }
        settingButton.setVisible(StringUtils.isNotBlank(SelCfg.getHostnames()));
    }

    /**
     * 初始化FTP打印机列表,只有在指定了地址的前提下才可用
     */
    private void initFTPPrinterNames() {
        // Lists the configuration's host names. With none, the combo box becomes editable and
        // shows the single hostname stored on the configuration, if any, so it can be changed by
        // hand. Otherwise the remembered host is selected when set, or else the first entry.
        ArrayList<String> hostnameList = SelCfg.readHostnames();
        printerNameComboBox.setEditable(false);
        printerNameComboBox.removeAllItems();
        if (hostnameList.isEmpty()) {
            printerNameComboBox.setEditable(true);
            if (StringUtils.isNotBlank(SelCfg.hostname)) {
                printerNameComboBox.setSelectedItem(SelCfg.hostname);
            }
            return;
        }
        for (String hostname : hostnameList) {
            printerNameComboBox.addItem(hostname);
        }
        if (StringUtils.isNotBlank(lastHostname)) {
            printerNameComboBox.setSelectedItem(lastHostname);
        }
        else {
            printerNameComboBox.setSelectedIndex(0);
        }
    }

    private void initPrinterJobName() {
        // The canvas supplies the default job name. When it is blank, the local host's IP address
        // is used, and the text plot when the local host cannot be resolved.
        String printJobName = plotCanvas.getPrintJobName();

        // 初始化打印文件名
        if (StringUtils.isBlank(printJobName)) {
            try {
                String address = InetAddress.getLocalHost().getHostAddress();
                printJobName = address;
            }
            catch (UnknownHostException ee) {
                printJobName = "plot";
            }
        }

        printerJobName.setText(printJobName);
    }

    /**
     * Selects an index only when it lies inside 0 to itemCount-1. Otherwise it prints to standard
     * error, for example "Illegal selected index 3 in 2", and keeps the current selection, so a
     * stale remembered index does not throw.
     */
    private void setSelectedIndex(JComboBox<?> comboBox, int selectedIndex) {
        if (selectedIndex > -1 && selectedIndex < comboBox.getItemCount())
            comboBox.setSelectedIndex(selectedIndex);
        else {
            System.err.println(String.format("Illegal selected index %d in %d", selectedIndex,
                    comboBox.getItemCount()));
        }
    }

    /**
     * Maps an index of the type combo box to the index of its configuration, skipping the
     * configurations that are not listed. Returns -1 when there is no such entry.
     */
    private int toCfgIndex(int comboIndex) {
        int cnt = configManager.getCfgs().cfgs.size();
        for (int ii = 0; ii < cnt; ii++) {
            PlotCfg cfg = configManager.getCfgs().cfgs.get(ii);
            // The counter drops only for listed entries, because && skips the decrement for hidden
            // ones. Example on Linux with configurations [driver-mode A, B, C]: index 1 skips A,
            // turns 1 into 0 at B, matches at C and returns 2. On Windows each index maps to
            // itself.
            if ((SystemUtils.IS_OS_WINDOWS || !cfg.isDriverMode()) && comboIndex-- == 0) {
                return ii;
            }
        }
        return -1;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // Creates the controls, wires each listener to its handler, and lays out a label column
        // beside a field column, with texts from the NetBeans message bundle. No configuration is
        // loaded here; the constructor does that after this returns.
        jScrollPane1 = new javax.swing.JScrollPane();
        buttonGroup1 = new javax.swing.ButtonGroup();
        jLabel1 = new javax.swing.JLabel();
        printerTypeComboBox = new javax.swing.JComboBox<>();
        jLabel6 = new javax.swing.JLabel();
        printDirectlyRadioButton = new javax.swing.JRadioButton();
        printToFileRadioButton = new javax.swing.JRadioButton();
        printToFileAndPrintRadioButton = new javax.swing.JRadioButton();
        ftpPrintRadioButton = new javax.swing.JRadioButton();
        jLabel9 = new javax.swing.JLabel();
        printerNameComboBox = new javax.swing.JComboBox<>();
        jLabel5 = new javax.swing.JLabel();
        printerJobName = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        rasterFilePathField = new javax.swing.JTextField();
        rasterFilePathButton = new javax.swing.JButton();
        jLabel2 = new javax.swing.JLabel();
        dpiComboBox = new javax.swing.JComboBox<>();
        jLabel3 = new javax.swing.JLabel();
        colorModeComboBox = new javax.swing.JComboBox<>();
        jLabel4 = new javax.swing.JLabel();
        qualityLevelComboBox = new javax.swing.JComboBox<>();
        okButton = new javax.swing.JButton();
        cancelButton = new javax.swing.JButton();
        settingButton = new javax.swing.JButton();

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(org.openide.util.NbBundle.getMessage(PrintDialog.class, "PrintDialog.title")); // NOI18N
        setName("Form"); // NOI18N

        jLabel1.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel1.text")); // NOI18N
        jLabel1.setName("jLabel1"); // NOI18N

        printerTypeComboBox.setName("printerTypeComboBox"); // NOI18N
        // Every selection change in the configuration combo box, including those the constructor
        // makes, reloads the dialog through onChangePrinter.
        printerTypeComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onChangePrinter(evt);
            }
        });

        jLabel6.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel6.text_1")); // NOI18N
        jLabel6.setName("jLabel6"); // NOI18N

        // All four print-way buttons share one group, so selecting one deselects the others. Each
        // listener acts only on SELECTED events, so only the newly chosen button records
        // printMode.
        buttonGroup1.add(printDirectlyRadioButton);
        printDirectlyRadioButton.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.printDirectlyRadioButton.text")); // NOI18N
        printDirectlyRadioButton.setName("printDirectlyRadioButton"); // NOI18N
        printDirectlyRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                printDirectlyRadioButtonItemStateChanged(evt);
            }
        });

        buttonGroup1.add(printToFileRadioButton);
        printToFileRadioButton.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.printToFileRadioButton.text")); // NOI18N
        printToFileRadioButton.setName("printToFileRadioButton"); // NOI18N
        printToFileRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                printToFileRadioButtonItemStateChanged(evt);
            }
        });

        buttonGroup1.add(printToFileAndPrintRadioButton);
        printToFileAndPrintRadioButton.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.printToFileAndPrintRadioButton.text")); // NOI18N
        printToFileAndPrintRadioButton.setName("printToFileAndPrintRadioButton"); // NOI18N
        printToFileAndPrintRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                printToFileAndPrintRadioButtonItemStateChanged(evt);
            }
        });

        buttonGroup1.add(ftpPrintRadioButton);
        ftpPrintRadioButton.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.ftpPrintRadioButton.text")); // NOI18N
        ftpPrintRadioButton.setName("ftpPrintRadioButton"); // NOI18N
        ftpPrintRadioButton.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                ftpPrintRadioButtonItemStateChanged(evt);
            }
        });

        jLabel9.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel9.text")); // NOI18N
        jLabel9.setName("jLabel9"); // NOI18N

        printerNameComboBox.setName("printerNameComboBox"); // NOI18N

        jLabel5.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel5.text")); // NOI18N
        jLabel5.setName("jLabel5"); // NOI18N

        printerJobName.setName("printerJobName"); // NOI18N

        jLabel8.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel8.text")); // NOI18N
        jLabel8.setName("jLabel8"); // NOI18N

        rasterFilePathField.setName("rasterFilePathField"); // NOI18N

        rasterFilePathButton.setText("..."); // NOI18N
        rasterFilePathButton.setName("rasterFilePathButton"); // NOI18N
        rasterFilePathButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rasterFilePathButtonActionPerformed(evt);
            }
        });

        jLabel2.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel2.text")); // NOI18N
        jLabel2.setName("jLabel2"); // NOI18N

        dpiComboBox.setName("dpiComboBox"); // NOI18N

        jLabel3.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel3.text")); // NOI18N
        jLabel3.setName("jLabel3"); // NOI18N

        colorModeComboBox.setName("colorModeComboBox"); // NOI18N

        jLabel4.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.jLabel4.text")); // NOI18N
        jLabel4.setName("jLabel4"); // NOI18N

        qualityLevelComboBox.setName("qualityLevelComboBox"); // NOI18N

        okButton.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDlg.jButton3.text")); // NOI18N
        okButton.setName("okButton"); // NOI18N
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onOK(evt);
            }
        });

        cancelButton.setText(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDialog.cancelButton.text")); // NOI18N
        cancelButton.setName("cancelButton"); // NOI18N
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                onCancel(evt);
            }
        });

        settingButton.setText("..."); //NOI18N
        settingButton.setName("settingButton"); //NOI18N
        settingButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                settingButtonActionPerformed(evt);
            }
        });

        // Horizontally, right-aligned labels form one column and the fields a second. The dpi row
        // also carries jLabel3 and the colour combo box, and a third column holds the host
        // settings and file chooser buttons.
        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                        .addGroup(
                                layout.createSequentialGroup()
                                        .addContainerGap()
                                        .addGroup(
                                                layout.createParallelGroup(
                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addComponent(jLabel1,
                                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel6,
                                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel9,
                                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel5,
                                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel8,
                                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel2,
                                                                javax.swing.GroupLayout.Alignment.TRAILING)
                                                        .addComponent(jLabel4,
                                                                javax.swing.GroupLayout.Alignment.TRAILING))
                                        .addPreferredGap(
                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                        .addGroup(
                                                layout.createParallelGroup(
                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                        .addGroup(
                                                                layout.createSequentialGroup()
                                                                        .addComponent(
                                                                                printerTypeComboBox,
                                                                                0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addGap(57, 57, 57))
                                                        .addGroup(
                                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                                layout.createSequentialGroup()
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED,
                                                                                javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                        .addComponent(okButton)
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(cancelButton))
                                                        .addGroup(
                                                                layout.createSequentialGroup()
                                                                        .addComponent(printDirectlyRadioButton)
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(printToFileRadioButton)
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(printToFileAndPrintRadioButton)
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(ftpPrintRadioButton))
                                                        .addGroup(
                                                                javax.swing.GroupLayout.Alignment.TRAILING,
                                                                layout.createSequentialGroup()
                                                                        .addGroup(
                                                                                layout.createParallelGroup(
                                                                                        javax.swing.GroupLayout.Alignment.TRAILING)
                                                                                        .addComponent(
                                                                                                qualityLevelComboBox,
                                                                                                javax.swing.GroupLayout.Alignment.LEADING,
                                                                                                0,
                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                Short.MAX_VALUE)
                                                                                        .addGroup(
                                                                                                layout.createSequentialGroup()
                                                                                                        .addComponent(
                                                                                                                dpiComboBox,
                                                                                                                0,
                                                                                                                javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                Short.MAX_VALUE)
                                                                                                        .addGap(18,
                                                                                                                18,
                                                                                                                18)
                                                                                                        .addComponent(
                                                                                                                jLabel3)
                                                                                                        .addPreferredGap(
                                                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                                        .addComponent(
                                                                                                                colorModeComboBox,
                                                                                                                0, javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                                Short.MAX_VALUE))
                                                                                        .addComponent(
                                                                                                rasterFilePathField,
                                                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                printerJobName,
                                                                                                javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                printerNameComboBox,
                                                                                                javax.swing.GroupLayout.Alignment.LEADING,
                                                                                                0, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                                                        .addPreferredGap(
                                                                                javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addGroup(
                                                                                layout.createParallelGroup(
                                                                                        javax.swing.GroupLayout.Alignment.LEADING)
                                                                                        .addComponent(
                                                                                                settingButton)
                                                                                        .addComponent(
                                                                                                rasterFilePathButton)))
                                        ).addContainerGap()));

        // OK and Cancel are kept the same width.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new java.awt.Component[]{
                cancelButton, okButton});

        // Each row is centred vertically and separated by unrelated gaps, in the order
        // configuration, print way, printer, job name, file, dpi and colour, quality, and buttons.
        layout.setVerticalGroup(layout
                .createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
                .addGroup(
                        layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(printerTypeComboBox,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel1))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(printDirectlyRadioButton)
                                                .addComponent(printToFileRadioButton)
                                                .addComponent(printToFileAndPrintRadioButton)
                                                .addComponent(ftpPrintRadioButton)
                                                .addComponent(jLabel6))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(settingButton)
                                                .addComponent(printerNameComboBox,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel9))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(printerJobName,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel5))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(rasterFilePathButton)
                                                .addComponent(rasterFilePathField,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel8))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(colorModeComboBox,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel3)
                                                .addComponent(dpiComboBox,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel2))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(qualityLevelComboBox,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE,
                                                        javax.swing.GroupLayout.DEFAULT_SIZE,
                                                        javax.swing.GroupLayout.PREFERRED_SIZE)
                                                .addComponent(jLabel4))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                .addGroup(
                                        layout.createParallelGroup(
                                                javax.swing.GroupLayout.Alignment.CENTER)
                                                .addComponent(okButton).addComponent(cancelButton)).addContainerGap()));

        // Sizes the empty form. After the lists are filled, autoIncrease only grows this size.
        pack();
    }
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.JButton cancelButton;
    private javax.swing.JComboBox<String> colorModeComboBox;
    private javax.swing.JComboBox<String> dpiComboBox;
    private javax.swing.JRadioButton ftpPrintRadioButton;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton okButton;
    private javax.swing.JRadioButton printDirectlyRadioButton;
    private javax.swing.JRadioButton printToFileAndPrintRadioButton;
    private javax.swing.JRadioButton printToFileRadioButton;
    private javax.swing.JTextField printerJobName;
    private javax.swing.JComboBox<String> printerNameComboBox;
    private javax.swing.JComboBox<String> printerTypeComboBox;
    private javax.swing.JComboBox<String> qualityLevelComboBox;
    private javax.swing.JButton rasterFilePathButton;
    private javax.swing.JTextField rasterFilePathField;
    private javax.swing.JButton settingButton;

    // End of variables declaration                   

    private void onOK(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_onOK
        // The job name taken here becomes the static default for the next dialog.
        printerName = printerJobName.getText().trim();

        // Direct printing writes no file, so the path is stored as empty; otherwise the trimmed
        // field text is used.
        prsFileName = printDirectlyRadioButton.isSelected() ? "" : rasterFilePathField.getText().trim();
        SelCfg.setPrsFileName(prsFileName);
        // Keeps only the part after the last separator, so /data/plot/plot_1.prs gives plot_1.prs.
        // A path without a separator, including the empty one, is used whole.
        int index = prsFileName.lastIndexOf(File.separator);
        if (index >= 0) {
            plotFileName = prsFileName.substring(index + 1);
        }
        else {
            plotFileName = prsFileName;
        }

        // The directory is recorded before the check below, so even a rejected attempt updates it.
        configManager.setDirPrs(PrintCfgParser.getDirFromPath(prsFileName));
        // A non-driver configuration needs a job name or a file path. With both empty, the warning
        // is shown and the dialog stays open with OK still false.
        if (SelCfg != null && !SelCfg.isDriverMode() && printerName.isEmpty() && prsFileName.isEmpty()) {
            JOptionPane.showMessageDialog(this,
                    org.openide.util.NbBundle.getMessage(PrintDialog.class,
                            "PrintDialog.onOK.message"), AppConstants.WARNING,
                    JOptionPane.WARNING_MESSAGE);
            return;
        }
        // Remembers the path under plotFileKey for the next time that key is looked up.
        Utilities.setCurrentFile(plotFileKey, prsFileName);

        // Only output mode 1 offers a choice of print way, so only then is the selected radio
        // button stored. Other modes keep whatever print way the configuration already has.
        if (SelCfg.getOutputMode() == 1) {
            if (printDirectlyRadioButton.isSelected()) {
                // 记录打印方式-直接打印
                SelCfg.setPrintWay(PrintWay.PRINT);
            }
            else if (printToFileRadioButton.isSelected()) {
                // 记录打印方式-命令文件
                SelCfg.setPrintWay(PrintWay.FILE);
            }
            else if (printToFileAndPrintRadioButton.isSelected()) {
                // 记录打印方式-命令文件后转换
                SelCfg.setPrintWay(PrintWay.FILE_THEN_PRINT);
            }
        }

        // When a host list exists, the printer combo box holds host names, so the chosen entry
        // becomes the FTP target.
        if (StringUtils.isNotBlank(SelCfg.getHostnames())) {
            // 携带地址集合的FTP打印，重新设置打印地址
            SelCfg.setHostname(printerNameComboBox.getSelectedItem().toString());
        }

        // String.valueOf turns an empty selection into the text null rather than throwing.
        SelCfg.DevName = String.valueOf(printerNameComboBox.getSelectedItem());
        SelCfg.PrinterJobName = printerJobName.getText().trim();
        // Each index is written to the configuration and to a static field. The next constructor
        // restores all three from the statics, while onChangePrinter restores dpi and colour from
        // the configuration and quality from the static.
        SelCfg.IdxDpi = dpiComboBox.getSelectedIndex();

        cbDpiIndex = dpiComboBox.getSelectedIndex();
        SelCfg.IdxMode = colorModeComboBox.getSelectedIndex();
        cbModeIndex = colorModeComboBox.getSelectedIndex();
        SelCfg.setIndexQl(qualityLevelComboBox.getSelectedIndex());
        indexQl = qualityLevelComboBox.getSelectedIndex();

        // OK becomes true only on this path. The counter advance makes the next dialog propose the
        // next file name, and ObjectUtils.toString yields an empty string for no selection.
        OK = true;
        fileNumber++;
        lastPrinterName = ObjectUtils.toString(printerNameComboBox.getSelectedItem()).trim();

        // Disposing ends the modal wait, so doModel returns true.
        dispose();
    } // GEN-LAST:event_onOK

    /**
     * Hides the dialog without touching the configuration or any static choice, so doModel returns
     * false.
     */
    private void onCancel(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_onCancel
        setVisible(false);
    } // GEN-LAST:event_onCancel

    /**
     * Runs on every selection in the configuration combo box. It looks up SelCfg and enables
     * controls by output mode. It reloads printer or host names, selects the mode's default print
     * way, refills the dpi, colour and quality lists, and grows the dialog to fit.
     */
    private void onChangePrinter(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_onChangePrinter
        // The combo box index is mapped to its entry in the configuration list.
        PrnItem = printerTypeComboBox.getSelectedIndex();
        // -1 means nothing is selected, for example while the combo box is still empty.
        if (PrnItem < 0) {
            // 没配置时，配置未生效
            SelCfg = null;
        }
        else {
            // The combo position is translated because driver-mode entries may be hidden from the
            // list.
            SelCfg = configManager.getCfgs().cfgs.get(toCfgIndex(PrnItem));
        }

        if (SelCfg != null) {
            int outputMode = SelCfg.getOutputMode();
            // 输出模式3和4不允许设置文件路径和打印参数
            boolean nonDriverPrint = outputMode != 3
                    && outputMode != 4;

            // These enable states come before the radio selection below, whose listeners may
            // change the file and printer controls again.
            rasterFilePathField.setEnabled(nonDriverPrint);
            rasterFilePathButton.setEnabled(nonDriverPrint);

            dpiComboBox.setEnabled(nonDriverPrint);

            // 颜色模式
            colorModeComboBox.setEnabled(nonDriverPrint);
            // 打印质量
            qualityLevelComboBox.setEnabled(nonDriverPrint);

            // 直接打印
            printDirectlyRadioButton.setEnabled(outputMode == 1
                    || outputMode == 5);
            // 仅生成文件
            printToFileRadioButton.setEnabled(outputMode == 1
                    || outputMode == 2);
            // 生成文件后打印
            printToFileAndPrintRadioButton.setEnabled(outputMode == 1);
            // FTP打印
            ftpPrintRadioButton.setEnabled(outputMode == 6
                    || outputMode == 16);

            // 重新初始化打印机列表
            autoInitPrinterNames();
            // Buttons by mode: 1 enables direct, file, and file then print, and preselects file
            // then print; 2 only file; 5 only direct; 6 and 16 only FTP; 3, 4 and other modes
            // none. A state change fires the button's item listener, which records printMode and
            // resets the printer, job and file controls.
            printToFileAndPrintRadioButton.setSelected(outputMode == 1);
            printToFileRadioButton.setSelected(outputMode == 2);
            printDirectlyRadioButton.setSelected(outputMode == 5);
            // The FTP listener leaves the printer combo box alone, so for modes 6 and 16 its
            // enabled state from autoInitPrinterNames stands.
            ftpPrintRadioButton.setSelected(outputMode == 6
                    || outputMode == 16);

            // region 加载可用分辨率
            dpiComboBox.removeAllItems();
            // Dpi values are shown as text in list order, so IdxDpi is a position in SelCfg.Dpis.
            int cnt = SelCfg.Dpis.size();
            for (int ii = 0; ii < cnt; ii++) {
                dpiComboBox.addItem(String.valueOf(SelCfg.Dpis.get(ii)));
            }
            setSelectedIndex(dpiComboBox, SelCfg.IdxDpi);
            // endregion

            // region 加载可用颜色模式
            colorModeComboBox.removeAllItems();
            boolean bSelected = false;

            // Colour labels come from the package's resource bundle for the default locale.
            ResourceBundle bundle = java.util.ResourceBundle
                    .getBundle("com/galmetec/logFrame/print/plot/Bundle");

            // Colour codes 1 to 8 each add one label, and any other code adds nothing, which
            // shifts later positions. For Modes [1, 9, 3] the box holds two labels and position 1
            // means code 3. IdxMode and cbModeIndex therefore refer to visible positions, not list
            // positions.
            int cnt1 = SelCfg.Modes.size();
            for (int ii = 0; ii < cnt1; ii++) {
                switch (SelCfg.Modes.get(ii).intValue()) {
                    case 1:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text1")); //NOI18N
                        break;
                    case 2:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text2")); //NOI18N
                        break;
                    case 3:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text3")); //NOI18N
                        break;
                    case 4:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text4")); //NOI18N
                        break;
                    case 5:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text5")); //NOI18N
                        break;
                    case 6:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text6")); //NOI18N
                        break;
                    case 7:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text7")); //NOI18N
                        break;
                    case 8:
                        colorModeComboBox.addItem(bundle.getString("PrintDlg.color.text8")); //NOI18N
                        break;
                }
            }
            if (!bSelected) {
                setSelectedIndex(colorModeComboBox, SelCfg.IdxMode);
            }
            // endregion

            // region 加载打印质量
            qualityLevelComboBox.removeAllItems();
            // Quality names are the same for every configuration, and the selection is restored
            // from the static indexQl rather than from the configuration.
            for (String qulityLevelName : PrintCfgParser.qulityLevelName) {
                qualityLevelComboBox.addItem(qulityLevelName);
            }
            setSelectedIndex(qualityLevelComboBox, indexQl);
            // endregion

        }
        else {
            // With no configuration, the job name is cleared and the job, file, dpi and colour
            // controls are disabled.
            printerJobName.setEnabled(false);
            printerJobName.setText("");
            rasterFilePathField.setEnabled(false);
            rasterFilePathButton.setEnabled(false);
            dpiComboBox.setEnabled(false);
            colorModeComboBox.setEnabled(false);
        }
        // Lists may have grown longer or wider, so the dialog is enlarged when needed but never
        // shrunk.
        autoIncrease();
    } // GEN-LAST:event_onChangePrinter

    /**
     * Lets the user pick a target file, starting in the remembered plot directory, with a prs
     * filter added. Cancelling leaves the field unchanged. On approval the directory is remembered
     * at once, but the path only goes into the field; nothing reaches the configuration until
     * onOK.
     */
    private void rasterFilePathButtonActionPerformed(java.awt.event.ActionEvent evt) { // GEN-FIRST:event_rasterFilePathButtonActionPerformed

        JFileChooser dlg = new JFileChooser();
        dlg.setDialogTitle(org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDlg.title.text1")); // NOI18N

        dlg.setCurrentDirectory(new File(Utilities.getCurrentFileDir("plot")));
        FileFilter filter = new FileNameExtensionFilter(org.openide.util.NbBundle.getMessage(
                PrintDialog.class, "PrintDlg.title.text3"), "prs"); // NOI18N

        dlg.addChoosableFileFilter(filter);
        if (dlg.showDialog(this, org.openide.util.NbBundle.getMessage(PrintDialog.class,
                "PrintDlg.hint.text")) != JFileChooser.APPROVE_OPTION) // NOI18N
            return;

        File file = dlg.getSelectedFile();
        String strPath = file.getPath();
        Utilities.setCurrentFileDir("plot", dlg.getCurrentDirectory().getPath());

        // When PrintCfgParser reports no extension for the chosen path, .prs is appended; any
        // other extension is kept as chosen.
        String strExt = PrintCfgParser.getExtFromPath(strPath);
        if (strExt.isEmpty()) {
            strPath += ".prs";
        }

        rasterFilePathField.setText(strPath);
    } // GEN-LAST:event_rasterFilePathButtonActionPerformed

    /**
     * Direct printing needs a printer and a job name but no file, so the file controls are
     * disabled. Mode 0 is what the next constructor restores.
     */
    private void printDirectlyRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { // GEN-FIRST:event_printDirectlyRadioButtonItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            printerNameComboBox.setEnabled(true);
            printerJobName.setEnabled(true);
            rasterFilePathField.setEnabled(false);
            rasterFilePathButton.setEnabled(false);
            printMode = 0;
        }
    } // GEN-LAST:event_printDirectlyRadioButtonItemStateChanged

    /**
     * Writing a file alone uses no printer, so the printer combo box is disabled while the job
     * name and file controls are enabled; recorded as mode 1.
     */
    private void printToFileRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { // GEN-FIRST:event_printToFileRadioButtonItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            printerNameComboBox.setEnabled(false);
            printerJobName.setEnabled(true);
            rasterFilePathField.setEnabled(true);
            rasterFilePathButton.setEnabled(true);
            printMode = 1;
        }
    } // GEN-LAST:event_printToFileRadioButtonItemStateChanged

    /**
     * File then print uses both the printer and the file, so all four controls are enabled;
     * recorded as mode 2.
     */
    private void printToFileAndPrintRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { // GEN-FIRST:event_printToFileAndPrintRadioButtonItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            printerNameComboBox.setEnabled(true);
            printerJobName.setEnabled(true);
            rasterFilePathField.setEnabled(true);
            rasterFilePathButton.setEnabled(true);
            printMode = 2;
        }
    } // GEN-LAST:event_printToFileAndPrintRadioButtonItemStateChanged

    /**
     * FTP printing uses neither the job name nor the file. The printer combo box keeps the enabled
     * state set by autoInitPrinterNames; recorded as mode 3.
     */
    private void ftpPrintRadioButtonItemStateChanged(java.awt.event.ItemEvent evt) { // GEN-FIRST:event_ftpPrintRadioButtonItemStateChanged
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            printerJobName.setEnabled(false);
            rasterFilePathField.setEnabled(false);
            rasterFilePathButton.setEnabled(false);
            printMode = 3;
        }
    } // GEN-LAST:event_ftpPrintRadioButtonItemStateChanged

    /**
     * Opens the host editor on the selected configuration. Only when it closes with OK is the host
     * list reloaded, so the edits show in the printer combo box at once.
     */
    private void settingButtonActionPerformed(java.awt.event.ActionEvent evt) {// GEN-FIRST:event_settingButtonActionPerformed
        HostnameDialog dialog = new HostnameDialog(JOptionPane.getFrameForComponent(this), true);
        dialog.setConfig(SelCfg);
        dialog.setVisible(true);
        if (dialog.getOptionType() == JOptionPane.OK_OPTION) {
            initFTPPrinterNames();
        }
    }
}
