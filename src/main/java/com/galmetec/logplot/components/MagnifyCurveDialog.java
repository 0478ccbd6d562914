/*
 * Opens a dialog beside a source log-plot canvas that shows one curve at a fixed 1:20 depth scale,
 * centred on a given depth. The constructor builds everything in a set order. It creates the move
 * tool and the toolbar, adds a depth track and a curve track, and copies in the last selected
 * curve head. It then sets the scale, lays out and fits the width, scrolls to the depth, registers
 * the listeners and shows the dialog. Selection changes and drag-and-drop on the source canvas
 * both go to updateMagnifyCurve, which resets the magnified depth range. dispose undoes every
 * registration made in initListener and closes the magnified canvas.
 */
package com.galmetec.logplot.components;

import cif.base.Global;

import com.galmetec.logFrame.BasePlot;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleButton;
import com.galmetec.logFrame.DisposedDialog;
import com.galmetec.logFrame.DragAndDropEvent;
import com.galmetec.logFrame.DragAndDropListener;
import com.galmetec.logFrame.MagnifyCurveCanvasTool;
import com.galmetec.logFrame.ShapeStateChangedEvent;
import com.galmetec.logFrame.ShapeStateChangedListener;
import com.galmetec.logFrame.event.MagnifyCurveRangeChangeListener;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logplot.action.MoveAction;
import com.galmetec.logplot.action.SelectIntervalAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.MagnifyCurveCanvas;
import com.galmetec.logplot.event.HandMoveMouseKeyAdaptor;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.plotutil.util.Utilities;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ScrollPaneConstants;

import org.openide.util.NbBundle;

public class MagnifyCurveDialog extends JDialog implements ShapeStateChangedListener, DragAndDropListener, DisposedDialog {

	/**
	 * Canvas the dialog was opened from; the listeners added to it in initListener are removed
	 * again in closeResource.
	 */
	private final BaseLogPlotCanvas sourceCanvas;
	private final MagnifyCurveCanvas magnifyCurveCanvas;
	private final SelectIntervalAction selectIntervalAction;
	private MoveAction moveAction;
	private BaseToggleButton moveButton;

	private static final int INIT_WIDTH = 300;

	/**
	 * The combo text and the numeric scale below describe the same scale and are applied together,
	 * so change both or neither.
	 */
	private static final String DEPTH_SCALE_ITEM = "1:20";
	private static final int DEPTH_SCALE = 20;

	private static final String TRACK_HEAD_LABEL = NbBundle.getMessage(MagnifyCurveDialog.class, "MagnifyCurveDialog.trackHeadLabel");

	private static final String PROMPTION_LABEL = NbBundle.getMessage(MagnifyCurveDialog.class, "MagnifyCurveDialog.PROMPTION_LABEL");
	/**
	 * Depth the view is centred on at start-up, and again whenever a glass mask is among the
	 * selected source shapes.
	 */
	private final double lineDepth;

	private final HandMoveMouseKeyAdaptor keyAdaptor = new HandMoveMouseKeyAdaptor(false, true);

	/**
	 * Kept in a field so closeResource can remove the same instance it registered.
	 */
	private MagnifyCurveRangeChangeListener rangeChangeLister = null;

