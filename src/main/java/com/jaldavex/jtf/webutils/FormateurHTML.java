package com.jaldavex.jtf.webutils;

/**
 * Mise en forme HTML d'un texte saisi.
 */
public final class FormateurHTML {

    private FormateurHTML() {
    }

    /**
     * @return le texte, chaque retour à la ligne devenu "&lt;BR&gt;" ; "" pour null
     */
    public static String formaterEnHTML(final String texte) {
        if (texte == null) {
            return "";
        }
        return texte.replace("\r\n", "<BR>").replace('\r', '\n').replace("\n", "<BR>");
    }
}
