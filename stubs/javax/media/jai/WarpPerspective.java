/* Stand-in for Java Advanced Imaging (javax.media.jai), which the registries here do not serve. */
package javax.media.jai;

import java.awt.geom.Point2D;

/**
 * An image warp following a perspective transform.
 */
public class WarpPerspective {
    private final PerspectiveTransform transform;

    /** {@code transform} maps a destination point to its source point. */
    public WarpPerspective(PerspectiveTransform transform) {
        this.transform = transform;
    }

    /** The source point of the destination point {@code destPt}. */
    public Point2D mapDestPoint(Point2D destPt) {
        return transform.transform(destPt, null);
    }
}
