/*
 * Draws an annotation marker made of an ellipse placed around a center point, plus a text label
 * anchored at the horizontal middle of the ellipse box, and lets the user pick, move and resize
 * it. draw rebuilds the ellipse box from centerPoint and size. It renders the ellipse and the
 * label, then stores their union in _bbox, which select, checkStatus and the drag methods all test
 * against. dragTo resizes _bbox through dragTo2 and then scales the ellipse by the same ratios,
 * keeping centerPoint on the ellipse center. save and load persist the ellipse, size and text as
 * child elements, and load recomputes centerPoint because it is not stored.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseAnnotationShape;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.SwingUtil;
import com.galmetec.plotutil.util.XmlReadWrite;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.model.shapes.cgLabel;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Font;
import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

import org.openide.util.Exceptions;
import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class lgPointShape extends BaseAnnotationShape
{
     protected String _text = NbBundle.getMessage(lgPointShape.class,"lgPointShape.StringText");
     /**
      * Passed unchanged to cgLabel.setAlignment when the label is built.
      */
     protected int _textAlign = 8;
     /**
      * Rotation in degrees; getLabel converts it to radians before handing it to the label.
      */
     protected double _textAngle = 0;
     protected lgEllipse  ellipse = new lgEllipse();
     protected Point2D.Double centerPoint = new Point2D.Double();
     /**
      * Extent of the box draw builds around centerPoint, half on each side; 0 until set through
      * setSize, copy or load.
      */
     protected double size;

    /**
     * Takes the ellipse's attribute object as this shape's _attr, so label and fill styling follow
     * that ellipse.
     */
    public void setEllipse(lgEllipse ellipse)
    {
        this.ellipse = ellipse;
        _attr = ellipse.getAttribute();
    }

    public lgEllipse getEllipse() {
      return this.ellipse;
    }

    @Override
    public String getIdentityName() {
        return "PointShape";
    }

    @Override
    public void setAttribute(cgAttribute arg0)
    {
        // _hollow is reset after the superclass applies the attribute, keeping the marker
        // non-hollow whatever the superclass sets.
        super.setAttribute(arg0);
        _hollow = false;
    }

    public void setText(String val)
    {
        _text = val;
    }

    public lgPointShape()
    {
        super();
         _hollow = false;
    }

    @Override
    public void copy(BaseShape shape)
    {
        super.copy(shape);
        if( shape instanceof lgPointShape )
        {
            lgPointShape ls = (lgPointShape)shape;
            setText( ls.getText() );
            centerPoint.x = ls.getCenterPoint().x;
            centerPoint.y = ls.getCenterPoint().y;
             // The ellipse is cloned rather than shared, so the copy gets its own ellipse object.
             this.ellipse = (lgEllipse) ls.getEllipse().clone();
             this.size=ls.size;
        }
    }

    @Override
    public BaseShape select(lgRect r)
    {
        // Area selection picks the marker only when the whole _bbox, ellipse and label together,
        // lies inside the rectangle.
        if( r.contains(_bbox) )
            return this;
        return null;
    }

    // 选中点
    @Override
    public BaseShape select(lgPoint pt)
    {
        cgTransformation tr = new cgTransformation();
        Shape rubber = tr.createTransformedShape(_bbox);
        lgRect ptBox = new lgRect();
        Point2D.Double p=new Point2D.Double(2.5,5);
        Point2D ppp=null;
        try
        {
            ppp=this.getModel().getTransformation().inverseTransform(p, null);
        }
        catch(Exception ex)
        {
            Exceptions.printStackTrace(ex);
        }
        ptBox.setRect(pt.x- ppp.getX(), pt.y- ppp.getX(), ppp.getY(), ppp.getY());

         // Because _bbox includes the label, a click on the text selects the marker as well as a
         // click on the ellipse.
         if( rubber.contains( pt) )
            return this;
        return null;
    }

    // 选中状态
    @Override
    public int checkStatus(BaseView view, Point vp)
    {
        // The device-space selection box around the cursor is converted to model space so it can
        // be compared with _bbox.
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);
        int operType = -1;
        cgTransformation tr = new cgTransformation();
        Shape rubber = tr.createTransformedShape(_bbox);

         // Only 0 (move) or -1 (miss) is returned here, and the whole selection box must lie
         // inside _bbox, not merely touch it.
         if(rubber.contains(ptBox) )
        {
            operType = 0;
        }

        return operType;
    }

    @Override
    public PropertiesPanel getPropertiesPanel()
    {
        return PointPanel.getPropPane();
    }

    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e ) {
        // Works in device space: _bbox is converted to device units so dx and dy apply directly
        // before the XOR outline is drawn.
        lgRect rubber = view.MP2DP( _bbox );

        // Holding Alt zeroes the vertical offset, limiting the change to the horizontal direction.
        if(SwingUtil.isAltDown(e))
        {
          dy=0;
        }

        // operType 0 moves the box and 1 to 8 move one corner or edge; for example 4 with dx 10
        // widens by 10, while 8 with dx 10 shifts x by 10 and narrows by 10, leaving the right
        // edge fixed.
        switch(operType) {
            case 0:
            rubber.x += dx;
            rubber.y += dy;
            break;
            case 1:
            {
                rubber.x += dx;
                rubber.y += dy;
                rubber.width  -= dx;
                rubber.height -= dy;
            }
            break;
            case 2:
            rubber.y += dy;
            rubber.height -= dy;
            break;
            case 3:
            {
                rubber.y += dy;
                rubber.width += dx;
                rubber.height -= dy;
            }
            break;
            case 4:
            rubber.width += dx;
            break;
            case 5:
            {
                rubber.width += dx;
                rubber.height += dy;
            }
            break;
            case 6:
            rubber.height += dy;
            break;
            case 7:
            {
                rubber.x += dx;
                rubber.width -= dx;
                rubber.height += dy;
            }
            break;
            case 8:
            {
                rubber.x += dx;
                rubber.width -= dx;
            }
            break;
        }
        DrawSupport.drawXOR(view,rubber);
    }

    /**
     * Applies the same offset rules as drag, but writes the result back into _bbox in model space
     * instead of drawing a preview.
     */
    public void dragTo2(BaseView view, int operType, double dx, double dy, MouseEvent e)
    {
        lgRect rubber = view.MP2DP( _bbox );

        if(SwingUtil.isAltDown(e))
        {
          dy=0;
        }

        switch(operType) {
            case 0:
            rubber.x += dx;
            rubber.y += dy;
            break;
            case 1:
            {
                rubber.x += dx;
                rubber.y += dy;
                rubber.width  -= dx;
                rubber.height -= dy;
            }
            break;
            case 2:
            rubber.y += dy;
            rubber.height -= dy;
            break;
            case 3:
            {
                rubber.y += dy;
                rubber.width += dx;
                rubber.height -= dy;
            }
            break;
            case 4:
            rubber.width += dx;
            break;
            case 5:
            {
                rubber.width += dx;
                rubber.height += dy;
            }
            break;
            case 6:
            rubber.height += dy;
            break;
            case 7:
            {
                rubber.x += dx;
                rubber.width -= dx;
                rubber.height += dy;
            }
            break;
            case 8:
            {
                rubber.x += dx;
                rubber.width -= dx;
            }
            break;
        }

        _bbox = view.DP2MP(rubber);
    }


     @Override
     public void dragTo(BaseView view, int operType, double dx, double dy, MouseEvent e)
     {
         // The old box is kept before dragTo2 replaces _bbox, since the scale ratios and the
         // origin shift need both boxes.
         double oldWidth = this._bbox.width;
         double oldHeight = this._bbox.height;
         double orgx = this._bbox.x;
         double orgy = this._bbox.y;

         this.dragTo2(view, operType, dx, dy, e);

         // Ratios of new size to old size; a width stretched from 20 to 30 gives sx 1.5.
         double sx = this._bbox.width / oldWidth;
         double sy = this._bbox.height / oldHeight;

         this.scale(sx, sy, orgx, orgy, this._bbox.x, this._bbox.y);
     }

  private void scale(double sx, double sy, double x, double y, double newx, double newy)
  {
    // Each ellipse coordinate keeps its scaled offset from the box origin: an ellipse at x + 4 in
    // the old box lands at newx + 6 when sx is 1.5.
    this.ellipse.getBoundingBox().x = (newx + (this.ellipse.getBoundingBox().x - x) * sx);
    this.ellipse.getBoundingBox().y = (newy + (this.ellipse.getBoundingBox().y - y) * sy);
    this.ellipse.getBoundingBox().scaleSize(sx, sy);

    // centerPoint has to follow the scaled ellipse because draw rebuilds the ellipse box from it.
    this.centerPoint.x = this.ellipse.getBoundingBox().getCenterX();
    this.centerPoint.y = this.ellipse.getBoundingBox().getCenterY();
  }

    protected cgLabel getLabel()
    {
        cgLabel label = null;
        lgRect box = this.ellipse.getBoundingBox();
        // The label anchor is the horizontal middle of the ellipse box, taken at the box's y
        // coordinate.
        double anchorX = box.x + box.width / 2.0D;
        double anchorY = box.y;

        // Font height comes from the attribute font and the model's current zoom factor.
        float hh = DrawSupport.getFontSize(_attr.getFont(), this.getModel().getZoomFactor());

        label = new cgLabel( anchorX, anchorY, 0.0, hh, getText(), true, true);
        label.setOrgInDeviceSpace(false);
        label.setSizeInDeviceSpace(true);
        label.setScalableHeightEnabled(true);
        label.setRotationAngle((float) Math.toRadians(getTextAngle()));
        label.setAlignment(_textAlign);
        // This changes the font on the shared attribute; draw saves the font before this call and
        // restores it afterwards.
        _attr.setFont(_attr.getFont().deriveFont(hh));

        label.setAttribute(_attr);
        return label;
    }



     @Override
    public void draw(cgShapeRenderer render, cgRect bbox)
    {
        // Rebuilt on every draw from centerPoint and size, so any earlier box on the ellipse is
        // replaced here.
        lgRect rect = new lgRect(centerPoint.x-size/2,centerPoint.y-size/2,centerPoint.x+size/2,centerPoint.y+size/2);
        ellipse.setBoundingBox(rect);
       render.render(ellipse, bbox);

        int fill = _attr.getFillStyle();
        Font font = _attr.getFont();
        // The label is rendered with fill style 2, and the original style is put back afterwards
        // so the ellipse keeps its own fill on the next draw.
        _attr.setFillStyle(2);
          cgLabel label = getLabel();
          render.render(label, bbox);
          _attr.setFillStyle(fill);

          // Restores the font that getLabel replaced with the zoom-derived one.
          _attr.setFont(font);

         this._bbox = this.ellipse.getBoundingBox();
          // _bbox covers both the ellipse and the rendered label, which is why selection and
          // dragging include the text.
          this._bbox = new lgRect(this._bbox.union(label.getBoundingBox(render.getTransformation())));


    }

    @Override
      public void save(Element parent, XmlReadWrite xml, boolean isCard)
      {
       // The element names Ellipse, Size and Text must match the ones load looks up.
       Element element = xml.writeElement("Ellipse");

        this.ellipse.save(element, xml, isCard);

        xml.writeNode(parent, element);

       element = xml.writeElement("Size");

      xml.writeAttribute(element, "size", this.size+"");

      xml.writeNode(parent, element);


        element = xml.writeElement("Text");
        xml.writeAttribute(element, "text", this._text);
        xml.writeNode(parent, element);
      }

    @Override
      public void load(Node root, XmlReadWrite xml, boolean isCard, long drawVersion) {
        Node node = xml.findNode(root, "Ellipse");
        // A fresh ellipse replaces the current one before the saved data is loaded into it.
        this.ellipse =new lgEllipse();
        this.ellipse.load(node, xml, isCard, drawVersion);

    node = xml.findNode(root, "Size");
         // The current size is passed as the fallback value for the attribute.
         this.size = xml.parseDouble(node, "size", this.size);

        node = xml.findNode(root, "Text");
        this._text = xml.parse(node, "text", this._text);


        // centerPoint is not saved, so it is rebuilt from the loaded ellipse box.
        centerPoint.x = this.ellipse.getBoundingBox().getCenterX();
        centerPoint.y = this.ellipse.getBoundingBox().getCenterY();
      }

     @Override
    public int getType()
    {
        // Type code offset that distinguishes this shape among the annotation shapes.
        return BaseShape.SHAPE_ANNO+5;
    }

     @Override
    public String getNodeName()
    {
        return NbBundle.getMessage(lgPointShape.class,"lgPointShape.getNodeName");
    }

    @Override
    public String getTipName() {
         return NbBundle.getMessage(lgPointShape.class,"lgPointShape.getTipName");
    }

    @Override
    public ImageIcon getNodeIcon()
    {
        return createImageIcon( ImageUtilities.loadImage("com/galmetec/logFrame/icons/point16.png") );
    }

    public String getText()
    {
        return this._text;
    }

    public double getTextAngle() {
        return _textAngle;
    }

    public void setTextAngle(double textAngle) {
        this._textAngle = textAngle;
    }

    public Point2D.Double getCenterPoint() {
         return centerPoint;
     }

     public double getSize() {
         return size;
     }

     public void setSize(double size) {
         this.size = size;
     }

}
