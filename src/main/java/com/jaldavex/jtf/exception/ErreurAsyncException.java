package com.jaldavex.jtf.exception;

/**
 * <p>
 * <b>Titre :</b> Exceptions<br>
 * </p>
 * <p>
 * Classe d'erreur liees a l'asynchronisme
 * </p>
 */
public class ErreurAsyncException extends RuntimeException {

    private static final long serialVersionUID = 7772536010738837953L;

    public ErreurAsyncException(String message) {
        super(message);
    }

    public ErreurAsyncException(String message, Throwable cause) {
        super(message, cause);
    }

}
