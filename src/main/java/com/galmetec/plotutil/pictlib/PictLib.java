package com.galmetec.plotutil.pictlib;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A vector symbol library: named symbols, each a list of lines, polygons and circles in unit
 * coordinates (x from 0 at the left to 1 at the right, y from 0 at the top to 1 at the bottom),
 * in the order they were read. {@link PictLibManager} reads and draws it.
 */
public class PictLib {

    private final Map<String, Symbol> symbols = new LinkedHashMap<>();

    /**
     * The names of the symbols that contain {@code filter} (case ignored), in library order; an
     * empty filter gives every name.
     */
    public ArrayList<String> getPictLibNameList(String filter) {
        String f = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        ArrayList<String> names = new ArrayList<>();
        for (String name : symbols.keySet()) {
            if (name.toLowerCase(Locale.ROOT).contains(f)) {
                names.add(name);
            }
        }
        return names;
    }

    Symbol getSymbol(String name) {
        return symbols.get(name);
    }

    void addSymbol(Symbol symbol) {
        symbols.put(symbol.name, symbol);
    }

    void clear() {
        symbols.clear();
    }

    /** A named list of elements. */
    static final class Symbol {
        final String name;
        final List<Element> elements = new ArrayList<>();

        Symbol(String name) {
            this.name = name;
        }
    }

    /** Kinds of element. */
    enum Kind {
        /** Open polyline through the points. */
        LINE,
        /** Closed polygon through the points. */
        POLYGON,
        /** Circle: centre x, centre y, radius. */
        CIRCLE
    }

    /** One drawn element: its points (x, y pairs, or centre and radius) and how it is drawn. */
    static final class Element {
        final Kind kind;
        final double[] values;
        final Color color;
        final Color fill;
        final float width;

        Element(Kind kind, double[] values, Color color, Color fill, float width) {
            this.kind = kind;
            this.values = values;
            this.color = color;
            this.fill = fill;
            this.width = width;
        }
    }
}
