package com.jaldavex.jtf.exception;

/**
 * <p>
 * <b>Titre :</b> Exceptions<br>
 * </p>
 * <p>
 * Classe d'Erreur applicative
 * </p>
 */
public class ErreurFormatage extends ErreurApplicative {

    private static final long serialVersionUID = -6248408082636629115L;

    public ErreurFormatage() {
        super(2000, "Format incorrect");

    }

    public ErreurFormatage(String libErreur) {
        super(libErreur);
    }

}
