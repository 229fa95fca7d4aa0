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

    public Long getIdMedia() {
        return idMedia;
    }

    public void setIdMedia(final Long idMedia) {
        this.idMedia = idMedia;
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
