package com.jaldavex.jtf.exception;

/**
 * Erreur levée quand une donnée demandée n'existe pas.
 */
public class ErreurDonneeNonTrouve extends ErreurApplicative {

    private static final long serialVersionUID = 2871093466510243961L;

    public ErreurDonneeNonTrouve(String msg) {
        super(msg);
    }
}
