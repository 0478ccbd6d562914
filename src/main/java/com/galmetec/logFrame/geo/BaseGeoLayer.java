/*
 * Holds a layer's annotation shapes in an undoable list and passes map conversion, caching, bound
 * calculation, rendering, tree-node building, selection and archive reading and writing on to each
 * shape. getAllShapes sets the order used for tree children and for hit testing, while render and
 * the bound methods walk annotationShapes directly. calcBound rebuilds the shared mapBound and,
 * for a positive mode, also widens the inherited bounding box. The static helpers intersect lines
 * and test points against polylines, and treat differences under 4.8e-05 as zero.
 */
package com.galmetec.logFrame.geo;

import com.galmetec.logFrame.BaseLayer;
import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.BaseView;
import com.galmetec.logFrame.geo.data.FormationShape;
import com.galmetec.logFrame.geo.util.Archive;
import com.galmetec.logFrame.geo.util.GeoPlotConvertion;
import com.galmetec.logFrame.geo.util.UndoableList;
import com.galmetec.plotutil.util.DrawSupport;
import com.galmetec.plotutil.util.lgPoint;
import com.galmetec.plotutil.util.lgRect;
import com.interactive.jcarnac2d.model.interfaces.cgModelRenderer;
import com.interactive.jcarnac2d.util.cgRect;

import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("serial")
public class BaseGeoLayer extends BaseLayer {

    /**
     * Only read and written through the getter and setter here; it stays null after the
     * no-argument constructor.
     */
    protected GeoPlotConvertion convertion;

    /**
     * Reused as calcBound's result buffer, so its contents change on every call.
     */
    protected lgRect mapBound = new lgRect(0, 0, 1, 1);

    /**
     * 注释对象
     */
    protected final UndoableList<BaseGeoShape> annotationShapes = new UndoableList<>();

    /**
     * Default Constructor of BaseGeoLayer object.
     */
    public BaseGeoLayer() {
        super();
    }

    public BaseGeoLayer(GeoPlotConvertion convertion) {
        super();
        this.convertion = convertion;
    }

    public GeoPlotConvertion getConvertion() {
        return convertion;
    }

    public void setConvertion(GeoPlotConvertion convertion) {
        this.convertion = convertion;
    }

    public void data2Map(int subShapeFlags) {
    	// The flags go unchanged to each shape, in list order.
    	for (BaseGeoShape shape : annotationShapes) {
    		shape.data2Map(subShapeFlags);
    	}
    }

    public void cacheMap() {
        for (BaseGeoShape shape : annotationShapes) {
            shape.cacheMap();
        }
    }

    public lgRect calcBound(int calcMode) {
    	// mapBound is rebuilt from the shapes on each call, and is (0,0,1,1) when there are none.
    	// Callers receive the field itself, not a copy.
    	boolean first = true;
    	for (BaseGeoShape shape : annotationShapes) {
    		lgRect shapeBound = shape.calcBound(calcMode);
    		if (first) {
    			// setRect on the first shape throws away whatever the previous call left in
    			// mapBound.
    			mapBound.setRect(shapeBound);
    			first = false;
    		} else {
    			mapBound.unionRect(shapeBound);
    		}
    	}
    	if (first) {
    		mapBound.setRect(0, 0, 1, 1);
    	}

		// A positive mode also refreshes the layer's bounding box, after every shape's calcBound
		// has run for this mode.
		if (calcMode > 0) {
			updateBoundingBox();
		}

        return mapBound;
    }

    @Override
    public void updateBoundingBox() {
        // The base class box is only widened by the shapes, never shrunk below it.
        super.updateBoundingBox();

		cgRect bbox = getBoundingBox();

	    for(BaseGeoShape shape : annotationShapes) {
	        final lgRect boundingBox = shape.getBoundingBox();
            // bbox is passed as the last argument so the union is built up in place across the
            // loop.
            cgRect.union(bbox, boundingBox, bbox);
        }

        setBoundingBox(bbox);
	}

    public void calcBoundForWell(GeoPlotWell geoPlotWell, int calcMode) {
    }

    public int getDisplayFlags() {
        // 0x1F - 1 = 0x1E (30): bits 1 to 4 set, bit 0 clear; setDisplayFlags ignores its input,
        // so this value is fixed.
        return 0x1F - 1;
    }

    public void setDisplayFlags(int displayFlags) {
    }

    public boolean asNode() {
        return true;
    }

