package cif.resource.vectorlib;

import cif.base.Global;
import cif.resource.ResourceObject;

import com.galmetec.plotutil.pictlib.PictLibManager;
import com.interactive.jcarnac2d.model.cgJava2DRenderer;
import com.interactive.jcarnac2d.model.interfaces.cgShapeRenderer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The vector symbol library by category: each category is the symbol library
 * {@code vectorSymbol/<category>.cfg} of the installation folder, read and drawn by
 * {@link PictLibManager}. A symbol's code is {@code <category>:<name>}. The categories of the mud
 * logging description ({@value #OIL_SHOW} oil show, {@value #LITH} main lithology, and the
 * overlaid ones such as constituent, lithology prefix and structure) are composed into one picture
 * by {@link #createBufferedImage}.
 */
public final class MetaManager {

    /** Category of the oil show symbols, drawn in a column of their own. */
    public static final String OIL_SHOW = "oilShow";
    /** Category of the main lithology, drawn over the whole body. */
    public static final String LITH = "lith";
    /** Alias of the first entry of each category, which stands for "no symbol". */
    private static final String NONE_ALIAS = "\u65e0";
    private static final char SEPARATOR = ':';

    private static MetaManager instance;

    private final Map<String, PictLibManager> libraries = new HashMap<>();

    private MetaManager() {
    }

    public static synchronized MetaManager getDefault() {
        if (instance == null) {
            instance = new MetaManager();
        }
        return instance;
    }

    /** Drops the loaded libraries, so that they are read again from their files. */
    public static synchronized void reload() {
        instance = null;
    }

    private synchronized PictLibManager library(String category) {
        return libraries.computeIfAbsent(category, c -> {
            PictLibManager lib = new PictLibManager();
            lib.loadPictLib(Global.getInstallationResourcePath("vectorSymbol", c + ".cfg"));
            return lib;
        });
    }

    /** The code of the symbol {@code name} of {@code category}, or null when there is no such symbol. */
    public String getCode(String category, String name) {
        if (category == null || name == null || !library(category).getPictLib().getPictLibNameList("").contains(name)) {
            return null;
        }
        return category + SEPARATOR + name;
    }

    private static String category(String code) {
        int i = code == null ? -1 : code.indexOf(SEPARATOR);
        return i < 0 ? null : code.substring(0, i);
    }

    private static String name(String code) {
        return code.substring(code.indexOf(SEPARATOR) + 1);
    }

    /**
     * Draws the symbol of {@code code} into {@code rect} of the renderer's model space, square and
     * centred, with the line width and style of the renderer's attribute; no code draws nothing.
     */
    public void render(cgShapeRenderer rd, Rectangle2D rect, String code) {
        String category = category(code);
        if (category != null) {
            library(category).drawPicture(rd, rd.getAttribute(), rect.getX(), rect.getX(), rect.getMaxX(),
                    rect.getY(), rect.getMaxY(), null, name(code), (byte) 0, null, null, 0, (byte) 0);
        }
    }

    /** Draws the symbol of {@code code} into {@code rect} of {@code g}, square and centred. */
    public void paint(Graphics2D g, Rectangle2D rect, String code) {
        draw(g, rect, code, (byte) 0);
    }

    private void draw(Graphics2D g, Rectangle2D rect, String code, byte mode) {
        String category = category(code);
        if (category == null) {
            return;
        }
        cgJava2DRenderer renderer = new cgJava2DRenderer();
        renderer.setGraphics(g);
        library(category).drawPicture(renderer, null, rect.getX(), rect.getX(), rect.getMaxX(), rect.getY(),
                rect.getMaxY(), null, name(code), mode, null, null, 0, (byte) 0);
    }

    /**
     * The entries of {@code category}: first "no symbol" (name "", alias {@value #NONE_ALIAS}),
     * then one per symbol, named by its code and shown by its symbol name.
     */
    public ResourceObject[] getResourceObjects(String category) {
        List<ResourceObject> list = new ArrayList<>();
        list.add(new ResourceObject("", 0, category, NONE_ALIAS, "", true));
        for (String name : library(category).getPictLib().getPictLibNameList("")) {
            list.add(new ResourceObject(category + SEPARATOR + name, 0, category, name, name, true));
        }
        return list.toArray(new ResourceObject[0]);
    }

    /** Position of {@code code} among the entries of its category, or -1. */
    public int getCodeIndex(String code) {
        String category = category(code);
        if (category == null) {
            return -1;
        }
        ResourceObject[] entries = getResourceObjects(category);
        for (int i = 0; i < entries.length; i++) {
            if (entries[i].getName().equals(code)) {
                return i;
            }
        }
        return -1;
    }

    /** The description made of the aliases given, in order, blank ones left out, separated by spaces. */
    public String join(String[] aliases) {
        StringBuilder sb = new StringBuilder();
        for (String alias : aliases) {
            if (alias != null && !alias.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : " ").append(alias.trim());
            }
        }
        return sb.toString();
    }

    /**
     * Reads a description back into codes: for each category in turn, the code of its longest
     * symbol name found in the text (then taken out of the text), or null when none is found.
     */
    public String[] split(String text, String[] categories) {
        String rest = text == null ? "" : text;
        String[] codes = new String[categories.length];
        for (int i = 0; i < categories.length; i++) {
            List<String> names = new ArrayList<>(library(categories[i]).getPictLib().getPictLibNameList(""));
            names.sort(Comparator.comparingInt(String::length).reversed());
            for (String name : names) {
                int at = rest.indexOf(name);
                if (!name.isEmpty() && at >= 0) {
                    codes[i] = categories[i] + SEPARATOR + name;
                    rest = rest.substring(0, at) + " " + rest.substring(at + name.length());
                    break;
                }
            }
        }
        return codes;
    }

    /**
     * Picture of a mud logging description at {@code size}: {@code color} behind, oil show in a
     * column a fifth of the width, and two rows of lithology; codes that are not symbols (such as
     * a colour) are passed over.
     */
    public BufferedImage createBufferedImage(String[] codes, Dimension size, Color color) {
        return createBufferedImage(codes, size, color, size.height / 2f, size.width / 5f, (char) 0xff);
    }

    /**
     * Picture of a mud logging description at {@code size} (pixels). Each code goes where its
     * category belongs: oil show symbols stacked in a left column {@code oilGasColumnWidth} wide,
     * main lithology symbols over the rest in cells {@code singleHH} high and twice as wide, and
     * the other symbols at half size in those cells, taking turns. {@code chDrawMode} bits: 1 oil
     * show, 2 lithology, 4 other symbols, 8 frame.
     */
    public BufferedImage createBufferedImage(String[] codes, Dimension size, Color background, float singleHH,
            float oilGasColumnWidth, char chDrawMode) {
        int width = Math.max(1, size.width);
        int height = Math.max(1, size.height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        String oil = null;
        String lith = null;
        List<String> others = new ArrayList<>();
        for (String code : codes) {
            String category = category(code);
            if (category == null || getCode(category, name(code)) == null) {
                continue;
            }
            if (category.equals(OIL_SHOW)) {
                oil = code;
            } else if (category.equals(LITH)) {
                lith = code;
            } else {
                others.add(code);
            }
        }
        double cellH = Math.max(1, singleHH);
        double left = 0;
        if (oil != null && (chDrawMode & 1) != 0) {
            left = Math.min(width, Math.max(1, oilGasColumnWidth));
            for (double y = 0; y < height; y += cellH) {
                draw(g, new Rectangle2D.Double(0, y, left, cellH), oil, (byte) 1);
            }
        }
        double cellW = 2 * cellH;
        int row = 0;
        for (double y = 0; y < height; y += cellH, row++) {
            int column = 0;
            for (double x = left; x < width; x += cellW, column++) {
                if (lith != null && (chDrawMode & 2) != 0) {
                    draw(g, new Rectangle2D.Double(x, y, cellW, cellH), lith, (byte) 1);
                }
                if (!others.isEmpty() && (chDrawMode & 4) != 0) {
                    String code = others.get((row + column) % others.size());
                    draw(g, new Rectangle2D.Double(x + cellW / 4, y + cellH / 4, cellW / 2, cellH / 2), code, (byte) 1);
                }
            }
        }
        if ((chDrawMode & 8) != 0) {
            g.setColor(Color.BLACK);
            g.drawRect(0, 0, width - 1, height - 1);
        }
        g.dispose();
        return image;
    }
}
