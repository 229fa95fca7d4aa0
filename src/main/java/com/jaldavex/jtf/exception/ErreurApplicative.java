package com.jaldavex.jtf.exception;

/**
 * <p>
 * <b>Titre :</b> Exceptions<br>
 * </p>
 * <p>
 * Classe d'erreur applicative
 * </p>
 */
public class ErreurApplicative extends Erreur {

    private static final long serialVersionUID = -3638997188837466353L;

    public ErreurApplicative(int numero, String message) {
        super(numero, message);
    }

    public ErreurApplicative(String message, Throwable cause) {
        super(message, cause);
    }

    public ErreurApplicative(String message) {
        super(message);
    }

}
