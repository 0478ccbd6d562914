/*
 * Reads curve values at the cursor depth on a log plot and records them in the canvas's selection
 * dialog, either as one row per clicked depth or as depth intervals. mouseMoved keeps the current
 * depth, a horizontal end line and a vertical line in step with the cursor, then refreshes so that
 * drawToolShape paints value labels beside the curves. mouseReleased picks single-point or
 * interval handling by singlePointModel. An interval needs two releases: the first places
 * startLine, and the second closes the span at the depth stored by the last move.
 * setBaseLogPlotCanvas must be called before any event arrives.
 */
package com.galmetec.logplot.shape.curve;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseModel;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseTool;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.MouseReadValueAllowed;
import com.galmetec.logFrame.shape.annotate.GlassMaskShape;
import com.galmetec.logFrame.shape.annotate.glassMaskShape.TableSelectionInfoDialog;
import com.galmetec.logFrame.shape.annotate.lgLabel;
import com.galmetec.logplot.canvas.BaseLogPlotCanvas;
import com.galmetec.logplot.model.BaseLogPlotModel;
import com.galmetec.logplot.progressbar.SelectedLine;
import com.galmetec.logplot.shape.track.Track;
import com.galmetec.logplot.shape.well.PlotWell;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.Utilities;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.font.FontRenderContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * <b>说明:</b><br/>
 *    鼠标选择工具
 */
@SuppressWarnings("serial")
public class MouseSelectionValueTool extends BaseTool {
  /**
   * Applied to the view on every mouseMoved.
   */
  private Cursor cursor = Utilities.PenCursor();
  /**
   * True while the next interval click places the start line; the first click sets it false, and
   * the second click sets it true again.
   */
  private transient boolean startLineFlag = true;
  /**
   * Horizontal line across the well at the first interval click; it stays in the model's selected
   * shapes until the second click or a single-point release removes it.
   */
  private final SelectedLine startLine = new SelectedLine();
  /**
   * Follows the cursor in mouseMoved; its y is read as the end depth when the glass mask is
   * rebuilt.
   */
  private SelectedLine endLine = new SelectedLine();
  // ----------------------- 单点模式标志, 否则为区间模式
  private boolean singlePointModel = true;
  // ----------------------- 对于区间的数据添加
  private final GlassMaskShape glassMaskShape = new GlassMaskShape();
  /**
   * Null until setBaseLogPlotCanvas is called; every event handler dereferences it.
   */
  private BaseLogPlotCanvas canvas;
  /**
   * Unrounded depth of the last mouseMoved; createSectionData uses it as the second end of an
   * interval, and drawToolShape draws nothing when it lies outside the drawing range.
   */
  private transient double depth;
  /**
   * Shared by all value labels; its line color is overwritten with each curve's color just before
   * that curve's label is rendered.
   */
  private transient CifGraphicAttribute textAttr = new CifGraphicAttribute();
  /**
   * One label reused for every value text; each render sets its layer, text and rectangle first.
   */
  private lgLabel label = new lgLabel();
  /**
   * View of the last mouse move; labels are drawn only while this is the canvas model's view.
   */
  private BaseView mouseView;
  /**
   * Vertical cursor line spanning the visible area in model coordinates.
   */
  private final SelectedLine vertLine = new SelectedLine();
  /**
   * While false, the first interval click does not clear startLineFlag and the glass mask is not
   * rebuilt, so createSectionData adds no new interval; modiSectionData sets it false, and only
   * setCreateable sets it true again.
   */
  private boolean createable = true;

  /**
   * 构造函数
   */
  public MouseSelectionValueTool() {
    // Labels use a 9 pt font with a white fill, and the same attribute serves as the label's
    // border line attribute.
    this.textAttr.setFont(this.textAttr.getFont().deriveFont(9.0f));
    this.textAttr.setFillColor(Color.white);
    this.textAttr.setFillStyle(1);
    this.label.setBDrawBorder(true);
    this.label.setAttribute(this.textAttr);
    this.label.setBorderLineAttribute(this.textAttr);
    this.label.setClippingText(true);
  }

