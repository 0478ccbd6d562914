/*
 * Contract for a pluggable shape painter: install binds it to a shape, the paint methods draw
 * plain and selected states within a box, uninstall releases it.
 */
package cif.logfame.table;

import com.galmetec.logFrame.BaseShape;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;
import com.interactive.jcarnac2d.util.cgRect;

public interface ShapeUI
{
	public abstract void paintShape(cgShapeRenderer rd, 
					                cgRect bbox);
										
	public abstract void paintSelectedShape(cgShapeRenderer rd, 
					                        cgRect bbox);
	
	public abstract void installUI(BaseShape shape);

	public abstract void uninstallUI(BaseShape shape);
}
