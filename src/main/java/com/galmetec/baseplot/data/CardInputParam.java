package com.galmetec.baseplot.data;

import java.io.InputStream;

/**
 * A parameter card chosen to be opened: its file name, the data path (or folder) it is kept in,
 * how it is kept (1 with the data, 2 in a plain folder) and a stream of its contents.
 */
public class CardInputParam {

    private final String cardFileName;
    private final String dataPath;
    private final InputStream inputStream;
    private final int cardFileSource;

    public CardInputParam(String cardFileName, String dataPath, InputStream inputStream, int cardFileSource) {
        this.cardFileName = cardFileName;
        this.dataPath = dataPath;
        this.inputStream = inputStream;
        this.cardFileSource = cardFileSource;
    }

    public String getCardFileName() {
        return cardFileName;
    }

    public String getDataPath() {
        return dataPath;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public int getCardFileSource() {
        return cardFileSource;
    }
}
