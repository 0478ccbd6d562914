package com.galmetec.plotutil.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Diagnostics: debug mode (system property {@code logplot.debug=true}), soft assertions,
 * deprecation notes and exception logging.
 */
public final class Debugging {

    /** System property that turns debug mode on. */
    private static final String DEBUG_PROPERTY = "logplot.debug";

    private static final Logger LOG = Logger.getLogger(Debugging.class.getName());

    private Debugging() {
    }

    public static boolean isDebugging() {
        return Boolean.getBoolean(DEBUG_PROPERTY);
    }

    /**
     * Logs {@code message} as a warning when {@code condition} is false; the caller goes on.
     */
    public static void softAssert(boolean condition, String message) {
        if (!condition) {
            LOG.log(Level.WARNING, message, isDebugging() ? new IllegalStateException(message) : null);
        }
    }

    /** Notes, in debug mode, which deprecated method was called and from where. */
    public static void deprecatedMethod() {
        if (isDebugging()) {
            StackTraceElement[] stack = new Throwable().getStackTrace();
            String method = stack.length > 1 ? stack[1].toString() : "?";
            String caller = stack.length > 2 ? stack[2].toString() : "?";
            LOG.log(Level.INFO, "Deprecated method {0} called from {1}", new Object[]{method, caller});
        }
    }

    public static void printStackTrace(Throwable t) {
        LOG.log(Level.WARNING, t.getMessage(), t);
    }
}
