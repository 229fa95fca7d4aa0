/*
 * Root checked exception of this hierarchy: constructors that take a number write it into the
 * message text, and toString returns only that message.
 */
package com.jaldavex.jtf.exception;

/**
 * Classe mere des exceptions
 */
public class JsbException extends Exception {

    private static final long serialVersionUID = 8251246964936754932L;

    public JsbException() {
        super();
    }

    public JsbException(int numero) {
        super("[" + numero + "]");
    }

    public JsbException(int numero, String message) {
        // Example: numero 42 with message "x" gives "[42] : x".
        super("[" + numero + "] : " + message);
    }

    public JsbException(int numero, String message, Throwable cause) {
        super("[" + numero + "] : " + message, cause);
    }

    public JsbException(String message, Throwable cause) {
        super(message, cause);
    }

    public JsbException(Throwable cause) {
        super(cause);
    }

    public JsbException(String message) {
        super(message);
    }

    /**
     * Drops the class-name prefix of Throwable.toString; returns null when no message exists.
     */
    @Override
    public String toString() {
        return getMessage();
    }

}