  /**
   * 构造函数
   *
   * @param clazz 对应的Shape类
   */
  public MouseSelectionValueTool(Class<? extends BaseShape> clazz) {
    // This constructor does not apply the label styling of the no-argument constructor.
    super(clazz);
  }

  /**
   * 设置画布
   *
   * @param canvas 画布对象
   */
  public void setBaseLogPlotCanvas(BaseLogPlotCanvas canvas) {
    this.canvas = canvas;
  }

  /**
   * 按下鼠标
   *
   * @param e 鼠标事件
   */
  @Override
  public void mousePressed(MouseEvent e) {
    // 鼠标事件的坐标是设备坐标系下的, 需要获得模型坐标并且微整处理
    Point modelRoundPoint = getModelRoundPoint(e);
    // 设置当前的鼠标坐标
    ptCur = modelRoundPoint;
    // 设置上次鼠标坐标
    ptLast = modelRoundPoint;
    // 设置第一次鼠标坐标
    ptFirst = modelRoundPoint;
  }

  /**
   * 松开鼠标
   *
   * @param e 鼠标事件
   */
  @Override
  public void mouseReleased(MouseEvent e) {
    // Returns when no press has been recorded in ptFirst.
    if (this.ptFirst == null) {
      return;
    }
    // 判断是否单点模型
    if (this.singlePointModel) {
      processingMouseSelection(e);
    } else {
      processingSectionSelection(e);
    }
  }

  // ---------------------------- 根据当前深度获得区间数据信息 ---------------------------------------

  /**
   * 根据当前深度获得区间数据信息
   *
   * @param e 鼠标事件
   * @return 范围数据
   */
  private SectionSelectionData getSectionSelectionData(MouseEvent e) {
    // Rounds the cursor depth to the well's depth level and then to two decimals, and returns the
    // first stored interval that strictly contains it. For example, with an interval of 100.00 to
    // 110.00, a click at exactly 100.00 matches nothing, so a new interval is started instead of
    // this one being edited.
    BaseView view = (BaseView) e.getSource();
    // 获得当前鼠标坐标
    lgPoint point = view.DP2MP(e.getPoint());
    // 获得信息对话框管理类
    MouseSelectionInfoManager mouseSelectionInfoManager = this.canvas.getMouseSelectionInfoManager();
    // 获得信息展示的对话框
    TableSelectionInfoDialog infoDialog = mouseSelectionInfoManager.getInfoDialog();
    // 获得当前案例中已有的信息
    SectionSelectionData[] datas = infoDialog.getSectionSelectionDatas();
    // 获得井对象
    PlotWell well = this.canvas.getModel().getWell();
    // 获得当前鼠标点的深度
    double depth = Utilities
        .measure(well.Y2D(point.y), 0, well.getDepthLevel(), RoundingMode.HALF_UP);
    // 进行格式化
    depth = Utilities.format(depth, 2);
    // 遍历加载的数据
    for (SectionSelectionData data1 : datas) {
      // 小于范围的最大深度并且大于范围的最小深度
      if (data1.getStartDepth() < depth && depth < data1.getEndDepth()) {
        return data1;
      }
    }
    // Null makes processingSectionSelection create an interval instead of editing one.
    return null;
  }

  // ---------------------------- 重新设置线和遮盖范围 -----------------------------------------------

