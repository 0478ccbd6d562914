package cif.communication;

import java.awt.Color;
import java.util.EventObject;

/**
 * Sampling depths picked in another window (for example points selected in a cross plot), per
 * data path. A log plot showing one of the paths highlights the depths with glass masks.
 */
public class DepthPointSelectionEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private Struct[] structs = new Struct[0];

    public DepthPointSelectionEvent(Object source) {
        super(source);
    }

    public Struct[] getStructs() {
        return structs;
    }

    public void setStructs(Struct[] structs) {
        this.structs = structs;
    }

    /**
     * The picked depths of one data path and how to mark them.
     */
    public static class Struct {

        public String dataPath;
        public double[] depths;
        public Color foregroundColor;
        public Color backgroundColor;
        public String lithName;
    }
}
