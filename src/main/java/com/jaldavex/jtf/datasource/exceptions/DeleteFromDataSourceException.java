package com.jaldavex.jtf.datasource.exceptions;

/**
 * Erreur lors de la suppression d'une donnée de la source de données.
 */
public class DeleteFromDataSourceException extends DataSourceException {

    private static final long serialVersionUID = -4416212309126734125L;

    public DeleteFromDataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
