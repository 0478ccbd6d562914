/*
 * Closed, fillable polygon annotation built on the vertex arrays from lgPointSet. checkStatus
 * turns a cursor position into an operation code: -1 for a miss, 0 to move the whole polygon, or
 * 20 plus a 1-based vertex number. drag then draws an XOR preview for that code, either the
 * translated outline or the two edges meeting at the moved vertex. select tests filled polygons by
 * area and hollow ones by their edges, adding a separate test for the closing edge from the last
 * vertex to the first. draw renders the raw vertices or a smoothed closed curve, and remove
 * refuses to act when fewer than four vertices exist.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.plotutil.components.pane.PropertiesPanel;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;
import com.interactive.jcarnac2d.util.cgTransformation;

import java.awt.Point;
import java.awt.Shape;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.ImageIcon;

import org.openide.util.ImageUtilities;
import org.openide.util.NbBundle;

public class lgPolygon extends lgPointSet
{
    public lgPolygon() {
        super();
        // Sets fill style 1 and marks the polygon non-hollow, so select and checkStatus use their
        // area tests by default.
        _attr.setFillStyle(1);
        _hollow = false;
    }

    @Override
    public String getIdentityName() {
        return "polygonShape";
    }


    @Override
    public void drag(BaseView view, int operType, double dx, double dy, MouseEvent e )
    {
        // Codes below -1 and vertex codes past the handle count are ignored.
        if( operType < -1 ||
            ( operType != 0 &&
            (operType - 20 ) > getHandleCount()) ) return;
        if( operType <= 0 )
        {
            // The offsets are corrected against the device position of _bbox's origin before the
            // outline is moved.
            lgPoint referPoint = view.MP2DP(new lgPoint(_bbox.x, _bbox.y));
            dx = correctDx( view, referPoint.x, dx );
            dy = correctDy( view, referPoint.y, dy );

            // Coordinates are reloaded into the cached poly shape with the closed flag set, so the
            // preview includes the edge from the last vertex back to the first.
            getPolyShape().setCoordinates( _bbox, getNPts(), true, getXPts(), getYPts() );
            cgTransformation tr = new cgTransformation();
            // Translating first and then concatenating the view transform shifts points after the
            // view mapping, so dx and dy act in device units.
            tr.translate(dx, dy);
            tr.concatenate(view.getTransformation());
            Shape rubber = tr.createTransformedShape( getPolyShape() );
            DrawSupport.drawXOR(view,rubber);
        }
        else
        {
            // Vertex codes are 20 plus a 1-based number, so vertex k lives at array index k-1.
            operType -= 20;
            lgPoint mp1 = new lgPoint( getXPts()[operType-1], getYPts()[operType-1] );
            lgPoint p1 = view.MP2DP( mp1 );
            dx = correctDx( view, p1.x, dx );
            dy = correctDy( view, p1.y, dy );
            p1.x += dx;
            p1.y += dy;

            // The first vertex's neighbours are index 1 and the last vertex, because the ring
            // closes.
            if( operType == 1 )
            {
                lgPoint mp2 = new lgPoint( getXPts()[operType], getYPts()[operType] );
                lgPoint p2 = view.MP2DP( mp2 );
                DrawSupport.drawLineXOR(view, (int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y );
                lgPoint mp3 = new lgPoint( getXPts()[getNPts()-1], getYPts()[getNPts()-1] );
                lgPoint p3 = view.MP2DP( mp3 );

                DrawSupport.drawLineXOR(view, (int)p1.x, (int)p1.y, (int)p3.x, (int)p3.y );
            }
            else if( operType == getNPts() )
            {
                // The last vertex's neighbours are the vertex before it and vertex 0.
                lgPoint mp2 = new lgPoint( getXPts()[operType-2], getYPts()[operType-2] );
                lgPoint p2 = view.MP2DP( mp2 );
                DrawSupport.drawLineXOR(view, (int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y );

                lgPoint mp3 = new lgPoint( getXPts()[0], getYPts()[0] );
                lgPoint p3 = view.MP2DP( mp3 );
                DrawSupport.drawLineXOR(view, (int)p1.x, (int)p1.y, (int)p3.x, (int)p3.y );
            }
            else if( getNPts() > 2 )
            {
                // Inner vertex k joins indices k and k-2; with five vertices, k = 3 draws lines to
                // indices 3 and 1.
                lgPoint mp2 = new lgPoint( getXPts()[operType], getYPts()[operType] );
                lgPoint p2 = view.MP2DP( mp2 );
                DrawSupport.drawLineXOR(view, (int)p1.x, (int)p1.y, (int)p2.x, (int)p2.y );
                lgPoint mp3 = new lgPoint( getXPts()[operType-2], getYPts()[operType-2] );
                lgPoint p3 = view.MP2DP( mp3 );
                DrawSupport.drawLineXOR(view, (int)p1.x, (int)p1.y, (int)p3.x, (int)p3.y );
            }
        }
    }

    @Override
     public void draw(cgShapeRenderer render, cgRect bbox){
        // Smoothing copies the vertices into a new list and passes true to smooth5 for a closed
        // curve, so the stored arrays are only read.
        if( isSmooth() )
        {
            ArrayList<lgPoint> points = new ArrayList<lgPoint>();
            for( int i = 0; i < _nPts; i++ )
            {
                points.add(new lgPoint(_xPts[i], _yPts[i]));
            }
            points = DrawSupport.smooth5(points, 1.0,true);
            DrawSupport.drawPolygon( render, bbox, _attr, points );
        }
        else
            DrawSupport.drawPolygon( render, bbox, _attr, getNPts(), getXPts(), getYPts() );
    }


      @Override
      public boolean remove( int i )
    {
        // Removal is refused below four vertices, so at least three remain.
        if (getNPts() < 4) {
            return false;
        }

        return remove( i, 1 );
    }


    @Override
    public BaseShape select(lgPoint pt)
    {
        BaseShape ret = null;
         if( _hollow == false ) // 实线，区域选择
        {
            // A quick bounding-box rejection runs before the exact shape test.
            if (getBoundingBox().contains( pt ) == false ) return null;

            lgRect ptBox = new lgRect(pt.x-2, pt.y-2, pt.x+3, pt.y+3);
            ret = null;
            getPolyShape().setCoordinates( _bbox, getNPts(), true, getXPts(), getYPts() );
            cgTransformation tr = new cgTransformation();
            Shape rubber = tr.createTransformedShape( getPolyShape() );
            // A 1 by 1 square at the point must overlap the filled shape.
            if( rubber.intersects(pt.x, pt.y   ,1,1	) )
                ret = this;
        }
        else
        {
            // Hollow polygons use the superclass edge test first, then test the closing edge from
            // the last vertex to the first separately.
            ret = super.select( pt );
            if( ret == null)
            {
                lgRect ptBox = new lgRect(pt.x-2, pt.y-2, pt.x+3, pt.y+3);
                if( ptBox.intersectsLine(getXPts()[0], getYPts()[0], getXPts()[getNPts()-1], getYPts()[getNPts()-1]) == true)
                    ret = this;
            }
        }
        return ret;
    }

    @Override
    public int checkStatus(BaseView view, Point vp)
    {
         int i = 0;
        lgRect ptBox = DrawSupport.getSelectionBox(vp);
        ptBox = view.DP2MP(ptBox);
        int operType = -1;
        if(_bbox.intersects(ptBox) )
        {
            if(_hollow )
            {
                // Vertex 1 takes priority: a box over it gives code 21 before any edge is checked.
                if( ptBox.contains( getHandle(1) )  == true)//顶点
                     operType =  20+1;
                else
                { //移动线段
                    operType = 0;
                    // find the first segment hit by the selection box
                    for(i=1; i<getNPts(); i++)
                    {
                        // On exit i is the index of the hit segment's end vertex, or getNPts()
                        // when no open segment was hit.
                        if( ptBox.intersectsLine( getXPts()[i-1], getYPts()[i-1], getXPts()[i], getYPts()[i] ) )
                            break;
                    }
                    if( i >= getNPts() )
                    {
                        // Only the closing edge remains; missing it too means no hit.
                        if( !ptBox.intersectsLine( getXPts()[getNPts()-1], getYPts()[getNPts()-1], getXPts()[0], getYPts()[0] ) )
                            operType = -1;//没有实际选中的点
                    }
                    else  //选中中间点
                    {
                        // When the segment ending at index i is hit and handle i+1 (vertex index
                        // i) is inside the box, that vertex is dragged; otherwise the code stays 0
                        // and the whole polygon moves. Hitting the edge from index 1 to 2 near
                        // vertex 2 gives 23.
                        if( ptBox.contains(getHandle(i+1)) )
                            operType = 20+i+1;//移动中间点
                    }
                }
            }
            else
            {
                // check if it intersects the polygon which is not hollow
                operType = 0;
                // Every handle is checked, so when several fall inside the box the
                // highest-numbered one wins.
                for( i=1; i<=getHandleCount(); i++ )
                {
                    if( ptBox.contains( getHandle(i) ) )
                        operType = 20+i;
                }
                // check if the selection area hits the polygon
                if(operType == 0 )
                {
                    cgTransformation tr = new cgTransformation();
                    Shape rubber = tr.createTransformedShape( getPolyShape() );

                    // With no handle hit, a box that touches the polygon area still yields 0 to
                    // move it.
                    if( rubber.intersects(ptBox) == false)
                        operType = -1;
                }
            }
        }
        return operType;
    }

        @Override
    public PropertiesPanel getPropertiesPanel()
    {
        return PolygonPane.getPropPane();
    }


       @Override
    public int getType()
    {
        // Type code offset for polygons among the annotation shapes.
        return BaseShape.SHAPE_ANNO+7;
    }

     @Override
    public String getNodeName()
    {
        return NbBundle.getMessage(lgPolygon.class,"lgPolygon.getNodeName");
    }

    @Override
    public String getTipName() {
         return NbBundle.getMessage(lgPolygon.class,"lgPolygon.getTipName");
    }

    @Override
    public ImageIcon getNodeIcon()
    {
        return createImageIcon( ImageUtilities.loadImage("com/galmetec/logFrame/icons/polygon16.png") );
    }
}
