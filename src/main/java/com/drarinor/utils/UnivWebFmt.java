package com.drarinor.utils;

import com.jaldavex.jtf.webutils.FormateurHTML;

/**
 * Mise en forme des textes pour le front office.
 */
public final class UnivWebFmt {

    private UnivWebFmt() {
    }

    /**
     * @param ctx   le contexte de la requête
     * @param texte un texte saisi
     * @return le texte en HTML : chaque retour à la ligne devenu "&lt;BR&gt;", "" pour null
     */
    public static String formaterEnHTML(final ContexteUniv ctx, final String texte) throws Exception {
        return FormateurHTML.formaterEnHTML(texte);
    }
}
