package com.galmetec.plotutil.util;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.openide.util.NbBundle;

/**
 * Program-wide constants.
 */
public final class AppConstants {

    /** Title of warning dialogs. */
    public static final String WARNING = NbBundle.getMessage(AppConstants.class, "AppConstants.warning");

    /**
     * The built-in curve groups of the curve menus, by curve type (1 one-dimensional curves,
     * 2 two-dimensional images, 3 three-dimensional waves, 5 discrete data); types above 20 come
     * from the registered curves. Index-aligned with {@link #CURVE_TYPE_NAME}.
     */
    public static final int[] CURVE_TYPE = {1, 2, 3, 5};
    public static final String[] CURVE_TYPE_NAME = {NbBundle.getMessage(AppConstants.class, "AppConstants.curveType1"),
        NbBundle.getMessage(AppConstants.class, "AppConstants.curveType2"),
        NbBundle.getMessage(AppConstants.class, "AppConstants.curveType3"),
        NbBundle.getMessage(AppConstants.class, "AppConstants.curveType5")};

    /** Zoom step of one mouse wheel notch. */
    public static final double ZOOM_FACTOR = 1.25;

    /** Folder offered when no data path gives one. */
    public static final String DEFAULT_DIRECTORY = System.getProperty("user.home");

    /** Dashed one-pixel line of rubber bands drawn while dragging. */
    public static final Stroke _rubberStroke = new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER,
            10f, new float[]{4f, 4f}, 0f);

    private AppConstants() {
    }
}