  /**
   * 重新设置线和遮盖范围
   *
   * @param e 鼠标事件
   */
  private void recalcLineAndGlassMaskShape(MouseEvent e) {
    // Each call toggles between two steps. The first places startLine at the click y across the
    // well's bounding box. The second removes startLine and spans the glass mask from startLine's
    // y to endLine's y, which is the y of the last mouseMoved, not of this event.
    BaseView view = (BaseView) e.getSource();
    BaseModel model = view.getModel();
    PlotWell well = this.canvas.getModel().getWell();
    ArrayList<BaseShape> selectShapes = model.getSelectShapes();
    // 获得模型坐标
    lgPoint pointModel = view.DP2MP(e.getPoint());
    lgRect boundingBox = well.getBoundingBox();
    // 判断开始线
    if (this.startLineFlag) {
      // 获得开始深度
      double startDepth = Utilities
          .format(well.Y2D(pointModel.y), Utilities.FIGURE_SCALE);
      // 判断开始深度是否超出绘制区域
      if (startDepth < well.getDrawingSdep() || startDepth > well.getDrawingEdep()) {
        // A click outside the drawing depth range leaves the line and the flag unchanged.
        return;
      }
      // 设置线段的起点和终点
      lgPoint pt1 = new lgPoint(boundingBox.x, pointModel.y);
      lgPoint pt2 = new lgPoint(boundingBox.getMaxX(), pointModel.y);
      this.startLine.setPoints(pt1, pt2);
      this.startLine.setLayer(model.getMainLayer());
      // 添加到选择对象的列表中
      if (!selectShapes.contains(this.startLine)) {
        model.getSelectShapes().add(this.startLine);
      }
      // 进行标志位的切换
      if (this.createable) {
        this.startLineFlag = false;
      }
    } // 结束线
    else {
      // The mask is rebuilt only when a start line is pending; otherwise this branch just resets
      // the flag.
      if (selectShapes.contains(this.startLine)) {
        selectShapes.remove(this.startLine);
        // 设置遮盖区域
        if (this.createable) {
          // Removing the mask before adding it keeps a single instance in the main layer.
          model.getMainLayer().removeShape(this.glassMaskShape);
          this.glassMaskShape
              .setStartDepth(well.Y2D(this.startLine.getPoint1().y));
          this.glassMaskShape.setEndDepth(well.Y2D(this.endLine.getPoint1().y));
          model.getMainLayer().addShape(this.glassMaskShape);
          this.glassMaskShape.setLayer(model.getMainLayer());
          this.glassMaskShape.setWell(well);
        }
        model.getPlotCanvas().refresh(false, false);
      }
      this.startLineFlag = true;
    }
  }

  // ---------------------------- 修改区间数据 ---------------------------------------------------

  /**
   * 修改区间数据信息
   *
   * @param data 区间对象
   * @param e    鼠标事件
   */
  private void modiSectionData(SectionSelectionData data, MouseEvent e) {
    // Clears createable, so later interval clicks keep editing or do nothing until
    // setCreateable(true) is called.
    this.createable = false;
    BaseView view = (BaseView) e.getSource();
    // 获得鼠标位置
    lgPoint point = view.DP2MP(e.getPoint());
    // 获得井对象
    PlotWell well = this.canvas.getModel().getWell();
    // 获得鼠标深度
    double dep = Utilities
        .measure(well.Y2D(point.y), 0, well.getDepthLevel(),
            RoundingMode.HALF_UP);
    // 获得信息对话框管理类
    MouseSelectionInfoManager mouseSelectionInfoManager = this.canvas.getMouseSelectionInfoManager();
    // 获得信息展示的对话框
    TableSelectionInfoDialog infoDialog = mouseSelectionInfoManager.getInfoDialog();
    // 重新设置线和遮盖区
    recalcLineAndGlassMaskShape(e);
    // 判断当前选择深度是否在区间范围内
    if (Math.min(this.glassMaskShape.getStartDepth(), this.glassMaskShape.getEndDepth()) > dep
        || Math.max(this.glassMaskShape.getStartDepth(), this.glassMaskShape.getEndDepth()) < dep) {
      // The depth is checked against the current glass mask and not against data's own depths; min
      // and max make the check work whichever end is deeper.
      return;
    }
    // 设置区间数据当前深度
    data.setCurrentDepth(dep);
    // 获得当前案例中的鼠标信息
    Curve1DMouseValueInfo[] curve1DMouseValueInfos = data.getCurve1DMouseValueInfos();
    // 遍历鼠标信息
    for (int i = 0; i < curve1DMouseValueInfos.length; i++) {
      // Each curve gets one table row carrying its name, its value at dep, its index i and its
      // value type.
      Curve1DMouseValueInfo info = curve1DMouseValueInfos[i];
      // 确定当前兴趣点深度
      info.setCurrentDepth(dep);
      // 获得兴趣点的值
      double value = info.getValue(dep);
      // 加载信息到表格中
      infoDialog.fireSectionSelectionChanged(new String[]
          {info.getCurveName(), String.valueOf(value), String.valueOf(i), info.getValueType().toString()});
    }
    // 设置开始点的标志位
    this.startLineFlag = true;
  }

