package com.jaldavex.jtf.exception;

/**
 * Erreur levée quand une donnée qui doit être unique existe déjà.
 */
public class ErreurUniciteNonRespectee extends ErreurApplicative {

    private static final long serialVersionUID = -6080912468318235547L;

    public ErreurUniciteNonRespectee(String msg) {
        super(msg);
    }
}
