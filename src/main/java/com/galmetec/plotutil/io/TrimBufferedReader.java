package com.galmetec.plotutil.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Reads a text file (UTF-8, with or without a byte order mark) line by line, each line trimmed and
 * blank lines skipped.
 */
public class TrimBufferedReader {

    private final BufferedReader reader;

    public TrimBufferedReader(File file) throws IOException {
        reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8));
    }

    /**
     * The next line that is not blank, trimmed; null at the end of the file. A read error ends
     * the file as well.
     */
    public String readLine() {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.replace("\uFEFF", "").trim();
                if (!line.isEmpty()) {
                    return line;
                }
            }
        } catch (IOException ex) {
            // ends reading, as the end of the file does
        }
        return null;
    }

    public void close() throws IOException {
        reader.close();
    }
}
