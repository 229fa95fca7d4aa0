package com.jaldavex.jtf.exception;

/**
 * <p>
 * <b>Titre :</b> Exceptions<br>
 * </p>
 * <p>
 * Classe d'erreur technique
 * </p>
 */
public class ErreurTechnique extends Erreur {

    public static final int TYPERR_SGBD = 0;

    private static final long serialVersionUID = 1520332082253292668L;

    public ErreurTechnique(int numero, String message) {
        super(numero, message);
    }

    public ErreurTechnique(int numero, String message, Throwable cause) {
        super(numero, message, cause);
    }

}
