/*
 * Unchecked exception pairing a message with a cause, so it needs no throws clause.
 */
package com.jaldavex.jtf.exception;

public class WrappedRuntimeException extends RuntimeException {
    private static final long serialVersionUID = 7914355727162012888L;

    public WrappedRuntimeException(String message, Throwable t) {
        super(message, t);
    }
}
