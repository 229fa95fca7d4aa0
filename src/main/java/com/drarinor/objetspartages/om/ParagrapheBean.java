package com.drarinor.objetspartages.om;

import java.io.Serializable;

/**
 * Un paragraphe du contenu d'une fiche : sa ligne, sa colonne dans la ligne, sa largeur (en pour
 * cent de la ligne) et son contenu HTML.
 */
public class ParagrapheBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int ligne;

    private final int colonne;

    private final int largeur;

    private final String contenu;

    public ParagrapheBean(final int ligne, final int colonne, final int largeur, final String contenu) {
        this.ligne = ligne;
        this.colonne = colonne;
        this.largeur = largeur;
        this.contenu = contenu;
    }

    public int getLigne() {
        return ligne;
    }

    public int getColonne() {
        return colonne;
    }

    public int getLargeur() {
        return largeur;
    }

    public String getContenu() {
        return contenu;
    }
}
