/*
 * Holds the metadata row kept for one fiche stored elsewhere. Each meta-prefixed field copies an
 * attribute of that fiche: its id, object code, code, langue, état, label, rubrique, attachment
 * structure and import source. The inherited id is the METATAG row's own key and stays separate
 * from metaIdFiche. No field has a default, so unset values are null.
 */
package com.drarinor.objetspartages.bean;

/**
 * Les métadonnées d'une fiche (table METATAG) : son objet, son id, son code, sa langue, son état, son
 * libellé, sa rubrique, sa structure de rattachement et la source de son import.
 */
public class MetatagBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    /**
     * The described fiche's id, not this row's. getId() and getMetaIdFiche() usually differ, and
     * updating one does not touch the other.
     */
    private Long metaIdFiche;

    /**
     * Names which kind of fiche metaIdFiche and metaCode refer to. On its own, metaIdFiche does
     * not say which table it points into.
     */
    private String metaCodeObjet;

    private String metaCode;

    private String metaLangue;

    private String metaEtatObjet;

    private String metaLibelleFiche;

    private String metaCodeRubrique;

    private String metaCodeRattachement;

    private String metaSourceImport;

    public Long getMetaIdFiche() {
        return metaIdFiche;
    }

    public void setMetaIdFiche(final Long metaIdFiche) {
        this.metaIdFiche = metaIdFiche;
    }

    public String getMetaCodeObjet() {
        return metaCodeObjet;
    }

    public void setMetaCodeObjet(final String metaCodeObjet) {
        this.metaCodeObjet = metaCodeObjet;
    }

    public String getMetaCode() {
        return metaCode;
    }

    public void setMetaCode(final String metaCode) {
        this.metaCode = metaCode;
    }

    public String getMetaLangue() {
        return metaLangue;
    }

    public void setMetaLangue(final String metaLangue) {
        this.metaLangue = metaLangue;
    }

    public String getMetaEtatObjet() {
        return metaEtatObjet;
    }

    public void setMetaEtatObjet(final String metaEtatObjet) {
        this.metaEtatObjet = metaEtatObjet;
    }

    public String getMetaLibelleFiche() {
        return metaLibelleFiche;
    }

    public void setMetaLibelleFiche(final String metaLibelleFiche) {
        this.metaLibelleFiche = metaLibelleFiche;
    }

    public String getMetaCodeRubrique() {
        return metaCodeRubrique;
    }

    public void setMetaCodeRubrique(final String metaCodeRubrique) {
        this.metaCodeRubrique = metaCodeRubrique;
    }

    public String getMetaCodeRattachement() {
        return metaCodeRattachement;
    }

    public void setMetaCodeRattachement(final String metaCodeRattachement) {
        this.metaCodeRattachement = metaCodeRattachement;
    }

    public String getMetaSourceImport() {
        return metaSourceImport;
    }

    public void setMetaSourceImport(final String metaSourceImport) {
        this.metaSourceImport = metaSourceImport;
    }
}
