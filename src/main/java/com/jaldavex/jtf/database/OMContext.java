package com.jaldavex.jtf.database;

import com.drarinor.multisites.InfosSite;

import java.util.Locale;

/**
 * Contexte dans lequel travaillent les objets métier : la langue de l'utilisateur et le site courant.
 */
public interface OMContext {

    /**
     * @return la locale de l'utilisateur
     */
    Locale getLocale();

    /**
     * @return le site courant, ou null quand aucun n'est connu
     */
    InfosSite getInfosSite();

    void setInfosSite(InfosSite infosSite);
}
