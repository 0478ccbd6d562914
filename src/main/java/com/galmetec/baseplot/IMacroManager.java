package com.galmetec.baseplot;

/**
 * Handles the macros of a canvas: texts in its shapes that stand for values of the data (well
 * name, depths, ...). In macro mode the shapes show the macros, otherwise the values.
 */
public interface IMacroManager {

    /** Reads the macros from the shapes. */
    void loadMacro();

    /** Reads the values of the macros from the data sources. */
    void loadData();

    /** Reads the macros again after the shapes changed. */
    void refresh();

    /** Shows the macros in the shapes. */
    void displayMacro();

    /** Shows the values in the shapes. */
    void displayData();

    /** Shows the macros as a parameter card stores them. */
    void displayParamCardMacro();

    /** Keeps the macros in the canvas's global properties, to be saved with a card. */
    void saveMacroToGlobalProperites();
}
