package com.calrafen.core.config;

import java.util.Locale;

/**
 * Une langue de l'application : son indice (le code langue des données), sa locale et l'url de son
 * drapeau.
 */
public class Langue {

    private final int indice;

    private final Locale locale;

    private final String url;

    public Langue(int indice, Locale locale, String url) {
        this.indice = indice;
        this.locale = locale;
        this.url = url;
    }

    public int getIndice() {
        return indice;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getUrl() {
        return url;
    }
}
