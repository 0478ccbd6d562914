package cif.datautil.datatreeview.dialogs;

import cif.dataengine.DataPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * A parameter card kept with the data: the data path of its folder and its file name, written
 * {@code <data path>/<card file name>}.
 */
public class CardStreamRW {

    private String cardFilePath = "";
    private String cardFileName = "";

    public CardStreamRW() {
    }

    public CardStreamRW(String cardFilePath, String cardFileName) {
        this.cardFilePath = cardFilePath;
        this.cardFileName = cardFileName;
    }

    /** Reads a card written by {@link #toString()}: the part after the last separator is the file name. */
    public void parse(String text) {
        String s = text == null ? "" : text.trim();
        int cut = Math.max(s.lastIndexOf('/'), s.lastIndexOf('\\'));
        cardFilePath = cut < 0 ? "" : s.substring(0, cut);
        cardFileName = s.substring(cut + 1);
    }

    /** The data path of the card's folder. */
    public String getCardFilePath() {
        return cardFilePath;
    }

    public String getCardFileName() {
        return cardFileName;
    }

    /** The card's file, null when the data path names no folder. */
    public File getCardFile() {
        File folder = new DataPath(cardFilePath).getFolder();
        return folder == null || cardFileName.isEmpty() ? null : new File(folder, cardFileName);
    }

    /** Opens the card; null when it does not exist. */
    public InputStream getCardFileStream() {
        File file = getCardFile();
        try {
            return file != null && file.isFile() ? new FileInputStream(file) : null;
        } catch (FileNotFoundException ex) {
            return null;
        }
    }

    @Override
    public String toString() {
        return cardFilePath + "/" + cardFileName;
    }
}