    public void addNode(DefaultMutableTreeNode parentNode) {
        // The layer itself becomes the node's user object, so code that walks the tree can get
        // back to the layer.
        DefaultMutableTreeNode curNode = new DefaultMutableTreeNode(getName());
        curNode.setUserObject(this);
        parentNode.add(curNode);

        // Children follow getAllShapes order; a shape whose asNode returns false gets no node.
        ArrayList<BaseGeoShape> allShapes = getAllShapes();
        for (BaseGeoShape baseGeoShape : allShapes) {
            if (baseGeoShape.asNode()) {

                baseGeoShape.addNode(curNode);
            }
        }
    }

    @Override
    public GeoPlotModel getModel() {
        // Throws ClassCastException if the inherited model is not a GeoPlotModel.
        return (GeoPlotModel) super.getModel();
    }

    /**
     * @return An array of string containing the names of the selectable layers
     */
    public String[] getSelectedLayerNames() {
        return new String[0];
    }

    /**
     * @return the fault spacing.
     */
    public double getFaultSpace() {
        return 5;
    }

    /**
     * Computes the cross point of line dpt11-dpt12 and line dpt21-dpt22.
     *
     * @param pbSuperposition	重合for  dpt21 to dpt11 and dpt12 line.
     * @return whether a cross point was filled into dptDest.
     */
    public static boolean sGetCrossPoint(
    		lgPoint dptDest,
            lgPoint dpt11, lgPoint dpt12,
            lgPoint dpt21, lgPoint dpt22, lgPoint pdptRepl21,
			boolean bExtend1, boolean bExtend2,
			boolean[] pbExtend11, boolean[] pbExtend12, boolean[] pbSuperposition) {
				double dx;
				double dy;

				double dxa1 = dpt12.x - dpt11.x;
				double dya1 = dpt12.y - dpt11.y;

				double dxa2 = dpt22.x - dpt21.x;
				double dya2 = dpt22.y - dpt21.y;

				boolean bReplPt21 = true;
				if (pdptRepl21 == null) {
					pdptRepl21 = dpt21;
					bReplPt21 = false;
				}

				if (pbSuperposition != null) {
					pbSuperposition[0] = false;
				}

				// A run under 4.8e-05 counts as vertical, which avoids dividing by a near-zero dx.
				if (Math.abs(dxa1) >= 4.8e-05) {
					// x1
					double slope1 = dya1 / dxa1;
					if (Math.abs(dxa2) >= 4.8e-05) {
						// x1 x2
						double slope2 = dya2 / dxa2;
						if (Math.abs(slope2 - slope1) < 4.8e-05) {
							// 平行 或重合.
							if (pbSuperposition != null) {
								lgPoint dptCross = new lgPoint();
								if (DrawSupport.sGetDistance(pdptRepl21, dpt11, dpt12, dptCross) < 4.8e-05) {
									pbSuperposition[0] = true;
								}
							}
							return false;
						}

						dx = (pdptRepl21.y - dpt11.y + slope1 * dpt11.x - slope2 * pdptRepl21.x)
								/ (slope1 - slope2);
					} else {
						// x1 y2
						dx = pdptRepl21.x;
					}

					dy = slope1 * dx - slope1 * dpt11.x + dpt11.y;
				} else {
					// x2
					dx = dpt11.x;

					// Both lines are vertical; they are superposed only when their x values match
					// within tolerance.
					if (!(Math.abs(dxa2) >= 4.8e-05)) {
						// 平行 或重合.
						if (pbSuperposition != null && Math.abs(pdptRepl21.x - dpt11.x) < 4.8e-05) {
							pbSuperposition[0] = true;
						}

						return false;
					}

					double slope2 = dya2 / dxa2;
					dy = slope2 * dx - slope2 * pdptRepl21.x + pdptRepl21.y;
				}

				// The cross point is rejected when it lies outside segment 1 on x or on y; a value
				// within tolerance of either endpoint skips that axis, so endpoint hits are kept.
				if (!bExtend1) {
					if ((Math.abs(dpt11.x - dx) >= 4.8e-05)
							&& (Math.abs(dpt12.x - dx) >= 4.8e-05)) {
						if ((dx < dpt11.x && dx < dpt12.x) || (dx > dpt11.x && dx > dpt12.x)) {
							return false;
						}
					}
					if ((Math.abs(dpt11.y - dy) >= 4.8e-05)
							&& (Math.abs(dpt12.y - dy) >= 4.8e-05)) {
						if ((dy < dpt11.y && dy < dpt12.y) || (dy > dpt11.y && dy > dpt12.y)) {
							return false;
						}
					}
				}

				// Same bounds test for segment 2, applied only when neither a replacement anchor
				// nor bExtend2 frees it.
				if (!bReplPt21 && !bExtend2) {
					if ((Math.abs(dpt21.x - dx) >= 4.8e-05)
							&& (Math.abs(dpt22.x - dx) >= 4.8e-05)) {
						if ((dx < dpt21.x && dx < dpt22.x) || (dx > dpt21.x && dx > dpt22.x)) {
							return false;
						}
					}
					if ((Math.abs(dpt21.y - dy) >= 4.8e-05)
							&& (Math.abs(dpt22.y - dy) >= 4.8e-05)) {
						if ((dy < dpt21.y && dy < dpt22.y) || (dy > dpt21.y && dy > dpt22.y)) {
							return false;
						}
					}
				}

				// Both flags are reset first and can only become true when bExtend1 has let a
				// point outside segment 1 through.
				if (pbExtend11 != null || pbExtend12 != null) {
					if (pbExtend11 != null) {
						pbExtend11[0] = false;
					}
					if (pbExtend12 != null) {
						pbExtend12[0] = false;
					}

					// Only the longer axis of segment 1 decides which end was extended; a cross
					// point within tolerance of either endpoint leaves both flags false.
					if (Math.abs(dpt12.x - dpt11.x) > Math.abs(dpt12.y - dpt11.y)) {
						if (!(Math.abs(dpt11.x - dx) < 4.8e-05)
								&& !(Math.abs(dpt12.x - dx) < 4.8e-05)) {
							if (dpt11.x < dpt12.x) {
								if (dx < dpt11.x) {
									if (pbExtend11 != null) {
										pbExtend11[0] = true;
									}
								} else if (dx > dpt12.x) {
									if (pbExtend12 != null) {
										pbExtend12[0] = true;
									}
								}
							} else {
								if (dx > dpt11.x) {
									if (pbExtend11 != null) {
										pbExtend11[0] = true;
									}
								} else if (dx < dpt12.x) {
									if (pbExtend12 != null) {
										pbExtend12[0] = true;
									}
								}
							}
						}
					} else {
						if (!(Math.abs(dpt11.y - dy) < 4.8e-05)
								&& !(Math.abs(dpt12.y - dy) < 4.8e-05)) {
							if (dpt11.y < dpt12.y) {
								if (dy < dpt11.y) {
									if (pbExtend11 != null) {
										pbExtend11[0] = true;
									}
								} else if (dy > dpt12.y) {
									if (pbExtend12 != null) {
										pbExtend12[0] = true;
									}
								}
							} else {
								if (dy > dpt11.y) {
									if (pbExtend11 != null) {
										pbExtend11[0] = true;
									}
								} else if (dy < dpt12.y) {
									if (pbExtend12 != null) {
										pbExtend12[0] = true;
									}
								}
							}
						}
					}
				}

		// dptDest is written only on this success path; every false return leaves it untouched.
		dptDest.x = dx;
		dptDest.y = dy;

		return true;
    }

