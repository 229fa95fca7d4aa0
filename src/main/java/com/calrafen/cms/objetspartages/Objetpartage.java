package com.calrafen.cms.objetspartages;

import com.calrafen.extension.module.DefaultModuleImpl;

import java.util.Locale;

/**
 * La déclaration d'un type d'objet (de fiche), module du contexte de l'extension qui le déclare :
 * son nom (celui de ses gabarits, /WEB-INF/jsp/&lt;nom&gt;/fo/...), son code (celui des métadonnées
 * de ses fiches) et la classe de ses fiches. Sa table SQL est son nom en majuscules.
 */
public class Objetpartage extends DefaultModuleImpl {

    private String nomObjet;

    private String codeObjet;

    private String nomClasse;

    public String getNomObjet() {
        return nomObjet;
    }

    public void setNomObjet(final String nomObjet) {
        this.nomObjet = nomObjet;
    }

    public String getCodeObjet() {
        return codeObjet;
    }

    public void setCodeObjet(final String codeObjet) {
        this.codeObjet = codeObjet;
    }

    /**
     * @return la classe des fiches, qui implémente FicheUniv
     */
    public String getNomClasse() {
        return nomClasse;
    }

    public void setNomClasse(final String nomClasse) {
        this.nomClasse = nomClasse;
    }

    /**
     * @return la table des fiches
     */
    public String getNomTable() {
        return nomObjet.toUpperCase(Locale.ROOT);
    }
}
