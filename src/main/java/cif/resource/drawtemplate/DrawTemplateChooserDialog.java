/*
 * Lists templates of templateType from the default ResourceUtilities library for the category
 * shown in categoryBox. update rebuilds the categories and the list whenever the type or the mode
 * changes, so callers set both before showing. Picking a list entry copies its ID into the name
 * field. OK, Enter and a double click all go through confirm, which in open mode needs a list
 * selection. In save mode confirm checks the category and name, adds the extension, asks before
 * replacing an existing entry and builds a new user-library entry. close stores the status, hides
 * and disposes; the result is then read from selected.
 */
package cif.resource.drawtemplate;

import cif.base.Global;
import cif.baseutil.FileUtil;
import cif.resource.ResourceObject;
import cif.resource.ResourceUtilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;

import org.openide.util.NbBundle;

/**
 * Picks a template of one type from the resource library: in open mode an existing one, in save
 * mode a category (an existing one or a new name) and a template name. The return status is 1
 * when a template was picked, 0 otherwise.
 */
public class DrawTemplateChooserDialog extends JDialog {

    private final JComboBox<String> categoryBox = new JComboBox<>();
    private final JList<ResourceObject> templateList = new JList<>();
    private final JTextField nameField = new JTextField(24);
    /**
     * Starts at 0 until setTemplateStyle, which with ResourceUtilities means the templates/0
     * folder.
     */
    private int templateType;
    private int option = Global.OPEN_OPTION;
    private int returnStatus;
    /**
     * Set only by confirm; after Cancel it keeps whatever an earlier confirm left.
     */
    private ResourceObject selected;

    public DrawTemplateChooserDialog(Frame parent, boolean modal) {
        super(parent, modal);
        templateList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Also fires while update empties and refills the box, so the list follows each
        // intermediate selection; update calls listTemplates once more at the end.
        categoryBox.addActionListener(e -> listTemplates());
        // Clearing the selection leaves the name field as it is; in open mode the field is
        // read-only and only shows the ID.
        templateList.addListSelectionListener(e -> {
            ResourceObject ro = templateList.getSelectedValue();
            if (ro != null) {
                nameField.setText(ro.getID());
            }
        });
        templateList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double click acts only with a selection; in save mode it still passes the
                // checks in confirm.
                if (e.getClickCount() == 2 && templateList.getSelectedValue() != null) {
                    confirm();
                }
            }
        });
        JButton ok = new JButton(UIManager.getString("OptionPane.okButtonText"));
        ok.addActionListener(e -> confirm());
        JButton cancel = new JButton(UIManager.getString("OptionPane.cancelButtonText"));
        cancel.addActionListener(e -> close(0));

        JPanel fields = new JPanel(new GridLayout(2, 2, 4, 4));
        fields.add(new JLabel(
                NbBundle.getMessage(DrawTemplateChooserDialog.class, "DrawTemplateChooserDialog.categoryLabel.text")));
        fields.add(categoryBox);
        fields.add(new JLabel(
                NbBundle.getMessage(DrawTemplateChooserDialog.class, "DrawTemplateChooserDialog.nameLabel.text")));
        fields.add(nameField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        JPanel south = new JPanel(new BorderLayout());
        south.add(fields, BorderLayout.CENTER);
        south.add(buttons, BorderLayout.SOUTH);
        JPanel content = new JPanel(new BorderLayout(4, 4));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JScrollPane(templateList), BorderLayout.CENTER);
        content.add(south, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
        setSize(400, 360);
        setLocationRelativeTo(parent);
        // The first build uses type 0 in open mode.
        update();
    }

    /** Sets the type of the templates offered. */
    public void setTemplateStyle(int templateType) {
        this.templateType = templateType;
        update();
    }

    /** {@link Global#OPEN_OPTION} or {@link Global#SAVE_OPTION}. */
    public void setOpenSaveOption(int option) {
        this.option = option;
        update();
    }

    public int getReturnStatus() {
        return returnStatus;
    }

    /** The template picked; in save mode a new entry of the user's library. */
    public ResourceObject getSelectedResourceFile() {
        return selected;
    }

    private void update() {
        boolean save = option == Global.SAVE_OPTION;
        setTitle(NbBundle.getMessage(DrawTemplateChooserDialog.class,
                save ? "DrawTemplateChooserDialog.title.save" : "DrawTemplateChooserDialog.title.open"));
        categoryBox.setEditable(save);
        nameField.setEditable(save);
        // The category is remembered so refilling keeps it. A non-editable box ignores a
        // remembered category that is no longer listed and keeps the first item the refill
        // selected; an editable box keeps the typed value.
        Object current = categoryBox.getSelectedItem();
        categoryBox.removeAllItems();
        for (String category : ResourceUtilities.getDefault().getCategories(templateType)) {
            categoryBox.addItem(category);
        }
        if (current != null) {
            categoryBox.setSelectedItem(current);
        }
        listTemplates();
    }

    private String getCategory() {
        // An editable box is read through its editor, so a newly typed category counts before it
        // is committed.
        Object item = categoryBox.isEditable() ? categoryBox.getEditor().getItem() : categoryBox.getSelectedItem();
        return item == null ? "" : item.toString().trim();
    }

    private void listTemplates() {
        // An empty category lists the root folder of the type.
        templateList.setListData(ResourceUtilities.getDefault().getResourceObjects(templateType, getCategory()));
    }

    private void confirm() {
        // In open mode, without a list selection, the dialog stays open.
        if (option != Global.SAVE_OPTION) {
            selected = templateList.getSelectedValue();
            if (selected != null) {
                close(1);
            }
            return;
        }
        String category = getCategory();
        String name = nameField.getText().trim();
        // If either check fails, a warning is shown and the dialog stays open.
        if (!FileUtil.isValidFileName(category) || !FileUtil.isValidFileName(name)) {
            JOptionPane.showMessageDialog(this,
                    NbBundle.getMessage(DrawTemplateChooserDialog.class, "DrawTemplateChooserDialog.confirm.invalid"),
                    getTitle(), JOptionPane.WARNING_MESSAGE);
            return;
        }
        String ext = ResourceUtilities.getDefault().getResourceExt(templateType);
        // For example, with extension .tpl both "well" and "well.tpl" become "well.tpl".
        String fileName = name.endsWith(ext) ? name : name + ext;
        // The lookup matches name or ID in any case across both libraries, so saving over an
        // installation entry also asks. Any answer but Yes, including closing the prompt, keeps
        // the dialog open.
        if (ResourceUtilities.getDefault().getResourceObject(templateType, category, fileName) != null
                && JOptionPane.showConfirmDialog(this,
                        NbBundle.getMessage(DrawTemplateChooserDialog.class, "DrawTemplateChooserDialog.confirm.replace",
                                name),
                        getTitle(),
                        JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
            return;
        }
        // With system false, updateResourceObject writes into the user's folder; the null ID makes
        // getID derive "well" from "well.tpl".
        selected = new ResourceObject(fileName, templateType, category, null, null, false);
        close(1);
    }

    private void close(int status) {
        returnStatus = status;
        setVisible(false);
        dispose();
    }
}