	public MagnifyCurveDialog(boolean modal, BaseLogPlotCanvas canvas, double depth) {
		super(Global.getWindowForComponent(canvas), Global.getModalityType(modal));
		// Runs before any field is assigned; it only sets the close behaviour and the title, and
		// packs the dialog.
		initComponents();

		this.sourceCanvas = canvas;
		this.lineDepth = depth;

		// select interval
		selectIntervalAction = new SelectIntervalAction(canvas);

		// magnify curve canvas
		magnifyCurveCanvas = new MagnifyCurveCanvas(canvas, true, true, true);
		
		selectIntervalAction.setMagnifyCurveCanvas(magnifyCurveCanvas);

		// set depth unit
		magnifyCurveCanvas.getWell().setDispDepthUnit(sourceCanvas.getCurrentPlotWell().getDispDepthUnit());
		magnifyCurveCanvas.getModel().setDispDepthUnit(sourceCanvas.getCurrentPlotWell().getDispDepthUnit());

		// move tool set
		addMoveAction();

		// canvas tool
		magnifyCurveCanvas.setExtractionDepth(true);
		// The tool shares moveAction, so addMoveAction must have run before this line.
		MagnifyCurveCanvasTool magnifyCurveCanvasTool = new MagnifyCurveCanvasTool(canvas);
		magnifyCurveCanvasTool.setMoveAction(moveAction);
		magnifyCurveCanvas.getTools().setCurTool(magnifyCurveCanvasTool);

		// init top tool bar
		initTopToolBar();

		// footer
		magnifyCurveCanvas.getCurrentPlotWell().setFooterVisible(false);

		// range change lister
		rangeChangeLister = new MagnifyCurveRangeChangeListener(canvas);
		magnifyCurveCanvas.addRangeChangeListener(rangeChangeLister);

		// depth track
		Track depthTrack = magnifyCurveCanvas.addTrack(1, true);
		depthTrack.setTrackWidth(9);

		// curve track
		Track track = magnifyCurveCanvas.addTrack(0, true);
		track.getTrackHead().getTrackTitle().setLabel(TRACK_HEAD_LABEL);

		// The dialog is INIT_WIDTH wide and as tall as the part of the source canvas that is
		// visible.
		setSize(INIT_WIDTH, canvas.getVisibleRect().height);

		// Positioning uses the INIT_WIDTH constant, not the current width.
		setDialogLocation();

		// add selected curve head
		BaseCurveHead selectedCurveHead = getSelectedCurveHead();
		// The clone, not the source's own head, is given the new track's layer and user handle, so
		// the source track keeps its head.
		if (selectedCurveHead != null) {
			BaseCurveHead head = selectedCurveHead.clone();
			track.addCurve(head.getCurve());
			track.getTrackHead().addAxis(head);

			head.setLayer(track.getLayer());
			head.setUserHandle(track.getTrackHead());
			magnifyCurveCanvas.setSelectedObj(head);// set root selected obj

			String[] dataPaths = canvas.getDataSourceManager().getDataPaths();
			// Guards the array lookup when the source has no data paths; otherwise the head's data
			// path index picks the path to load.
			if (dataPaths.length > 0) {
				String dataPath = canvas.getDataSourceManager().getDataPaths()[head.getDataPathIndex()];
				magnifyCurveCanvas.getDataSourceManager().addDataSource(dataPath, "");
			}
		} else {
			// With no curve head selected, the source's current data path is loaded if there is
			// one.
			if (canvas.getDataSourceManager().getDataPath() != null) {
				magnifyCurveCanvas.getDataSourceManager().addDataSource(canvas.getDataSourceManager().getDataPath(), "");
			}
		}

		// Must run before initListener: the selection is pruned here, before this dialog starts
		// listening to source selection changes.
		clearSelectedGlassMaskShapes();

		magnifyCurveCanvas.getWell().setDepthScale(DEPTH_SCALE);
		magnifyCurveCanvas.depthCmb.setSelectedItem(DEPTH_SCALE_ITEM);

		// The curves are fitted to the dialog width, so horizontal scrolling is turned off. The
		// resize listener repeats this fit. The canvas is laid out in the dialog first, so that
		// it has the width to fit.
		add(magnifyCurveCanvas, BorderLayout.CENTER);
		validate();
		magnifyCurveCanvas.zoomX(true, 1);

		magnifyCurveCanvas.getMainPlot().setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		magnifyCurveCanvas.update(true, true);

		// D2Y gives the depth's Y position, and half the visible height (converted from pixels to
		// mm) is subtracted so the depth sits mid-view; e.g. a 400 px view moves the top up by
		// pixels2MM(200).
		magnifyCurveCanvas.scrollYTo(magnifyCurveCanvas.getWell().D2Y(depth) - Utilities.pixels2MM(magnifyCurveCanvas.getMainView().getVisibleRect().height / 2));
		
		//init listener
		initListener();
		
		// The layered pane covers the whole dialog as its glass pane; the canvas tool gets a
		// reference to it, and stateChanged repaints it.
		LayeredPane layeredPane = new LayeredPane(magnifyCurveCanvas);
		setGlassPane(layeredPane);

		magnifyCurveCanvasTool.setLayeredPane(layeredPane);
		layeredPane.setVisible(true);
		layeredPane.setOpaque(false);

		setVisible(true);

		layeredPane.repaint();
	}

