/*
 * Panel with four numeric text fields for a print style's left, right, top and bottom page
 * margins, each edit copied live into the PrintStyle given by setPrintStyle. The constructor
 * builds the fields, then registers one document listener per field; every insert, removal or
 * attribute change reparses that whole field and stores the result as a float on the style.
 * setPrintStyle must be called before any text changes, because the handlers write through
 * printStyle, which is null until then.
 */
package com.galmetec.logFrame.print;

import cif.baseutil.customfield.DoubleField;

import com.galmetec.plotutil.util.Utilities;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

import org.openide.util.NbBundle;

/**
 * 绘图设置中更多设置的panel
 * 
 */
@Deprecated
public class PrintStyleMoreSettingPanel extends javax.swing.JPanel {

	/**
	 * Target of every margin edit; set by setPrintStyle and null until then.
	 */
	private PrintStyle printStyle = null;
	/**
	 * Each field's document is kept so the shared listener class can tell by identity which field
	 * an event came from.
	 */
	private Document leftMarginDocument = null;
	private Document rightMarginDocument = null;
	private Document upMarginDocument = null;
	private Document downMarginDocument = null;

    /**
     * 构造函数
     */
    public PrintStyleMoreSettingPanel() {
        initComponents();
		// Listeners are attached only after initComponents has put the default "2" into each
		// field, so those initial texts never reach the still-null printStyle.
		leftMarginDocument = leftMarginTextField.getDocument();
		leftMarginDocument.addDocumentListener(new TextAreaOnValueChanged());

		rightMarginDocument = rightMarginTextField.getDocument();
		rightMarginDocument.addDocumentListener(new TextAreaOnValueChanged());

		upMarginDocument = upMarginTextField.getDocument();
		upMarginDocument.addDocumentListener(new TextAreaOnValueChanged());

		downMarginDocument = downMarginTextField.getDocument();
		downMarginDocument.addDocumentListener(new TextAreaOnValueChanged());
    }

    /**
     * 设置打印型号
     * 
     * @param printStyle
     *            打印型号
     */
    public void setPrintStyle(PrintStyle printStyle) {
	// Assigned before the fields are filled so the listener events raised by setText write into
	// this style and not a previous one; setText replaces text by a removal then an insertion, so
	// a margin may briefly be stored as 0 before the final value lands.
	this.printStyle = printStyle;
		leftMarginTextField.setText(
				Utilities.notCutTail(printStyle.pageLeftMargin, Utilities.FIGURE_BORDER));
		rightMarginTextField.setText(
				Utilities.notCutTail(printStyle.pageRightMargin, Utilities.FIGURE_BORDER));
		upMarginTextField.setText(
				Utilities.notCutTail(printStyle.pageUpMargin, Utilities.FIGURE_BORDER));
		downMarginTextField.setText(
				Utilities.notCutTail(printStyle.pageDownMargin, Utilities.FIGURE_BORDER));
    }

    /**
     * 设定边距相关参数
     * 
     * @param leftMargin
     *            左侧边距
     * @param rightMargin
     *            右侧边距
     * @param upMargin
     *            顶边距
     * @param downMargin
     *            底边距
     */
    public void setMarginValue(double leftMargin, double rightMargin, double upMargin,
	    double downMargin) {
	// Text comes from Java's double-to-string form, so 2 becomes "2.0"; the listeners then parse
	// it back into the current print style, which setPrintStyle must already have set.
	this.leftMarginTextField.setText(leftMargin + "");
	this.rightMarginTextField.setText(rightMargin + "");
	this.upMarginTextField.setText(upMargin + "");
	this.downMarginTextField.setText(downMargin + "");
    }

    /**
     * 左侧边距属性值改变
     */
    private void leftMarginChanged() {
		String text = leftMarginTextField.getText().trim();
	try {
		// Any text Float.parseFloat accepts is stored as is, so "1.5" gives 1.5f; empty or partial
		// input such as "-" while typing falls to the catch and stores 0, and the other three
		// handlers follow the same rule.
		printStyle.pageLeftMargin = Float.parseFloat(text);
	} catch (NumberFormatException ex) {
		printStyle.pageLeftMargin = 0;
	}
    }

    /**
     * 右侧边距属性改变
     */
    private void rightMarginChanged() {
		String text = rightMarginTextField.getText().trim();
	try {
		printStyle.pageRightMargin = Float.parseFloat(text);
	} catch (NumberFormatException ex) {
		printStyle.pageRightMargin = 0;
	}
    }

    /**
     * 顶边距改变
     */
    private void upMarginChanged() {
		String text = upMarginTextField.getText().trim();
	try {
		printStyle.pageUpMargin = Float.parseFloat(text);
	} catch (NumberFormatException ex) {
		printStyle.pageUpMargin = 0;
	}
    }

