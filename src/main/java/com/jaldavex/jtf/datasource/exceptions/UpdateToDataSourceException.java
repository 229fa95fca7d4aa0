package com.jaldavex.jtf.datasource.exceptions;

/**
 * Erreur lors de la mise à jour d'une donnée de la source de données.
 */
public class UpdateToDataSourceException extends DataSourceException {

    private static final long serialVersionUID = 5627150046154432717L;

    public UpdateToDataSourceException(String message, Throwable cause) {
        super(message, cause);
    }
}
