/*
 * Carries one encadré row: contenu and intitule identified by code and langue, shown in the
 * rubrique named by codeRubrique. Its id and reflective toString come from
 * AbstractPersistenceBean. It does not extend AbstractFicheBean, so it declares code, langue and
 * codeRubrique itself and has no etatObjet.
 */
package com.drarinor.objetspartages.bean;

/**
 * Un encadré (table ENCADRE) : un bloc de contenu, désigné par son code, montré dans une rubrique.
 */
public class EncadreBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String intitule;

    private String langue;

    private String contenu;

    private String codeRubrique;

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(final String intitule) {
        this.intitule = intitule;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(final String langue) {
        this.langue = langue;
    }

    public String getContenu() {
        return contenu;
    }

    public void setContenu(final String contenu) {
        this.contenu = contenu;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(final String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }
}