    /**
     * 底边距改变
     */
    private void downMarginChanged() {
		String text = downMarginTextField.getText().trim();
	try {
		printStyle.pageDownMargin = Float.parseFloat(text);
	} catch (NumberFormatException ex) {
		printStyle.pageDownMargin = 0;
	}
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

	// Fields are created as DoubleField but declared as JTextField, so the rest of the class uses
	// only the JTextField API on them.
	jLabel1 = new javax.swing.JLabel();
	leftMarginTextField = new DoubleField();
	jLabel2 = new javax.swing.JLabel();
	rightMarginTextField = new DoubleField();
	jLabel3 = new javax.swing.JLabel();
	upMarginTextField = new DoubleField();
	jLabel4 = new javax.swing.JLabel();
	downMarginTextField = new DoubleField();

	setBorder(javax.swing.BorderFactory.createTitledBorder(NbBundle.getMessage(
		PrintStyleMoreSettingPanel.class, "PrintStyleMoreSettingPanel.border.title"))); // NOI18N

	org.openide.awt.Mnemonics.setLocalizedText(jLabel1, NbBundle.getMessage(
		PrintStyleMoreSettingPanel.class, "PrintStyleMoreSettingPanel.jLabel1.text")); // NOI18N

	// Display default matching the 2f margin defaults of PrintStyle.
	leftMarginTextField.setText("2");

	org.openide.awt.Mnemonics.setLocalizedText(jLabel2, NbBundle.getMessage(
		PrintStyleMoreSettingPanel.class, "PrintStyleMoreSettingPanel.jLabel2.text")); // NOI18N

	rightMarginTextField.setText("2");

	org.openide.awt.Mnemonics.setLocalizedText(jLabel3, NbBundle.getMessage(
		PrintStyleMoreSettingPanel.class, "PrintStyleMoreSettingPanel.jLabel3.text")); // NOI18N

	upMarginTextField.setText("2");

	org.openide.awt.Mnemonics.setLocalizedText(jLabel4, NbBundle.getMessage(
		PrintStyleMoreSettingPanel.class, "PrintStyleMoreSettingPanel.jLabel4.text")); // NOI18N

	downMarginTextField.setText("2");

	// One row of four label-field pairs, left to right; each field prefers about 60 to 61 pixels
	// and may stretch up to Short.MAX_VALUE, while labels keep their preferred width.
	GroupLayout layout = new GroupLayout(this);
	this.setLayout(layout);
	layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		.addGroup(GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup().addContainerGap().addComponent(jLabel1)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(leftMarginTextField, GroupLayout.DEFAULT_SIZE, 61,
			Short.MAX_VALUE)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel2)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(rightMarginTextField, GroupLayout.DEFAULT_SIZE, 61,
			Short.MAX_VALUE)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(upMarginTextField, GroupLayout.DEFAULT_SIZE, 60,
			Short.MAX_VALUE)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel4)
			.addPreferredGap(
				LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(downMarginTextField, GroupLayout.DEFAULT_SIZE, 60,
			Short.MAX_VALUE)
				.addContainerGap()));
	// Every pair sits in parallel, each label baseline-aligned with its field, and fields are held
	// at their preferred height.
	layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup().addContainerGap().addGroup(
		layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel4)
				.addComponent(downMarginTextField, GroupLayout.PREFERRED_SIZE,
			GroupLayout.DEFAULT_SIZE,
			GroupLayout.PREFERRED_SIZE))
				.addGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel3)
				.addComponent(upMarginTextField, GroupLayout.PREFERRED_SIZE,
			GroupLayout.DEFAULT_SIZE,
			GroupLayout.PREFERRED_SIZE))
				.addGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2)
				.addComponent(rightMarginTextField, GroupLayout.PREFERRED_SIZE,
			GroupLayout.DEFAULT_SIZE,
			GroupLayout.PREFERRED_SIZE))
				.addGroup(
			layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel1)
				.addComponent(leftMarginTextField, GroupLayout.PREFERRED_SIZE,
			GroupLayout.DEFAULT_SIZE,
			GroupLayout.PREFERRED_SIZE)))
				.addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents
    // Variables declaration//GEN-BEGIN:variables
    private javax.swing.JTextField downMarginTextField;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField leftMarginTextField;
    private javax.swing.JTextField rightMarginTextField;
    private javax.swing.JTextField upMarginTextField;
    // End of variables declaration//GEN-END:variables

	class TextAreaOnValueChanged implements DocumentListener {

		/**
		 * One class serves all four fields; each callback compares the event's document with the
		 * saved references and calls the matching handler, ignoring any other document.
		 */
		public void insertUpdate(DocumentEvent e) {
			if (e.getDocument() == leftMarginDocument) {
				leftMarginChanged();
			} else if (e.getDocument() == rightMarginDocument) {
				rightMarginChanged();
			} else if (e.getDocument() == upMarginDocument) {
				upMarginChanged();
			} else if (e.getDocument() == downMarginDocument) {
				downMarginChanged();
			}
		}

		/**
		 * Deletions reparse too, so clearing a field sets that margin to 0.
		 */
		public void removeUpdate(DocumentEvent e) {
			if (e.getDocument() == leftMarginDocument) {
				leftMarginChanged();
			} else if (e.getDocument() == rightMarginDocument) {
				rightMarginChanged();
			} else if (e.getDocument() == upMarginDocument) {
				upMarginChanged();
			} else if (e.getDocument() == downMarginDocument) {
				downMarginChanged();
			}
		}

		/**
		 * Attribute changes also reparse; the result equals that of an insertion, since only the
		 * field text is read.
		 */
		public void changedUpdate(DocumentEvent e) {
			if (e.getDocument() == leftMarginDocument) {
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
}
