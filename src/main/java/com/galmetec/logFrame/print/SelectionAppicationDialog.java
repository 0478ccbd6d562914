/*
 * Shows a modal list of PrintRegistor bases and lets the user create either a card or a template
 * from the chosen one. The constructor builds the components, selects the first entry and then
 * calls setVisible(true), which blocks because the dialog is modal. Callers therefore read getRet,
 * getSelectedBasePrint and isCardSelected only after the constructor returns. The list selection
 * listener enables each action button only when the selected base supports that kind. The Cancel
 * button and the Escape key both clear the result before disposing the dialog.
 */
package com.galmetec.logFrame.print;

import com.galmetec.baseplot.PrintRegistor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.LayoutStyle;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

/**
 * Dialog to choose on which base the user want to create an application
 */
public class SelectionAppicationDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/**
	 * Backing data for the list model; the model reads it live, so the constructor argument
	 * replaces this empty default before initComponents builds the model.
	 */
	private ArrayList<PrintRegistor> iBaseList = new ArrayList<PrintRegistor>();
	/**
	 * Set by every selection change as well as by the buttons, so after a close through the window
	 * frame it can still hold the last highlighted base while ret stays 0.
	 */
	private PrintRegistor selectedBasePrint = null;
	/**
	 * Only meaningful when ret is 1; the card button sets it to true and the template button sets
	 * it to false.
	 */
	private boolean cardSelected = true;
	private int ret = 0; // 0 -> cancel, 1 -> base selected

	
	/**
	 * Allow to choose the base on which the new application should be created.
	 * @param parent parent frame
	 * @param isCard if the selected base should create card
	 * @param iBaseList the bases offered for selection
	 */	
    public SelectionAppicationDialog(Frame parent, boolean isCard, ArrayList<PrintRegistor> iBaseList) {
    	// Modal is required so that setVisible(true) at the end of the constructor waits until one
    	// of the handlers disposes the dialog.
    	super(parent,true);
    	this.iBaseList = iBaseList; 
    	// Must run before anything below touches basePrintList or the buttons, since
    	// initComponents is what creates them.
    	initComponents();
 		ActionListener actListenerESC = new ActionListener() {
 			@Override
 			public void actionPerformed(ActionEvent evt) {
 				cancelButActionPerformed(evt);
 			}
 		};
 	    // Escape is bound at the root pane with WHEN_IN_FOCUSED_WINDOW, so it cancels whichever
 	    // child has focus, including the list.
 	    getRootPane().registerKeyboardAction(actListenerESC, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
 	   	   
 	    basePrintList.setCellRenderer(new AppRenderer());
 	    
 	    // Selecting index 0 fires basePrintListValueChanged, which sets both buttons from that
 	    // base's support flags. An empty list fires no event, so both buttons are disabled here
 	    // instead.
 	    if (iBaseList.size() > 0 ) {
 			basePrintList.setSelectedIndex(0);
 	    } else {
 			selectCardBtn.setEnabled(false);
 			selectTemplateBtn.setEnabled(false);
 	    }
 	    setTitle(org.openide.util.NbBundle.getMessage(SelectionAppicationDialog.class, "PreviewUI.actions.setTitle"));
 	    setLocationRelativeTo(parent);
 	    // Blocks until a handler or the window close disposes the dialog; the result fields are
 	    // final once this returns.
 	    setVisible(true);
    }


    /**
     * Anonymous model over iBaseList: size and elements are read on every call, but no change
     * events are fired, so the list must not be modified while the dialog is shown.
     */
    private ListModel createBasePrintListCtrl() {
	  return new javax.swing.AbstractListModel() {
        @Override
        public int getSize() { return iBaseList.size(); }
            @Override
            public Object getElementAt(int i) { return iBaseList.get(i); }
        };
    }

    /**
     * Creates the widgets, wires each one to its handler and lays them out: title label on top,
     * stretching scroll list in the middle, and the three buttons along the bottom.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        cancelBut = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        basePrintList = new javax.swing.JList();
        selectCardBtn = new javax.swing.JButton();
        selectTemplateBtn = new javax.swing.JButton();
        jLabel1 = new javax.swing.JLabel();

        // Closing through the window frame only disposes the dialog; ret keeps its initial 0, so
        // callers see that close as a cancel.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        cancelBut.setText(org.openide.util.NbBundle.getMessage(SelectionAppicationDialog.class, "SelectionAppicationDialog.cancelBut.text")); // NOI18N
        cancelBut.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButActionPerformed(evt);
            }
        });

        basePrintList.setModel(createBasePrintListCtrl());
        basePrintList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        basePrintList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            @Override
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                basePrintListValueChanged(evt);
            }
        });

        jScrollPane1.setViewportView(basePrintList);

        selectCardBtn.setText(org.openide.util.NbBundle.getMessage(SelectionAppicationDialog.class, "SelectionAppicationDialog.selectCardBtn.text")); // NOI18N
        selectCardBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectCardBtnActionPerformed(evt);
            }
        });

        selectTemplateBtn.setText(org.openide.util.NbBundle.getMessage(SelectionAppicationDialog.class, "SelectionAppicationDialog.selectTemplateBtn.text")); // NOI18N
        selectTemplateBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectTemplateBtnActionPerformed(evt);
            }
        });

        jLabel1.setText(org.openide.util.NbBundle.getMessage(SelectionAppicationDialog.class, "SelectionAppicationDialog.jLabel1.text")); // NOI18N

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        // Horizontally the list fills the width from a 307 preferred size, Card and Template sit
        // side by side, and a stretchable gap pushes Cancel to the right edge.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                        .addComponent(selectCardBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(selectTemplateBtn)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(cancelBut))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(jLabel1)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );

        // Forces the three buttons to share one width, the widest of their localized labels.
        layout.linkSize(javax.swing.SwingConstants.HORIZONTAL, new Component[] {cancelBut, selectCardBtn, selectTemplateBtn});

        // Vertically the list takes all extra height, and the button row sits below it after an
        // unrelated-sized gap.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 307, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(selectCardBtn)
                    .addComponent(selectTemplateBtn)
                    .addComponent(cancelBut))
                .addContainerGap())
        );

        pack();
    }//GEN-END:initComponents

    /**
     * Shared by the Cancel button and the Escape binding; it clears the base so a cancelled dialog
     * never reports a selection.
     */
    private void cancelButActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_cancelButActionPerformed
		selectedBasePrint = null;
		ret = 0; // 0 -> cancel
        dispose(); 
    }//GEN-LAST:event_cancelButActionPerformed

    /**
     * The button is enabled only while a base supporting cards is selected, so the value read here
     * is non-null when the click comes from the button.
     */
    private void selectCardBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectCardBtnActionPerformed
		selectedBasePrint = (PrintRegistor)basePrintList.getSelectedValue();
		setCardSelected(true);
		ret = 1;
		dispose();
    }//GEN-LAST:event_selectCardBtnActionPerformed

    /**
     * Same as the card handler but records false, meaning the caller should build a template from
     * the base.
     */
    private void selectTemplateBtnActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_selectTemplateBtnActionPerformed
		selectedBasePrint = (PrintRegistor)basePrintList.getSelectedValue();
		setCardSelected(false);
		ret = 1;
		dispose();
    }//GEN-LAST:event_selectTemplateBtnActionPerformed

    /**
     * Keeps the selected base in sync with the list and gates each button on its own support flag.
     * For example, a base with cards but no templates leaves only the Card button enabled.
     */
    private void basePrintListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_basePrintListValueChanged
		selectedBasePrint = (PrintRegistor) basePrintList.getSelectedValue();
		// nothing selected: no base to create from
		if (selectedBasePrint == null) {
			selectCardBtn.setEnabled(false);
			selectTemplateBtn.setEnabled(false);
			return;
		}
		// Each flag is applied separately, so both buttons, one of them or neither can end up
		// enabled.
		selectCardBtn.setEnabled(selectedBasePrint.isCardSupported());
		selectTemplateBtn.setEnabled(selectedBasePrint.isTemplateSupported());
   }//GEN-LAST:event_basePrintListValueChanged


    // renderer for node objects in the jlist
    class AppRenderer extends JLabel implements ListCellRenderer {
        /**
         * Navy background used for the selected row, with white text painted over it.
         */
        private final Color HIGHLIGHT_COLOR = new Color(0, 0, 128);
        /**
         * Transparent 16x16 image used when a base has no icon, so that text in rows with and
         * without icons lines up.
         */
        private ImageIcon noIcon = new ImageIcon(new BufferedImage(16,16, BufferedImage.TYPE_INT_ARGB));
 
        public AppRenderer() {
            // A JLabel paints no background unless it is opaque, so without this the selection
            // color would not show.
            setOpaque(true);
            setIconTextGap(12);
        }

        @Override
        public Component getListCellRendererComponent(
        	JList list, Object value, int index,
            boolean isSelected, boolean cellHasFocus)
        {
        	// Every model element comes from iBaseList, so this cast holds for each row.
        	PrintRegistor ibase = (PrintRegistor)value;
        	ImageIcon nodeIcon = ibase.getNodeIcon();
			setIcon(nodeIcon == null ? noIcon : nodeIcon);
			setText(ibase.getDisplayName());
		
			// One label instance is reused for every row, so the background is reset first;
			// otherwise a previously selected row's color would remain.
			setBackground(Color.white); 
			if (isSelected) {
				setBackground(HIGHLIGHT_COLOR);
				setForeground(Color.white);
			} else
				setForeground(Color.blue);

			// Returns the same configured label for each cell, which the list uses only to paint
			// that row.
			return this;
		} 
    }


    /**
     * Null after a cancel; it is only a valid choice when getRet returns 1.
     */
    public PrintRegistor getSelectedBasePrint() {
		return selectedBasePrint;
    }
         
	/**
	 * For which base the user wan't to create an application
	 * @return true whether for CARD
	 */
    public boolean isCardSelected() {
		return cardSelected;
    }

	/**
	 * Called by the two action handlers and also public, so a caller can override the result after
	 * the dialog closes.
	 */
	public void setCardSelected(boolean cardSelected) {
		this.cardSelected = cardSelected;
	}

    /**
     * Return 0 if user click on cancel button
     */
    public int getRet() {
    	// Stays 0 for a cancel, for Escape and for a close through the window frame; it is 1 only
    	// after the Card or Template button.
    	return ret;
    }
    
    /**
     * Replaces the result directly and is not reflected in the list's highlighted row.
     */
    public void setSelectedBasePrint(PrintRegistor selectedBasePrint) {
		this.selectedBasePrint = selectedBasePrint;
	}
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton cancelBut;
    /**
     * Raw JList with single selection; its elements are the PrintRegistor objects from iBaseList.
     */
    private javax.swing.JList basePrintList;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JButton selectCardBtn;
    private javax.swing.JButton selectTemplateBtn;
    // End of variables declaration//GEN-END:variables
}