	/**
	 * Creates the hand-move action with its toggle button already selected and executes it, so
	 * moving is the active mode when the dialog opens.
	 */
	private void addMoveAction() {
		// add move action
		moveAction = new MoveAction(magnifyCurveCanvas, true, true);
		moveAction.getAdaptor().setUseTools(true);
		moveButton = new BaseToggleButton(moveAction);

		moveButton.setIcon(moveAction.getSmallIcon());
		moveButton.setSelected(true);
		moveAction.setToggle(true);
		moveAction.execute(null);
	}

	private void initTopToolBar() {
		JToolBar topToolBar = magnifyCurveCanvas.getTopToolBar();
		// The magnified canvas's own toolbar entries are cleared so that only this dialog's
		// controls appear.
		topToolBar.removeAll();

		// select interval
		topToolBar.add(new JLabel(PROMPTION_LABEL));
		topToolBar.add(selectIntervalAction);

		JPanel hPanel = new JPanel();
		FlowLayout flow = new FlowLayout(FlowLayout.RIGHT);
		flow.setVgap(-1);
		flow.setHgap(3);
		hPanel.setLayout(flow);
		topToolBar.add(hPanel);
		topToolBar.add(moveButton);
	}

	/**
	 * Set Dialog Location
	 */
	private void setDialogLocation() {
		// Puts the dialog near the right edge of the source frame, 80 px below its top; e.g. a
		// frame right edge of 1600 with a 17 px scrollbar gives x = 1600 − 300 − 17 − 30 = 1253.
		// The setLocation call overrides the earlier setLocationRelativeTo.
		BasePlot mainPlot = sourceCanvas.getMainPlot();
		int scrollBarWidth = mainPlot.getVerticalScrollBar().getSize().width;
		Frame frame = Global.getFrameForComponent(sourceCanvas);
		Rectangle frameRect = frame.getBounds();
		setLocationRelativeTo(Global.getFrameForComponent(sourceCanvas));
		setLocation((int) frameRect.getMaxX() - INIT_WIDTH - scrollBarWidth - 30, frame.getY() + 80);
	}

	/**
	 * Removes selected glass mask shapes from the source canvas selection.
	 */
	private void clearSelectedGlassMaskShapes() {
		// Matches are collected first and removed afterwards with removeAll, because removing them
		// while iterating the same list would break the iteration; the source is redrawn only when
		// something was removed.
		ArrayList<GlassMaskShape> selectedGlassMaskShapes = new ArrayList<GlassMaskShape>();
		ArrayList<BaseShape> selectShapes = sourceCanvas.getModel().getSelectShapes();
		for (BaseShape baseShape : selectShapes) {
			if (baseShape instanceof GlassMaskShape) {
				GlassMaskShape glassMaskShape = (GlassMaskShape) baseShape;
				selectedGlassMaskShapes.add(glassMaskShape);
			}
		}
		if (selectedGlassMaskShapes.size() > 0) {
			sourceCanvas.getModel().getSelectShapes().removeAll(selectedGlassMaskShapes);
			sourceCanvas.update(false, false);
		}
	}

	/**
	 * Returns the last curve head in selection order, or null when no curve head is selected.
	 */
	private BaseCurveHead getSelectedCurveHead() {
		ArrayList<BaseCurveHead> baseCurveHeads = new ArrayList<BaseCurveHead>();
		ArrayList<BaseShape> selectShapes = sourceCanvas.getModel().getSelectShapes();

		for (BaseShape baseShape : selectShapes) {
			if (baseShape instanceof BaseCurveHead) {
				baseCurveHeads.add((BaseCurveHead) baseShape);
			}
		}
		if (baseCurveHeads.size() > 0) {
			return baseCurveHeads.get(baseCurveHeads.size() - 1);
		}
		return null;
	}

	@Override
	public void dispose() {
		// Resources are released before super.dispose so the source canvas stops calling back into
		// a disposed dialog.
		closeResource();
		super.dispose();
	}

