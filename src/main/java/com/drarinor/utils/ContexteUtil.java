package com.drarinor.utils;

/**
 * Le contexte de la requête que sert le thread courant.
 */
public final class ContexteUtil {

    private static final ThreadLocal<ContexteUniv> CONTEXTE = new ThreadLocal<>();

    private ContexteUtil() {
    }

    /**
     * @return le contexte de la requête courante, ou null hors d'une requête
     */
    public static ContexteUniv getContexteUniv() {
        return CONTEXTE.get();
    }

    /**
     * @param contexte le contexte de la requête courante, null hors d'une requête
     */
    public static void setContexteUniv(final ContexteUniv contexte) {
        if (contexte == null) {
            CONTEXTE.remove();
        } else {
            CONTEXTE.set(contexte);
        }
    }
}
