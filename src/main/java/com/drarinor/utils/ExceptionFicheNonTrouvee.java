package com.drarinor.utils;

import com.jaldavex.jtf.exception.ErreurBeanNonTrouve;

/**
 * La fiche ou la ligne demandée n'existe pas.
 */
public class ExceptionFicheNonTrouvee extends ErreurBeanNonTrouve {

    private static final long serialVersionUID = 1L;

    public ExceptionFicheNonTrouvee(final String message) {
        super(message);
    }
}
