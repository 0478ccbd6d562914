package com.galmetec.plotutil.exception;

/**
 * Checks of business rules that stop the current action.
 */
public final class Assert {

    private Assert() {
    }

    /**
     * Throws a {@link BaseException} with {@code message} when {@code failed} holds.
     */
    public static void businessAssert(boolean failed, String message) {
        if (failed) {
            throw new BaseException(message);
        }
    }
}
