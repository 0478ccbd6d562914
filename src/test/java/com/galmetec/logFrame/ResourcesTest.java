/*
 * Checks the program's resources by reading its Java sources and service files. The bundle test
 * blanks comments in every source, finds each `NbBundle` `getMessage` or `getBundle` call and each
 * `ResourceBundle.getBundle` assignment, and resolves the bundle's package from the call's class
 * argument through the file's package and imports. It works out the key from a plain literal or
 * from a same-file `String` prefix plus a literal, and gathers every key the bundle lacks into one
 * assertion. The service test checks that `Lookup` returns every class listed in
 * `META-INF/services`. The print test reads the print configuration with an empty temporary home
 * directory.
 */
package com.galmetec.logFrame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cif.base.Global;

import com.galmetec.logFrame.print.plot.ConfigManager;
import com.galmetec.logFrame.print.plot.PlotCfg;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.openide.util.Lookup;
import org.openide.util.NbBundle;

/**
 * The resources the code reads: every bundle key it asks for, every service it registers for
 * Lookup, and the printer types of the installation's print configuration.
 */
class ResourcesTest {

    /**
     * Relative to the working directory, so the tests need to run from the module root; both the
     * source walk and the wildcard-import lookup in packageOf resolve against it.
     */
    private static final Path SOURCES = Paths.get("src/main/java");

    /**
     * Matches up to and including the opening parenthesis, so m.end() - 1 is the offset of the '('
     * that arguments() starts from.
     */
    private static final Pattern BUNDLE_CALL = Pattern.compile(
            "NbBundle\\s*\\.\\s*(getMessage|getBundle)\\s*\\(");
    /**
     * Anchored with ^ because it is matched against the text right after getBundle's closing
     * parenthesis, so only a directly chained getBundle(X.class).getString(...) gives a key.
     */
    private static final Pattern GET_STRING = Pattern.compile("^\\s*\\.\\s*getString\\s*\\(");
    /**
     * Reluctant, so in com.x.Foo.class group 1 is com.x.Foo; packageOf uses matches(), so the
     * whole first argument must be the class literal and nothing else.
     */
    private static final Pattern CLASS_LITERAL = Pattern.compile("([\\w.]+?)\\s*\\.\\s*class");
    /**
     * A key built as variable + "literal": PREFIX + "title" gives group 1 PREFIX and group 2
     * title, and the variable's value is then searched for as a String declaration in the same
     * file.
     */
    private static final Pattern BUILT_KEY = Pattern.compile("(\\w+)\\s*\\+\\s*\"([^\"]*)\"");
    /**
     * Captures the variable a named bundle is assigned to and its base name, e.g. b =
     * ResourceBundle.getBundle("com/x/Bundle") gives b and com/x/Bundle.
     */
    private static final Pattern NAMED_BUNDLE = Pattern.compile(
            "(\\w+)\\s*=\\s*(?:java\\.util\\.)?ResourceBundle\\s*\\.\\s*getBundle\\(\\s*\"([^\"]+)\"\\s*\\)");

    /** Blanks comments, keeping string literals and offsets. */
    private static String stripComments(String s) {
        // Writes into a copy while reading markers from s; only comment characters become spaces
        // and newlines are kept, so every offset and line of the result matches the source.
        StringBuilder b = new StringBuilder(s);
        for (int i = 0; i < b.length(); i++) {
            char c = b.charAt(i);
            if (c == '"' || c == '\'') {
                for (i++; b.charAt(i) != c; i++) {
                    if (b.charAt(i) == '\\') {
                        i++;
                    }
                }
            } else if (s.startsWith("//", i) || s.startsWith("/*", i)) {
                int end = s.startsWith("//", i) ? s.indexOf('\n', i) : s.indexOf("*/", i) + 2;
                end = end < i ? s.length() : end;
                for (; i < end; i++) {
                    if (b.charAt(i) != '\n') {
                        b.setCharAt(i, ' ');
                    }
                }
                // Steps back one so the loop's i++ lands on the first character after the comment,
                // which is then examined normally.
                i--;
            }
        }
        return b.toString();
    }

    /** The top-level arguments of the call whose '(' is at {@code open}. */
    private static List<String> arguments(String s, int open, int[] end) {
        // Returns each argument's trimmed text, splitting only on commas at depth 1, so f(a, g(b,
        // c)) gives [a, g(b, c)]; end[0] receives the offset of the closing parenthesis for the
        // caller.
        List<String> args = new ArrayList<>();
        int depth = 0;
        int start = open + 1;
        // The loop starts on the '(' itself, which lifts depth from 0 to 1.
        for (int i = open; ; i++) {
            char c = s.charAt(i);
            // String literals are skipped so brackets and commas in text don't change the depth or
            // split arguments.
            if (c == '"') {
                for (i++; s.charAt(i) != '"'; i++) {
                    if (s.charAt(i) == '\\') {
                        i++;
                    }
                }
            } else if (c == '(' || c == '{' || c == '[') {
                depth++;
            } else if (c == ')' || c == '}' || c == ']') {
                // The bracket that closes the call brings depth back to 0 and adds the last
                // argument, so a call with no arguments yields one empty string.
                if (--depth == 0) {
                    args.add(s.substring(start, i).trim());
                    end[0] = i;
                    return args;
                }
            } else if (c == ',' && depth == 1) {
                args.add(s.substring(start, i).trim());
                start = i + 1;
            }
        }
    }

