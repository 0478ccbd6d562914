package cif.base;

/**
 * A kind of parameter card the program knows, registered for Lookup: its file suffix and the
 * text that names it.
 */
public interface CardAssistance {

    String getSuffix();

    String getTypeDescription();
}