  // ---------------------------- 创建区间数据 ---------------------------------------------------

  /**
   * 创建区间数据
   *
   * @param e 鼠标事件
   */
  private void createSectionData(MouseEvent e) {
    // recalcLineAndGlassMaskShape runs before the flag check. On the first click it clears
    // startLineFlag, so the creation block is skipped; on the second click it sets the flag again,
    // so the interval is built. For example, a click at 1200.00 followed by a move to 1210.5 and a
    // second click gives an interval from 1200.00 to 1210.5.
    BaseView view = (BaseView) e.getSource();
    // 获得鼠标位置
    lgPoint point = view.DP2MP(e.getPoint());
    // 获得井对象
    PlotWell well = this.canvas.getModel().getWell();
    // 获得鼠标信息管理
    MouseSelectionInfoManager mouseSelectionInfoManager = this.canvas.getMouseSelectionInfoManager();
    // 获得鼠标信息对话框
    TableSelectionInfoDialog infoDialog = mouseSelectionInfoManager.getInfoDialog();
    // 获得鼠标深度
    double dep = Utilities
        .measure(well.Y2D(point.y), 0, well.getDepthLevel(),
            RoundingMode.HALF_UP);
    // The click depth is rounded to two decimals only for the range check; the interval end comes
    // from the depth stored by the last mouseMoved.
    dep = Utilities.format(dep, 2);
    // 判断是否超出了绘制深度
    if (dep < well.getDrawingSdep() || dep > well.getDrawingEdep()) {
      return;
    }
    // 设置线和遮盖区
    recalcLineAndGlassMaskShape(e);
    // 判断标志位和可创建
    if (this.startLineFlag && this.createable) {
      ArrayList<BaseCurve> baseCurves = mouseSelectionInfoManager.getSelCurves();
      SectionSelectionData data = new SectionSelectionData();
      SectionSelectionData[] datas = infoDialog.getSectionSelectionDatas();
      // Recomputed for each curve from that curve's own well, so the last curve's value is kept;
      // with no selected curves it stays NaN and nothing is appended.
      double startDepth = Double.NaN;
      ArrayList<Curve1DMouseValueInfo> infos = new ArrayList<>();
      for (int i = 0; i < baseCurves.size(); i++) {
        BaseCurve baseCurve = baseCurves.get(i);
        PlotWell plotWell = baseCurve.getWell();
        startDepth = Utilities
            .measure(plotWell.Y2D(this.startLine.getBeginPoint().y), 0,
                plotWell.getDepthLevel(), RoundingMode.HALF_UP);
        startDepth = Utilities.format(startDepth, 2);
        GetValueObject object;
        // getValuesByMouse is always given the shallower depth first.
        if (startDepth > this.depth) {
          // 获得鼠标点曲线数据信息
          object = baseCurve.getValuesByMouse(null, this.depth, startDepth);
        } else {
          // 获得鼠标点曲线数据信息
          object = baseCurve.getValuesByMouse(null, startDepth, this.depth);
        }

        // A curve whose result is not a Curve1DMouseValueInfo adds nothing to the interval.
        if (object instanceof Curve1DMouseValueInfo) {
          Curve1DMouseValueInfo curve1DInfo = (Curve1DMouseValueInfo) object;
          curve1DInfo.setSectionData(data);
          curve1DInfo.setConversion(
              baseCurve.getCurveHead().isLogarithm() ? Utilities.logarithmicConversion
                  : Utilities.linearConversion);
          infos.add(curve1DInfo);
          curve1DInfo.setCurveHead(baseCurve.getCurveHead());
          // 判断是否重复
          for (SectionSelectionData data1 : datas) {
            if (startDepth > this.depth) {
              // An existing interval whose two ends both lie within 4.8E-5 of the new ones aborts
              // the whole creation; startLineFlag was already reset by
              // recalcLineAndGlassMaskShape.
              if (Math.abs(this.depth - data1.getStartDepth()) < 4.8E-5
                  && Math.abs(startDepth - data1.getEndDepth()) < 4.8E-5) {
                return;
              }
            } else if (Math.abs(startDepth - data1.getStartDepth()) < 4.8E-5
                && Math.abs(this.depth - data1.getEndDepth()) < 4.8E-5) {
              return;
            }
          }
        }
      }
      data.setCurve1DMouseValueInfos(infos.toArray(new Curve1DMouseValueInfo[0]));
      // The smaller of the two depths becomes the start, so intervals can be dragged upward or
      // downward.
      data.setStartDepth(startDepth > this.depth ? this.depth : startDepth);
      data.setEndDepth(startDepth > this.depth ? startDepth : this.depth);
      if (!Double.isNaN(data.getStartDepth()) && !Double.isNaN(data.getEndDepth())) {
        mouseSelectionInfoManager.appendInfo(data);
      }
      this.startLineFlag = true;
    }
  }

