package cif.resource.lithfillwidget;

/**
 * Told when the user changes the fill of a {@link FillWidget}.
 */
public interface FillAttributeChangeListener {

    void attributeChangeEvent(FillAttribute attr);
}
