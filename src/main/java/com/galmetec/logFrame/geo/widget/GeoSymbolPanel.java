/*
 * Loads a picture library for a symbol category and shows its symbol names in a scrolling PreView,
 * filtered by a case-insensitive substring. The constructor lays out the panel, loads the
 * category's library and then shows every name. reload switches the category, and
 * findResourceWithChar narrows the list. Each path hands a name list to the PreView and queues
 * initPanelContent on the event thread, with a wait cursor around it.
 */
package com.galmetec.logFrame.geo.widget;

import cif.base.Global;

import com.galmetec.logFrame.shape.annotate.PreView;
import com.galmetec.plotutil.SampleModel;
import com.galmetec.plotutil.pictlib.PictLibManager;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.openide.util.NbBundle;

public class GeoSymbolPanel extends JPanel {

    private static final long serialVersionUID = 1L;
    private PreView preView;
    /**
     * Base list the filter reads; reload replaces it, while filtering builds new lists and leaves
     * it unchanged.
     */
    ArrayList<String> nameList;

    public GeoSymbolPanel(String symbolCategory) {
        initComponents();
        // Must follow initComponents, since the PreView is given preViewPanel created there.
        initLoading(symbolCategory);
        scrollPanePreview.getVerticalScrollBar().setUnitIncrement(35);//设置滚动滑轮向下或向上滚动一次，视窗滚动35个像素
        initTableData(null);//注释当前行不显示符号模板
    }

    /**
     * A null category loads result.cfg from the vectorSymbol installation resources; any other
     * category C loads C.cfg. The PreView is built on the loaded library, a fresh SampleModel and
     * preViewPanel, and its first fill is deferred to the event thread.
     */
    private void initLoading(String symbolCategory) {
        if (symbolCategory == null) {
            symbolCategory = "result";
        }
        PictLibManager pictLibManager = new PictLibManager();
        pictLibManager.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", symbolCategory + ".cfg"));
        SampleModel curModel = new SampleModel();
        nameList = pictLibManager.getPictLib().getPictLibNameList("");
        preView = new PreView(pictLibManager, curModel, preViewPanel);
        preView.setNamelist(nameList);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                preView.initPanelContent();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    /**
     * A null category again falls back to result. The panel then adopts the PreView's current name
     * list as the base for later filtering, read only after the category and name have been
     * applied.
     */
    public void reload(String symbolCategory, String symbolName) {
        if (symbolCategory == null) {
            symbolCategory = "result";
        }
        preView.setSignalCategory(symbolCategory);
        preView.setSymbolName(symbolName);
        setNameList(preView.getNamelist());
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                preView.initPanelContent();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    public PreView getPreView() {
        return preView;
    }

    public ArrayList<String> getNameList() {
        return nameList;
    }

    /**
     * @param nameList the nameList to set
     */
    public void setNameList(ArrayList<String> nameList) {
        this.nameList = nameList;
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jPanel1 = new JPanel();
        scrollPanePreview = new JScrollPane();
        preViewPanel = new JPanel();

        jPanel1.setLayout(new GridBagLayout());

        scrollPanePreview.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(GeoSymbolPanel.class, "GeoSymbolPanel.scrollPanePreview.border.title"))); // NOI18N
        scrollPanePreview.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        preViewPanel.setLayout(new BorderLayout());
        scrollPanePreview.setViewportView(preViewPanel);

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(scrollPanePreview, gridBagConstraints);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 304, Short.MAX_VALUE)
        );
    }

    /**
     * When called from GeoSymbolDialog's worker thread the filtering itself runs off the event
     * thread; only the redraw is queued.
     */
    public void findResourceWithChar(String findChar) {
        initTableData(findChar);
    }

    private void initTableData(String findChar) {
        ArrayList<String> dataList = new ArrayList<String>();
        // With no base list the PreView is left untouched and no redraw is queued.
        if (nameList == null) {
            return;
        }
        for (int i = 0; i < nameList.size(); i++) {
            // A null or empty filter keeps every name; otherwise matching ignores case, so "sand"
            // keeps both "Sandstone" and "quicksand".
            if (findChar == null || findChar.isEmpty() || nameList.get(i).toLowerCase().contains(findChar.toLowerCase())) {
                dataList.add(nameList.get(i));
            }
        }
        // The filtered copy goes to the PreView while nameList stays whole, so deleting characters
        // widens the result again.
        preView.setNamelist(dataList);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                preView.initPanelContent();
                setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            }
        });
    }

    private JPanel jPanel1;
    private JPanel preViewPanel;
    private JScrollPane scrollPanePreview;
}