    private static String literal(String expression) {
        // Gives the text between the quotes only when the whole expression is one literal without
        // inner quotes; "a" + b or a non-literal gives null.
        return expression.matches("\"[^\"]*\"") ? expression.substring(1, expression.length() - 1) : null;
    }

    /** Package of the class named in {@code first} ({@code X.class} or {@code getClass()}), or null. */
    private static String packageOf(String first, String pkg, Map<String, String> imports, List<String> wildcards) {
        // getClass() is taken to name a class of the scanned file's own package.
        if (first.equals("getClass()") || first.equals("this.getClass()")) {
            return pkg;
        }
        Matcher m = CLASS_LITERAL.matcher(first);
        if (!m.matches()) {
            return null;
        }
        String name = m.group(1);
        // A lowercase start with a dot is read as a fully qualified name: com.x.Foo gives com.x.
        if (Character.isLowerCase(name.charAt(0)) && name.contains(".")) {
            return name.substring(0, name.lastIndexOf('.'));
        }
        // For Outer.Inner the outer name is resolved, as imports and source files are keyed by
        // top-level simple names.
        String simple = name.split("\\.")[0];
        if (imports.containsKey(simple)) {
            return imports.get(simple);
        }
        // A wildcard import counts only when the class's source file exists under SOURCES in that
        // package; library classes are not found this way.
        for (String w : wildcards) {
            if (Files.exists(SOURCES.resolve(w.replace('.', '/')).resolve(simple + ".java"))) {
                return w;
            }
        }
        // Anything else falls back to the file's own package.
        return pkg;
    }

    private static boolean hasKey(String bundle, String key) {
        // A bundle that can't be loaded counts as lacking the key.
        try {
            return NbBundle.getBundle(bundle).containsKey(key);
        } catch (MissingResourceException e) {
            return false;
        }
    }

