/*
 * Model base class for a well log plot that holds display switches, the depth unit and the
 * cross-cursor text style, and finds the selected curve, track and wells among the shapes of the
 * main layer. Wells are collected by scanning the main layer in order, and the depth unit is taken
 * from the first well that has a data source. While the mouse moves over the model's view,
 * drawToolShape turns the pointer into a depth. For each readable curve, drawCurve then renders a
 * bordered value label near that curve's value position. All labels drawn in one pass share one
 * rectangle list, which reCalcRect uses to push overlapping labels downward.
 */
package com.galmetec.logplot.model;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.baseplot.data.PlotDataSourceManager;
import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.MouseKeyEventManager;
import com.galmetec.logFrame.MouseReadValueAllowed;
import com.galmetec.logFrame.ObjectInfo;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.shape.curve.BaseCurve;
import com.galmetec.logplot.shape.curve.BaseCurveHead;
import com.galmetec.logplot.shape.curve.GetValueObject;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.track.TrackHead;
import com.galmetec.logplot.shape.track.TrackTitle;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.logplot.util.DrawConfiguration;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPopupMenu;

public abstract class BaseLogPlotModel extends BaseModel {

	/**
	 * 是否绘制标题
	 */
	protected boolean titleVisible = true;

	/**
	 * 道表头是否可见
	 */
	protected boolean trackHeaderVisible = true;

	/**
	 * 版尾是否可见
	 */
	protected boolean footerVisible = true;

	/**
	 * 道是否统一
	 */
	@Deprecated
	protected boolean isUseTrackUnified = false;

	/**
	 * 字体修改的类型
	 */
	@Deprecated
	protected boolean fontModifyType = false;

	/**
	 * 深度显示单位
	 */
	protected String dispDepthUnit = "meter";

	protected int curveHeadArrangedType = 0;

	@Deprecated
	protected double majorDpth;
	@Deprecated
	protected double midDpth;
	@Deprecated
	protected double minorDpth;
	@Deprecated
	protected boolean isTrackDepthLineVisble;
	@Deprecated
	protected boolean isTrackScaleLineVisible;
	
	protected boolean curveOfNoDataHidden = false;

	/**
	 * 井名是否可见
	 */
	protected boolean isWellNameVisible = true;

	protected boolean isMouseSelectCurve = true;

	private boolean isMouseReadCurveValue = true;

	private boolean showCurveName = false;
	
	@Deprecated
	private boolean allowMoveCurveDepth = false;

	/**
	 * Shared text style for the cross-cursor value labels; drawCurve changes its line color on
	 * every call, so afterwards it holds the color of the last curve drawn.
	 */
	private CifGraphicAttribute crossLineFontSize = new CifGraphicAttribute();
	
	
	/**
   * 十字光标中显示的文字的大小属性, 这里封装着 字体属性， 边框，和背景颜色属性
   * 字体大小直接去config中获取。
   */
  public CifGraphicAttribute getCrossLineFontSize() {
    // Returns the live object rather than a copy, so a caller's changes reach every later label
    // drawn by drawCurve.
    return crossLineFontSize;
  }

  public void setCrossLineFontSize(CifGraphicAttribute crossLineFontSize) {
    this.crossLineFontSize = crossLineFontSize;
  }

	/**
	 * @param controller
	 */
	public BaseLogPlotModel(BaseLogPlotCanvas controller) {
		super(controller);
		// The font size is read from DrawConfiguration once, when the model is built; a later
		// change there has no effect here unless the attribute is set again.
		crossLineFontSize.setFont(crossLineFontSize.getFont().deriveFont( new Float(DrawConfiguration.crossCursorScreenValuefontSize()).floatValue() ));
		// White fill and fill style 1 are set here, and drawCurve sets the same two values again
		// before each label.
		crossLineFontSize.setFillColor(java.awt.Color.white);
		crossLineFontSize.setFillStyle(1);
	}
	
	@Override
  public void init() {
    super.init();
    
    // Runs after super.init(), so the unit is meter whatever the base init did; initDepthUnit can
    // later replace it with the unit from the wells' data.
    dispDepthUnit = "meter";
    
  }

