/*
 * Swing canvas that lays several wells side by side, split into an upper view for well titles and
 * track heads and a main view for the curve bodies, both drawing one shared MultiWellModel. The
 * constructor builds the model, then the tick ruler, then the UI, and buildUI relies on that order
 * because both views and the ruler's tick views bind to the model. The divider offset is kept in
 * splitpos; ruler toggling, divider drags and resizes change it, and setTopPosition and
 * setTopVisible read it to keep the two views aligned. The depth-scale and depth-unit combo boxes
 * write their choice into every well or the model and redraw only once loading has finished.
 */
package com.galmetec.logplot.multiwell;

import cif.base.PlatformUIManager;

import com.galmetec.baseplot.data.PlotDataSourceFactory;
import com.galmetec.logFrame.BaseAction;
import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseCheckBoxMenuItem;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseToggleButton;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.BaseViewFilter;
import com.galmetec.logFrame.BigButton;
import com.galmetec.logFrame.action.PasteDataAction;
import com.galmetec.logFrame.shape.ruler.DefaultRuler;
import com.galmetec.logFrame.undo.AddShapeEdit;
import com.galmetec.logplot.action.AddCurveAction;
import com.galmetec.logplot.action.AddTrackAction;
import com.galmetec.logplot.action.CurveTypeAction;
import com.galmetec.logplot.action.CurvesGroupAndVisibleAction;
import com.galmetec.logplot.action.MouseSelectCurveAction;
import com.galmetec.logplot.action.OpenSectionAction;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.canvas.LogPlotCanvas;
import com.galmetec.logplot.components.ExportMenu;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.multiwell.action.ApplyTemplateToOtherWellsAction;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.GetValueObject;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.AppConstants;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;
import com.interactive.jcarnac2d.view.cgGenericPlotLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.EventObject;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

import org.openide.awt.ToolbarWithOverflow;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Node;

public class MultiWellPlotCanvas extends BaseLogPlotCanvas {
	private static final long serialVersionUID = 1L;

	/**
	 * The upper component holds topPanel and the lower one mainPanel; setTopVisible swaps between
	 * showing this pane and showing mainPanel alone.
	 */
	private JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

	/**
	 * Divider offset in pixels. initContext seeds it, the first resize resets it to SPLITHEIGHT,
	 * each ruler toggle moves it by 25 and each divider drag adds the mouse delta; for example 100
	 * becomes 125 when the ruler is shown.
	 */
	private int splitpos;

	public OpenSectionAction openSectionAction;

	public BaseAction curveGroupAction;

	public BaseAction applyTemplateToOtherWellsAction;

	public JComboBox depthCmb;

	public JComboBox depthUnitCmb;

	public BaseCheckBoxMenuItem reloadDataActionMenuItem;

	private BaseToggleButton tickesBtn;

	/**
	 * Loaded once when the class is loaded and shared by every canvas instance.
	 */
	public static Image crossCursor = ImageUtilities.loadImage("com/galmetec/logFrame/icons/crossCursor32.png");

	/**
	 * Created in init before buildUI, because buildUI places its left and top tick views into both
	 * panels.
	 */
	private MultiWellDrawRuler plotRuler;

	/**
	 * Divider offset applied on the first resize of the split pane while the model allows
	 * modification.
	 */
	private static int SPLITHEIGHT = 100;

	/**
	 * Cleared by that first resize, so later resizes re-apply splitpos instead.
	 */
	private boolean firstsplit = true;

	/**
	 * When false, buildToolBar creates no top toolbar, and buildUI adds a toolbar only when the
	 * field is non-null.
	 */
	private boolean isTopToolbarVislble = true;

	private boolean isBottomToolbarVisible = true;

	/**
	 * Built on the first getTrackPopupMenu call and reused afterwards.
	 */
	private JPopupMenu trackMenu;

	/**
	 * Localized unit labels shown in depthUnitCmb; the listener maps them to the stored codes
	 * "meter", "feet" and "s", and load maps the codes back to these labels.
	 */
	private static String metric = NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.staticVar.metric");
	private static String feet = NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.staticVar.feet");
	private static String time = NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.staticVar.time");

	public MultiWellPlotCanvas(PlotDataSourceFactory plotDataSourceFactory, boolean canModify) {
		// Shows both toolbars.
		this(plotDataSourceFactory, canModify, true, true);
	}

	public MultiWellPlotCanvas(PlotDataSourceFactory plotDataSourceFactory, boolean canModify,
			boolean showTopToolbar, boolean shouwBottomToolbar) {
		super(plotDataSourceFactory);
		setWellNodeVisible(true);
		// Both flags must be set before init, since buildToolBar reads them during buildUI.
		isTopToolbarVislble = showTopToolbar;
		isBottomToolbarVisible = shouwBottomToolbar;
		init(canModify);
	}

	private void init(boolean canModify) {
		// The model comes first because the ruler, both views and the view filters are bound to
		// it; updateView runs last so sizes are computed once the panels exist.
		model = new MultiWellModel(this);
		plotRuler = new MultiWellDrawRuler(this, (BaseLogPlotModel) model);
		buildUI();
		allowModify(canModify);
		addMouseKeyListener(true);
		initContext();
		updateView();
		setUndoable(false);
	}

