package com.drarinor.objetspartages.bean;

/**
 * Le lien d'un média à un contenu (table RESSOURCE) : le média, le code du parent, l'état et la
 * position.
 */
public class RessourceBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private Long idMedia;

    private String codeParent;

    private String etat;

    private int ordre;

    /** Le média d'idMedia, une fois lu : ni colonne, ni propriété du bean. */
    private transient MediaBean media;

    public Long getIdMedia() {
        return idMedia;
    }

    public void setIdMedia(final Long idMedia) {
        this.idMedia = idMedia;
        media = null;
    }

    /**
     * @return le média d'idMedia déjà lu (voir {@link #retenirMedia}), ou null
     */
    public MediaBean mediaLu() {
        return media;
    }

    /**
     * @param media le média lu pour l'idMedia courant, gardé jusqu'au prochain changement d'idMedia
     */
    public void retenirMedia(final MediaBean media) {
        this.media = media;
    }

    public String getCodeParent() {
        return codeParent;
    }

    public void setCodeParent(final String codeParent) {
        this.codeParent = codeParent;
    }

    public String getEtat() {
        return etat;
    }

    public void setEtat(final String etat) {
        this.etat = etat;
    }

    public int getOrdre() {
        return ordre;
    }

    public void setOrdre(final int ordre) {
        this.ordre = ordre;
    }
}
