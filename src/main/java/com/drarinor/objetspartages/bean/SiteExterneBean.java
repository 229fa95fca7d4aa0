/*
 * Describes one external site to crawl: a start url, accept and refuse patterns, a crawl depth and
 * a langue, along with a code and a libelle. getIdSite and setIdSite alias the id inherited from
 * AbstractPersistenceBean, so both names share one key.
 */
package com.drarinor.objetspartages.bean;

/**
 * Un site distant à indexer (table SITE) : son url, les expressions des urls acceptées et refusées,
 * la profondeur de parcours et la langue. Sa clé ID_SITE est son idSite.
 */
public class SiteExterneBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String libelle;

    private String url;

    /**
     * Pattern text stored as given. Nothing here compiles it, so an invalid expression is only
     * caught when some reader compiles it.
     */
    private String regExpAccepte;

    /**
     * A primitive int, so an unset depth reads as 0 rather than null. Callers cannot tell "not
     * set" apart from an explicit zero.
     */
    private int niveauProfondeur;

    private String regExpRefuse;

    private String langue;

    /**
     * Delegates to getId(), so a mapper that fills idSite from ID_SITE sets the inherited id, and
     * setIdSite changes it as well.
     */
    public Long getIdSite() {
        return getId();
    }

    public void setIdSite(final Long idSite) {
        setId(idSite);
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(final String libelle) {
        this.libelle = libelle;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getRegExpAccepte() {
        return regExpAccepte;
    }

    public void setRegExpAccepte(final String regExpAccepte) {
        this.regExpAccepte = regExpAccepte;
    }

    public int getNiveauProfondeur() {
        return niveauProfondeur;
    }

    public void setNiveauProfondeur(final int niveauProfondeur) {
        this.niveauProfondeur = niveauProfondeur;
    }

    public String getRegExpRefuse() {
        return regExpRefuse;
    }

    public void setRegExpRefuse(final String regExpRefuse) {
        this.regExpRefuse = regExpRefuse;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(final String langue) {
        this.langue = langue;
    }
}
