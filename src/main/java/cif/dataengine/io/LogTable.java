package cif.dataengine.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * One stored table: a common table ({@code .table}), discrete data ({@code .discrete}) or a
 * depth-index table ({@code .depthindex}). The file is tab-separated text: an optional
 * {@code # type=<TABLE_TYPE>} line, a line of columns written {@code name:unit:type}, then one line
 * per record.
 */
public class LogTable {

    private final File file;

    public LogTable(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return LogCategory.baseName(file);
    }

    /** The table type from the {@code # type=} line, or "" when there is none. */
    public String getTableType() {
        TableRecords records = new TableRecords();
        return readTableRecords(records);
    }

    public int getRowCount() {
        TableRecords records = new TableRecords();
        readTableRecords(records);
        return records.getRowCount();
    }

    /** Fills {@code into} with the stored columns and rows; returns the table type ("" when none). */
    public String readTableRecords(TableRecords into) {
        into.clear();
        String type = "";
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            boolean columnsRead = false;
            while ((line = in.readLine()) != null) {
                if (line.startsWith("#")) {
                    String text = line.substring(1).trim();
                    if (text.startsWith("type=")) {
                        type = text.substring(5).trim();
                    }
                } else if (!columnsRead) {
                    for (String column : line.split("\t")) {
                        String[] parts = column.split(":", -1);
                        byte fieldType = 0;
                        if (parts.length > 2 && !parts[2].trim().isEmpty()) {
                            fieldType = Byte.parseByte(parts[2].trim());
                        }
                        into.addColumn(parts[0].trim(), parts.length > 1 ? parts[1].trim() : "", fieldType);
                    }
                    columnsRead = true;
                } else if (!line.isEmpty()) {
                    into.addRow(line.split("\t", -1));
                }
            }
        } catch (IOException | RuntimeException ex) {
            into.clear();
        }
        return type;
    }

    /** Replaces the stored table with {@code records}, under the table type {@code type} (none when blank). */
    public void writeTableRecords(TableRecords records, String type) throws IOException {
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            if (type != null && !type.trim().isEmpty()) {
                out.println("# type=" + type.trim());
            }
            StringBuilder line = new StringBuilder();
            for (int c = 0; c < records.getColumnCount(); c++) {
                line.append(c > 0 ? "\t" : "").append(clean(records.getColumnName(c)).replace(':', ' ')).append(':')
                        .append(clean(records.getColumnUnit(c)).replace(':', ' ')).append(':').append(records.getColumnType(c));
            }
            out.println(line);
            for (int r = 0; r < records.getRowCount(); r++) {
                line.setLength(0);
                for (int c = 0; c < records.getColumnCount(); c++) {
                    line.append(c > 0 ? "\t" : "").append(clean(records.getRecordData(r, c)));
                }
                out.println(line);
            }
            if (out.checkError()) {
                throw new IOException("Could not write " + file.getPath());
            }
        }
    }

    /** Cells hold no tabs or line breaks. */
    private static String clean(String text) {
        return text == null ? "" : text.replaceAll("[\t\r\n]", " ");
    }
}
