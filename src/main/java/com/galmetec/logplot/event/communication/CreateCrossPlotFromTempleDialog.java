/*
 * Builds a modal dialog and shows it from the end of its constructor. A list of the current well's
 * data paths drives a second list with the curve names read from the chosen path. A radio pair
 * switches to a template picked through the canvas's data source factory. OK checks the choices
 * and, when they pass, sets the return status and disposes. Cancel and window close only dispose,
 * so callers read the getters after the constructor has returned.
 */
package com.galmetec.logplot.event.communication;

import cif.base.Global;

import com.galmetec.baseplot.data.TemplateInputParam;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.well.PlotWell;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

import org.openide.util.NbBundle;

/**
 * Asks how a cross plot over the selected glass masks is made: from two or three curves of one
 * data path of the current well (X, Y and an optional Z, in list order), or from a cross plot
 * template of the template store. Modal; the constructor returns once it is closed, with return
 * status 1 for OK.
 */
public class CreateCrossPlotFromTempleDialog extends javax.swing.JDialog {

    private static final long serialVersionUID = 1L;

    /** Resource type of the cross plot templates in the template store. */
    private static final int CROSS_PLOT_TEMPLATE_TYPE = 6;

    private final BaseLogPlotCanvas controller;
    /**
     * Stays 0 unless OK passes its checks, so Cancel and closing the window both report 0.
     */
    private int returnStatus = 0;
    private final JRadioButton curvesRadioButton = new JRadioButton(NbBundle.getMessage(CreateCrossPlotFromTempleDialog.class, "CreateCrossPlotFromTempleDialog.curvesRadioButton.text"), true);
    private final JRadioButton templateRadioButton = new JRadioButton(NbBundle.getMessage(CreateCrossPlotFromTempleDialog.class, "CreateCrossPlotFromTempleDialog.templateRadioButton.text"));
    private final JList<String> wellNamesList = new JList<>();
    private final JList<String> curveNamesList = new JList<>();
    private final JTextField templateField = new JTextField(24);
    private final JLabel promptLabel = new JLabel(" ");
    /**
     * Set only by chooseTemplate; it keeps the last template chosen even if the user switches back
     * to curves.
     */
    private InputStream selectedInputStream;

