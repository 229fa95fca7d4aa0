/*
 * Carries one rubrique row: its code and langue, display texts, parent code, home page, bandeau
 * and picto ids, colours, encadré settings, order, contact, DSI groups, publication queries and
 * category. No field has a default, and the setters store values unchecked, so unset fields are
 * null. getIdRubrique and setIdRubrique are a second name for the id inherited from
 * AbstractPersistenceBean.
 */
package com.drarinor.objetspartages.bean;

/**
 * Une rubrique (table RUBRIQUE) : son code, sa langue, ses intitulés, sa rubrique mère, son bandeau et
 * ses couleurs, ses encadrés, ses groupes DSI de restriction. Sa clé ID_RUBRIQUE est son idRubrique.
 */
public class RubriqueBean extends AbstractPersistenceBean {

    private static final long serialVersionUID = 1L;

    private String code;

    private String langue;

    private String intitule;

    private String accroche;

    private String nomOnglet;

    /**
     * The code of the parent rubrique, a code rather than an id. It has to match another
     * rubrique's code field for the parent to be found.
     */
    private String codeRubriqueMere;

    private String typeRubrique;

    private String pageAccueil;

    /**
     * Ids kept as nullable Longs. Null means no bandeau or picto, whereas a primitive would have
     * forced 0.
     */
    private Long idBandeau;

    private String couleurFond;

    private String couleurTitre;

    private Long idPicto;

    private String gestionEncadre;

    private String encadre;

    private String encadreSousRubrique;

    /**
     * A String, unlike the int ordre in RessourceBean. If two orders are compared as text, "10"
     * sorts before "9".
     */
    private String ordre;

    private String contact;

    /**
     * Kept as a single string with no parsing here. Any splitting into group codes happens
     * wherever the value is read.
     */
    private String groupesDsi;

    private String requetesRubriquePublication;

    private String categorie;

    /**
     * Reads the inherited id. A mapper that fills idRubrique from an ID_RUBRIQUE column therefore
     * sets getId() as well, and the reverse also holds.
     */
    public Long getIdRubrique() {
        return getId();
    }

    /**
     * Writes through setId, so idRubrique and id can never disagree. Changing either one changes
     * the key that the update in AbstractBeanDAO matches with ":id".
     */
    public void setIdRubrique(final Long idRubrique) {
        setId(idRubrique);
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

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(final String intitule) {
        this.intitule = intitule;
    }

    public String getAccroche() {
        return accroche;
    }

    public void setAccroche(final String accroche) {
        this.accroche = accroche;
    }

    public String getNomOnglet() {
        return nomOnglet;
    }

    public void setNomOnglet(final String nomOnglet) {
        this.nomOnglet = nomOnglet;
    }

    public String getCodeRubriqueMere() {
        return codeRubriqueMere;
    }

    public void setCodeRubriqueMere(final String codeRubriqueMere) {
        this.codeRubriqueMere = codeRubriqueMere;
    }

    public String getTypeRubrique() {
        return typeRubrique;
    }

    public void setTypeRubrique(final String typeRubrique) {
        this.typeRubrique = typeRubrique;
    }

    public String getPageAccueil() {
        return pageAccueil;
    }

    public void setPageAccueil(final String pageAccueil) {
        this.pageAccueil = pageAccueil;
    }

    public Long getIdBandeau() {
        return idBandeau;
    }

    public void setIdBandeau(final Long idBandeau) {
        this.idBandeau = idBandeau;
    }

    public String getCouleurFond() {
        return couleurFond;
    }

    public void setCouleurFond(final String couleurFond) {
        this.couleurFond = couleurFond;
    }

    public String getCouleurTitre() {
        return couleurTitre;
    }

    public void setCouleurTitre(final String couleurTitre) {
        this.couleurTitre = couleurTitre;
    }

    public Long getIdPicto() {
        return idPicto;
    }

    public void setIdPicto(final Long idPicto) {
        this.idPicto = idPicto;
    }

    public String getGestionEncadre() {
        return gestionEncadre;
    }

    public void setGestionEncadre(final String gestionEncadre) {
        this.gestionEncadre = gestionEncadre;
    }

    public String getEncadre() {
        return encadre;
    }

    public void setEncadre(final String encadre) {
        this.encadre = encadre;
    }

    public String getEncadreSousRubrique() {
        return encadreSousRubrique;
    }

    public void setEncadreSousRubrique(final String encadreSousRubrique) {
        this.encadreSousRubrique = encadreSousRubrique;
    }

    public String getOrdre() {
        return ordre;
    }

    public void setOrdre(final String ordre) {
        this.ordre = ordre;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(final String contact) {
        this.contact = contact;
    }

    public String getGroupesDsi() {
        return groupesDsi;
    }

    public void setGroupesDsi(final String groupesDsi) {
        this.groupesDsi = groupesDsi;
    }

    public String getRequetesRubriquePublication() {
        return requetesRubriquePublication;
    }

    public void setRequetesRubriquePublication(final String requetesRubriquePublication) {
        this.requetesRubriquePublication = requetesRubriquePublication;
    }

    public String getCategorie() {
        return categorie;
    }

    public void setCategorie(final String categorie) {
        this.categorie = categorie;
    }
}
