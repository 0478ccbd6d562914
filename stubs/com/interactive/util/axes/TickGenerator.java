/* Stand-in for the 2D graphics toolkit used by the plot canvases, written from this project's callers. */
package com.interactive.util.axes;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * Produces the ticks of an axis: reset says which stretch of the axis to cover, then hasNext and
 * next walk the ticks in order of position. Each tick has a position along the axis, a value (its
 * label), a type (1 major, 2 minor, 3 a major and a minor tick at the same place) and a grade
 * (0 for major ticks, 1 for minor ones).
 */
public abstract class TickGenerator {
    /** Ticks of one level closer than this many device pixels are left out. */
    protected static final double MIN_PIXELS = 2.0;

    private final ArrayList<Tick> ticks = new ArrayList<Tick>();
    private int index = -1;

    private static final class Tick {
        final double position;
        final Object value;
        final int type;
        final int grade;

        Tick(double position, Object value, int type, int grade) {
            this.position = position;
            this.value = value;
            this.type = type;
            this.grade = grade;
        }
    }

    /**
     * Prepares the ticks lying both on the axis (start to end, either way round) and in the
     * region startRegion to endRegion. scale is the number of device pixels per axis unit, or 0
     * when unknown.
     */
    public void reset(double start, double end, double startRegion, double endRegion, double scale) {
        ticks.clear();
        index = -1;
        double lo = Math.max(Math.min(start, end), Math.min(startRegion, endRegion));
        double hi = Math.min(Math.max(start, end), Math.max(startRegion, endRegion));
        if (lo <= hi) {
            double eps = 1e-9 * Math.max(1.0, Math.max(Math.abs(lo), Math.abs(hi)));
            generate(lo - eps, hi + eps, Math.abs(scale));
        }
        ticks.sort(Comparator.comparingDouble(t -> t.position));
    }

    /**
     * Adds every tick with a position from lo to hi through addTick.
     */
    protected abstract void generate(double lo, double hi, double scale);

    protected void addTick(double position, Object value, int type, int grade) {
        ticks.add(new Tick(position, value, type, grade));
    }

    public boolean hasNext() {
        return index + 1 < ticks.size();
    }

    /**
     * Moves to the next tick and returns its value.
     */
    public Object next() {
        index++;
        return ticks.get(index).value;
    }

    public double getTickPosition() {
        return ticks.get(index).position;
    }

    public int getTickType() {
        return ticks.get(index).type;
    }

    public int getTickGrade() {
        return ticks.get(index).grade;
    }
}
