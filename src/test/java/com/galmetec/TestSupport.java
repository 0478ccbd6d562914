package com.galmetec;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.swing.SwingUtilities;

/**
 * What the tests that drive the program's windows share: running on the event thread, a copy of
 * the example data to write into, and finding windows and components.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs {@code task} on the event thread and returns its result; what it throws is thrown here. */
    public static <T> T onEdt(Callable<T> task) throws Exception {
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> failure = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(task.call());
            } catch (Exception e) {
                failure.set(e);
            }
        });
        if (failure.get() != null) {
            throw failure.get();
        }
        return result.get();
    }

    /** Copies example-data into {@code dir}, so that writes leave the original alone; returns the copy. */
    public static Path copyExampleData(Path dir) throws IOException {
        Path source = Paths.get("example-data");
        Path copy = dir.resolve("example-data");
        try (Stream<Path> files = Files.walk(source)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Files.copy(p, copy.resolve(source.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        return copy;
    }

    /** The first showing window that {@code test} accepts, waited for up to 10 s. */
    public static Window showing(Predicate<Window> test) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (Window window : Window.getWindows()) {
                if (window.isShowing() && test.test(window)) {
                    return window;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no such window");
    }

    /** The components below {@code root} that {@code test} accepts, depth first. */
    public static List<Component> all(Container root, Predicate<Component> test) {
        List<Component> out = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (test.test(c)) {
                out.add(c);
            }
            if (c instanceof Container) {
                out.addAll(all((Container) c, test));
            }
        }
        return out;
    }

    /** The components below {@code root} of {@code type}, depth first. */
    public static <T> List<T> find(Container root, Class<T> type) {
        return all(root, type::isInstance).stream().map(type::cast).collect(Collectors.toList());
    }

    /** The first component below {@code root} that {@code test} accepts, or null. */
    @SuppressWarnings("unchecked")
    public static <T extends Component> T find(Container root, Predicate<Component> test) {
        List<Component> found = all(root, test);
        return found.isEmpty() ? null : (T) found.get(0);
    }
}
