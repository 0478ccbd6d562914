package cif.resource;

import cif.base.Global;
import cif.baseutil.FileUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The resource library: plain files in a folder per resource type and a subfolder per category,
 * both in the installation folder and in the user's own folder, where saving writes; a user entry
 * hides an installation entry of the same name.
 * <ul>
 * <li>type {@value #LITH_PATTERN}: lithology fill patterns ({@code lithfill/<category>/<name>.pat}),
 * text lines of '#' (foreground) and '.' (background), read as a black on white image;</li>
 * <li>type {@value #COLOR}: colours ({@code colors/<category>/<name>.color}), properties
 * {@code color=r,g,b} and {@code alias=shown text}, read as a {@link Color};</li>
 * <li>any other type: templates ({@code templates/<type>/<category>/<name>.tpl}), read as bytes.</li>
 * </ul>
 */
public final class ResourceUtilities {

    /** Type of the lithology fill patterns. */
    public static final int LITH_PATTERN = 13;
    /** Type of the named colours. */
    public static final int COLOR = 15;

    private static final ResourceUtilities DEFAULT = new ResourceUtilities();

    private ResourceUtilities() {
    }

    public static ResourceUtilities getDefault() {
        return DEFAULT;
    }

    /** Extension of the files of {@code type}, with its dot. */
    public String getResourceExt(int type) {
        return type == LITH_PATTERN ? ".pat" : type == COLOR ? ".color" : ".tpl";
    }

    private static String typeFolder(int type) {
        return type == LITH_PATTERN ? "lithfill" : type == COLOR ? "colors" : "templates" + File.separator + type;
    }

    private static File folder(boolean system, int type, String category) {
        File root = new File(system ? Global.getInstallationResourcePath(typeFolder(type))
                : Global.getUserResourcePath(typeFolder(type)));
        return category == null || category.isEmpty() ? root : new File(root, category);
    }

    /** Categories (subfolders) of {@code type} in both libraries, sorted. */
    public String[] getCategories(int type) {
        TreeSet<String> names = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (boolean system : new boolean[]{true, false}) {
            File[] dirs = folder(system, type, null).listFiles(File::isDirectory);
            if (dirs != null) {
                for (File dir : dirs) {
                    names.add(dir.getName());
                }
            }
        }
        return names.toArray(new String[0]);
    }

    /** Entries of {@code type} in {@code category}, sorted by name; empty when there are none. */
    public ResourceObject[] getResourceObjects(int type, String category) {
        TreeMap<String, ResourceObject> entries = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        String ext = getResourceExt(type);
        for (boolean system : new boolean[]{true, false}) {
            File[] files = folder(system, type, category).listFiles(f -> f.isFile() && f.getName().endsWith(ext));
            if (files != null) {
                for (File f : files) {
                    String alias = type == COLOR ? FileUtil.readProperties(f).getProperty("alias") : null;
                    entries.put(f.getName(), new ResourceObject(f.getName(), type, category, alias, null, system));
                }
            }
        }
        return entries.values().toArray(new ResourceObject[0]);
    }

    /** The entry of {@code type} in {@code category} whose name or ID is {@code name} (any case), or null. */
    public ResourceObject getResourceObject(int type, String category, String name) {
        for (ResourceObject ro : getResourceObjects(type, category)) {
            if (ro.getName().equalsIgnoreCase(name) || ro.getID().equalsIgnoreCase(name)) {
                return ro;
            }
        }
        return null;
    }

    private static File file(ResourceObject ro) {
        if (ro.isPath()) {
            return new File(ro.getName());
        }
        if (!ro.isSystem()) {
            File user = new File(folder(false, ro.getResourceType(), ro.getCategory()), ro.getName());
            if (user.isFile()) {
                return user;
            }
        }
        return new File(folder(true, ro.getResourceType(), ro.getCategory()), ro.getName());
    }

    /**
     * What the entry holds: an image for a fill pattern, a colour for a colour, the bytes of the
     * file for a template; null when the file is missing or unreadable.
     */
    public Object getResourceObjectContents(ResourceObject ro) {
        File f = file(ro);
        if (!f.isFile()) {
            return null;
        }
        try {
            byte[] bytes = Files.readAllBytes(f.toPath());
            if (ro.getResourceType() == LITH_PATTERN) {
                return readPattern(new String(bytes, StandardCharsets.UTF_8));
            }
            if (ro.getResourceType() == COLOR) {
                return readColor(FileUtil.readProperties(f).getProperty("color", ""));
            }
            return bytes;
        } catch (IOException e) {
            System.err.println("ResourceUtilities: cannot read " + f + ": " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes {@code contents} as the entry: at its path, else in the library it belongs to (the
     * user's unless it is an installation entry). Returns 0 when written, -1 otherwise.
     */
    public int updateResourceObject(ResourceObject ro, byte[] contents) {
        File f = ro.isPath() ? new File(ro.getName())
                : new File(folder(ro.isSystem(), ro.getResourceType(), ro.getCategory()), ro.getName());
        try {
            if (f.getParentFile() != null) {
                f.getParentFile().mkdirs();
            }
            Files.write(f.toPath(), contents);
            return 0;
        } catch (IOException e) {
            System.err.println("ResourceUtilities: cannot write " + f + ": " + e.getMessage());
            return -1;
        }
    }

    /** The entry as text, {@code type:category/name}, as {@link #parseToResourceObject} reads it. */
    public String toString(ResourceObject ro) {
        return ro.getResourceType() + ":" + (ro.getCategory() == null ? "" : ro.getCategory()) + "/" + ro.getName();
    }

    /** The entry written by {@link #toString(ResourceObject)}, or null when {@code s} is not such a text. */
    public ResourceObject parseToResourceObject(String s) {
        int colon = s == null ? -1 : s.indexOf(':');
        int slash = colon < 0 ? -1 : s.indexOf('/', colon);
        if (slash < 0) {
            return null;
        }
        try {
            int type = Integer.parseInt(s.substring(0, colon).trim());
            return new ResourceObject(s.substring(slash + 1), type, s.substring(colon + 1, slash), null, null, false);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Color readColor(String rgb) {
        String[] parts = rgb.split(",");
        try {
            return new Color(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()),
                    Integer.parseInt(parts[2].trim()));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Image of a text pattern: '#' black, anything else white; rows shorter than the longest are white-filled. */
    private static BufferedImage readPattern(String text) {
        List<String> rows = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            if (!line.trim().isEmpty()) {
                rows.add(line.trim());
            }
        }
        int width = rows.stream().mapToInt(String::length).max().orElse(0);
        if (width == 0) {
            return null;
        }
        BufferedImage image = new BufferedImage(width, rows.size(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < rows.size(); y++) {
            String row = rows.get(y);
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, x < row.length() && row.charAt(x) == '#' ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return image;
    }
}
