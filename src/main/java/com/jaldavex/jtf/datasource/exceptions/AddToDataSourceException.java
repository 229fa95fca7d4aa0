package com.jaldavex.jtf.datasource.exceptions;

/**
 * Erreur lors de l'ajout d'une donnée dans la source de données.
 */
public class AddToDataSourceException extends DataSourceException {

    private static final long serialVersionUID = -1815443164911542530L;

    public AddToDataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
