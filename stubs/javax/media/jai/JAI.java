/* Stand-in for Java Advanced Imaging (javax.media.jai), which the registries here do not serve. */
package javax.media.jai;

/**
 * The imaging engine.
 */
public final class JAI {
    private static final JAI DEFAULT = new JAI();

    private JAI() {
    }

    public static JAI getDefaultInstance() {
        return DEFAULT;
    }
}
