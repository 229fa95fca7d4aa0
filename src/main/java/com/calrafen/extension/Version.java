/*
 * Holds a version number as given; toString returns it unchanged.
 */
package com.calrafen.extension;

/**
 * Numéro de version d'une extension ("1.2.3").
 */
public class Version {

    private final String numero;

    public Version(final String numero) {
        this.numero = numero;
    }

    @Override
    public String toString() {
        return numero;
    }
}
