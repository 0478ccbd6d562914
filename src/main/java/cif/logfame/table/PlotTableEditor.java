/*
 * Borderless, fixed-size dialog that holds a cell's text editor in a blue-bordered scroll pane
 * with both scroll bars turned off. A caller puts the editor in with addTextEditor, which places
 * it in the pane's viewport. The component is kept for setText and getText, and the row and column
 * being edited are recorded through the setters. getText needs addTextEditor to have run first,
 * while setText does nothing until then.
 */
package cif.logfame.table;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class PlotTableEditor extends JDialog {

    /**
     * Row of the cell being edited; only stored and returned here.
     */
    protected int editintRow;
    protected int editingColumn;
    protected JTextComponent component;

    /** Creates new form PlotTableEditor */
    public PlotTableEditor(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {
        jScrollPane1 = new JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Editor");
        setUndecorated(true);
        setResizable(false);
        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(51, 51, 255)));
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.JScrollPane.VERTICAL_SCROLLBAR_NEVER);
        getContentPane().add(jScrollPane1, java.awt.BorderLayout.CENTER);

        pack();
    }

    public int getEditingColumn() {
        return editingColumn;
    }

    public void setEditingColumn(int editingColumn) {
        this.editingColumn = editingColumn;
    }

    public int getEditintRow() {
        return editintRow;
    }

    public void setEditintRow(int editintRow) {
        this.editintRow = editintRow;
    }

    public JTextComponent addTextEditor(JTextComponent comp) {
        component = comp;
        // The viewport holds one view, so adding comp replaces any editor added before.
        jScrollPane1.getViewport().add(comp);
        return comp;
    }

    public void setText(String text) {
        if (component == null) {
            return;
        }
        component.setText(text);
    }

    public String getText() {
        return component.getText();
    }
    private javax.swing.JScrollPane jScrollPane1;
}