    public CreateCrossPlotFromTempleDialog(BaseLogPlotCanvas controller) {
        super(Global.getFrameForComponent(controller), true);
        this.controller = controller;
        setTitle(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.title"));
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        PlotWell well = controller.getCurrentPlotWell();
        wellNamesList.setListData(well.getDataSourceManager().getDataPaths());
        wellNamesList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Added before the initial selection below so the first path's curves appear at once; when
        // the selection is cleared, getSelectedValue is null, no data path equals it, and the
        // curve list empties.
        wellNamesList.addListSelectionListener(e -> curveNamesList.setListData(getCurves(well, wellNamesList.getSelectedValue())));
        // Skipped when the well has no data paths, leaving both lists empty so that OK shows
        // prompt text1.
        if (wellNamesList.getModel().getSize() > 0) {
            wellNamesList.setSelectedIndex(0);
        }
        // Only chooseTemplate fills this field.
        templateField.setEditable(false);
        JButton templateButton = new JButton("...");
        templateButton.addActionListener(e -> chooseTemplate());
        // Grouping makes the two modes exclusive; curves is selected from the start.
        ButtonGroup group = new ButtonGroup();
        group.add(curvesRadioButton);
        group.add(templateRadioButton);

        JPanel lists = new JPanel(new GridLayout(1, 2, 6, 0));
        lists.add(titled(wellNamesList, "CreateCrossPlotDialog.jLabel1.text"));
        lists.add(titled(curveNamesList, "CreateCrossPlotDialog.jLabel2.text"));
        JPanel template = new JPanel(new BorderLayout(4, 0));
        template.add(templateRadioButton, BorderLayout.WEST);
        template.add(templateField, BorderLayout.CENTER);
        template.add(templateButton, BorderLayout.EAST);
        JPanel center = new JPanel(new BorderLayout(0, 4));
        center.setBorder(BorderFactory.createEmptyBorder(8, 8, 0, 8));
        center.add(curvesRadioButton, BorderLayout.NORTH);
        center.add(lists, BorderLayout.CENTER);
        center.add(template, BorderLayout.SOUTH);

        promptLabel.setForeground(Color.RED);
        JButton okButton = new JButton(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.okButton.text"));
        okButton.addActionListener(e -> okButtonActionPerformed());
        JButton cancelButton = new JButton(NbBundle.getMessage(CreateCrossPlotDialog.class, "CreateCrossPlotDialog.cancelButton.text"));
        cancelButton.addActionListener(e -> dispose());
        JPanel south = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        south.add(promptLabel);
        south.add(okButton);
        south.add(cancelButton);
        getContentPane().add(center, BorderLayout.CENTER);
        getContentPane().add(south, BorderLayout.SOUTH);
        setSize(520, 380);
        setLocationRelativeTo(controller);
        // Blocks here until dispose is called, because the dialog is modal.
        setVisible(true);
    }

    private static JScrollPane titled(JList<String> list, String key) {
        JScrollPane pane = new JScrollPane(list);
        pane.setBorder(BorderFactory.createTitledBorder(NbBundle.getMessage(CreateCrossPlotDialog.class, key)));
        return pane;
    }

    /** The names of the well's 1D and discrete curves read from {@code dataPath}. */
    private static String[] getCurves(PlotWell well, String dataPath) {
        List<String> names = new ArrayList<>();
        for (BaseCurve curve : well.getAllCurves()) {
            // Curves without a data source are skipped, and of the curves from this path only the
            // CommonCurve and DiscreteCurve identities are listed.
            if (curve.getPlotDataSource() != null && curve.getPlotDataSource().getDataPath().equals(dataPath)) {
                String identityName = curve.getObjectInfo().getIdentityName();
                if ("CommonCurve".equals(identityName)) {
                    names.add(curve.getCurveHead().getName());
                } else if ("DiscreteCurve".equals(identityName)) {
                    // Discrete curves are listed by their head's toString rather than getName, so
                    // their entries can differ in form from the 1D names.
                    names.add(curve.getCurveHead().toString());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    private void chooseTemplate() {
        // Null when the picker is cancelled, which leaves any earlier choice and the current mode
        // as they were.
        TemplateInputParam param = controller.getPlotDataSourceFactory().getTemplateInputStreamFromDialog(CROSS_PLOT_TEMPLATE_TYPE);
        if (param != null) {
            selectedInputStream = param.getInputStream();
            templateField.setText(param.getTemplateName());
            // Picking a template also switches the mode to template.
            templateRadioButton.setSelected(true);
        }
    }

    /** A data path is needed, and either two or three curves or a template. */
    private void okButtonActionPerformed() {
        // The checks run in order and the first failure sets the prompt. No data path gives text1.
        // Nothing chosen in the current mode gives text2. In curve mode, a count other than 2 or 3
        // gives text3: one curve or four curves both give text3, and template mode without a
        // template gives text2.
        String prompt = null;
        if (wellNamesList.getSelectedValue() == null) {
            prompt = "CreateCrossPlotDialog.okButtonActionPerformed.promptLabel.text1";
        } else if (isFromResource() ? selectedInputStream == null : curveNamesList.getSelectedIndices().length == 0) {
            prompt = "CreateCrossPlotDialog.okButtonActionPerformed.promptLabel.text2";
        } else if (!isFromResource() && (curveNamesList.getSelectedIndices().length < 2 || curveNamesList.getSelectedIndices().length > 3)) {
            prompt = "CreateCrossPlotDialog.okButtonActionPerformed.promptLabel.text3";
        }
        if (prompt != null) {
            promptLabel.setText(NbBundle.getMessage(CreateCrossPlotDialog.class, prompt));
            return;
        }
        returnStatus = 1;
        dispose();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** Whether the cross plot comes from a template rather than from chosen curves. */
    public boolean isFromResource() {
        return templateRadioButton.isSelected();
    }

    /** The chosen data path. */
    public String[] getWellNames() {
        // Single selection mode keeps this to at most one path.
        return wellNamesList.getSelectedValuesList().toArray(new String[0]);
    }

    /** The chosen curves, X, Y and Z in list order. */
    public String[] getCurveNames() {
        // getSelectedValuesList returns items in list index order, not click order, so the X, Y
        // and Z roles follow the list's top-to-bottom order.
        return curveNamesList.getSelectedValuesList().toArray(new String[0]);
    }

    /** The chosen template, open for reading. */
    public InputStream getSelectedInputStream() {
        return selectedInputStream;
    }
}
