/*
 * Empty ShapesPack of BaseShape that adds no members.
 */
package com.galmetec.logFrame.shape.annotate;

import com.galmetec.logFrame.BaseShape;
import com.galmetec.logFrame.ShapesPack;

@Deprecated
public class lgShapes extends ShapesPack<BaseShape> {

}
