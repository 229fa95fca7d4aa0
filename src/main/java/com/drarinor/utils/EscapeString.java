package com.drarinor.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Échappement de textes.
 */
public final class EscapeString {

    private EscapeString() {
    }

    /**
     * @return le texte encodé pour une url (UTF-8) ; "" pour null
     */
    public static String escapeURL(final String texte) {
        if (texte == null) {
            return "";
        }
        try {
            return URLEncoder.encode(texte, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