	/**
	 * close resource List
	 */
	private void closeResource() {
		// Reverses initListener and puts the source back in its default state: default mouse tool,
		// depth extraction off, and this dialog removed from its disposed-dialog list.
		sourceCanvas.removeShapeStateChangedListener(this);
		sourceCanvas.removeDragAndDropListener(this);
		sourceCanvas.removeLinePressedListener(magnifyCurveCanvas);
		sourceCanvas.setDefaultMouseKeyTool();
		sourceCanvas.setExtractionDepth(false);
		sourceCanvas.removeDisposedDialog(this);
		magnifyCurveCanvas.removeMouseKeyAdaptor(keyAdaptor);
		magnifyCurveCanvas.removeRangeChangeListener(rangeChangeLister);
		magnifyCurveCanvas.close();
		sourceCanvas.update(false, false);

		// dialog refrence
		ComponentListener[] componentListeners = getComponentListeners();
		for (ComponentListener componentListener : componentListeners) {
			removeComponentListener(componentListener);
		}
	}
	
	/**
	 * init listener
	 */
	private void initListener() {

		// synchronize selected shape
		sourceCanvas.addShapeStateChangedListener(this);

		// depth line changed
		sourceCanvas.addDragAndDropListener(this);
		
		// add linepressed listener
		sourceCanvas.addLinePressedListener(magnifyCurveCanvas);

		// Each resize refits the curves to the new width, because horizontal scrolling is turned
		// off.
		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {
				magnifyCurveCanvas.zoomX(true, 1);
				magnifyCurveCanvas.update(false, false);
			}

		});
	}

	private void initComponents() {
		// With DISPOSE_ON_CLOSE, closing the window goes through the overridden dispose and so
		// through closeResource.
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle(NbBundle.getMessage(MagnifyCurveDialog.class, "MagnifyCurveDialog.title"));

		pack();
	}

	@Override
	public void stateChanged(ShapeStateChangedEvent e) {
		// Uses the selection carried by the event, then repaints the glass pane so the overlay
		// follows the change.
		updateMagnifyCurve(e.getSelectShapes());
		this.getGlassPane().repaint();
	}

	@Override
	public void dragAndDrop(DragAndDropEvent e) {
		// Drag-and-drop carries no selection, so the source model's current selection is read
		// instead.
		updateMagnifyCurve(sourceCanvas.getModel().getSelectShapes());
	}

	/**
	 * Shows the range of the last selected glass mask, or the source well's drawn range when none
	 * is selected. If any glass mask is selected, the view is re-centred on lineDepth; the loop
	 * scrolls once per mask, always to the same position.
	 */
	private void updateMagnifyCurve(ArrayList<BaseShape> selectedShapes) {
		GlassMaskShape glassMaskShape = getSelectedGlassMaskShape(selectedShapes);
		if (glassMaskShape != null) {
			magnifyCurveCanvas.setDepth(glassMaskShape.getStartDepth(), glassMaskShape.getEndDepth());
		} else {
			magnifyCurveCanvas.setDepth(sourceCanvas.getCurrentPlotWell().getDrawingSdep(), sourceCanvas.getCurrentPlotWell().getDrawingEdep());
		}

		for (BaseShape baseShape : selectedShapes) {
			if (baseShape instanceof GlassMaskShape) {
				double lineY = magnifyCurveCanvas.getCurrentPlotWell().D2Y(lineDepth);
				magnifyCurveCanvas.scrollYTo(lineY - Utilities.pixels2MM(magnifyCurveCanvas.getMainView().getVisibleRect().height / 2));
			}
		}
		magnifyCurveCanvas.update(true, true);

	}

	/**
	 * Uses the same last-one-wins rule as getSelectedCurveHead and returns null when no glass mask
	 * is selected.
	 */
	private GlassMaskShape getSelectedGlassMaskShape(ArrayList<BaseShape> selectedShapes) {
		ArrayList<GlassMaskShape> selectedGlassMaskShapes = new ArrayList<GlassMaskShape>();
		for (BaseShape baseShape : selectedShapes) {

			if (baseShape instanceof GlassMaskShape) {
				GlassMaskShape glassMaskShape = (GlassMaskShape) baseShape;
				selectedGlassMaskShapes.add(glassMaskShape);
			}
		}
		if (selectedGlassMaskShapes.size() > 0) {
			GlassMaskShape glassMaskShape = selectedGlassMaskShapes.get(selectedGlassMaskShapes.size() - 1);
			return glassMaskShape;
		}
		return null;
	}

}
