package com.drarinor.objetspartages.bean;

/**
 * Un libellé (table LABEL) : le libellé d'un code dans une langue, pour un type de libellés. Il peut
 * commencer par « [alias du site] » quand il ne vaut que pour ce site.
 */
public class LabelBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String type;

    private String code;

    private String langue;

    private String libelle;

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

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

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(final String libelle) {
        this.libelle = libelle;
    }
}
