package cif.dataengine.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * One stored curve: a {@code <NAME>.curve} text file of {@code # key=value} header lines (name,
 * unit, dimension, start, step, samples, leftScale, rightScale, scaleType, null) followed by one
 * row of {@code samples} values per depth, the rows {@code step} apart from {@code start}. Stored
 * null values read as NaN and NaN is written as the null value.
 */
public class LogCurve {

    /** Marks an unset scale. */
    public static final double UNSET = -99999;

    private final File file;
    private String unit = "";
    private int dimension = 1;
    private double startDepth;
    private double depthLevel = 0.125;
    private int sampleCount = 1;
    private double leftScale = UNSET;
    private double rightScale = UNSET;
    private int scaleType;
    private float nullValue = (float) UNSET;
    /** Values and the file state they were read from. */
    private float[] values;
    private long readStamp = -1;

    public LogCurve(File file) {
        this.file = file;
        if (file.isFile()) {
            load();
        }
    }

    /** Writes a new curve of {@code rows} null rows from {@code start}, replacing any curve of that file. */
    public static LogCurve create(File file, String unit, int dimension, double start, double step, int samples,
            double leftScale, double rightScale, int rows) throws IOException {
        LogCurve curve = new LogCurve(file);
        curve.unit = unit == null ? "" : unit;
        curve.dimension = dimension;
        curve.depthLevel = step;
        curve.sampleCount = Math.max(1, samples);
        curve.leftScale = leftScale;
        curve.rightScale = rightScale;
        float[] nulls = new float[Math.max(0, rows) * curve.sampleCount];
        Arrays.fill(nulls, Float.NaN);
        curve.write(start, nulls);
        return curve;
    }

    public File getFile() {
        return file;
    }

    /** The file's base name. */
    public String getName() {
        return LogCategory.baseName(file);
    }

    public String getUnit() {
        load();
        return unit;
    }

    public int getDimension() {
        load();
        return dimension;
    }

    public double getStartDepth() {
        load();
        return startDepth;
    }

    public double getDepthLevel() {
        load();
        return depthLevel;
    }

    /** Values per row: 1 for a 1D curve. */
    public int getSampleCount() {
        load();
        return sampleCount;
    }

    public double getLeftScale() {
        load();
        return leftScale;
    }

    public double getRightScale() {
        load();
        return rightScale;
    }

    public int getScaleType() {
        load();
        return scaleType;
    }

    public int getRowCount() {
        return readValues().length / getSampleCount();
    }

    /** Depth of the last row: start + (rows - 1) * step. */
    public double getEndDepth() {
        return getStartDepth() + (getRowCount() - 1) * depthLevel;
    }

    /** All values row by row, NaN for nulls; empty when the file cannot be read. */
    public synchronized float[] readValues() {
        load();
        return values;
    }

    /** Replaces the rows with {@code data} (row by row) starting at {@code start}, keeping the header. */
    public synchronized void write(double start, float[] data) throws IOException {
        file.getParentFile().mkdirs();
        try (PrintWriter out = new PrintWriter(Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8))) {
            out.println("# name=" + getName());
            out.println("# unit=" + unit);
            out.println("# dimension=" + dimension);
            out.println("# start=" + start);
            out.println("# step=" + depthLevel);
            out.println("# samples=" + sampleCount);
            out.println("# leftScale=" + leftScale + " rightScale=" + rightScale + " scaleType=" + scaleType);
            out.println("# null=" + nullValue);
            StringBuilder row = new StringBuilder();
            for (int i = 0; i < data.length; i += sampleCount) {
                row.setLength(0);
                for (int j = 0; j < sampleCount; j++) {
                    float v = i + j < data.length ? data[i + j] : Float.NaN;
                    row.append(j > 0 ? " " : "").append(Float.isNaN(v) ? nullValue : v);
                }
                out.println(row);
            }
            if (out.checkError()) {
                throw new IOException("Could not write " + file.getPath());
            }
        }
        readStamp = -1;
    }

    /** Reads the file again when it changed since the last read. */
    private synchronized void load() {
        long stamp = file.lastModified() ^ file.length();
        if (stamp == readStamp && values != null) {
            return;
        }
        float[] buf = new float[1024];
        int n = 0;
        try (BufferedReader in = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("#")) {
                    readHeader(line.substring(1).trim());
                } else if (!line.isEmpty()) {
                    for (String token : line.split("\\s+")) {
                        if (n == buf.length) {
                            buf = Arrays.copyOf(buf, n * 2);
                        }
                        float v = Float.parseFloat(token);
                        buf[n++] = v == nullValue ? Float.NaN : v;
                    }
                }
            }
            values = Arrays.copyOf(buf, n - n % sampleCount);
        } catch (IOException | RuntimeException ex) {
            values = new float[0];
        }
        readStamp = stamp;
    }

    private void readHeader(String text) {
        String[] pairs = text.indexOf('=') == text.lastIndexOf('=') ? new String[]{text} : text.split("\\s+");
        for (String pair : pairs) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq).trim();
            String value = pair.substring(eq + 1).trim();
            switch (key) {
                case "unit": unit = value; break;
                case "dimension": dimension = Integer.parseInt(value); break;
                case "start": startDepth = Double.parseDouble(value); break;
                case "step": depthLevel = Double.parseDouble(value); break;
                case "samples": sampleCount = Math.max(1, Integer.parseInt(value)); break;
                case "leftScale": leftScale = Double.parseDouble(value); break;
                case "rightScale": rightScale = Double.parseDouble(value); break;
                case "scaleType": scaleType = Integer.parseInt(value); break;
                case "null": nullValue = Float.parseFloat(value); break;
                default: break;
            }
        }
    }
}