  // ---------------------------- 处理区间选择不同逻辑 -----------------------------------------------

  /**
   * 处理区间选择不同逻辑
   *
   * @param e 鼠标事件
   */
  private void processingSectionSelection(MouseEvent e) {
    // Clicking inside an existing interval edits it; clicking anywhere else follows the two-click
    // creation path.
    BaseView view = (BaseView) e.getSource();
    // 获得鼠标位置
    view.DP2MP(e.getPoint());
    // 根据当前深度获得区间数据信息
    SectionSelectionData data = getSectionSelectionData(e);
    // 判断是否存在区间数据
    if (data == null) {
      createSectionData(e);
    } else {
      modiSectionData(data, e);
    }
  }

  // ---------------------------- 处理非区间的选择逻辑 -------------------------------------------------

  /**
   * 处理非区间的鼠标选择
   *
   * @param e 鼠标事件
   */
  private void processingMouseSelection(MouseEvent e) {
    // Builds one row that joins the value strings of every selected curve in list order at the
    // rounded cursor depth.
    BaseView view = (BaseView) e.getSource();
    BaseModel model = view.getModel();
    // 获得鼠标位置
    lgPoint point = view.DP2MP(e.getPoint());
    MouseSelectionData data = new MouseSelectionData();
    MouseSelectionInfoManager mouseSelectionInfoManager = this.canvas.getMouseSelectionInfoManager();
    TableSelectionInfoDialog infoDialog = mouseSelectionInfoManager.getInfoDialog();
    MouseSelectionData[] infos = infoDialog.getMouseSelectionDatas();
    ArrayList<BaseShape> selectShapes = model.getSelectShapes();
    if (selectShapes.contains(this.startLine)) {
      // Clears any start line left over from interval mode.
      selectShapes.remove(this.startLine);
    }
    PlotWell well = this.canvas.getModel().getWell();
    ArrayList<String> valuesList = new ArrayList<>();
    double depth = Utilities
        .measure(well.Y2D(point.y), 0, well.getDepthLevel(),
            RoundingMode.HALF_UP);
    depth = Utilities.format(depth, 2);
    // 判断开始深度是否超出绘制区域
    if (depth < well.getDrawingSdep() || depth > well.getDrawingEdep()) {
      return;
    }
    ArrayList<BaseCurve> baseCurves = mouseSelectionInfoManager.getSelCurves();
    for (int i = 0; i < baseCurves.size(); i++) {
      BaseCurve baseCurve = baseCurves.get(i);
      GetValueObject object = baseCurve.getValueByMouse(null, depth);
      String[] values = object.getValues();
      valuesList.addAll(Arrays.asList(values));
      // 判断是否重复
      for (MouseSelectionData mouseSelectionData : infos) {
        // An existing row within 4.8E-5 of this depth cancels the append; the check runs inside
        // the curve loop, so with no selected curves it is skipped.
        if (Math.abs(depth - mouseSelectionData.getDepth()) < 4.8E-5) {
          return;
        }
      }
    }
    if (this.singlePointModel) {
      data.setValues(valuesList.toArray(new String[0]));
      data.setDepth(depth);
    }

    if (!Double.isNaN(data.getDepth())) {
      mouseSelectionInfoManager.appendInfo(data);
    }

  }

