/*
 * Open polyline annotation that shares lgPointSet's vertex storage and uses the same operation
 * codes as the polygon: 0 moves the whole line and 20 plus a 1-based vertex number moves one
 * vertex. drag draws an XOR preview, drawing only the existing neighbour of a moved end vertex
 * because the line does not close. remove keeps at least two vertices.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Shape;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class lgPolyline extends lgPointSet
{
  public lgPolyline()
  {
    super();
    // A polyline starts hollow, unlike the polygon.
    _hollow = true;
  }

  @Override
  public String getIdentityName() {
    return "polylineShape";
  }

  @Override
  public boolean remove(int i) {
    // Removal is refused below three vertices, so at least two remain.
    if (getNPts() < 3) {
      return false;
    }

    return remove(i, 1);
  }

  @Override
  public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e) {
    // Same guard as the polygon: codes below -1 or past the handle count do nothing.
    if ((operType < -1) || ((operType != 0) && (operType - 20 > getHandleCount()))) {
      return;
    }
    if (operType <= 0)
    {
      lgPoint referPoint = view.MP2DP(new lgPoint(this._bbox.x, this._bbox.y));
      dx = correctDx(view, referPoint.x, dx);
      dy = correctDy(view, referPoint.y, dy);

      // The closed flag is false, so the moving preview has no edge from the last vertex back to
      // the first.
      getPolyShape().setCoordinates(this._bbox, getNPts(), false, getXPts(), getYPts());
      cgTransformation tr = new cgTransformation();
      tr.translate(dx, dy);
      tr.concatenate(view.getTransformation());
      Shape rubber = tr.createTransformedShape(getPolyShape());
      DrawSupport.drawXOR(view,rubber);
    }
    else
    {
      // Vertex k sits at array index k-1.
      operType -= 20;
      lgPoint mp1 = new lgPoint(getXPts()[(operType - 1)], getYPts()[(operType - 1)]);
      lgPoint p1 = view.MP2DP(mp1);
      dx = correctDx(view, p1.x, dx);
      dy = correctDy(view, p1.y, dy);
      p1.x += dx;
      p1.y += dy;

      // End vertices have a single neighbour: index 1 for the first, and index n-2 for the last.
      if (operType == 1) {
        lgPoint mp2 = new lgPoint(getXPts()[operType], 
          getYPts()[operType]);
        lgPoint p2 = view.MP2DP(mp2);
        DrawSupport.drawLineXOR(view,(int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y);
      }
      else if (operType == getNPts()) {
        lgPoint mp2 = new lgPoint(getXPts()[(operType - 2)], 
          getYPts()[(operType - 2)]);
        lgPoint p2 = view.MP2DP(mp2);
        DrawSupport.drawLineXOR(view,(int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y);
      } else if (getNPts() > 2) {
        // Inner vertex k links to indices k and k-2.
        lgPoint mp2 = new lgPoint(getXPts()[operType], 
          getYPts()[operType]);
        lgPoint p2 = view.MP2DP(mp2);
        DrawSupport.drawLineXOR(view,(int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y);
        lgPoint mp3 = new lgPoint(getXPts()[(operType - 2)], 
          getYPts()[(operType - 2)]);
        lgPoint p3 = view.MP2DP(mp3);
        DrawSupport.drawLineXOR(view,(int)p1.x, (int)p1.y, (int)p3.x, (int)p3.y);
      }
    }
  }

  @Override
  public PropertiesPanel getPropertiesPanel()
  {
    return PolyLinePropPane.getPropPane();
  }

  @Override
  public void draw(cgShapeRenderer render, cgRect bbox)
  {
    // Drawn from the raw vertex arrays with no smoothing step, unlike a smooth polygon.
    DrawSupport.drawPolyline(render, bbox, this._attr, getNPts(), getXPts(), getYPts());
  }
  @Override
    public int getType()
    {
        // Type code offset for polylines among the annotation shapes.
        return BaseShape.SHAPE_ANNO+6;
    }

     @Override
    public String getNodeName()
    {
        return NbBundle.getMessage(lgPolyline.class,"lgPolyline.getNodeName");
    }

    @Override
    public String getTipName() {
         return NbBundle.getMessage(lgPolyline.class,"lgPolyline.getTipName");
    }

    @Override
    public ImageIcon getNodeIcon()
    {
        return createImageIcon( ImageUtilities.loadImage("com/galmetec/logFrame/icons/polyline16.png") );
    }
}
