/* Stand-in for the windows of the suite's other programs (cross plot, histogram, regression, ...)
 * that the log plot opens through cif.base.ComponentAssistance: it shows what it was sent. */
package cif.suite;

import cif.base.ComponentAssistance;
import cif.base.Global;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Opens, for each request, a small window titled with the component class name that lists the
 * arguments received, one labelled entry per argument and one line per array element.
 */
public abstract class SuiteWindowStandIn implements ComponentAssistance {

    private final String componentClassName;

    protected SuiteWindowStandIn(String componentClassName) {
        this.componentClassName = componentClassName;
    }

    @Override
    public String getComponentClassName() {
        return componentClassName;
    }

    @Override
    public void openComponent(Object[] args) {
        String[] labels = getLabels(args);
        DefaultListModel<String> lines = new DefaultListModel<>();
        for (int i = 0; i < args.length; i++) {
            list(lines, i < labels.length ? labels[i] : "argument " + i, args[i]);
        }
        JDialog dialog = new JDialog(Global.getWindowForComponent(null), componentClassName + " (stand-in)");
        dialog.add(new JScrollPane(new JList<>(lines)));
        dialog.setSize(420, 300);
        dialog.setLocationByPlatform(true);
        dialog.setVisible(true);
    }

    /** What each argument is, by position, for the layout {@code args} has. */
    protected abstract String[] getLabels(Object[] args);

    private static void list(DefaultListModel<String> lines, String label, Object value) {
        if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            lines.addElement(label + " (" + items.length + "):");
            for (Object item : items) {
                lines.addElement("    " + text(item));
            }
        } else if (value instanceof InputStream) {
            lines.addElement(label + ":");
            for (String line : text(value).split("\\R")) {
                lines.addElement("    " + line);
            }
        } else {
            lines.addElement(label + ": " + text(value));
        }
    }

    private static String text(Object value) {
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        } else if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        } else if (value instanceof InputStream) {
            try (InputStream in = (InputStream) value) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } catch (IOException ex) {
                throw new UncheckedIOException(ex);
            }
        }
        return String.valueOf(value);
    }
}