  /**
   * Refreshes the canvas without changing any selection state.
   */
  @Override
  public void mouseDoubleClicked(MouseEvent e) {
    // 进行界面的刷新
    this.canvas.refresh(false, false, false);
  }

  /**
   * 光标移动
   */
  @Override
  public void mouseMoved(MouseEvent e) {
    // Keeps ptCur in device coordinates, unlike mousePressed, which stores model points;
    // drawToolShape converts it with DP2MP.
    BaseView view = (BaseView) e.getSource();
    this.mouseView = view;
    // 设置鼠标指针
    view.setCursor(this.cursor);
    BaseLogPlotModel model = this.canvas.getModel();
    // 设置鼠标点
    ptCur = e.getPoint();
    // 获得井道对象
    PlotWell well = model.getWell();
    // 获得模型坐标
    lgPoint point = view.DP2MP(e.getPoint());
    // The end line's y is truncated to an int, but depth is computed from the unrounded y.
    lgPoint pt1 = new lgPoint(well.getBoundingBox().x, (int) point.getY());
    lgPoint pt2 = new lgPoint(well.getBoundingBox().getMaxX(),
        (int) point.getY());
    this.endLine.setPoints(pt1, pt2);
    this.depth = well.Y2D(point.y);
    // 获得可视区域
    Rectangle visibleRect = view.getVisibleRect();
    lgRect visiRect = view.DP2MP(visibleRect);
    this.vertLine.setPoints(new lgPoint(point.x, visiRect.getMinY()),
        new lgPoint(point.x, visiRect.getMaxY()));
    // This refresh is what makes drawToolShape paint the labels and lines at the new cursor
    // position.
    model.getPlotCanvas().refresh(false, false);
  }

  /**
   * 绘制图形
   *
   * @param render 绘制渲染器
   * @param bbox   包围盒
   * @param model  模型
   */
  @SuppressWarnings("unchecked")
  @Override
  protected void drawToolShape(cgShapeRenderer render, cgRect bbox,
      BaseModel model) {
    // In each track, name-and-value labels are drawn only when the cursor lies inside that track,
    // while value-at-depth labels are drawn in every track. rectList is shared across all tracks,
    // so labels drawn later are moved clear of earlier ones.
    PlotWell plotWell = this.canvas.getCurrentPlotWell();
    double drawingSdep = plotWell.getDrawingSdep();
    double drawingEdep = plotWell.getDrawingEdep();
    // 判断可视区域
    if (this.mouseView != this.canvas.getModel().getView() || this.depth < drawingSdep || this.depth
        > drawingEdep) {
      return;
    }
    lgPoint point = this.mouseView.DP2MP(this.ptCur);
    int cnt = plotWell.getTotalTrack();
    ArrayList<BaseCurve> crvList = new ArrayList<>();
    ArrayList<lgRect> rectList = new ArrayList<>();
    for (int i = 0; i < cnt; i++) {
      Track track = plotWell.getTrack(i);
      // The list is cleared so that each track reports only its own curves.
      crvList.clear();
      track.getAllCurves(crvList);
      // 鼠标光标在当前道内
      if (track.getBoundingBox().contains(point)) {
        // 绘制曲线名字
        for (BaseCurve curve : crvList) {
          if (curve.getCurveHead() instanceof MouseReadValueAllowed) {
            drawTrackCurve(curve, render, bbox, model, rectList);
          }
        }
      }
      // 绘制曲线数据
      for (BaseCurve curve : crvList) {
        if (curve.getCurveHead() instanceof MouseReadValueAllowed) {
          drawCurve(curve, render, track.getBoundingBox(), model, rectList);
        }
      }
    }
    // The lines are rendered after all labels, so they are drawn over them.
    this.vertLine.setLayer(model.getMainLayer());
    this.vertLine.render(render, bbox);
    this.endLine.setLayer(model.getMainLayer());
    this.endLine.render(render, bbox);
  }

  // ------------------------ 设置矩形框避免重复 ---------------------------------------------------

