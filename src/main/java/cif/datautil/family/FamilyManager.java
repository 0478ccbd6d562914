package cif.datautil.family;

import cif.dataengine.io.LogCategory;
import cif.dataengine.io.LogCurve;

import java.util.Locale;

/**
 * Resolves curve names through curve families: curves whose names differ only by a trailing
 * number or suffix after {@code _} (GR, GR1, GR_2) belong to one family.
 */
public final class FamilyManager {

    private static final FamilyManager INSTANCE = new FamilyManager();

    private FamilyManager() {
    }

    public static FamilyManager getInstance() {
        return INSTANCE;
    }

    /**
     * The curve of {@code cat} named {@code curveName} (any case), else the first curve of its
     * family, else null.
     */
    public LogCurve getLogCurve(LogCategory cat, String curveName) {
        if (cat == null || curveName == null) {
            return null;
        }
        LogCurve curve = cat.getLogCurve(curveName);
        if (curve != null) {
            return curve;
        }
        String family = getFamily(curveName);
        for (LogCurve c : cat.getLogCurves()) {
            if (getFamily(c.getName()).equals(family)) {
                return c;
            }
        }
        return null;
    }

    private static String getFamily(String name) {
        String family = name.toUpperCase(Locale.ROOT).replaceAll("(_[^_]*|\\d+)$", "");
        return family.isEmpty() ? name.toUpperCase(Locale.ROOT) : family;
    }
}