	private void initContext() {
		topVisible = true;
		// The configured value is doubled, so a configured 60 gives a splitpos of 120.
		splitpos = DrawConfiguration.getSplitWindowPos2() * 2;
		splitPane.setBorder(null);
		setTopVisible(topVisible);
	}

	@Override
	public void communicationEventPerformed(EventObject e) {
	}

	/**
	 * Must run before buildToolBar, which puts depthCmb and depthUnitCmb into the bottom bar.
	 */
	public void makeAction() {
		openSectionAction = new OpenSectionAction(this);
		curveGroupAction = new CurvesGroupAndVisibleAction(this);
		applyTemplateToOtherWellsAction = new ApplyTemplateToOtherWellsAction(this);
		mouseSelectCurveAction = new MouseSelectCurveAction(this);
		ArrayList<String> curveTypeNames = new ArrayList<>();
		ArrayList<ImageIcon> imageIcons = new ArrayList<>();
		ImageIcon image;
		// The three lists stay aligned by index: a failed icon load still adds a null, so name i
		// and icon i always belong to curve type i.
		for (int ii = 0; ii < AppConstants.CURVE_TYPE.length; ii++) {
			curveTypes.add(AppConstants.CURVE_TYPE[ii]);
			curveTypeNames.add(AppConstants.CURVE_TYPE_NAME[ii]);
			image = null;
			try {
				image = ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/"+ "curveType16_" + AppConstants.CURVE_TYPE[ii] + ".png", true);
			} catch (Exception e) {
				e.printStackTrace();
			}
			imageIcons.add(image);
		}

		// Curve types numbered above 20 that come from add-curve actions are appended once each,
		// with the group name and icon from the action's object info.
		for (AddCurveAction addCurve : addCurveActions) {
			int curveType = addCurve.getObjectInfo().getCurveType();
			if (curveType > 20 && !curveTypes.contains(curveType)) {
				curveTypes.add(curveType);
				curveTypeNames.add(addCurve.getObjectInfo().getGroupName());
				imageIcons.add(addCurve.getObjectInfo().getGroupIcon());
			}
		}

		// One CurveTypeAction per collected type, pairing entry i of the name list with entry i of
		// the icon list.
		curveTypeAction = new CurveTypeAction[curveTypes.size()];
		for (int i = 0; i < curveTypes.size(); i++) {
			curveTypeAction[i] = new CurveTypeAction(this, curveTypeNames.get(i),
					imageIcons.get(i));
		}

		depthCmb = new JComboBox<>();
		String[] items = { "1:10", "1:20", "1:50", "1:100", "1:200", "1:500" };
		depthCmb.setModel(new DefaultComboBoxModel<>(items));
		// Editable, so typed ratios reach the listener as well as the preset ones.
		depthCmb.setEditable(true);
		// A configured scale of 200, for example, selects "1:200".
		depthCmb.setSelectedItem("1:" + DrawConfiguration.getDepthScale());
		depthCmb.setPreferredSize(new Dimension(90, 20));
		depthCmb.setMinimumSize(new Dimension(90, 20));
		depthCmb.setMaximumSize(new Dimension(90, 20));

		depthCmb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JComboBox cmb = (JComboBox) e.getSource();
				String str = (String) cmb.getSelectedItem();
				// The whole text must be "1:" followed by digits, or just digits; any other text
				// is ignored. "1:250" splits into two parts and gives 250, while "300" gives one
				// part and 300; a result of zero or less becomes 10. Every well then gets the
				// scale truncated to int.
				if (str.matches("^1:\\d+|\\d+")) {
					String[] ss = str.split(":");
					float depthScale = 0;
					if (ss.length == 1) {
						depthScale = (float) Utilities.format(str, Utilities.FIGURE_SCALE);
					} else {
						depthScale = (float) Utilities.format(ss[1], Utilities.FIGURE_SCALE);
					}
					depthScale = depthScale <= 0 ? 10 : depthScale;
					for (PlotWell well : ((MultiWellModel) model).getWellList()) {
						well.setDepthScale((int) depthScale);
					}
					if (isLoadFinished) {
						update(false, false);
					}
				}
			}
		});

		depthUnitCmb = new JComboBox<>();

		String[] unitItems = { metric, feet, time };
		depthUnitCmb.setModel(new DefaultComboBoxModel<>(unitItems));
		depthUnitCmb.setPreferredSize(new Dimension(90, 20));
		depthUnitCmb.setMinimumSize(new Dimension(90, 20));
		depthUnitCmb.setMaximumSize(new Dimension(90, 20));
		depthUnitCmb.setSelectedItem(((MultiWellModel) model).getDispDepthUnit());
		// Maps the chosen label back to a unit code. Text matching no label leaves the model's
		// unit as it was, yet the views are still updated once loading has finished.
		depthUnitCmb.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (depthUnitCmb.getSelectedItem().toString().trim().equalsIgnoreCase(metric)) {
					((MultiWellModel) model).setDispDepthUnit("meter");
				} else if (depthUnitCmb.getSelectedItem().toString().trim().equalsIgnoreCase(feet)) {
					((MultiWellModel) model).setDispDepthUnit("feet");
				} else if (depthUnitCmb.getSelectedItem().toString().trim().equalsIgnoreCase(time)) {
					((MultiWellModel) model).setDispDepthUnit("s");
				}
				if (isLoadFinished) {
					update(true, true);
				}
			}
		});

	}

	private void buildToolBar() {
		if (isTopToolbarVislble) {
			topToolBar = new ToolbarWithOverflow();
			topToolBar.add(openParameterCardAction);
			topToolBar.add(saveParameterCardAction);
			topToolBar.add(openDataSourceAction);
			topToolBar.addSeparator();
			topToolBar.add(printAction);
			topToolBar.add(exportRasterFileAction);
			topToolBar.add(exportImgAction);
			topToolBar.addSeparator();
			topToolBar.add(cutAction);
			topToolBar.add(copyAction);
			topToolBar.add(pasteAction);
			topToolBar.add(refreshAction);
			topToolBar.add(undoAction);
			topToolBar.add(redoAction);
			topToolBar.addSeparator();
			// Toggle buttons built on showTopAction and rulerAction, so their pressed state
			// follows those actions.
			BaseToggleButton split1Btn = new BaseToggleButton(showTopAction);
			topToolBar.add(split1Btn);
			tickesBtn = new BaseToggleButton(rulerAction);
			topToolBar.add(tickesBtn);

			JPanel jPanel = new JPanel();
			FlowLayout flowLayout = new FlowLayout(FlowLayout.RIGHT);
			flowLayout.setVgap(-1);
			flowLayout.setHgap(3);
			jPanel.setLayout(flowLayout);
			// After each release the button re-reads its icon, name and tip from
			// receiveMessageAction, so it shows whatever state the action holds at that moment.
			final BigButton button13 = new BigButton(receiveMessageAction);
			button13.setName(receiveMessageAction.getName());
			button13.setToolTipText(receiveMessageAction.getTipName());
			button13.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					button13.setIcon(receiveMessageAction.getLargeIcon());
					button13.setName(receiveMessageAction.getName());
					button13.setToolTipText(receiveMessageAction.getTipName());
				}
			});
			button13.setContentAreaFilled(false);
			jPanel.add(button13);
			topToolBar.add(jPanel);
		}
		if (isBottomToolbarVisible) {
			bottomBar = new ToolbarWithOverflow();
			bottomBar.add(new JLabel(NbBundle.getMessage(LogPlotCanvas.class,
					"LogPlotCanvas.actionPerformed.depthScaling.JLabel")));// 深度比例尺:
			bottomBar.add(depthCmb);
			bottomBar.add(new JLabel(NbBundle.getMessage(LogPlotCanvas.class,
					"LogPlotCanvas.actionPerformed.depthUnit.JLabel")));// 深度单位:
			bottomBar.add(depthUnitCmb);
		}
	}

	@Override
	public void showRuler(boolean isRulerVisible) {
		// The early return keeps a repeated call from shifting splitpos twice.
		if (this.isRulerVisible == isRulerVisible) {
			return;
		}
		this.isRulerVisible = isRulerVisible;
		plotRuler.showRuler(isRulerVisible);
		// With the top view shown, the divider moves 25 px to make room for the ruler strip or to
		// give it back; with the top hidden, splitpos is left unchanged.
		if (topVisible) {
			if (isRulerVisible) {
				splitpos += 25;
			} else {
				splitpos -= 25;
			}
			splitPane.setDividerLocation(splitpos);
		}
	}

	@Override
	public void close() {
		// topView is null after this call, so nothing that touches it, clearAll for example, may
		// run after close.
		super.close();
		topView.removeKeyListener(mouseKeyEventManager);
		topView.removeMouseListener(mouseKeyEventManager);
		topView.removeMouseMotionListener(mouseKeyEventManager);
		topView.removeMouseWheelListener(mouseKeyEventManager);
		topView = null;
	}

	@Override
	public void clearAll() {
		super.clearAll();
		// Scrolls the upper view back to its origin, then closes the data source of each well.
		topView.setViewPosition(0, 0);
		for (int ii = 0; ii < getModel().getWellList().size(); ii++) {
			(getModel().getWellList().get(ii)).getDataSourceManager().closeDataSource();
		}
	}

	@Override
	public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
		super.load(root, xml, isCard, drawVersion);
		// After the base class has read the XML, the combo boxes are synced with the model: the
		// unit code selects its localized label, and the first well's scale selects its ratio
		// text.
		if (((MultiWellModel) model).getDispDepthUnit().trim().equals("meter")) {
			depthUnitCmb.setSelectedItem(metric);
		} else if (((MultiWellModel) model).getDispDepthUnit().trim().equals("feet")) {
			depthUnitCmb.setSelectedItem(feet);
		} else if (((MultiWellModel) model).getDispDepthUnit().trim().equals("s")) {
			depthUnitCmb.setSelectedItem(time);
		}
		if (!getModel().getWellList().isEmpty()) {
			// setSelectedItem fires the combo's listener, so the first well's scale is then also
			// written to every other well.
			depthCmb.setSelectedItem("1:" + getModel().getWellList().get(0).getDepthScale());
		}
		if (splitPane != null) {
			splitPane.revalidate();
		}
		PlatformUIManager.setMainWindowTitle(parameterCardPath);
	}

	/**
	 * Both views share the model, but each gets its own view filter and its own clone of _trans,
	 * so translating one view's transformation never moves the other.
	 */
	@Override
	protected void buildUI() {
		setMinimumSize(new Dimension(0, 0));

		makeAction();
		buildToolBar();
		topView.setModel(model);
		topView.setViewFilter(new BaseViewFilter(model, topView));
		topView.setTransformation((cgTransformation) _trans.clone());
		topView.setCacheMode(3);
		ruler = new DefaultRuler(this, model);

		topScrollPane.setViewportView(topView);
		topScrollPane.setView(topView);
		topPanel.setLayout(new cgGenericPlotLayout());
		topPanel.add(topScrollPane, BorderLayout.CENTER);
		topPanel.add(plotRuler.getLeftTopTickesView(), BorderLayout.WEST);
		mainView.setModel(model);
		mainView.setViewFilter(new BaseViewFilter(model, mainView));
		mainView.setTransformation((cgTransformation) _trans.clone());
		mainView.setCacheMode(3);
		mainScrollPane.setViewportView(mainView);
		mainScrollPane.setView(mainView);
		mainPanel.setLayout(new cgGenericPlotLayout());
		mainPanel.add(mainScrollPane, BorderLayout.CENTER);
		mainPanel.add(plotRuler.getLeftMainTickesView(), BorderLayout.WEST);
		mainPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);

		// Vertical scrolling is unlinked so the headers stay put while the main view scrolls
		// through depth; horizontal scrolling stays linked both ways so the columns line up.
		topScrollPane.getVerticalScrollBar().removeAdjustmentListener(mainScrollPane);
		mainScrollPane.getVerticalScrollBar().removeAdjustmentListener(topScrollPane);
		topScrollPane.getHorizontalScrollBar().addAdjustmentListener(mainScrollPane);
		mainScrollPane.getHorizontalScrollBar().addAdjustmentListener(topScrollPane);

		splitPane.setTopComponent(topPanel);
		splitPane.setBottomComponent(mainPanel);
		splitPane.setResizeWeight(0.0);
		splitPane.setDividerSize(3);
		// The divider is taken to be the split pane's child that is neither the top nor the bottom
		// component; null is returned when there is no such child.
		Component divider1 = getSplitDivider(splitPane);

		// 编辑器的时候可以拖动分隔条
		if (model.isAllowModify()) {
			// A double-click hides the top view. A drag adds the vertical mouse delta to splitpos
			// and shifts the main view by the same amount, so the drawing stays still on screen;
			// for example, pressing at y 5 and releasing at 35 adds 30 to both.
			divider1.addMouseListener(new MouseAdapter() {
				private int mainlast;

				@Override
				public void mouseClicked(MouseEvent e) {
					if (e.getClickCount() == 2) {
						setTopVisible(false);
						update(true, false);
					}
				}

				@Override
				public void mousePressed(MouseEvent e) {
					super.mousePressed(e);
					mainlast = e.getY();
				}

				@Override
				public void mouseReleased(MouseEvent e) {
					int oldPos = splitpos;
					splitpos += e.getY() - mainlast;
					if (Math.abs(e.getY() - mainlast) > 0) {
						Point location = mainView.getViewPosition();
						mainView.setViewPosition(new Point(location.x, location.y + (splitpos - oldPos)));
						setTopPosition();
						model.setModified(true);
					}

					plotRuler.updateRuler();
				}
			});

			// The first resize applies SPLITHEIGHT. After that, the base class's setSplit flag
			// forces 200; otherwise splitpos is re-applied so the divider keeps its place whenever
			// the pane changes size.
			splitPane.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (model.isAllowModify()) {
						if (firstsplit) {
							splitpos = MultiWellPlotCanvas.SPLITHEIGHT;
							splitPane.setDividerLocation(splitpos);
							firstsplit = false;
						} else if (setSplit) {
							splitPane.setDividerLocation(200);
						} else {
							splitPane.setDividerLocation(splitpos);
						}
					}
				}
			});
		}

		setLayout(new BorderLayout());
		if (topToolBar != null) {
			add(topToolBar, BorderLayout.NORTH);
		}

		add(splitPane, BorderLayout.CENTER);

		if (bottomBar != null) {
			add(bottomBar, BorderLayout.SOUTH);
		}
	}

	// 根据各井标题和道头的最大高度设置上部视图的显示位置
	private void setTopPosition() {
		// The tallest well header, in model units, is turned into a device y through the upper
		// view's transformation. If it reaches past splitpos, the upper view scrolls by the
		// difference so the bottom of the header sits on the divider: pp 150 with splitpos 100
		// scrolls to 50. Otherwise it scrolls to the top.
		double hh = 0;
		ArrayList<PlotWell> wellList = getModel().getWellList();
		for (int ii = 0, cnt = wellList.size(); ii < cnt; ii++) {
			if (hh < wellList.get(ii).getWellTitleAndTrackHeadHeight()) {
				hh = wellList.get(ii).getWellTitleAndTrackHeadHeight();
			}
		}

		int pp = (int) Utilities.MP2DP(topView.getTransformation(), 0, hh).getY();

		if (pp > splitpos) {
			Point loc = new Point(topView.getViewPosition().x, (pp - splitpos));
			topView.setViewPosition(loc);
		} else {
			topView.setViewPosition(new Point(topView.getViewPosition().x, 0));
		}
	}

	private Component getSplitDivider(JSplitPane splitPane) {
		Component left = splitPane.getLeftComponent();
		Component right = splitPane.getRightComponent();
		for (int i = 0; i < splitPane.getComponentCount(); i++) {
			Component component = splitPane.getComponent(i);
			if (component == left || component == right)
				continue;
			return component;
		}
		return null;
	}

	@Override
	public void addMouseKeyListener(boolean canModify) {

		// Every listener is removed first, so repeated calls never register the manager twice.
		mainView.removeKeyListener(mouseKeyEventManager);
		mainView.removeMouseListener(mouseKeyEventManager);
		mainView.removeMouseMotionListener(mouseKeyEventManager);
		mainView.removeMouseWheelListener(mouseKeyEventManager);
		topView.removeKeyListener(mouseKeyEventManager);
		topView.removeMouseListener(mouseKeyEventManager);
		topView.removeMouseMotionListener(mouseKeyEventManager);
		topView.removeMouseWheelListener(mouseKeyEventManager);
		// Key, mouse and motion input is attached only when modification is allowed; the wheel
		// listener is attached in both cases.
		if (canModify) {
			mainView.addKeyListener(mouseKeyEventManager);
			mainView.addMouseListener(mouseKeyEventManager);
			mainView.addMouseMotionListener(mouseKeyEventManager);
			topView.addKeyListener(mouseKeyEventManager);
			topView.addMouseListener(mouseKeyEventManager);
			topView.addMouseMotionListener(mouseKeyEventManager);
		}

		mainView.addMouseWheelListener(mouseKeyEventManager);
		topView.addMouseWheelListener(mouseKeyEventManager);
	}

	@Override
	public void removeMouseKeyListener() {
		mainView.removeKeyListener(mouseKeyEventManager);
		mainView.removeMouseListener(mouseKeyEventManager);
		mainView.removeMouseMotionListener(mouseKeyEventManager);
		topView.removeKeyListener(mouseKeyEventManager);
		topView.removeMouseListener(mouseKeyEventManager);
		topView.removeMouseMotionListener(mouseKeyEventManager);
	}

	@Override
	public void addShape(BaseShape shape) {
		// 当前有选择曲线则加入到选择的曲线上
		if (((BaseLogPlotModel) model).getSelectedCurve() != null) {
			BaseCurve curve = ((BaseLogPlotModel) model).getSelectedCurve();
			// The shape takes the binding depth kept in BaseCurve's static field before it is
			// attached to the curve.
			shape.setBindingDepth(BaseCurve.bingingDepth);
			curve.addShape((BaseAnnotationShape) shape);
			setSelectedObj(shape);
			if (isUndoable()) {
				getUndoSupport().postEdit(new AddShapeEdit(shape));
			}
		} else if (((BaseLogPlotModel) model).getSelectedTrack() != null) {
			Track track = ((BaseLogPlotModel) model).getSelectedTrack();
			track.addShape((BaseAnnotationShape) shape);
			setSelectedObj(shape);
			if (isUndoable()) {
				getUndoSupport().postEdit(new AddShapeEdit(shape));
			}
		} else if (getCurrentShape() instanceof PlotWell) {
			// 井中添加标注
			((PlotWell) getCurrentShape()).addAnnotation((BaseAnnotationShape) shape);
			setSelectedObj(shape);
			if (isUndoable()) {
				getUndoSupport().postEdit(new AddShapeEdit(shape));
			}
		} else {
			super.addShape(shape);
		}
	}

	/**
	 * With a current well its data paths are replaced; without one, each path gets a well of its
	 * own, placed right of the wells there are.
	 */
	@Override
	public void updateDataSources(String[] newDataPaths) {
		if (getCurrentPlotWell() != null) {
			super.updateDataSources(newDataPaths);
			return;
		}
		// x is recomputed for each path as the largest right edge plus WELL_SPACE, so each new
		// well lands right of the one added just before it; with no wells the first lands at x 0.
		// A single update follows the whole loop.
		for (String path : newDataPaths) {
			double x = 0;
			for (PlotWell well : getModel().getWellList()) {
				x = Math.max(x, well.getBodyBoundingBox().getMaxX() + MultiWellModel.WELL_SPACE);
			}
			PlotWell well = new PlotWell(x, 0);
			getModel().addWell(well);
			well.getDataSourceManager().updateDataSources(new String[] { path });
		}
		update(true, true);
	}

	/**
	 * 重新导入曲线数据。
	 */
	@Override
	protected void reload() {
		// Only the curve data of each well is reloaded; no redraw is requested here.
		int cntWell = getModel().getWellList().size();
		for (int ii = 0; ii < cntWell; ii++) {
			(getModel().getWellList().get(ii)).reloadCurveData();
		}
	}

	/**
	 * Detaches both layouts, so setTopVisible can add back exactly one arrangement.
	 */
	private void removeComponent() {
		splitPane.remove(topPanel);
		splitPane.remove(mainPanel);
		remove(splitPane);
		remove(mainPanel);
	}

	/**
	 * 指定刻度尺的位置
	 *
	 * @param b 当为true，放在上面，否则放在下面
	 */
	private void isRemove(boolean b) {
		// The tick strip belongs to whichever panel is on top, so it is taken out of the other
		// panel before it is added.
		if (b) {
			mainPanel.remove(plotRuler.getTopTickesView());
			topPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);
		} else {
			topPanel.remove(plotRuler.getTopTickesView());
			mainPanel.add(plotRuler.getTopTickesView(), BorderLayout.NORTH);
		}
	}

	@Override
	public void setTopVisible(boolean visible) {
		// The scroll position and visible height are taken before the layout changes, so the view
		// can be re-anchored afterwards.
		Point location = mainView.getViewPosition();
		int mainHeight = mainView.getVisibleRect().height;
		showTopAction.setToggle(visible);
		removeComponent();
		if (visible) {
			add(splitPane);
			splitPane.setTopComponent(topPanel);
			splitPane.setBottomComponent(mainPanel);
			splitPane.setDividerLocation(splitpos);
			// 上下分开时主视图用水平滚动条
			topScrollPane.removeExternalVerticalScrollBar(mainScrollPane);
			topScrollPane.setExternalHorizontalScrollBar(mainScrollPane);
			isRemove(true);
		} else {
			add(mainPanel);
			isRemove(false);
			topView.clearCache();
		}
		// Showing the top takes splitpos pixels from the expected main height, and hiding it gives
		// them back. For example, with y 300, height 400 and splitpos 100, showing the top gives
		// an expected 300; if the view still reports 400, y becomes 400. Negative results are
		// clamped to 0.
		if (topVisible != visible) {
			// 打开上部时主视图高度减少
			int sign = visible ? -1 : 1;
			mainHeight += sign * splitpos;
		}
		topVisible = visible;
		// 根据上下高度变化调整最后位置不变
		int locY = location.y + (mainView.getVisibleRect().height - mainHeight);
		if (locY < 0) {
			locY = 0;
		}
		mainView.setViewPosition(new Point(location.x, locY));
		revalidate();
	}

	@Override
	protected void refreshView(boolean redraw) {
		super.refreshView(redraw);
		// The upper view is marked dirty and repainted only while it is shown.
		if (topVisible) {
			topView.setDirtyMark(true);
			topView.repaint();
		}
	}

	@Override
	protected void updateView() {
		// Bottom and right margins are raised to at least 1.0 before any size is computed.
		if (model.getBottomSpace() < 1.0f) {
			model.setBottomSpace(1.0f);
		}
		if (model.getRightSpace() < 1.0f) {
			model.setRightSpace(1.0f);
		}
		plotRuler.updateRuler();
		// The main box is the main layer's bounds plus all four margins. The transformation is
		// shifted by the left and top margins, and the view's pixel size comes from mapping that
		// box.
		cgRect mbox = new cgRect(model.getMainLayer().getBoundingBox());
		mbox.height += model.getBottomSpace() + model.getTopSpace();
		mbox.width += model.getRightSpace() + model.getLeftSpace();
		cgTransformation tran = (_trans).cloneTransformation();
		tran.translate(model.getLeftSpace(), model.getTopSpace());
		mainView.setTransformation(tran);
		mainView.setPageWidth(model.getPageWidth());
		mainView.setTopOffset(model.getTopSpace());
		mainView.setLeftOffset(model.getLeftSpace());
		mainView.setBoundingBox(mbox);

		Rectangle box = Utilities.MP2DP(mainView, mbox);
		mainView.setSize(new Dimension(box.width, box.height));
		mainView.setRedraw(true);

		if (topVisible) {
			// 计算上部视图大小
			cgRect rt = new cgRect(((BaseLogPlotModel) model).getMainLayer().getBoundingBox());
			rt.width += model.getLeftSpace() + model.getRightSpace();
			rt.height = 0;
			ArrayList<PlotWell> wellList = getModel().getWellList();
			for (int ii = 0, cnt = wellList.size(); ii < cnt; ii++) {
				if (rt.height < wellList.get(ii).getWellTitleAndTrackHeadHeight()) {
					rt.height = wellList.get(ii).getWellTitleAndTrackHeadHeight();
				}
			}

			rt.height += model.getTopSpace();
			rt.height += model.getBottomSpace();
			tran = (_trans).cloneTransformation();
			tran.translate(model.getLeftSpace(), model.getTopSpace());
			topView.setTransformation(tran);
			topView.setBoundingBox(rt);
			Rectangle box1 = Utilities.MP2DP(topView, rt);
			topView.setSize(new Dimension(box1.width, box1.height));
			topView.setTopOffset(model.getTopSpace());
			topView.setLeftOffset(model.getLeftSpace());
			mainView.setDrawTopBordder(true);
			topView.setRedraw(true);
			setTopPosition();
		}
	}

	public void setFooterVisible(boolean b) {
		((MultiWellModel) model).setFooterVisible(b);
	}

	public void setHeaderVisible(boolean b) {
		((MultiWellModel) model).setTrackHeaderVisible(b);
	}

	@Override
	public PropertiesPanel getPropertiesPanel() {
		return null;
	}

	@Override
	public PropertiesPanel getLayoutPropertiesPanel() {
		return MultiWellLayoutPropertiesPanel.getInstance();
	}

	@Override
	public JPopupMenu getPopupMenu(MouseEvent e) {
		if (getModel().getCurrentShape() != null) {
			// The first five add-track actions get a well on each call, so the cached menu acts on
			// the current well; addTrackAction needs at least five entries.
			for (int i = 0; i < 5; i++) {
				addTrackAction[i] .setWell(getModel().getWell());
			}
		}
		// Built once and reused on later calls.
		if (menu == null) {
			menu = new JPopupMenu();
			DrawUtils.createCommonsMenu(menu, this);
			menu.addSeparator();
			menu.add(deleteAction);
			menu.add(refreshAction);
			menu.addSeparator();
			JMenu trackMenu = new JMenu(new AddTrackAction(this, -1));
			for (int i = 0; i < 5; i++) {
				trackMenu.add(addTrackAction[i]);
			}
			menu.add(trackMenu);
			menu.add(DrawUtils.createAnnotateMenu(this));
			menu.addSeparator();
			menu.addSeparator();
			menu.add(new BaseCheckBoxMenuItem(rulerAction));
			menu.add(new BaseCheckBoxMenuItem(showCrossLineAction));
			menu.addSeparator();
			menu.add(new BaseCheckBoxMenuItem(hintAction));
			menu.add(mouseReadCurveValueAction);
			menu.add(new BaseCheckBoxMenuItem(mouseSelectCurveAction));
			menu.add(curveGroupAction);
			menu.addSeparator();
			menu.add(printAction);
			menu.add(new ExportMenu(this));
			menu.addSeparator();
			menu.add(propertiesAction);
		}
		return menu;
	}

	/**
	 * 屏幕上鼠标点击时右击弹出菜单
	 */
	@Override
	public JPopupMenu getTrackPopupMenu(MouseEvent e) {
		// Unlike getPopupMenu, the well here comes from the current shape itself.
		if (getModel().getCurrentShape() != null) { // 为添加道动作设置当前井
			for (int i = 0; i < 5; i++) {
				addTrackAction[i].setWell(getModel().getCurrentShape().getWell());
			}
		}
		if (trackMenu == null) {
			trackMenu = new JPopupMenu();
			DrawUtils.createCommonsMenu(trackMenu, this);
			trackMenu.addSeparator();
			trackMenu.add(deleteAction);
			trackMenu.addSeparator();
			JMenu trackMenu1 = new JMenu(new AddTrackAction(this, -1));
			for (int i = 0; i < 5; i++) {
				trackMenu1.add(addTrackAction[i]);
			}
			trackMenu.add(trackMenu1);

			trackMenu.add(addDepthAction);
			collectCurveActions();
			ArrayList<JMenu> curveMenus = getCurveMenus();
			// Only curve menus that have at least one item are added.
			for (JMenu jMenu : curveMenus) {
				if (jMenu.getItemCount() > 0) {
					trackMenu.add(jMenu);
				}
			}
			JMenu annotateMenu = DrawUtils.createAnnotateMenu(this);
			trackMenu.add(annotateMenu);
			trackMenu.addSeparator();
			trackMenu.add(new BaseCheckBoxMenuItem(enableMiniToolBarAction));

			trackMenu.add(new BaseCheckBoxMenuItem(showTopAction));
			trackMenu.addSeparator();
			JMenu displayedStyleMenu = new JMenu(
					NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.getPopupMenu.displayedStyle"));
			displayedStyleMenu.add(new BaseCheckBoxMenuItem(rulerAction));
			displayedStyleMenu.add(new BaseCheckBoxMenuItem(showCrossLineAction));
			displayedStyleMenu.add(new BaseCheckBoxMenuItem(hintAction));
			displayedStyleMenu.add(new BaseCheckBoxMenuItem(hideCurveOfNoDataAction));
			trackMenu.add(displayedStyleMenu);

			trackMenu.add(mouseReadCurveValueAction);

			trackMenu.add(trackAndCurveEditAction);

			trackMenu.add(curveGroupAction);

			JMenu glassMaskMenu = new JMenu(NbBundle.getMessage(LogPlotCanvas.class, "LogPlotCanvas.getTrackPopupMenu.glassMask"));
			glassMaskMenu.add(createGlassMaskAction);
			glassMaskMenu.add(clearGlassMaskAction);
			glassMaskMenu.setIcon(ImageUtilities.loadImageIcon("com/galmetec/logFrame/icons/" + "glassMask16.png", true));
			trackMenu.add(glassMaskMenu);

			JMenu pasteDataMenu = new JMenu(pasteDataAction);
			pasteDataMenu.add(new PasteDataAction(this, 0));
			pasteDataMenu.add(new PasteDataAction(this, 1));
			trackMenu.add(pasteDataMenu);

			trackMenu.addSeparator();
			trackMenu.add(printAction);
			trackMenu.add(new ExportMenu(this));
			trackMenu.addSeparator();
			trackMenu.add(propertiesAction);
		}
		((PasteDataAction) pasteDataAction).setActionEnabled();
		return trackMenu;
	}

	@Override
	public void showInfo(MouseEvent e) {
		BaseView view = (BaseView) e.getSource();
		// Falls back to the base display when reading curve values is off or nothing is selected,
		// and does nothing for events that come from the upper view.
		if (!getModel().isMouseReadCurveValue()) {
			super.showInfo(e);
			return;
		}
		// 鼠标不在主视图时不处理
		if (view != getMainView()) {
			return;
		}

		// 无选择跟踪图
		ArrayList<BaseShape> selectShapes = getModel().getSelectShapes();
		if (selectShapes != null && selectShapes.size() == 0) {
			super.showInfo(e);
			return;
		}

		String ss = "";
		String depthStr = "";
		boolean pointOnSelectedTrack = false;
		// Each selected curve head whose horizontal span strictly contains the mouse x adds its
		// curve's value. Depth comes from the head's well, rounded half-up to that well's depth
		// level and printed with two decimals, and the last matching head sets the depth text.
		for (int i = 0; i < selectShapes.size(); i++) {
			BaseShape shape = selectShapes.get(i);
			if (!(shape instanceof BaseCurveHead)) {
				continue;
			}
			BaseCurveHead head = (BaseCurveHead) shape;
			lgPoint point = ((BaseView) e.getSource()).DP2MP(e.getPoint());
			double headLeftX = head.getBoundingBox().x;
			double headRightX = head.getBoundingBox().x + head.getBoundingBox().width;
			// 选中跟踪图头点鼠标位置在跟踪图范围内
			if (point.x > headLeftX && point.x < headRightX) {
				pointOnSelectedTrack = true;
				PlotWell well = head.getWell();
				double depth = Utilities.measure(well.Y2D(point.y), 0, well.getDepthLevel(), RoundingMode.HALF_UP);
				depthStr = String.format("%4.2f", depth);
				depthStr = NbBundle.getMessage(MultiWellPlotCanvas.class,
						"MultiWellPlotCanvas.showInfo.depth") + depthStr;// 深度:
				// 当鼠标在选中曲线上时设置鼠标形状
				if (head.getCurve().getIdentityName().equals("CommonCurve")) {
					BaseShape curveb = head.getCurve().select(point);
					if (curveb != null && curveb.isSelectCurve()) {
						view.setCursor(Cursor.getPredefinedCursor(1));
					}
				}

				// Values are joined with three spaces and the depth text is put in front; if no
				// head matched or no value came back, the base display is used instead.
				GetValueObject info = head.getCurve().getValueByMouse(e, depth);
				if (info != null) {
					ss = ss.trim() + "   " + info.getFormatString();
				}
			}
		}
		if (pointOnSelectedTrack && !ss.isEmpty()) {
			ss = depthStr + "   " + ss;
			showInfo(ss, true);
		} else {
			super.showInfo(e);
		}
	}

	@Override
	public void updateActionStatus(MouseEvent e) {
		// Moving is enabled only for annotations and curve heads; curve actions are enabled for
		// any selected shape except a curve head, and both are off when nothing is selected.
		BaseShape shape = model.getCurrentShape();
		setAttrEnable(shape);
		// 更新可移动/拖放状态
		if (shape != null) {
			if (!(shape instanceof BaseAnnotationShape) && !(shape instanceof BaseCurveHead)) {
				setMoveEnable(false);
			} else {
				setMoveEnable(true);
			}
			setCurveActionStatus(!(shape instanceof BaseCurveHead));
		} else {
			setMoveEnable(false);
			setCurveActionStatus(false);
		}
	}

	private void setCurveActionStatus(boolean flag) {
		// Applies the same flag to the add-depth action and to each curve type action.
		addDepthAction.setEnabled(flag);
		for (int i = 0; i < curveTypeAction.length; i++) {
			curveTypeAction[i].setEnabled(flag);
		}
	}

	public int getSplitpos() {
		return splitpos;
	}

	public void setSplitpos(int splitpos) {
		// Only the field is set; the divider moves on the next resize, ruler toggle or
		// setTopVisible.
		this.splitpos = splitpos;
	}

	public JToolBar getBottomBar() {
		return bottomBar;
	}

	@Override
	public JToolBar getTopToolBar() {
		return topToolBar;
	}

	@Override
	public String getParameterCardExt() {
		return ".plc";
	}

	@Override
	public int getTemplateType() {
		return 4;
	}

	@Override
	public MultiWellModel getModel() {
		// init sets the model to a MultiWellModel, so the cast holds once construction is done.
		return (MultiWellModel) super.getModel();
	}

	@Override
	public void setDrawBorderVisible(boolean isBorderVisible) {
		// The same border setting is applied to both views.
		mainView.setDrawBorder(isBorderVisible);
		topView.setDrawBorder(isBorderVisible);
	}
}
