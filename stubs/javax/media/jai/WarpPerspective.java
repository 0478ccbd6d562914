/* Stand-in for Java Advanced Imaging (javax.media.jai), which the registries here do not serve. */
package javax.media.jai;

/**
 * An image warp following a perspective transform.
 */
public class WarpPerspective {
    private final PerspectiveTransform transform;

    public WarpPerspective(PerspectiveTransform transform) {
        this.transform = transform;
    }
}
