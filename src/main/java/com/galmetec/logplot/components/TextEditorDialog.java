/*
 * An undecorated, non-resizable dialog that hosts a caller-supplied text component in an etched
 * scroll pane and places itself on screen over a model rectangle of a BaseView. addTextEditor must
 * run before setText or getText, which forward to that component.
 */
package com.galmetec.logplot.components;

import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.util.lgRect;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

public class TextEditorDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private JTextComponent component;

    public TextEditorDialog(Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
    }
    
    public JTextComponent addTextEditor(JTextComponent comp) {
    	component = comp;
    	scrollPane.setViewportView(comp);
    	return comp;
    }
    
    public void setText(String text) {
    	component.setText(text);
    }
    
    public String getText() {
    	return component.getText();
    }
    
	/**
	 * Converts the box to view coordinates, clips it to the visible area, and moves it to screen
	 * coordinates. The editor is inset by 4 pixels, with 46 as the inner minimum. Example: a
	 * 20x100 box gives edge 4+23-10=17, so the dialog is 54x134.
	 */
	public void show(BaseView view, lgRect modelBox) {
		lgRect viewBox = view.MP2DP(modelBox);
		Rectangle2D bound = viewBox.createIntersection(view.getVisibleRect());
		Rectangle b = new Rectangle();
		b.setRect(bound);
		Point zeroPoint = view.getLocationOnScreen();
		b.translate(zeroPoint.x, zeroPoint.y);
		int edge = 4;
		int minSize = 54;
		minSize -= edge * 2;
		// widen the border so a small area still gets an editor of minimum size
		if (b.width < minSize || b.height < minSize) {
			edge += (minSize / 2 - Math.min(b.width, b.height) / 2);
		}
		setLocation(b.x - edge, b.y - edge);
		setSize(b.width + edge * 2, b.height + edge * 2);
		setVisible(true);
	}

    private void initComponents() {
        scrollPane = new JScrollPane();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setName("Editor");
        setUndecorated(true);
        setResizable(false);

        scrollPane.setBorder(BorderFactory.createEtchedBorder());
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        pack();
    }

    private JScrollPane scrollPane;

}
