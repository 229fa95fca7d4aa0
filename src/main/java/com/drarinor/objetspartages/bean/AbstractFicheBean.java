/*
 * Holds the four columns that fiche beans such as ArticleBean share: code, langue, etatObjet and
 * codeRubrique. They sit on top of the id and the reflective toString that AbstractPersistenceBean
 * provides. None of them has a default, so each stays null until its setter is called.
 */
package com.drarinor.objetspartages.bean;

/**
 * Les colonnes communes aux tables des fiches : code, langue, état et rubrique.
 */
public abstract class AbstractFicheBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String langue;

    private String etatObjet;

    private String codeRubrique;

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(final String langue) {
        this.langue = langue;
    }

    public String getEtatObjet() {
        return etatObjet;
    }

    public void setEtatObjet(final String etatObjet) {
        this.etatObjet = etatObjet;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(final String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }
}
