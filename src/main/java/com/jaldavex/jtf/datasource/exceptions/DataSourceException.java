/*
 * Unchecked base error for data source access: the add, update and delete errors extend it, and
 * failed legacy selects throw it with their cause.
 */
package com.jaldavex.jtf.datasource.exceptions;

/**
 * Erreur d'accès à la source de données.
 */
public class DataSourceException extends RuntimeException {

    private static final long serialVersionUID = 3409874412560581862L;

    public DataSourceException(String message, Throwable cause) {
        super(message, cause);
    }

    public DataSourceException(String message) {
        super(message);
    }
}