  /**
   * 设置矩形框避免重复
   *
   * @param rectList 矩形框列表
   * @param rect     当前矩形框
   * @return 当前矩形框
   */
  private lgRect reCalcRect(ArrayList<lgRect> rectList, lgRect rect) {
    // Compares rect once with each stored rectangle in list order and moves it down by its own
    // height at every intersection; for example, a 3-unit-high rect at y 10 that hits the first
    // stored rect moves to y 13 before it is compared with the next one. The result is stored for
    // later labels.
    int cnt = rectList.size();
    for (int i = 0; i < cnt; i++) {
      lgRect get = rectList.get(i);
      if (rect.intersects(get)) {
        rect.y += rect.height;
      }
    }
    rectList.add(rect);
    return rect;
  }

  // ------------------------ 绘制鼠标深度处的曲线数值 ------------------------------------------------------

  /**
   * 绘制鼠标深度处的曲线数值
   *
   * @param curve   曲线
   * @param render  绘制渲染器
   * @param bbox    包围盒
   * @param model   模型
   * @param rectList 矩形列表
   */
  @SuppressWarnings("unchecked")
  private void drawCurve(BaseCurve curve, cgShapeRenderer render, cgRect bbox,
      BaseModel model, ArrayList<lgRect> rectList) {
    // The label sits at the cursor y and, for 1D curves, at the x where the curve's scale places
    // the value; other curves keep the header's left edge.
    GetValueObject valueByMouse = curve.getValueByMouse(null, this.depth);
    this.textAttr.setLineColor(curve.getCurveHead().getAttribute().getLineColor());
    Font font = this.textAttr.getFont();
    FontMetrics fontMetrics = DrawSupport
        .getFontMetrics(font, model.getZoomFactor());
    FontRenderContext fontRenderContext = fontMetrics.getFontRenderContext();
    double width = font
        .getStringBounds(valueByMouse.getFormatString(), fontRenderContext)
        .getWidth();
    lgRect textRect = new lgRect(curve.getCurveHead().getBoundingBox());
    BaseView view = this.mouseView;
    Rectangle visibleRect = view.getVisibleRect();
    view.DP2MP(visibleRect);
    lgPoint point = view.DP2MP(this.ptCur);
    ValueToX v2X = ValueToX.createInstance(curve.getCurveHead().isLogarithm);
    v2X.init(curve.getCurveHead().getLeftScale(), curve.getCurveHead().getRightScale(),
        textRect.x, textRect.width);
    String[] values = valueByMouse.getValues();
    double x = textRect.x;
    if (curve instanceof BaseCurve1D) {
      // values[0] must parse as a number, or parseDouble throws.
      x = v2X.getX(Double.parseDouble(values[0]));
    }
    textRect.y = point.y;
    textRect.x = x;
    // The text width is converted from pixels to model millimetres, and 0.5 is added as a margin.
    textRect.width = Utilities.pixels2MM(width) + 0.5;
    textRect.height = Utilities.pixels2MM(fontMetrics.getHeight());
    // Labels outside the drawing box and values with empty text are skipped.
    if (!textRect.intersects(bbox)) {
      return;
    }
    if (valueByMouse.getFormatString().isEmpty()) {
      return;
    }
    this.label.setLayer(model.getMainLayer());
    this.label.setText(
        valueByMouse.getFormatString());
    this.label.setRect(reCalcRect(rectList, textRect));
    this.label.render(render, bbox);
  }

  // ------------------------------ 绘制道内曲线 ------------------------------------------------