	public void setFooterVisible(boolean b) {
		this.footerVisible = b;
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public boolean isFontModifyType() {
		return fontModifyType;
	}

	public void setFontModifyType(boolean fontModifyType) {
		this.fontModifyType = fontModifyType;
	}

	public boolean isTitleVisible() {
		return titleVisible;
	}

	public void setTitleVisible(boolean b) {
		this.titleVisible = b;
	}

	public boolean isTrackHeaderVisible() {
		return trackHeaderVisible;
	}

	public void setTrackHeaderVisible(boolean b) {
		this.trackHeaderVisible = b;
	}

	public String getDispDepthUnit() {
		return this.dispDepthUnit;
	}

	public void setDispDepthUnit(String dUnit) {
		this.dispDepthUnit = dUnit;
	}

	/**
	 * 是否统一深度道
	 * 
	 * @param isChecked
	 */
	public void setIsUseTrackUnified(boolean isChecked) {
		isUseTrackUnified = isChecked;
	}

	/**
	 * @return the isMetricSystem
	 */
	public boolean isMetricSystem() {
		// Compares with the exact string meter, so any other unit or spelling, such as feet, gives
		// false; a null unit stored through setDispDepthUnit would throw here.
		return getDispDepthUnit().equals("meter");
	}

	public int getCurveHeadArrangedType() {
		return curveHeadArrangedType;
	}

	public void setCurveHeadArrangedType(int curveHeadArrangedType) {
		this.curveHeadArrangedType = curveHeadArrangedType;
	}

	/**
	 * 是否在深度道中显示深度
	 * 
	 * @return the isTrackDepthLineVisble
	 */
	public boolean isIsTrackDepthLineVisble() {
		// Reads the same field as isTrackDepthLineVisble(); both getter and setter pairs for this
		// flag share one field.
		return isTrackDepthLineVisble;
	}

	/**
	 * @param isTrackDepthLineVisble
	 *          the isTrackDepthLineVisble to set
	 */
	public void setIsTrackDepthLineVisble(boolean isTrackDepthLineVisble) {
		this.isTrackDepthLineVisble = isTrackDepthLineVisble;
	}

	/**
	 * @return the isTrackScaleLineVisible
	 */
	public boolean isIsTrackScaleLineVisible() {
		// Reads the same field as isTrackScaleLineVisible(); both getter and setter pairs for this
		// flag share one field.
		return isTrackScaleLineVisible;
	}

	/**
	 * @param isTrackScaleLineVisible
	 *          the isTrackScaleLineVisible to set
	 */
	public void setIsTrackScaleLineVisible(boolean isTrackScaleLineVisible) {
		this.isTrackScaleLineVisible = isTrackScaleLineVisible;
	}

	/**
	 * @return the showCurveName
	 */
	public boolean isShowCurveName() {
		return showCurveName;
	}

	/**
	 * @param showCurveName
	 *          the showCurveName to set
	 */
	public void setShowCurveName(boolean showCurveName) {
		this.showCurveName = showCurveName;
	}

	/**
	 * @return the isTrackDepthLineVisble
	 */
	public boolean isTrackDepthLineVisble() {
		return isTrackDepthLineVisble;
	}

	/**
	 * @param isTrackDepthLineVisble
	 *          the isTrackDepthLineVisble to set
	 */
	public void setTrackDepthLineVisble(boolean isTrackDepthLineVisble) {
		this.isTrackDepthLineVisble = isTrackDepthLineVisble;
	}

	/**
	 * @return the isTrackScaleLineVisible
	 */
	public boolean isTrackScaleLineVisible() {
		return isTrackScaleLineVisible;
	}

	/**
	 * @param isTrackScaleLineVisible
	 *          the isTrackScaleLineVisible to set
	 */
	public void setTrackScaleLineVisible(boolean isTrackScaleLineVisible) {
		this.isTrackScaleLineVisible = isTrackScaleLineVisible;
	}

	/**
	 * @return the isUseTrackUnified
	 */
	public boolean isUseTrackUnified() {
		return isUseTrackUnified;
	}

	/**
	 * @return the majorDpth
	 */
	public double getMajorDpth() {
		return majorDpth;
	}

	/**
	 * @param majorDpth
	 *          the majorDpth to set
	 */
	public void setMajorDpth(double majorDpth) {
		this.majorDpth = majorDpth;
	}

	/**
	 * @return the midDpth
	 */
	public double getMidDpth() {
		return midDpth;
	}

	/**
	 * @param midDpth
	 *          the midDpth to set
	 */
	public void setMidDpth(double midDpth) {
		this.midDpth = midDpth;
	}

	/**
	 * @return the minorDpth
	 */
	public double getMinorDpth() {
		return minorDpth;
	}

	/**
	 * @param minorDpth
	 *          the minorDpth to set
	 */
	public void setMinorDpth(double minorDpth) {
		this.minorDpth = minorDpth;
	}

	/**
	 * @return the curveOfNoDataHidden
	 */
	public boolean isCurveOfNoDataHidden() {
		return curveOfNoDataHidden;
	}

	/**
	 * @param curveOfNoDataHidden
	 *          the curveOfNoDataHidden to set
	 */
	public void setCurveOfNoDataHidden(boolean curveOfNoDataHidden) {
		this.curveOfNoDataHidden = curveOfNoDataHidden;
	}

	/**
	 * @return the isWellNameVisible
	 */
	public boolean isWellNameVisible() {
		return isWellNameVisible;
	}

	/**
	 * @param isWellNameVisible
	 *          the isWellNameVisible to set
	 */
	public void setWellNameVisible(boolean isWellNameVisible) {
		this.isWellNameVisible = isWellNameVisible;
	}

	/**
	 * @return isMouseSelectCurve
	 */
	public boolean isMouseSelectCurve() {
		return isMouseSelectCurve;
	}

	/**
	 * @param isMouseSelectCurve
	 *          the isMouseSelectCurve to set
	 */
	public void setMouseSelectCurve(boolean isMouseSelectCurve) {
		this.isMouseSelectCurve = isMouseSelectCurve;
	}

	/**
	 * @return isMouseReadCurveValue
	 */
	public boolean isMouseReadCurveValue() {
		return isMouseReadCurveValue;
	}

	public void setMouseReadCurveValue(boolean isMouseReadCurveValue) {
		this.isMouseReadCurveValue = isMouseReadCurveValue;
	}

	/**
	 * Subclasses supply these two; nothing in this class calls them.
	 */
	public abstract HashMap<String, ObjectInfo> getCurveInfoMap();

	public abstract boolean isTopVisible();

	//根据鼠标选择的元素，获取当前道、当前曲线
	public BaseCurve getSelectedCurve() {
		// A selected curve head counts as selecting its curve; any other shape, or no selection,
		// gives null.
		if (getCurrentShape() instanceof BaseCurve) {
			return (BaseCurve)getCurrentShape();
		}
		else if (getCurrentShape() instanceof BaseCurveHead) {
			BaseCurveHead shape = (BaseCurveHead)getCurrentShape();
			return shape.getCurve();
		}
		return null;
	}

	public Track getSelectedTrack() {
		// A title or head shape leads to its owning track, so selecting any of the three gives the
		// same track; other shapes give null.
		BaseShape curshape = getCurrentShape();
		if (curshape instanceof Track) {
			return (Track)curshape;
		}
		else if (curshape instanceof TrackTitle) {
			//两个都应该有track属性
			TrackTitle shape = (TrackTitle)curshape;
			return shape.getTrack();
		}
		else if (curshape instanceof TrackHead) {
			TrackHead box = (TrackHead)curshape;
			return box.getTrack();
		}
		return null;
	}

	@Override
	public BaseLogPlotCanvas getPlotCanvas() {
		// Narrows the base return type to BaseLogPlotCanvas, the canvas type the constructor
		// accepts.
		return (BaseLogPlotCanvas)super.getPlotCanvas();
	}
	
	public JPopupMenu getTrackPopupMenu(MouseEvent e) {
		// Hands the same mouse event to the canvas, which supplies the menu.
		return getPlotCanvas().getTrackPopupMenu(e);
	}

	protected PlotWell createWell() {
		// Subclasses may override this to return a PlotWell subclass.
		return new PlotWell();
	}

	public abstract PlotWell getWell();

	public ArrayList<PlotWell> getWells() {
		ArrayList<PlotWell> wells = new ArrayList<PlotWell>();
		// Only top-level shapes of the main layer are scanned, in layer order; the list is empty
		// when the layer holds no wells.
		int cnt = getMainLayer().getTotalShapes();
		for (int ii = 0; ii < cnt; ii++) {
			BaseShape shape = (BaseShape)getMainLayer().getShape(ii);
			if (shape instanceof PlotWell) {
				wells.add((PlotWell)shape);
			}
		}
		return wells;
	}

	public void changeUnitLabel() {
		ArrayList<PlotWell> wells = getWells();
		for (PlotWell well: wells) {
			well.changeUnitLabel();
		}
	}

	public void initDepthUnit() {
		// The unit is resolved from the data first and stored as the display unit, and only then
		// are well labels refreshed, so relabelling happens after the new unit is in place.
		String depthUnit = getDepthUnit();
		setDispDepthUnit(depthUnit);
		changeUnitLabel();
	}

	private String getDepthUnit() {
		ArrayList<PlotWell> wells = getWells();
		for (PlotWell well: wells) {
			// Wells are tried in layer order, and the first with at least one data source decides,
			// using the depth unit of its first source; with no wells or no sources the current
			// display unit stays, for example meter after init.
			PlotDataSourceManager manager = well.getDataSourceManager();
			if (manager.getDataSources().size() > 0)
				return manager.getDataSource(0).getDepthUnit();
		}
		return getDispDepthUnit();
	}
	
	/**
	 * 绘制十字跟随线
	 */
  @Override
  public void drawToolShape( cgShapeRenderer render, cgRect bbox, BaseModel model )
  {
    if( !(getPlotCanvas() instanceof com.galmetec.logplot.canvas.BaseLogPlotCanvas)){
      return ;
    }
    com.galmetec.logplot.canvas.BaseLogPlotCanvas canvas = getPlotCanvas();
    
    PlotWell plotWell = canvas.getCurrentPlotWell();
    // Without a current well there is no depth scale to read, so no labels are drawn.
    if( plotWell == null ){ return;}
    
    MouseKeyEventManager tools = canvas.getMouseKeyEventManager();
    // A null view under the last mouse move means the pointer is not over any view.
    BaseView view = tools.getTools().mouseMovePositionView;
    if( view == null){ return;}
    
    //按照像素位置获取到深度的值
    java.awt.Point curPoint = tools.getTools().mouseMovePoint;
    double drawingSdep = plotWell.getDrawingSdep();
    double drawingEdep = plotWell.getDrawingEdep();
    lgPoint point = view.DP2MP(curPoint);
    // The pointer goes through view.DP2MP and then the well's Y2D to become a depth.
    double depth = plotWell.Y2D(point.y);
    
    //判断是否在绘图区
    if( view == canvas.getModel().getView()){
      if( depth < drawingSdep || depth > drawingEdep){
        return;
      }
    }else{
      return;
    }
    //获取井当前所有曲线道对象
    ArrayList<BaseCurve> allCurves = plotWell.getAllCurves();
    // One list for the whole pass, so each label can be moved below any earlier label it overlaps.
    ArrayList<lgRect> rectList = new ArrayList<lgRect>();
    for( BaseCurve curve : allCurves){
      //只处理支持读值的曲线
      if( curve.getCurveHead() instanceof MouseReadValueAllowed){
        drawCurve( curve, render, bbox, model, rectList, depth);
      }
    }
    
  }

  /**
   * @param curve
   * @param render
   * @param bbox
   * @param model
   * @param rectList
   * @param depth
   */
  public void  drawCurve( BaseCurve curve, cgShapeRenderer render, cgRect bbox, BaseModel model, ArrayList<lgRect> rectList,  double depth)
  {
    // The value at the pointer depth; its formatted string is both measured and shown.
    GetValueObject valueByMouse = curve.getValueByMouse(null, depth );
    //绘制处理显示文字，样式参考十字跟随线的样式
    CifGraphicAttribute textAttr = crossLineFontSize;
    textAttr.setFillColor( java.awt.Color.white );
    textAttr.setFillStyle( 1 );
    //其他的属性， 比如阴影 Halo， Border 都 采用已经set好的
    textAttr.setLineColor( curve.getCurveHead().getAttribute().getLineColor() );
    java.awt.Font font = textAttr.getFont();
    // Metrics are taken at the model's zoom factor, so the text width is measured for the current
    // zoom.
    java.awt.FontMetrics fontMetrics = DrawSupport.getFontMetrics(font, model.getZoomFactor() );
    java.awt.font.FontRenderContext fontRenderContext = fontMetrics.getFontRenderContext();
    double width = font.getStringBounds( valueByMouse.getFormatString(), fontRenderContext).getWidth();
    
    //修正文字显示区域绘制矩形
    lgRect textRect = new lgRect( curve.getCurveHead().getBoundingBox() );
    //------------------------------------------------------------------------------------------------
    // 重新计算文本的起始位置，用曲线的值来转换 x坐标
    
    MouseKeyEventManager tools = getPlotCanvas().getMouseKeyEventManager();
    BaseView view = tools.getTools().mouseMovePositionView;
    java.awt.Rectangle visibleRect = view.getVisibleRect();
    view.DP2MP(visibleRect);
    java.awt.Point curPoint = tools.getTools().mouseMovePoint;
    lgPoint point = view.DP2MP(curPoint);
    
    //显示当前曲线中点的位置
    lgLabel label;
    String[] values;
    
    // Default position is the track's left edge, kept when the value cannot be mapped.
    double x = curve.getTrack().getBoundingBox().x;
    try {
      // The mapper type is chosen by whether the curve head is logarithmic, and it spans the
      // head's left to right scale across textRect's x and width, which were copied from the
      // head's box.
      ValueToX v2X = ValueToX.createInstance(curve.getCurveHead().isLogarithm());
      v2X.init(curve.getCurveHead().getLeftScale(), curve.getCurveHead().getRightScale(),
        textRect.x, textRect.width);

      values = valueByMouse.getValues();
      // Only the first of the returned values positions the label.
      x = v2X.getX(Double.parseDouble(values[0]));
      
      
    } catch (NumberFormatException e) {
      //值无法解析时使用道的左边界
      x = curve.getTrack().getBoundingBox().x;

    } catch (Exception e) {
      //其他异常时保留默认的x位置
    }

    
    // The label's top follows the pointer's y, and its left edge follows the mapped curve value.
    textRect.y = point.y; 
    textRect.x = x;
    // Pixel sizes are converted with Utilities.pixels2MM, and the extra 0.5 leaves room beyond the
    // measured text width.
    textRect.width = Utilities.pixels2MM(width) + 0.5;
    textRect.height = Utilities.pixels2MM(fontMetrics.getHeight()) ;

    label = new lgLabel();
    label.setBDrawBorder(true);
    label.setAttribute(textAttr);
    // The same style object serves as text and border attribute, so the border takes the curve's
    // line color set above.
    label.setBorderLineAttribute(textAttr);
    label.setClippingText(true);
    label.setLayer(model.getMainLayer());
    label.setText( valueByMouse.getFormatString() );
    
    //-------------------------------------------------------------------------------------
    // 重新计算矩形的框，如果一旦出现叠加的情况，则向下面移动显示
    textRect = reCalcRect( rectList, textRect);
    label.setRect( textRect );
    label.render(render, bbox);
    
    
  }
  
  /**
   * 与已有矩形相交时将矩形下移，并记录到矩形列表中。
   */
  private lgRect  reCalcRect( ArrayList<lgRect> rectList, lgRect rect)
  {
    // Makes one pass over the stored labels in drawing order, and each overlap moves the rect down
    // by its own height. With an earlier label at y=10 and height 4, a new label at y=10 and
    // height 4 intersects it and moves to y=14. Each stored label is tested once, against the
    // rect's position at that point in the loop.
    int cnt = rectList.size();
    for( int i=0;i<cnt;i++){
      lgRect get = rectList.get(i);
      if( rect.intersects( get)){
        rect.y = rect.y + rect.height;
      }
    }
    rectList.add( rect);
    return rect;
  }

}
