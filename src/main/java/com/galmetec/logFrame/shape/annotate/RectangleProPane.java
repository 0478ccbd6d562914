/*
 * Edits a rectangle annotation's position, size, outline and fill in a Swing form. initProperties
 * copies the shape's bounding box, line attribute and fill colour into the fields and widgets, and
 * updateProperties writes them back. updateProperties therefore needs an earlier initProperties
 * call to set the rectangle it works on. getPropPane hands out one shared, lazily created panel,
 * and the constructor builds the fields and a two-column GroupLayout once.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.components.colorwidget.PaintPickerWidget;
import cif.baseutil.components.linewidget.LineWidget;

import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgRect;

import java.awt.Paint;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.openide.util.NbBundle;

public class RectangleProPane extends PropertiesPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Created on the first getPropPane call and kept after that; the public constructor can still
	 * make separate panels, which leave this field untouched.
	 */
	private static RectangleProPane instance = null;
	/**
	 * Shape being edited; null until initProperties runs, and each later initProperties call
	 * replaces it, so one panel edits only the most recent shape.
	 */
	private lgRectangle rectangle = null;

	private JLabel heightLabel;
	private JLabel heightUnitLabel;
	/**
	 * Height entry field; the name is spelled this way throughout the class.
	 */
	private JTextField heigthTextField;
	private JLabel jLabel1;
	private JLabel jLabel2;
	private JLabel leftTopXLabel;
	private JTextField leftTopXTextField;
	private JLabel leftTopXUnitLabel;
	private JLabel leftTopYLabel;
	private JTextField leftTopYTextField;
	private JLabel leftTopYUnitLabel;
	private LineWidget lineWidget;
	private PaintPickerWidget paintPickerWidget;
	private JLabel widthLabel;
	private JTextField widthTextField;
	private JLabel widthUnitLabel;

	/** 单例模式 */
	public synchronized static RectangleProPane getPropPane() {
		if (instance == null) {
			instance = new RectangleProPane();
		}
		return instance;
	}

	public RectangleProPane() {
		initComponents();
	}

	public void initPanelStyle() {
		// Only stores the title in the inherited titleLabel field; the constructor does not call
		// this, so the title stays unset until something else does.
		titleLabel = NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.initPanelStyle.Rectangular.property");
	}

	@Override
	public void initProperties(Object rect) {
		// The cast throws ClassCastException for anything other than an lgRectangle, before any
		// field is changed.
		this.rectangle = (lgRectangle) rect;
		lgRect box = rectangle.getBoundingBox();

		// Each numeric field is right-aligned and filled through Utilities.cutTail with the same
		// FIGURE_BORDER setting that updateProperties passes to Utilities.format when it reads the
		// text back.
		leftTopXTextField.setHorizontalAlignment(JTextField.RIGHT);
		leftTopXTextField.setText(Utilities.cutTail(box.x, Utilities.FIGURE_BORDER));
		leftTopYTextField.setHorizontalAlignment(JTextField.RIGHT);
		leftTopYTextField.setText(Utilities.cutTail(box.y, Utilities.FIGURE_BORDER));
		widthTextField.setHorizontalAlignment(JTextField.RIGHT);
		widthTextField.setText(Utilities.cutTail(box.getWidth(), Utilities.FIGURE_BORDER));
		heigthTextField.setHorizontalAlignment(JTextField.RIGHT);
		heigthTextField.setText(Utilities.cutTail(box.getHeight(), Utilities.FIGURE_BORDER));

		// The line widget and the fill picker both read from the one attribute object the
		// rectangle holds.
		lineWidget.setLineAttribute(rectangle.getAttribute());

		paintPickerWidget.setDefaultPaint(rectangle.getAttribute().getFillColor());
	}

	@Override
	public void updateProperties() {
		// The four parsed values are written straight into the lgRect from getBoundingBox, and no
		// setter is called afterwards.
		lgRect boundingBox = rectangle.getBoundingBox();
		boundingBox.width = Utilities.format(widthTextField.getText(), Utilities.FIGURE_BORDER);
		boundingBox.height = Utilities.format(heigthTextField.getText(), Utilities.FIGURE_BORDER);
		boundingBox.x = Utilities.format(leftTopXTextField.getText(), Utilities.FIGURE_BORDER);
		boundingBox.y = Utilities.format(leftTopYTextField.getText(), Utilities.FIGURE_BORDER);
		// Runs only after all four box fields have been written, so resetDepth is reached with the
		// edited box in place.
		if (rectangle.isBindingDepth()) {
			rectangle.resetDepth();
		}

		// The attribute is replaced before the fill is set, so the fill style and colour below go
		// onto the attribute the rectangle holds after this call, not the one it had before.
		rectangle.setAttribute(lineWidget.getLineAttribute());

		Paint paint = paintPickerWidget.getSelectedPaint();
		// No selected paint gives style 2 and any paint gives style 1; the colour is stored as is,
		// including null.
		rectangle.getAttribute().setFillStyle(paint == null ? 2 : 1);
		rectangle.getAttribute().setFillColor(paint);
	}

	/**
	 * Called once from the constructor, so every widget that initProperties uses exists before it
	 * runs.
	 */
	private void initComponents() {

		jLabel2 = new JLabel();
		paintPickerWidget = new PaintPickerWidget();
		jLabel1 = new JLabel();
		lineWidget = new LineWidget();
		heightUnitLabel = new JLabel();
		leftTopXTextField = new JTextField();
		leftTopXUnitLabel = new JLabel();
		widthLabel = new JLabel();
		widthTextField = new JTextField();
		widthUnitLabel = new JLabel();
		leftTopYLabel = new JLabel();
		leftTopYTextField = new JTextField();
		leftTopYUnitLabel = new JLabel();
		heightLabel = new JLabel();
		heigthTextField = new JTextField();
		leftTopXLabel = new JLabel();

		jLabel2.setText(NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.jLabel2.text"));

		jLabel1.setText(NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.jLabel1.text"));

		// Unit labels are fixed text rather than bundle lookups, so they read mm in every locale.
		heightUnitLabel.setText("mm");

		leftTopXUnitLabel.setText("mm");

		widthLabel.setText(NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.widthLabel.text"));

		widthUnitLabel.setText("mm");

		leftTopYLabel.setText(NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.leftTopYLabel.text"));

		leftTopYUnitLabel.setText("mm");

		heightLabel.setText(NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.heightLabel.text"));

		leftTopXLabel.setText(NbBundle.getMessage(RectangleProPane.class, "RectangleProPane.leftTopXLabel.text"));

		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		// Left half: labels right-aligned in one column beside the X, Y and line widget column
		// with its mm units. After an 18-pixel gap the right half repeats this for width, height
		// and the paint picker. The line widget and the paint picker start at 98 pixels wide and
		// may grow.
		layout.setHorizontalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(jLabel1, Alignment.TRAILING)
										.addComponent(leftTopYLabel, Alignment.TRAILING)
										.addComponent(leftTopXLabel, Alignment.TRAILING))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(lineWidget, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE)
										.addComponent(leftTopXTextField)
										.addComponent(leftTopYTextField))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(leftTopXUnitLabel)
										.addComponent(leftTopYUnitLabel))
								.addGap(18, 18, 18)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(jLabel2, Alignment.TRAILING)
										.addComponent(heightLabel, Alignment.TRAILING)
										.addComponent(widthLabel, Alignment.TRAILING))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(widthTextField)
										.addComponent(heigthTextField)
										.addComponent(paintPickerWidget, GroupLayout.DEFAULT_SIZE, 98, Short.MAX_VALUE))
								.addPreferredGap(ComponentPlacement.RELATED)
								.addGroup(layout.createParallelGroup(Alignment.LEADING)
										.addComponent(widthUnitLabel)
										.addComponent(heightUnitLabel))
								.addContainerGap()));
		// Three centred rows: X beside width, Y beside height, then the line widget beside the
		// paint picker, with unrelated-size gaps between rows and text fields held at their
		// preferred height.
		layout.setVerticalGroup(
				layout.createParallelGroup(Alignment.LEADING)
						.addGroup(layout.createSequentialGroup()
								.addContainerGap()
								.addGroup(layout.createParallelGroup(Alignment.CENTER)
										.addComponent(widthUnitLabel)
										.addComponent(widthTextField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(widthLabel)
										.addComponent(leftTopXUnitLabel)
										.addComponent(leftTopXTextField, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(leftTopXLabel))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(Alignment.CENTER)
										.addComponent(heightUnitLabel)
										.addComponent(heigthTextField, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(heightLabel)
										.addComponent(leftTopYUnitLabel)
										.addComponent(leftTopYTextField, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(leftTopYLabel))
								.addPreferredGap(ComponentPlacement.UNRELATED)
								.addGroup(layout.createParallelGroup(Alignment.CENTER)
										.addComponent(lineWidget, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
												GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel2)
										.addComponent(paintPickerWidget, GroupLayout.PREFERRED_SIZE,
												GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
										.addComponent(jLabel1))
								.addContainerGap()));
	}

}