  /**
   * 绘制道内曲线
   *
   * @param curve   曲线
   * @param render  绘制渲染器
   * @param bbox    包围盒
   * @param model   模型
   * @param rectList 矩形列表
   */
  private void drawTrackCurve(BaseCurve curve, cgShapeRenderer render,
      cgRect bbox, BaseModel model, ArrayList<lgRect> rectList) {
    // Shows the scale value at the cursor x, as "name:value" rounded to two decimals, at the top
    // of the visible area; only 1D curves get this label.
    if (!(curve instanceof BaseCurve1D)) {
      return;
    }
    this.textAttr.setLineColor(curve.getCurveHead().getAttribute().getLineColor());
    Font font = this.textAttr.getFont();
    FontMetrics fontMetrics = DrawSupport
        .getFontMetrics(font, model.getZoomFactor());
    FontRenderContext fontRenderContext = fontMetrics.getFontRenderContext();
    lgRect textRect = new lgRect(curve.getCurveHead().getBoundingBox());
    BaseView view = this.mouseView;
    Rectangle rectangle = view.getVisibleRect();
    lgRect visiRect = view.DP2MP(rectangle);
    lgPoint point = view.DP2MP(this.ptCur);
    ValueToX v2X = ValueToX.createInstance(curve.getCurveHead().isLogarithm);
    v2X.init(curve.getCurveHead().getLeftScale(), curve.getCurveHead().getRightScale(),
        textRect.x, textRect.width);
    String valueStr =
        curve.getCurveHead().getName() + ":"
            + Double.toString(Utilities.format(v2X.getValue(point.x), 2).doubleValue());
    double width =
        font.getStringBounds(valueStr, fontRenderContext).getWidth();
    textRect.y = visiRect.y;
    textRect.x = point.x;
    textRect.width = Utilities.pixels2MM(width) + 0.5;
    textRect.height = Utilities.pixels2MM(fontMetrics.getHeight());

    this.label.setLayer(model.getMainLayer());
    this.label.setText(valueStr);
    this.label.setRect(reCalcRect(rectList, textRect));
    this.label.render(render, bbox);
  }

  /**
   * Whether the wireframe needs to be drawn at the current time.<br>
   * Certain tools may depend upon the density of points or length of <br>
   * line to determine creation of shapes. For example, the
   * polygon/polygonZoom<br> tool does not draw shapes until the number of
   * lines is > 1. This method<br> will be called in the drawing loop to
   * determine if wire frames<br> should be drawn or not.
   *
   * @return always true
   */
  @Override
  protected boolean needDrawing() {
    return true;
  }

  /**
   * 鼠标滚轮事件
   *
   * @param e 鼠标事件
   */
  @Override
  public void mouseWheelMoved(MouseWheelEvent e) {
    // With a current shape, the wheel event goes to every other selected shape first and then to
    // the current shape; without one, it goes to the canvas.
    BaseView view = (BaseView) e.getSource();
    BaseModel model = view.getModel();
    if (model.getCurrentShape() != null) {
      BaseShape currentShape = model.getCurrentShape();
      ArrayList<BaseShape> selectShapes = model.getSelectShapes();
      for (BaseShape baseShape : selectShapes) {
        if (baseShape != currentShape) {
          baseShape.mouseWheelMoved(e);
        }
      }
      currentShape.mouseWheelMoved(e);
    } else {
      model.getPlotCanvas().mouseWheelMoved(e);
    }
  }

  /**
   * 获得是否为单点模式
   *
   * @return 是否为单点模式
   */
  public boolean isSinglePointModel() {
    return this.singlePointModel;
  }

  /**
   * 设置是否为单点模式
   *
   * @param singlePointModel 是否为单点模式
   */
  public void setSinglePointModel(boolean singlePointModel) {
    this.singlePointModel = singlePointModel;
  }

  // ----------------------- 移除对应的遮盖区域 -------------------------------------------------

  /**
   * 移除对应的遮盖区域
   */
  public void removeMaskShape() {
    // Removes the mask from the canvas model's main layer, where recalcLineAndGlassMaskShape adds
    // it on each second click.
    this.canvas.getModel().getMainLayer().removeShape(this.glassMaskShape);
  }

  /**
   * 获得遮盖区域的Shape对象
   *
   * @return 遮盖区域的Shape对象
   */
  public GlassMaskShape getGlassMaskShape() {
    // The same mask instance is reused for every interval.
    return this.glassMaskShape;
  }

  /**
   * 获得当前是否可以创建
   *
   * @return 当前是否可以创建数据
   */
  public boolean isCreateable() {
    return this.createable;
  }

  /**
   * 设置是否可以创建
   *
   * @param createable 是否可以进行创建
   */
  public void setCreateable(boolean createable) {
    this.createable = createable;
  }
}
