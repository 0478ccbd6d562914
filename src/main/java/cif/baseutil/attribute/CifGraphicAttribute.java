package cif.baseutil.attribute;

import com.interactive.jcarnac2d.model.attributes.cgGraphicAttribute;
import com.interactive.jcarnac2d.model.interfaces.cgAttribute;

/**
 * The graphic attribute of every shape: the toolkit's line, fill and font settings plus the angle
 * of its text, with sizes also readable in points and millimetres. The line width is in screen
 * pixels and the font size in points.
 */
public class CifGraphicAttribute extends cgGraphicAttribute {

    /** Text angle in degrees. */
    protected int fontAngle = 0;

    public CifGraphicAttribute() {
    }

    /**
     * Copies every setting of attr, the text angle too when attr is a CifGraphicAttribute.
     */
    public CifGraphicAttribute(cgAttribute attr) {
        super(attr);
        if (attr instanceof CifGraphicAttribute) {
            fontAngle = ((CifGraphicAttribute) attr).fontAngle;
        }
    }

    /**
     * An independent copy: later changes to either attribute leave the other as it is.
     */
    public CifGraphicAttribute duplicate() {
        return new CifGraphicAttribute(this);
    }

    public int getFontAngle() {
        return fontAngle;
    }

    public void setFontAngle(int fontAngle) {
        this.fontAngle = fontAngle;
    }

    public double getFontPointSize() {
        return font.getSize2D();
    }

    public void setFontPointSize(double size) {
        font = font.deriveFont((float) size);
    }

    /**
     * The font size in millimetres: 72 points make 25.4 mm.
     */
    public double getFontMMSize() {
        return PixelConverter.points2MM(font.getSize2D());
    }

    public void setFontMMSize(double size) {
        setFontPointSize(PixelConverter.mm2Points(size));
    }

    /**
     * The line width in millimetres on the screen.
     */
    public double getLineWidthForMM() {
        return PixelConverter.pixels2MM(lineWidth);
    }

    public void setLineWidthForMM(double width) {
        lineWidth = (float) PixelConverter.mm2Pixels(width);
    }
}