    /**
     *
     * @param point        被询问的点.
     * @param pPoints      边界
     * @param nStatus[0]   >0 顶点序号+1，<0 线段终点序号取负再减1
     * @param wwLine       线宽容差
     * @return  是否点在边界上
     */
	public static boolean sPointOnBorder(lgPoint point, lgPoint[] pPoints, int[] nStatus,
			double wwLine) {
			// Vertices match within half the line width, but segments match within the full width
			// through the squared distance below.
			double dErr = wwLine / 2;
			double dErrSquare = wwLine * wwLine;

			double minx = point.x - wwLine;
			double miny = point.y - wwLine;
			double maxx = point.x + wwLine;
			double maxy = point.y + wwLine;

			// Vertex hits are checked first, so a point near a vertex reports that vertex's index
			// plus one, not an adjoining segment.
			for(int ii=0; ii < pPoints.length; ii++){
				if ((point.x >= pPoints[ii].x - dErr && point.x <= pPoints[ii].x + dErr
						&& point.y >= pPoints[ii].y - dErr && point.y <= pPoints[ii].y + dErr)) {
					nStatus[0] = ii+1;
					return true;
				}
			}

			// Only consecutive points are joined; the border closes only if the array repeats its
			// first point at the end. An empty array returns false.
			for( int ii=1; ii < pPoints.length; ii++ ){
				if( sFastPointRectOnLineRect(point, point, minx, miny, maxx, maxy) )
				{
					if( Line2D.ptSegDistSq(pPoints[ii-1].x, pPoints[ii-1].y, pPoints[ii].x, pPoints[ii].y,
							point.x, point.y) < dErrSquare )
					{
						// A hit on the segment pPoints[1]-pPoints[2] gives ii = 2, so nStatus[0] =
						// -3.
						nStatus[0] = -ii-1;
						return true;
					}
				}
			}

			return false;
		}

