package cif.communication;

import java.awt.Color;
import java.util.EventObject;

/**
 * Depth sections selected in a log plot (its glass masks), sent to the other windows. Each
 * {@link Struct} holds the data paths of one plot and the sections in parallel arrays; all
 * depths are in {@link #getDepthUnit()}.
 */
public class DepthSectionSelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private Struct[] structs = new Struct[0];
    private String depthUnit;

    public DepthSectionSelectionEvent(Object source) {
        super(source);
    }

    public Struct[] getStructs() {
        return structs;
    }

    public void setStructs(Struct[] structs) {
        this.structs = structs;
    }

    public String getDepthUnit() {
        return depthUnit;
    }

    public void setDepthUnit(String depthUnit) {
        this.depthUnit = depthUnit;
    }

    /**
     * The selected sections of one plot; the arrays are null when nothing is selected.
     */
    public static class Struct {

        public String[] dataPaths;
        public double[] startDepths;
        public double[] endDepths;
        public Color[] foregroundColors;
        public Color[] backgroundColors;
        public String[] lithNames;
    }
}
