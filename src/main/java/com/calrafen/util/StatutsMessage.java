package com.calrafen.util;

/**
 * Un message d'état (niveau et texte), par exemple sur l'installation d'une extension.
 */
public class StatutsMessage {

    public static final int INFO = 0;

    public static final int ERREUR = 1;

    private final int niveau;

    private final String message;

    public StatutsMessage(final int niveau, final String message) {
        this.niveau = niveau;
        this.message = message;
    }

    public int getNiveau() {
        return niveau;
    }

    public String getMessage() {
        return message;
    }
}