    private static boolean sFastPointRectOnLineRect(lgPoint p1, lgPoint p2, double minx, double miny,
			double maxx, double maxy) {

    	// Uses strict comparisons, so boxes that only touch at an edge do not overlap.
    	return Math.min(p1.x, p2.x) < maxx && Math.max(p1.x, p2.x) > minx
    			&& Math.min(p1.y, p2.y) < maxy && Math.max(p1.y, p2.y) > miny;
	}

    /**
     *
     * @param pdpt1
     * @param pdpt2
     * @param dyy 水平线
     * @return 水平线计算交点，如果平行或不相交，则返回false，否则返回true, point filled into pdptDest.
     */
	public static boolean sGetHorzCrossPoint(lgPoint pdpt1, lgPoint pdpt2, double dyy, lgPoint pdptDest) {
		double ERR7 = 4.8e-05;
		// Both endpoints clearly on the same side of dyy means no crossing.
		if( Math.abs(pdpt1.y-dyy) >= ERR7 && Math.abs(pdpt2.y-dyy) >= ERR7
		&& ( (dyy < pdpt1.y && dyy < pdpt2.y )
		|| (dyy > pdpt1.y && dyy > pdpt2.y ) ) ) {
			return false;
		}
		double dx;
		if( Math.abs(pdpt2.x-pdpt1.x) >= ERR7 ) {
			double k12 = (pdpt2.y-pdpt1.y)/(pdpt2.x-pdpt1.x);
			// A horizontal segment returns false even when it lies on dyy.
			if( Math.abs(k12) < ERR7 ) {
				return false;
			}
			// Example: (0,0)-(4,2) with dyy = 1 gives k12 = 0.5 and dx = (1 - 0 + 0) / 0.5 = 2, so
			// the point is (2,1).
			dx = (dyy-pdpt1.y+k12*pdpt1.x)/k12;
			if( Math.abs(pdpt1.x-dx) >= ERR7 && Math.abs(pdpt2.x-dx) >= ERR7 ) {
				if( (dx < pdpt1.x && dx < pdpt2.x) || (dx > pdpt1.x && dx > pdpt2.x) ) return false;
			}
		}
		else dx = pdpt1.x;
		pdptDest.setLocation(dx, dyy);
		return true;
	}

    public UndoableList<BaseGeoShape> getAnnotationShapes() {
        return annotationShapes;
    }

    public boolean write(Archive ar) {
        // Layout: a BaseGeoLayer node with name and classname attributes, holding an
        // AnnotationShapes child that each shape writes itself into.
        ar.addNode("BaseGeoLayer");
        ar.putAttr("name", name);

        // cache the class name so that it can be newInstance by the name.
        String strpackclassname = getClass().getName();
        ar.putAttr("classname", strpackclassname);

        // start annotations
        ar.addNode("AnnotationShapes");
        for (BaseGeoShape shape : annotationShapes) {
            shape.write(ar);
        }
        // The two back calls close AnnotationShapes and then BaseGeoLayer.
        ar.back();
        ar.back();
        return true;
    }

    public boolean read(Archive ar, long nMapVersion) {
        // The stored name is used if present; otherwise the current name stays.
        name = ar.getString("name", name);

        ar.getNodeName(0); // start

        int count = ar.getNodeCount();
        for (int ii = 0; ii < count; ii++) {
            String nodeName = ar.getNodeName(ii);

            // The class name written by the shape, else the node name itself.
            String strClassName = ar.getString("classname", nodeName);
            // A shape with no classname attribute is created from its node name.
            BaseGeoShape shape = className2Annotation(ar, strClassName);
            if (shape != null) {
                // The layer is attached before read so the shape can reach it while reading.
                shape.setLayer(this);
                if (shape.read(ar, nMapVersion)) {
                    // Shapes whose read returns false are dropped.
                    annotationShapes.add(shape, false);
                }
            } else if (nodeName != null) {
                ar.back();
            }
        }

        ar.back();
        ar.back();
        return true;
    }

