/*
 * Checked application error built from a message alone, so its text carries no bracketed number.
 */
package com.jaldavex.jtf.exception;

/**
 * Classe d'Erreur applicative
 */
public class ErreurBeanNonTrouve extends ErreurApplicative {

    private static final long serialVersionUID = -8238707337929563823L;

    public ErreurBeanNonTrouve(String msg) {
        super(msg);
    }

}
