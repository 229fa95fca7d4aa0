package com.drarinor.utils.json;

/**
 * Vues Jackson des beans écrits en JSON.
 */
public final class Views {

    private Views() {
    }

    /**
     * Vue des propriétés enregistrées en base : avec un mapper qui exclut les propriétés sans vue,
     * seules les propriétés marquées de cette vue sont écrites.
     */
    public interface DaoView {
    }
}
