/*
 * Draws a text annotation as a filled box with a callout pointer that runs from one side of the
 * box to an anchor point. The box lives in _bbox and the anchor in _anchor. updateBorder turns
 * both into vertex arrays _x/_y and the PolyShape used for hit tests: four vertices when the
 * anchor is inside the box, seven when a notch (P1, anchor, P2) is cut into the side facing it.
 * drag only previews a handle move with an XOR outline; dragTo commits it, grows the box to fit
 * the text and rebuilds the outline. Double-clicking opens a text editor whose focus loss commits
 * the text with an undo edit, and anchorDepth ties the anchor's y to a well depth when depth
 * binding is on.
 */
package com.galmetec.logFrame.shape.annotate;

import cif.baseutil.attribute.CifGraphicAttribute;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BasePlotCanvas;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.ITextEditer;
import com.galmetec.logFrame.ITextShape;
import com.galmetec.logFrame.undo.ModifyShapeEdit;
import com.galmetec.logplot.components.DefaultTextEditor;
import com.galmetec.logplot.components.ITextEditor;
import com.galmetec.logplot.components.TextEditorDialog;
import com.galmetec.logplot.util.DrawUtils;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLabel;
import com.interactive.jcarnac2d.util.PolyShape;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;
import javax.swing.text.JTextComponent;