    @Override
    public void render(cgModelRenderer render, cgRect clipBBox) {
            // A hidden layer draws none of its shapes.
            if (!isVisible())
                return;

            // Shapes are drawn in list order, so later ones paint over earlier ones.
            for (BaseGeoShape shape : annotationShapes) {
                render.render(shape, clipBBox);
            }
    }

    public ArrayList<BaseGeoShape> getAllShapes() {
        // A new list on each call, so callers can change it without touching annotationShapes.
        ArrayList<BaseGeoShape> list = new ArrayList<>();

        // 层的顺序不可乱！
        addAll(list, annotationShapes);

        return list;
    }

    protected void addAll(ArrayList<BaseGeoShape> list, UndoableList<? extends BaseGeoShape> shapes) {
        for (BaseGeoShape shape : shapes) {
            list.add(shape);

        }
    }

    protected void addAll(ArrayList<BaseGeoShape> list, BaseGeoShape shape) {
        list.add(shape);


    }

    @Override
    public boolean select(BaseView view, lgRect rect, MouseEvent event) {
        // Rectangle selection always starts from an empty selection.
        model.removeSelect();

        boolean result = false;
        ArrayList<BaseGeoShape> allShapes = getAllShapes();
        // Every hit is added, scanning from the end, so the current shape ends up as the hit with
        // the lowest index.
        for (int ii = allShapes.size() - 1; ii >= 0; ii--) {
            BaseGeoShape shape = allShapes.get(ii);
            BaseShape selObj = shape.select(view, rect);
            if (selObj != null) {
                model.getSelectShapes().add(selObj);
                model.setCurrentShape(selObj);
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean select(BaseView view, lgPoint point, MouseEvent event) {
        boolean isControlDown = event.isControlDown(); // 是否ctrl键

        ArrayList<BaseGeoShape> allShapes = getAllShapes();
        // Scans from the end and stops at the first hit, so shapes later in the list win.
        for (int ii = allShapes.size() - 1; ii >= 0; ii--) {
            BaseGeoShape baseShape = allShapes.get(ii);
            BaseShape selObj = baseShape.select(view, point, event);
            if (selObj == null) {
                continue;
            }
            // An internal selection is never toggled off; without Ctrl it replaces the whole
            // selection.
            if (selObj.isInternalSelection()) {
                if (!isControlDown) {
                    model.removeSelect();
                }
                if (!model.getSelectShapes().contains(selObj)) {
                    model.getSelectShapes().add(selObj);
                }
                model.setCurrentShape(selObj);
            } else {
                // A new hit replaces the selection unless Ctrl is held; Ctrl on a selected hit
                // removes it, and a selected hit without Ctrl stays as it is.
                if (!model.getSelectShapes().contains(selObj)) {
                    if (!isControlDown)
                        model.removeSelect();
                    model.getSelectShapes().add(selObj);
                } else if (isControlDown) {
                    model.removeSelect(selObj);
                }
                // Shift adds to the selection without changing the current shape.
                if (!event.isShiftDown()) {
                    model.setCurrentShape(selObj);
                }
            }
            return true;
        }
        return false;
    }

    public ArrayList<GeoPlotWell> getWellList() {
        // Returns null here, so callers must handle null.
        return null;
    }

    public void updatePlaneBorderMirror(GeoPlotWell geoPlotWell) {

    }

    public void deletePlanesByFormation(FormationShape sl) {


    }

    public String getNodeName() {
        return getName();
    }

    public ImageIcon getNodeIcon() {
        // No icon in this class.
        return null;
    }

    public String getTipName() {
        return getNodeName();
    }

    public String getNodeID() {
        return toString();
    }

    /**
     * 根据className获取 GeoAnnotation
     *
     * @param ar
     * @param className
     * @return the new shape, or null if className is blank
     */
    protected BaseGeoShape className2Annotation(Archive ar, String className) {
        // A null, empty or all-whitespace name produces no shape.
        if (StringUtils.isBlank(className)) {
            return null;
        }

        // Throws ClassCastException if the created object is not a BaseGeoShape.
        BaseGeoShape o = (BaseGeoShape) getModel().newInstance(className);
        return o;
    }

    public ArrayList<BaseGeoShape> findGeoShapeByFormationShape(FormationShape findShape) {
        // Returns null here, not an empty list.
        return null;
    }

}