    @Test
    void everyBundleKeyTheCodeReadsResolves() throws IOException {
        // Gathers "file: bundle key" entries so a single assertion lists every missing key at
        // once.
        List<String> missing = new ArrayList<>();
        int checked = 0;
        List<Path> files;
        try (Stream<Path> walk = Files.walk(SOURCES)) {
            files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
        }
        for (Path file : files) {
            // Comments are blanked first so commented-out calls and imports are not checked.
            String src = stripComments(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
            Matcher pm = Pattern.compile("package\\s+([\\w.]+)\\s*;").matcher(src);
            String pkg = pm.find() ? pm.group(1) : "";
            Map<String, String> imports = new HashMap<>();
            List<String> wildcards = new ArrayList<>();
            // Splits each import into package and last segment; a static import does not match, as
            // "static" is followed by a space, not a dot.
            Matcher im = Pattern.compile("import\\s+([\\w.]+)\\.(\\w+|\\*)\\s*;").matcher(src);
            while (im.find()) {
                if (im.group(2).equals("*")) {
                    wildcards.add(im.group(1));
                } else {
                    imports.put(im.group(2), im.group(1));
                }
            }
            Matcher m = BUNDLE_CALL.matcher(src);
            while (m.find()) {
                int[] end = new int[1];
                // m.end() - 1 is the call's '('; end receives its ')' for the getString
                // look-ahead.
                List<String> args = arguments(src, m.end() - 1, end);
                String bundlePkg = packageOf(args.get(0), pkg, imports, wildcards);
                String keyExpression = null;
                // getMessage takes the key as its second argument.
                if (m.group(1).equals("getMessage")) {
                    keyExpression = args.get(1);
                } else {
                    // getBundle is checked only when getString follows it directly; the key is
                    // getString's first argument.
                    Matcher gs = GET_STRING.matcher(src.substring(end[0] + 1));
                    if (gs.find()) {
                        // gs.end() counts from end[0] + 1 and includes the '(', so end[0] +
                        // gs.end() is the offset of getString's '('.
                        keyExpression = arguments(src, end[0] + gs.end(), new int[1]).get(0);
                    }
                }
                // Calls whose class or key can't be worked out from the text are skipped, not
                // reported.
                if (bundlePkg == null || keyExpression == null) {
                    continue;
                }
                String key = literal(keyExpression);
                Matcher bk = BUILT_KEY.matcher(keyExpression);
                if (key == null && bk.matches()) {
                    // The prefix must be declared as String name = "..." in the same file: String
                    // P = "menu." with P + "open" checks menu.open.
                    Matcher prefix = Pattern.compile("String\\s+" + bk.group(1) + "\\s*=\\s*\"([^\"]*)\"").matcher(src);
                    key = prefix.find() ? prefix.group(1) + bk.group(2) : null;
                }
                if (key == null) {
                    continue;
                }
                checked++;
                // The key is looked up in the Bundle properties of the class's package, where
                // NbBundle looks for a class's messages.
                String bundle = bundlePkg + ".Bundle";
                if (!hasKey(bundle, key)) {
                    missing.add(file.getFileName() + ": " + bundle + " " + key);
                } else if (args.size() > 2) {
                    // Calls with arguments go through MessageFormat, which must accept the text.
                    MessageFormat.format(NbBundle.getBundle(bundle).getString(key), "x", "y", "z");
                }
            }
            Matcher nb = NAMED_BUNDLE.matcher(src);
            while (nb.find()) {
                // Every getString literal on the named variable anywhere in the file is checked
                // against that bundle.
                String bundle = nb.group(2).replace('/', '.');
                // \b keeps the variable name from matching the tail of a longer name.
                Matcher gs = Pattern.compile("\\b" + nb.group(1) + "\\s*\\.\\s*getString\\(\\s*\"([^\"]+)\"").matcher(src);
                // ResourceBundle.getBundle throws MissingResourceException for an absent bundle,
                // which fails the test outright.
                boolean loads = ResourceBundle.getBundle(bundle) != null;
                while (gs.find()) {
                    checked++;
                    if (!loads || !hasKey(bundle, gs.group(1))) {
                        missing.add(file.getFileName() + ": " + bundle + " " + gs.group(1));
                    }
                }
            }
        }
        assertEquals(Collections.emptyList(), missing);
        // Guards against a scan that silently finds almost nothing, such as a wrong SOURCES
        // directory; more than 1000 reads must be checked.
        assertTrue(checked > 1000, "only " + checked + " bundle reads found");
    }

    @Test
    void everyServiceRegistrationIsFoundThroughLookup() throws Exception {
        int registered = 0;
        List<Path> files;
        // Each file here is named after the service type, and each line that is not a comment
        // names an implementation.
        try (Stream<Path> list = Files.list(Paths.get("src/main/resources/META-INF/services"))) {
            files = list.collect(Collectors.toList());
        }
        for (Path file : files) {
            // Class.forName throws if the service type named by the file isn't on the class path.
            Class<?> service = Class.forName(file.getFileName().toString());
            // Compares the class names of the instances Lookup returns with the listed names.
            List<String> found = Lookup.getDefault().lookupAll(service).stream()
                    .map(o -> o.getClass().getName()).collect(Collectors.toList());
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                // # starts a comment running to the line's end, as in the service-file format.
                line = line.replaceAll("#.*", "").trim();
                if (!line.isEmpty()) {
                    registered++;
                    assertTrue(service.isAssignableFrom(Class.forName(line)), line + " is no " + service.getName());
                    assertTrue(found.contains(line), line + " is not found through Lookup");
                }
            }
        }
        // At least five registrations must be seen, so an empty directory can't pass.
        assertTrue(registered >= 5, "only " + registered + " registrations");
    }

    @Test
    void printConfigurationOffersAPrinterTypeForEachOutputMode(@TempDir Path home) {
        String oldHome = System.getProperty("user.home");
        // clearProperty returns the previous value for the finally block; the test runs with no
        // installation property and an empty temporary home.
        String oldInstallation = System.clearProperty(Global.INSTALLATION_PROPERTY);
        System.setProperty("user.home", home.toString());
        try {
            Set<Integer> modes = new TreeSet<>();
            List<Integer> order = new ArrayList<>();
            for (PlotCfg cfg : new ConfigManager().getCfgs().getCfgs()) {
                modes.add(cfg.getOutputMode());
                // Records 0 for each non-driver type and 1 for each driver type, for the ordering
                // check below.
                order.add(cfg.isDriverMode() ? 1 : 0);
                // A non-driver type needs at least one colour mode and must start on the first
                // one.
                assertTrue(cfg.isDriverMode() || (!cfg.getModes().isEmpty() && cfg.getIdxMode() == 0),
                        cfg.getDevName() + " has no color mode");
            }
            // Compared as sets: each of these seven output modes must occur at least once and no
            // other mode may.
            assertEquals(new TreeSet<>(List.of(1, 2, 3, 4, 5, 6, 16)), modes);
            // The dialog hides driver types off Windows and picks blocks by list position.
            List<Integer> sorted = new ArrayList<>(order);
            Collections.sort(sorted);
            // The list equals its sorted copy only when no 0 follows a 1: [0, 0, 1] passes, [0, 1,
            // 0] fails.
            assertEquals(sorted, order);
        } finally {
            // user.home is always restored; the installation property only if it was set before.
            System.setProperty("user.home", oldHome);
            if (oldInstallation != null) {
                System.setProperty(Global.INSTALLATION_PROPERTY, oldInstallation);
            }
        }
    }
}
