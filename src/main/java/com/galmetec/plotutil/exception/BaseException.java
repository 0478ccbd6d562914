package com.galmetec.plotutil.exception;

/**
 * An error the user can act on, shown by the actions and tools as a warning with its message.
 * Unchecked, so that any step of an action may throw it.
 */
public class BaseException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public BaseException(String message) {
        super(message);
    }
}
