package com.drarinor.url;

import java.io.Serializable;
import java.util.Arrays;

/**
 * La demande de l'url d'une fiche à {@link CacheUrlManager} : le site et la rubrique courants, la
 * rubrique où l'afficher, et l'objet, le code, la langue et l'état de la fiche. Elle fait partie de
 * la clé du cache des urls : deux demandes aux mêmes valeurs sont égales.
 */
public class UrlCacheRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String alias;

    private final String codeRubrique;

    private final String codeRubriqueAffichage;

    private final String codeObjet;

    private final String codeFiche;

    private final String langueFiche;

    private final String etatFiche;

    /**
     * @param alias l'alias du site courant
     * @param codeRubrique le code de la rubrique courante
     * @param codeRubriqueAffichage le code de la rubrique où afficher la fiche, vide pour la choisir
     * @param codeObjet le code de l'objet de la fiche
     * @param codeFiche le code de la fiche
     * @param langueFiche la langue de la fiche, vide pour celle du contexte
     * @param etatFiche l'état de la fiche, vide pour "en ligne"
     */
    public UrlCacheRequest(final String alias, final String codeRubrique, final String codeRubriqueAffichage, final String codeObjet, final String codeFiche,
        final String langueFiche, final String etatFiche) {
        this.alias = alias;
        this.codeRubrique = codeRubrique;
        this.codeRubriqueAffichage = codeRubriqueAffichage;
        this.codeObjet = codeObjet;
        this.codeFiche = codeFiche;
        this.langueFiche = langueFiche;
        this.etatFiche = etatFiche;
    }

    public String getAlias() {
        return alias;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public String getCodeRubriqueAffichage() {
        return codeRubriqueAffichage;
    }

    public String getCodeObjet() {
        return codeObjet;
    }

    public String getCodeFiche() {
        return codeFiche;
    }

    public String getLangueFiche() {
        return langueFiche;
    }

    public String getEtatFiche() {
        return etatFiche;
    }

    private Object[] valeurs() {
        return new Object[] {alias, codeRubrique, codeRubriqueAffichage, codeObjet, codeFiche, langueFiche, etatFiche};
    }

    @Override
    public boolean equals(final Object autre) {
        return autre instanceof UrlCacheRequest && Arrays.equals(valeurs(), ((UrlCacheRequest) autre).valeurs());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(valeurs());
    }

    @Override
    public String toString() {
        return "UrlCacheRequest" + Arrays.toString(valeurs());
    }
}
