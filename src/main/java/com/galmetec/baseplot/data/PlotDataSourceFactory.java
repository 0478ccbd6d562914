package com.galmetec.baseplot.data;

import com.galmetec.baseplot.IStreamable;

import java.io.InputStream;

/**
 * How a plot asks for data and cards: data paths, parameter cards kept with the data, and
 * templates of the template store. Every chooser gives null when the user cancels.
 */
public interface PlotDataSourceFactory {

    /** Asks for one data path; null when cancelled. */
    String getSourcePathFromDialog();

    /** Lets the user edit the list of data paths, starting from {@code current}; null when cancelled. */
    String[] getSourcePathsFromManagerDialog(String[] current);

    /** Asks for a card with the extension {@code ext} and opens it; null when cancelled. */
    CardInputParam getCardInputStreamFromDialog(String ext);

    /**
     * Opens the card {@code plotName} kept in {@code path}: a data path when {@code cardFileSource}
     * is 1, else a folder. Null when there is no such card.
     */
    InputStream getCardInputStreamFromPath(int cardFileSource, String path, String plotName);

    /** Opens the card {@code plotName} kept with the data path {@code dataPath}; null when there is none. */
    InputStream getInputStreamByDataSource(String dataPath, String plotName);

    /** Asks for a template of {@code templateType} and opens it; null when cancelled. */
    TemplateInputParam getTemplateInputStreamFromDialog(int templateType);

    /** Asks for a template name and saves {@code s} under it; returns the name or null. */
    String saveTemplateOutputStreamFromDialog(IStreamable s, int templateType);

    /**
     * Saves {@code s} as the card {@code cardName} (extension {@code ext}) kept with {@code dataPath};
     * with {@code showDialog}, or without a data path, the user chooses where and under what name.
     * Returns the stored card's file name or null.
     */
    String saveCardOutputStreamFromDialog(IStreamable s, String dataPath, String ext, String cardName,
            boolean showDialog);

    /** The source of the data path currently chosen in the program, or null. */
    PlotDataSource getCurDataSource();

    /** The resource category holding the values of {@code column} in tables of {@code tableType}. */
    String getTableColumnCategory(String tableType, String column);
}
