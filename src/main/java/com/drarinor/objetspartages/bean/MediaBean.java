/*
 * Carries one media row: the file fields, its texts and types, and two free-text blobs for
 * translations and specific data. The id comes from AbstractPersistenceBean. Unlike the other
 * beans, every field starts non-null, so a bean that was built and never filled reads as blank
 * text and zero weight. Setters store exactly what they get, including null, and nothing here
 * checks or parses a value.
 */
package com.drarinor.objetspartages.bean;

/**
 * Un média (table MEDIA) : son fichier (url, vignette, nom d'origine, format, poids en Ko), ses
 * types, ses textes, ses traductions (TRADUCTION_DATA) et ses données spécifiques (SPECIFIC_DATA),
 * écrites comme un fichier de propriétés. Un média est local quand son url est un nom de fichier,
 * public sauf quand isPublic vaut "0".
 */
public class MediaBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    /**
     * Every String field starts as "" and poids as 0, so getters return a non-null value unless a
     * setter was called with null.
     */
    private String titre = "";

    private String legende = "";

    private String description = "";

    private String auteur = "";

    private String copyright = "";

    private String metaKeywords = "";

    private String typeRessource = "";

    private String typeMedia = "";

    private String url = "";

    private String urlVignette = "";

    private String source = "";

    private String format = "";

    /**
     * A Long in Ko. The 0L default means an unset weight reads the same as an empty file, and
     * getPoids returns null only after setPoids(null).
     */
    private Long poids = 0L;

    private String codeRubrique = "";

    /**
     * Flags are kept as strings with no check. For example, the "" default of isPublic differs
     * from "0", so a bean whose isPublic was never set counts as public.
     */
    private String isMutualise = "";

    private String isPublic = "";

    /**
     * Both blobs are opaque text to this bean. It never splits or validates the key/value lines,
     * so whoever writes SPECIFIC_DATA must also produce and read that properties format.
     */
    private String traductionData = "";

    private String specificData = "";

    public String getTitre() {
        return titre;
    }

    public void setTitre(final String titre) {
        this.titre = titre;
    }

    public String getLegende() {
        return legende;
    }

    public void setLegende(final String legende) {
        this.legende = legende;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getAuteur() {
        return auteur;
    }

    public void setAuteur(final String auteur) {
        this.auteur = auteur;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(final String copyright) {
        this.copyright = copyright;
    }

    public String getMetaKeywords() {
        return metaKeywords;
    }

    public void setMetaKeywords(final String metaKeywords) {
        this.metaKeywords = metaKeywords;
    }

    public String getTypeRessource() {
        return typeRessource;
    }

    public void setTypeRessource(final String typeRessource) {
        this.typeRessource = typeRessource;
    }

    public String getTypeMedia() {
        return typeMedia;
    }

    public void setTypeMedia(final String typeMedia) {
        this.typeMedia = typeMedia;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    public String getUrlVignette() {
        return urlVignette;
    }

    public void setUrlVignette(final String urlVignette) {
        this.urlVignette = urlVignette;
    }

    public String getSource() {
        return source;
    }

    public void setSource(final String source) {
        this.source = source;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(final String format) {
        this.format = format;
    }

    public Long getPoids() {
        return poids;
    }

    public void setPoids(final Long poids) {
        this.poids = poids;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(final String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    public String getIsMutualise() {
        return isMutualise;
    }

    public void setIsMutualise(final String isMutualise) {
        this.isMutualise = isMutualise;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(final String isPublic) {
        this.isPublic = isPublic;
    }

    public String getTraductionData() {
        return traductionData;
    }

    public void setTraductionData(final String traductionData) {
        this.traductionData = traductionData;
    }

    public String getSpecificData() {
        return specificData;
    }

    public void setSpecificData(final String specificData) {
        this.specificData = specificData;
    }
}