import org.apache.commons.lang.StringUtils;
import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.openide.windows.WindowManager;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class lgRectLabel extends BaseAnnotationShape implements ITextShape, ITextEditer {

    /**
     * Initial text is read from the resource bundle, so a new label starts with that localized
     * string rather than empty text.
     */
    protected String _text = NbBundle.getMessage(lgRectLabel.class, "lgRectLabel.StringText");
    /**
     * Alignment code read by recalcBoundingBox to choose which edge stays fixed when the box
     * grows; the default 5 grows the box evenly about its centre on both axes.
     */
    protected int _textAlign = 5;
    /**
     * Rotation in degrees; getLabel converts it to radians before passing it to the measured
     * label.
     */
    protected int _textAngle = 0;
    /**
     * Used as the label height in getLabel when the text is measured; nothing shown here changes
     * it.
     */
    protected double _textSize = 20;
    /**
     * Anchor in model coordinates; setAnchor stores the given object itself, so a caller that
     * keeps the point can move the anchor.
     */
    protected lgPoint _anchor = new lgPoint();
    /**
     * When true, a whole-box move (operType 0 in drag and dragTo) shifts the anchor by the same
     * amount; handle drags never move it.
     */
    protected boolean _bMoveAnchor = false;
    /**
     * Where the pointer leaves the box edge; written by updateBorder and read by the setBorder*
     * methods.
     */
    protected lgPoint _p1 = new lgPoint();
    /**
     * Where the pointer rejoins the box edge; the setBorder* vertex orders assume it lies further
     * along the walk than _p1 on that side.
     */
    protected lgPoint _p2 = new lgPoint();
    /**
     * Outline used by select and checkStatus for hit tests; updateBorder rewrites its coordinates
     * each time the border is rebuilt.
     */
    protected PolyShape _polyShape = new PolyShape();
    /**
     * Seven vertex slots; indexes 0 to 3 alone are used when the anchor is inside the box, and all
     * seven when the pointer is drawn.
     */
    protected double[] _x = new double[7];
    protected double[] _y = new double[7];
    /**
     * label 填充色
     */
    protected CifGraphicAttribute lga = new CifGraphicAttribute();
    /**
     * 编辑文字对话框
     */
    protected TextEditorDialog editor = new TextEditorDialog(WindowManager.getDefault().getMainWindow(), false);
    /**
     * 编辑文字组件
     */
    protected ITextEditor cellEditor = new DefaultTextEditor();
    /**
     * 自动换行
     */
    private boolean autoWrap = false;
    /**
     * 锚点在井点上的深度位置
     * 增加深度绑定后，保持井深度不变，保存当时锚点到井点上的深度
     */
    private double anchorDepth = Double.NaN;

    /**
     * Boxes are opaque by default with a white fill held in lga, separate from the line and text
     * attribute _attr.
     */
    public lgRectLabel() {
        _hollow = false;
        lga.setFillColor(Color.WHITE); // 默认背景色为白色
        // 默认使用等宽字体
        Font font = _attr.getFont();
        if (font != null) {
            // Swaps only the font family and keeps the current style and size; when _attr has no
            // font the default is left as it is.
            _attr.setFont(new Font("Monospaced", font.getStyle(), font.getSize()));
        }
    }

    @Override
    public String getIdentityName() {
        return "rectLabelShape";
    }

    @Override
    public void setAttribute(cgAttribute arg0) {
        super.setAttribute(arg0);
        _hollow = false; // 文本框不透明
    }

    @Override
    public void setText(String s) {
        // Normalizes Windows line endings so later line splitting sees only LF; s must not be
        // null, since replace is called on it.
        this._text = s.replace("\r\n", "\n");
    }

    @Override
    public void copy(BaseShape shape) {
        super.copy(shape);
        if (shape instanceof lgRectLabel) {
            lgRectLabel label = (lgRectLabel) shape;
            this.lga = label.lga.duplicate();
            this._text = label.getText();
            this.setAnchor(new lgPoint(label.getAnchor().x, label.getAnchor().y));
            this.anchorDepth = label.anchorDepth;
            this.setX(label.getX().clone());
            this.setY(label.getY().clone());
            this.setPolyShape(new PolyShape());
            this.setBMoveAnchor(label.isBMoveAnchor());
            this.setTextAlign(label.getTextAlign());
            this.setTextAngle(label.getTextAngle());
            this.autoWrap = label.isAutoWrap();
            updateBoundingBox();
        }
    }

    @Override
    public void paste(Object s) {
        super.paste(s);
        if (s instanceof String) {
            setText(_text + (String) s);
        }
    }

    @Override
    public void pasteProceed() {
        super.pasteProceed();
        updateBoundingBox();
    }

    @Override
    public PropertiesPanel getPropertiesPanel() {
        return lgRectLabelProPane.getPropPane();
    }

    @Override
    public BaseShape select(lgRect r) {
        if (r.contains(getPolyShape().getBounds2D())) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public BaseShape select(lgPoint pt) {
        // A fresh cgTransformation is applied to the polygon, so the test runs in the same model
        // coordinates as pt.
        cgTransformation tr = new cgTransformation();
        Shape rubber = tr.createTransformedShape(getPolyShape());

        lgRect ptBox = new lgRect();
        Point2D.Double p = new Point2D.Double(2.5, 5.0);
        Point2D ppp = null;
        try {
            ppp = getModel().getTransformation().inverseTransform(p, null);
        } catch (Exception ex) {
            Exceptions.printStackTrace(ex);
        }
        ptBox.setRect(pt.x - ppp.getX(), pt.y - ppp.getX(), ppp.getY(), ppp.getY());

        if (ptBox.contains(getAnchor())) {
            return this;
        } else if (rubber.contains(pt)) {
            return this;
        } else {
            return null;
        }
    }

    @Override
    public lgPoint getHandle(int nHandle) {
        // handle #1 to #8
        // 1     2     3
        //
        // 8    anchor  4
        //
        // 7     6     5

        // 得到矩形框锚点的拖动点
        if (nHandle == 9) {
            return new lgPoint(getAnchor().x, getAnchor().y);
        }

        // 其余为矩形的8个拖动点
        return super.getHandle(nHandle);
    }

    @Override
    public int getHandleCount() {
        return 9;
    }

    @Override
    public int checkStatus(BaseView view, Point vp) {
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);
        int operType = -1;
        // 锚点的操作类型为10
        if (ptBox.contains(getAnchor())) {
            operType = 10;
        } else {
            // The loop does not break, so when the pick box covers several handles the highest
            // numbered one is chosen.
            for (int i = 1; i <= 8; i++) {
                if (ptBox.contains(getHandle(i))) {
                    operType = i;
                }
            }
        }
        if (operType == -1) {
            cgTransformation tr = new cgTransformation();
            Shape rubber = tr.createTransformedShape(getPolyShape());

            // contains with a rectangle needs the whole pick box inside the polygon; a point
            // grazing the edge does not count as a move.
            if (rubber.contains(ptBox)) {
                operType = 0;
            }
        }
        return operType;
    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        double left = _bbox.getMinX();
        double right = _bbox.getMaxX();
        double top = _bbox.getMinY();
        double bottom = _bbox.getMaxY();

        // 与坐标相匹配
        lgPoint referPoint = view.MP2DP(new lgPoint(_bbox.x, _bbox.y));
        // The device offsets are corrected against the device position of the box origin before
        // they are turned into model units.
        dx = correctDx(view, referPoint.x, dx);
        dy = correctDy(view, referPoint.y, dy);

        // Device pixels to model units: with scaleX 2, a 10 pixel drag gives mdx 5.
        double mdx = dx / view.getTransformation().getScaleX();
        double mdy = dy / view.getTransformation().getScaleY();
        // Saved because cases 0 and 10 move _anchor only so the preview pointer is drawn at its
        // new place.
        lgPoint saveAnchor = new lgPoint(getAnchor().x, getAnchor().y);
        // handle #1 to #8
        // 1     2     3
        //
        // 8    anchor  4
        //
        // 7     6     5
        switch (operType) {
            case 0: // Move  移动
                left += mdx;
                right += mdx;
                top += mdy;
                bottom += mdy;
                if (this.isBMoveAnchor()) {
                    _anchor.x += mdx;
                    _anchor.y += mdy;
                }
                break;
            case 1: // LeftTop  左上角
                left += mdx;
                top += mdy;
                break;
            case 2: // Top   上方中间点
                top += mdy;
                break;
            case 3: // RightTop  右上角
                right += mdx;
                top += mdy;
                break;
            case 4: // Right  右方中间点
                right += mdx;
                break;
            case 5: // RightBottom  右下角
                right += mdx;
                bottom += mdy;
                break;
            case 6: // Bottom  下方中间点
                bottom += mdy;
                break;
            case 7: // LeftBottom  左下角
                left += mdx;
                bottom += mdy;
                break;
            case 8: // Left   左方中间点
                left += mdx;
                break;
            case 10: // Anchor Point  锚点
                _anchor.x += mdx;
                _anchor.y += mdy;
                break;
            default:
                break;
        }

        // Rebuilds the outline from the previewed edges so the XOR rubber band shows the pointer
        // as well.
        updateBorder(left, top, right, bottom);

        Shape rubber =
                view.getTransformation().createTransformedShape(getPolyShape());

        DrawSupport.drawXOR(view, rubber);
        // Restores the anchor so the preview leaves it where it was; dragTo applies the committed
        // offset.
        _anchor.x = saveAnchor.x;
        _anchor.y = saveAnchor.y;
    }

    @Override
    public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e) {
        // 与坐标相匹配
        lgPoint referPoint = view.MP2DP(new lgPoint(_bbox.x, _bbox.y));
        dx = correctDx(view, referPoint.x, dx);
        dy = correctDy(view, referPoint.y, dy);

        double mdx = dx / view.getTransformation().getScaleX();
        double mdy = dy / view.getTransformation().getScaleY();
        // handle #1 to #8
        // 1     2     3
        //
        // 8    anchor  4
        //
        // 7     6     5
        switch (operType) {
            case 0: // Move  移动
                _bbox.x += mdx;
                _bbox.y += mdy;
                if (this.isBMoveAnchor()) {
                    _anchor.x += mdx; // 锚点跟着一起移动
                    _anchor.y += mdy;
                }
                break;
            case 1: // LeftTop  左上角
                _bbox.x += mdx;
                _bbox.y += mdy;
                _bbox.width -= mdx;
                _bbox.height -= mdy;
                break;
            case 2: // Top   上方中间点
                _bbox.y = _bbox.y + mdy;
                _bbox.height = _bbox.height - mdy;
                break;
            case 3: // RightTop  右上角
                _bbox.width = _bbox.width + mdx;
                _bbox.y = _bbox.y + mdy;
                _bbox.height = _bbox.height - mdy;
                break;
            case 4: // Right  右方中间点
                _bbox.width = _bbox.width + mdx;
                break;
            case 5: // RightBottom  右下角
                _bbox.width = _bbox.width + mdx;
                _bbox.height = _bbox.height + mdy;
                break;
            case 6: // Bottom  下方中间点
                _bbox.height = _bbox.height + mdy;
                break;
            case 7: // LeftBottom  左下角
                _bbox.x = _bbox.x + mdx;
                _bbox.width = _bbox.width - mdx;
                _bbox.height = _bbox.height + mdy;
                break;
            case 8: // Left   左方中间点
                _bbox.x += mdx;
                _bbox.width -= mdx;
                break;
            case 10: // Anchor Point  锚点
                _anchor.x += mdx;
                _anchor.y += mdy;
                break;
            default:
                break;
        }
        // Only the origin is adjusted; width and height stay as computed, so the far edges move by
        // the same amount as the origin.
        _bbox.x = getModel().adjustX(_bbox.x);
        _bbox.y = getModel().adjustY(_bbox.y);

        // Also refreshes anchorDepth through resetDepth, so a bound anchor keeps its new position
        // as its depth.
        recalcBoundingBox();

        updateBorder();
    }

    /**
     * 根据字符串内容，重新计算bbox
     */
    public void recalcBoundingBox() {
        cgLabel label = getLabel();
        cgRect rect = label.getBoundingBox(getModel().getTransformation());
        double width = rect.width * getModel().getZoomX();
        double height = rect.height * getModel().getZoomY();
        if (width > _bbox.width) {
            // Codes not listed in a switch, such as 6 for width, leave that dimension unchanged
            // even when the text is larger.
            switch (getTextAlign()) {
                case 1:
                case 2:
                case 7:
                    _bbox.width = width;
                    break;
                case 3:
                case 4:
                case 9:
                    double maxX = _bbox.getMaxX();
                    _bbox.width = width;
                    _bbox.x = maxX - width;
                    break;
                case 5:
                case 8:
                case 10:
                    _bbox.x = (_bbox.x + _bbox.getMaxX()) / 2 - width / 2;
                    _bbox.width = width;
                    break;
                default:
                    break;
            }
        }
        if (height > _bbox.height) {
            // The vertical groups differ from the horizontal ones: 1, 3 and 10 keep the top, 2, 4
            // and 8 keep the bottom, and 5, 7 and 9 keep the centre.
            switch (getTextAlign()) {
                case 1:
                case 3:
                case 10:
                    _bbox.height = height;
                    break;
                case 2:
                case 4:
                case 8:
                    _bbox.y = _bbox.getMaxY() - height;
                    _bbox.height = height;
                    break;
                case 5:
                case 7:
                case 9:
                    _bbox.y = (_bbox.y + _bbox.getMaxY()) / 2 - height / 2;
                    _bbox.height = height;
                    break;
                default:
                    break;
            }
        }
        resetDepth(); // 井深度绑定
    }

    /**
     * No range check; a code missing from the switches in recalcBoundingBox stops the box from
     * growing to fit the text.
     */
    public void setTextAlign(int i) {
        _textAlign = i;
    }

    /**
     * Fills all seven slots for a pointer on the left edge, walking clockwise: top-left,
     * top-right, bottom-right, bottom-left, then up the left edge through P2, the anchor and P1.
     * P2 must therefore lie below P1, which updateBorder ensures by giving P2 the larger fraction.
     */
    private void setBorderLeft(double left, double top, double right, double bottom) {
        int i = 0;
        getX()[i] = left;
        getY()[i] = top;
        ++i;
        getX()[i] = right;
        getY()[i] = top;
        ++i;
        getX()[i] = right;
        getY()[i] = bottom;
        ++i;
        getX()[i] = left;
        getY()[i] = bottom;
        ++i;
        getX()[i] = getP2().x;
        getY()[i] = getP2().y;
        ++i;
        getX()[i] = getAnchor().x;
        getY()[i] = getAnchor().y;
        ++i;
        getX()[i] = getP1().x;
        getY()[i] = getP1().y;
    }

    /**
     * Pointer on the top edge: after top-left the walk goes through P1, the anchor and P2 left to
     * right before top-right, so P1 must lie left of P2.
     */
    private void setBorderTop(double left, double top, double right, double bottom) {
        int i = 0;
        getX()[i] = left;
        getY()[i] = top;
        ++i;
        getX()[i] = getP1().x;
        getY()[i] = getP1().y;
        ++i;
        getX()[i] = getAnchor().x;
        getY()[i] = getAnchor().y;
        ++i;
        getX()[i] = getP2().x;
        getY()[i] = getP2().y;
        ++i;

        getX()[i] = right;
        getY()[i] = top;
        ++i;
        getX()[i] = right;
        getY()[i] = bottom;
        ++i;
        getX()[i] = left;
        getY()[i] = bottom;
    }

    /**
     * Pointer on the bottom edge: after bottom-right the walk goes right to left through P2, the
     * anchor and P1 before bottom-left, so P2 must lie right of P1.
     */
    private void setBorderBottom(double left, double top, double right, double bottom) {
        int i = 0;
        getX()[i] = left;
        getY()[i] = top;
        ++i;
        getX()[i] = right;
        getY()[i] = top;
        ++i;
        getX()[i] = right;
        getY()[i] = bottom;
        ++i;
        getX()[i] = getP2().x;
        getY()[i] = getP2().y;
        ++i;
        getX()[i] = getAnchor().x;
        getY()[i] = getAnchor().y;
        ++i;
        getX()[i] = getP1().x;
        getY()[i] = getP1().y;
        ++i;
        getX()[i] = left;
        getY()[i] = bottom;
    }

    /**
     * Pointer on the right edge: after top-right the walk goes down through P1, the anchor and P2
     * before bottom-right, so P1 must lie above P2.
     */
    private void setBorderRight(double left, double top, double right, double bottom) {
        int i = 0;
        getX()[i] = left;
        getY()[i] = top;
        ++i;
        getX()[i] = right;
        getY()[i] = top;
        ++i;
        getX()[i] = getP1().x;
        getY()[i] = getP1().y;
        ++i;
        getX()[i] = getAnchor().x;
        getY()[i] = getAnchor().y;
        ++i;
        getX()[i] = getP2().x;
        getY()[i] = getP2().y;
        ++i;
        getX()[i] = right;
        getY()[i] = bottom;
        ++i;
        getX()[i] = left;
        getY()[i] = bottom;
    }

    /**
     * 更新包围盒及边框
     */
    @Override
    public void updateBoundingBox() {
        // The base update runs first so the outline is rebuilt from its result; calling
        // updateBorder alone would skip the base part.
        super.updateBoundingBox();
        updateBorder();
    }

    @Override
    protected void applyDepth() {
        super.applyDepth(); // 更新_bbox.y
        if (well != null && isBindingDepth()) { // 修改井深度，更新锚点y值
            if (Double.isNaN(anchorDepth)) { // 初始化(导入旧版本)深度
                anchorDepth = well.Y2D(_anchor.y);
            } else { // 根据深度约束更新锚点y值
                _anchor.y = getWell().D2Y(anchorDepth);
            }
        }
    }

    @Override
    public void resetDepth() {
        super.resetDepth();
        if (well != null && isBindingDepth()) {
            anchorDepth = well.Y2D(_anchor.y);
        }
    }

    /**
     * Rebuilds the outline from the current _bbox edges.
     */
    public void updateBorder() {
        final double left = _bbox.getMinX();
        final double right = _bbox.getMaxX();
        final double top = _bbox.getMinY();
        final double bottom = _bbox.getMaxY();
        updateBorder(left, top, right, bottom);
    }

    @Deprecated
    public void updateBorber() {
        updateBoundingBox();
    }

    private void updateBorder(final double left, final double top, final double right, final double bottom) {

        lgRect bbox = new lgRect(left, top, right, bottom);
        // An anchor inside the box needs no pointer, so only the four corners are written and
        // slots 4 to 6 keep stale values that nothing reads.
        if (bbox.contains(getAnchor())) {
            getX()[0] = left;
            getY()[0] = top;
            getX()[1] = right;
            getY()[1] = top;
            getX()[2] = right;
            getY()[2] = bottom;
            getX()[3] = left;
            getY()[3] = bottom;

            getPolyShape().setCoordinates(bbox, 4, true, getX(), getY());
        } else {
            // On a vertical side the notch spans 40 to 80 percent of the way from top to centre,
            // or 20 to 60 percent of the half height below the centre. On a horizontal side it
            // spans the same fractions measured from left and from centre: with left 0 and right
            // 100, x 20..40 or x 60..80.
            double cx = (right + left) / 2;
            double cy = (bottom + top) / 2;

            // handle #1 to #8
            // 1     2     3
            //
            // 8    anchor  4
            //
            // 7     6     5
            if (getAnchor().x < left) {
                if (getAnchor().y < top) {//1
                    if ((top - getAnchor().y) > (left - getAnchor().x)) {
                        _p1.x = left;// left->anchor 左边
                        _p2.x = left;// anchor->rigth
                        _p1.y = top + (cy - top) * 0.4;
                        _p2.y = top + (cy - top) * 0.8;

                        setBorderLeft(left, top, right, bottom);
                    } else {
                        _p1.x = left + (cx - left) * 0.4;
                        _p2.x = left + (cx - left) * 0.8;
                        _p1.y = top;
                        _p2.y = top;

                        setBorderTop(left, top, right, bottom);
                    }
                } else if (getAnchor().y > bottom) {//7
                    if ((getAnchor().y - bottom) < (left - getAnchor().x)) {
                        _p1.x = left;
                        _p2.x = left;
                        _p1.y = cy + (cy - top) * 0.2;
                        _p2.y = cy + (cy - top) * 0.6;

                        setBorderLeft(left, top, right, bottom);
                    } else {
                        _p1.x = left + (cx - left) * 0.4;
                        _p2.x = left + (cx - left) * 0.8;
                        _p1.y = bottom;
                        _p2.y = bottom;

                        setBorderBottom(left, top, right, bottom);
                    }
                } else {//8
                    if (getAnchor().y < cy) {
                        _p1.x = left;
                        _p2.x = left;
                        _p1.y = cy + (cy - top) * 0.2;
                        _p2.y = cy + (cy - top) * 0.6;

                        setBorderLeft(left, top, right, bottom);
                    } else {
                        _p1.x = left;
                        _p2.x = left;
                        _p1.y = top + (cy - top) * 0.4;
                        _p2.y = top + (cy - top) * 0.8;

                        setBorderLeft(left, top, right, bottom);
                    }
                }
            } else if (getAnchor().x > right) {
                if (getAnchor().y < top) {//3
                    if ((top - getAnchor().y) > (getAnchor().x - right)) {
                        _p1.x = right;
                        _p2.x = right;
                        _p1.y = top + (cy - top) * 0.4;
                        _p2.y = top + (cy - top) * 0.8;

                        setBorderRight(left, top, right, bottom);
                    } else {
                        _p1.x = cx + (cx - left) * 0.2;
                        _p2.x = cx + (cx - left) * 0.6;
                        _p1.y = top;
                        _p2.y = top;

                        setBorderTop(left, top, right, bottom);
                    }
                } else if (getAnchor().y > bottom) {//5
                    if ((getAnchor().y - bottom) > (getAnchor().x - right)) {
                        _p1.x = right;
                        _p2.x = right;
                        _p1.y = cy + (cy - top) * 0.2;
                        _p2.y = cy + (cy - top) * 0.6;

                        setBorderRight(left, top, right, bottom);
                    } else {
                        _p1.x = cx + (cx - left) * 0.2;
                        _p2.x = cx + (cx - left) * 0.6;
                        _p1.y = bottom;
                        _p2.y = bottom;

                        setBorderBottom(left, top, right, bottom);
                    }
                } else {//4
                    if (getAnchor().y > cy) {
                        _p1.x = right;
                        _p2.x = right;
                        _p1.y = cy + (cy - top) * 0.2;
                        _p2.y = cy + (cy - top) * 0.6;

                        setBorderRight(left, top, right, bottom);
                    } else {
                        _p1.x = right;
                        _p2.x = right;
                        _p1.y = top + (cy - top) * 0.4;
                        _p2.y = top + (cy - top) * 0.8;

                        setBorderRight(left, top, right, bottom);
                    }
                }
            } else {
                if (getAnchor().x < cx) {
                    if (getAnchor().y < top) {//2
                        _p1.x = cx + (cx - left) * 0.2;
                        _p2.x = cx + (cx - left) * 0.6;
                        _p1.y = top;
                        _p2.y = top;

                        setBorderTop(left, top, right, bottom);
                    } else {//6
                        _p1.x = cx + (cx - left) * 0.2;
                        _p2.x = cx + (cx - left) * 0.6;
                        _p1.y = bottom;
                        _p2.y = bottom;

                        setBorderBottom(left, top, right, bottom);
                    }
                } else {
                    if (getAnchor().y < top) {//2
                        _p1.x = left + (cx - left) * 0.4;
                        _p2.x = left + (cx - left) * 0.8;
                        _p1.y = top;
                        _p2.y = top;

                        setBorderTop(left, top, right, bottom);
                    } else {//6
                        _p1.x = left + (cx - left) * 0.4;
                        _p2.x = left + (cx - left) * 0.8;
                        _p1.y = bottom;
                        _p2.y = bottom;

                        setBorderBottom(left, top, right, bottom);
                    }
                }
            }

            // The bounds handed to the polygon are widened to take in the anchor, so hit tests and
            // selection cover the pointer tip.
            bbox.add(getAnchor());
            bbox.unionRect(getAnchor());

            getPolyShape().setCoordinates(bbox, 7, true, getX(), getY());
        }
    }

    @Override
    public void setPosition(double x, double y) {
        updateBoundingBox();
        double offsetX = x - _bbox.x;
        double offsetY = y - _bbox.y;
        _anchor.x += offsetX;
        _anchor.y += offsetY;
        _bbox.x = x;
        _bbox.y = y;
        updateBoundingBox();
    }

    @Override
    public void draw(cgShapeRenderer render, cgRect bbox) {
        if (_bbox.contains(getAnchor())) {
            DrawSupport.drawPolygon(render, bbox, lga, 4, getX(), getY());
        } else {
            DrawSupport.drawPolygon(render, bbox, lga, 7, getX(), getY());
        }

        // 绘制文字时临时修改填充样式
        int fill = _attr.getFillStyle();
        _attr.setFillStyle(2);
        drawText(render, bbox);
        _attr.setFillStyle(fill);
    }

    //绘制文本  
    private void drawText(cgShapeRenderer render, cgRect bbox) {
        String[] labels = DrawSupport.getFormatText(render.getTransformation(),
                _bbox, _attr, getText(), _textAngle, autoWrap, getModel().getZoomFactor()); // 分行
        StringBuffer stringBuffer = new StringBuffer();
        String sep = "";
        for (int ii = 0; ii < labels.length; ii++) {
            stringBuffer.append(sep + labels[ii]);
            sep = "\n";
        }
        DrawSupport.drawText(render, _bbox, _attr, stringBuffer.toString(),
                getTextAlign(), _textAngle, 0, 0, 0, getModel().getZoomFactor(), false);
    }

    @Override
    public lgRect getRenderBoundingBox() {
        lgRect box = new lgRect(_bbox);
        box.unionRect(_anchor);
        return box;
    }

    @Override
    public void applyTransformation(cgTransformation tr) {
        _bbox.x += tr.getTranslateX();
        _bbox.y += tr.getTranslateY();
        _anchor.x += tr.getTranslateX();
        _anchor.y += tr.getTranslateY();
        updateBoundingBox();
        tr = null;
    }

    @Override
    public void scaleX(double x, double sx, boolean isChangeX) {
        if (isChangeX) {
            _bbox.x = x + (_bbox.x - x) * sx;
        }
        _bbox.width *= sx;
        if (isChangeX) {
            _anchor.x = x + (_anchor.x - x) * sx;
        }
        updateBoundingBox();
    }

    @Override
    public void scaleY(double offSet, double offScale) {
        cgTransformation t = new cgTransformation();
        t.translate(0, offSet);
        applyTransformation(t);
        _anchor.y = getAnchor().y * offScale;
        _bbox.scale(1, offScale);
        updateBoundingBox();
    }

    @Override
    public void save(Element parent, XmlReadWrite xml, boolean isCard) {
        Element element;
        // 标签内容
        element = xml.writeElement("Text");
        xml.writeAttribute(element, "text", getText());
        xml.writeNode(parent, element);

        // 是否自动换行
        element = xml.writeElement("AutoWrap");
        xml.writeAttribute(element, "autoWrap", autoWrap + "");
        xml.writeNode(parent, element);
        // 锚点深度
        element = xml.writeElement("AnchorDepth");
        xml.writeAttribute(element, "anchorDepth", anchorDepth + "");
        xml.writeNode(parent, element);
        // label 填充色和线条属性
        element = xml.writeElement("LGA");
        DrawUtils.saveAttr(element, xml, getLga());
        xml.writeNode(parent, element);

        // 标签排列方向
        element = xml.writeElement("TextAlign");
        xml.writeAttribute(element, "textAlign", getTextAlign() + "");
        xml.writeAttribute(element, "textAngle", getTextAngle() + "");
        xml.writeNode(parent, element);

        // 锚点
        element = xml.writeElement("Anchor");
        xml.writeAttribute(element, "anchorx", getAnchor().x + "");
        xml.writeAttribute(element, "anchory", getAnchor().y + "");
        xml.writeNode(parent, element);

        // 锚点是否随标签移动
        element = xml.writeElement("BMoveAnchor");
        xml.writeAttribute(element, "bMoveAnchor", isBMoveAnchor() + "");
        xml.writeNode(parent, element);

        // 保存多边形点的X
        element = xml.writeElement("_X");
        for (int i = 0; i < getX().length; i++) {
            xml.writeAttribute(element, "_x" + i, getX()[i] + "");
            xml.writeNode(parent, element);
        }
        // 保存多边形点的Y
        element = xml.writeElement("_Y");
        for (int i = 0; i < getY().length; i++) {
            xml.writeAttribute(element, "_y" + i, getY()[i] + "");
            xml.writeNode(parent, element);
        }

        super.save(parent, xml, isCard);
    }

    @Override
    public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        Node node = null;
        node = xml.findNode(root, "Text");
        _text = xml.parse(node, "text", _text);
        node = xml.findNode(root, "LGA");
        DrawUtils.loadAttr(node, xml, lga);
        node = xml.findNode(root, "AutoWrap");
        setAutoWrap(xml.parseBoolean(node, "autoWrap", autoWrap));
        node = xml.findNode(root, "AnchorDepth");
        anchorDepth = xml.parseDouble(node, "anchorDepth", anchorDepth);

        node = xml.findNode(root, "TextAlign");
        _textAlign = xml.parseInt(node, "textAlign", _textAlign);
        _textAngle = xml.parseInt(node, "textAngle", _textAngle);

        node = xml.findNode(root, "Anchor");
        _anchor.x = xml.parseDouble(node, "anchorx", _anchor.x);
        _anchor.y = xml.parseDouble(node, "anchory", _anchor.y);

        node = xml.findNode(root, "BMoveAnchor");
        setBMoveAnchor(xml.parseBoolean(node, "bMoveAnchor", false));

        // 多边形点
        node = xml.findNode(root, "_X");
        setX(new double[node.getAttributes().getLength()]);
        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            getX()[i] = xml.parseDouble(node, "_x" + i, 0.0);
        }
        node = xml.findNode(root, "_Y");
        setY(new double[node.getAttributes().getLength()]);
        for (int i = 0; i < node.getAttributes().getLength(); i++) {
            getY()[i] = xml.parseDouble(node, "_y" + i, 0.0);
        }

        // The base load runs after the label's own fields, and the border is rebuilt last, once
        // the base has restored the box.
        super.load(root, xml, isCard, drawVersion);
        updateBoundingBox(); // 更新包围盒
    }

    @Override
    public int getType() {
        return BaseShape.SHAPE_ANNO + 5;
    }

    @Override
    public String getNodeName() {
        return NbBundle.getMessage(lgRectLabel.class, "lgRectLabel.getNodeName");
    }

    @Override
    public String getTipName() {
        return NbBundle.getMessage(lgRectLabel.class, "lgRectLabel.getTipName");
    }

    @Override
    public ImageIcon getNodeIcon() {
        return createImageIcon(ImageUtilities.loadImage("com/galmetec/logFrame/icons/rectlabel16.png"));
    }

    @Override
    public String getText() {
        return _text;
    }

    public int getTextAlign() {
        return _textAlign;
    }

    public int getTextAngle() {
        return _textAngle;
    }

    public double getTextSize() {
        return _textSize;
    }

    public lgPoint getAnchor() {
        // Returns the live anchor; changing it moves the pointer without rebuilding the outline.
        return _anchor;
    }

    public boolean isBMoveAnchor() {
        return _bMoveAnchor;
    }

    public lgPoint getP1() {
        return _p1;
    }

    public lgPoint getP2() {
        return _p2;
    }

    public PolyShape getPolyShape() {
        return _polyShape;
    }

    public double[] getX() {
        // Returns the live vertex array that updateBorder and the setBorder* methods write into.
        return _x;
    }

    public double[] getY() {
        return _y;
    }

    public void setTextAngle(int textAngle) {
        this._textAngle = textAngle;
    }

    public void setAnchor(lgPoint anchor) {
        this._anchor = anchor;
    }

    public void setBMoveAnchor(boolean bMoveAnchor) {
        this._bMoveAnchor = bMoveAnchor;
    }

    public void setP1(lgPoint p1) {
        this._p1 = p1;
    }

    public void setP2(lgPoint p2) {
        this._p2 = p2;
    }

    public void setPolyShape(PolyShape polyShape) {
        this._polyShape = polyShape;
    }

    /**
     * Replaces the vertex array; the border code writes indexes up to 6, so a replacement needs at
     * least seven slots whenever the anchor lies outside the box.
     */
    public void setX(double[] x) {
        this._x = x;
    }

    public void setY(double[] y) {
        this._y = y;
    }

    /**
     * 获得填充色
     * @return 
     */
    public CifGraphicAttribute getLga() {
        return lga;
    }

    /**
     * 设置填充色
     * @param lga 
     */
    public void setLga(CifGraphicAttribute lga) {
        this.lga = lga;
    }

    /**
     * 文字编辑时，是否自动换行
     *
     * @return
     */
    public boolean isAutoWrap() {
        return autoWrap;
    }

    /**
     * 设置文字编辑时，是否自动换行
     *
     * @param autoWrap
     */
    public void setAutoWrap(boolean autoWrap) {
        this.autoWrap = autoWrap;
    }

    /**
     * 重写双击事件（双击文本框可以编辑文字）
     *
     * @param e
     */
    @Override
    public void mouseDoubleClicked(MouseEvent e) {
        Point point = e.getPoint();
        lgRect minBox = ((BaseView) e.getSource()).MP2DP(_bbox);
        minBox.x += 2.5;
        minBox.y += 2.5;
        minBox.width -= 2.5;
        minBox.height -= 2.5;
        if (minBox.contains(point)) {
            cellEditing((BaseView) e.getSource());
        } else {
            super.mouseDoubleClicked(e);
        }
    }

    protected void cellEditing(final BaseView view) {
        // The editor component starts from the current text and attribute. Its focus-lost listener
        // commits the result, so the edit ends when the component loses focus.
        JTextComponent c = cellEditor.getTableCellEditorComponent(_attr, _text, true);
        c.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                super.focusLost(e);
                JTextComponent c = (JTextComponent) e.getSource();

                BasePlotCanvas plotCanvas = getPlotCanvas();
                String s = c.getText();
                // StringUtils.equals also treats two nulls as equal, so an unchanged text posts no
                // undo edit and refreshes with modified false.
                boolean modified = !StringUtils.equals(_text, s);
                if (plotCanvas.isUndoable() && modified) {
                    // The edit is created before setText, while _text still holds the old value.
                    plotCanvas.getUndoSupport().postEdit(new ModifyShapeEdit(lgRectLabel.this));
                }
                setText(s);

                editor.setVisible(false);
                // The listener removes itself so a later focus change on the same component does
                // not commit a second time.
                c.removeFocusListener(this);
                // Grows the box to the new text first, then rebuilds the outline and depth binding
                // around the resized box.
                recalcBoundingBox(); // 根据字符串内容，重设包围盒大小
                updateBoundingBox(); // 坐标，范围，深度绑定
                plotCanvas.refresh(modified, true);
            }
        });

        // The component is placed in the dialog and shown over the label's box in the given view.
        editor.addTextEditor(c);
        editor.show(view, _bbox);
    }

    private cgLabel getLabel() {
        // Builds a label at the origin from the formatted lines, with _textSize as height and
        // sizes in device space; it is used only for measuring in recalcBoundingBox. The angle is
        // converted to radians: 90 degrees gives about 1.5708.
        String[] stringBuffer = DrawSupport.getFormatText(getModel().getTransformation(), _bbox, _attr, getText(), _textAngle, autoWrap, getModel().getZoomFactor()); // 分行
        cgLabel label = new cgLabel(0, 0, 0, getTextSize(), getTextAlign(), stringBuffer, true, true);
        label.setOrgInDeviceSpace(false);
        label.setSizeInDeviceSpace(true);
        label.setScalableHeightEnabled(true);
        label.setAlignment(getTextAlign());
        label.setRotationAngle((float) (getTextAngle() * 3.14159265 / 180));
        label.setAttribute(_attr);
        return label;
    }

    @Override//格式刷，复制属性
    protected void formatPainter(BaseShape oldShape) {
        super.formatPainter(oldShape);
        if (oldShape instanceof lgRectLabel) {
            lgRectLabel rectLabel = (lgRectLabel) oldShape;
            this.setAttribute(oldShape.getAttribute().duplicate());
            lga = rectLabel.lga.duplicate();
        } else {
            getAttribute().setFont(oldShape.getAttribute().getFont());
        }
    }
}
