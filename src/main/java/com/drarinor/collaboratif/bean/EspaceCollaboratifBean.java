/*
 * Holds the persisted state of one collaborative space as plain fields with getters and setters,
 * none of which validate or convert their input. EspaceCollaboratifDAO maps each field to one
 * column of the ESPACECOLLABORATIF table and fills the fields back from a row. The numeric id the
 * DAO reads and writes comes from AbstractPersistenceBean.
 */
package com.drarinor.collaboratif.bean;

import com.drarinor.objetspartages.bean.AbstractPersistenceBean;

import java.util.Date;

public class EspaceCollaboratifBean extends AbstractPersistenceBean {

    /**
     * String fields start as "" and dates as null, but those defaults hold only for beans built in
     * code, because the DAO's row mapper stores whatever ResultSet.getString returns, which is
     * null for a SQL NULL column. code is also the lookup key of EspaceCollaboratifDAO.getByCode,
     * which returns null when the code matches no row or more than one.
     */
    private String code = "";
    /**
     * actif is kept as free text, and nothing in this class restricts its values.
     */
    private String actif = "";
    private String theme = "";
    private String inscriptionFront = "";
    private String intitule = "";
    private String codeStructure = "";
    private String groupesMembres = "";
    private String rolesMembre = "";
    private String description = "";
    private String inscriptionsEnCours = "";
    private String services = "";
    /**
     * dateCreation is never filled in automatically: the DAO's insert and update both write
     * whatever this field holds, including null.
     */
    private Date dateCreation = null;
    private String periodiciteNewsletter = "";
    private String contenuNewsletter = "";
    /**
     * The newsletter dates go through SqlDateConverter in both directions in the DAO and are read
     * with ResultSet.getDate.
     */
    private Date dateDernierEnvoiNewsletter = null;
    private Date dateEnvoiNewsletter = null;
    private String groupesInscription = "";
    private String groupesConsultation = "";
    private String codeRubrique = "";
    private String langue = "";
    private String enteteEspace = "";
    private String piedEspace = "";

    public String getCode() {
        return code;
    }

    /**
     * Setters keep the reference as given, so null is accepted and replaces the "" default.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public String getActif() {
        return actif;
    }

    public void setActif(String actif) {
        this.actif = actif;
    }

    public String getTheme() {
        return theme;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public String getInscriptionFront() {
        return inscriptionFront;
    }

    public void setInscriptionFront(String inscriptionFront) {
        this.inscriptionFront = inscriptionFront;
    }

    public String getIntitule() {
        return intitule;
    }

    public void setIntitule(String intitule) {
        this.intitule = intitule;
    }

    public String getCodeStructure() {
        return codeStructure;
    }

    public void setCodeStructure(String codeStructure) {
        this.codeStructure = codeStructure;
    }

    public String getGroupesMembres() {
        return groupesMembres;
    }

    public void setGroupesMembres(String groupesMembres) {
        this.groupesMembres = groupesMembres;
    }

    public String getRolesMembre() {
        return rolesMembre;
    }

    public void setRolesMembre(String rolesMembre) {
        this.rolesMembre = rolesMembre;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInscriptionsEnCours() {
        return inscriptionsEnCours;
    }

    public void setInscriptionsEnCours(String inscriptionsEnCours) {
        this.inscriptionsEnCours = inscriptionsEnCours;
    }

    public String getServices() {
        return services;
    }

    public void setServices(String services) {
        this.services = services;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    /**
     * The Date object is stored as passed, not copied, so later changes the caller makes to it
     * show through this bean.
     */
    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public String getPeriodiciteNewsletter() {
        return periodiciteNewsletter;
    }

    public void setPeriodiciteNewsletter(String periodiciteNewsletter) {
        this.periodiciteNewsletter = periodiciteNewsletter;
    }

    public String getContenuNewsletter() {
        return contenuNewsletter;
    }

    public void setContenuNewsletter(String contenuNewsletter) {
        this.contenuNewsletter = contenuNewsletter;
    }

    public Date getDateDernierEnvoiNewsletter() {
        return dateDernierEnvoiNewsletter;
    }

    public void setDateDernierEnvoiNewsletter(Date dateDernierEnvoiNewsletter) {
        this.dateDernierEnvoiNewsletter = dateDernierEnvoiNewsletter;
    }

    public Date getDateEnvoiNewsletter() {
        return dateEnvoiNewsletter;
    }

    public void setDateEnvoiNewsletter(Date dateEnvoiNewsletter) {
        this.dateEnvoiNewsletter = dateEnvoiNewsletter;
    }

    public String getGroupesInscription() {
        return groupesInscription;
    }

    public void setGroupesInscription(String groupesInscription) {
        this.groupesInscription = groupesInscription;
    }

    public String getGroupesConsultation() {
        return groupesConsultation;
    }

    public void setGroupesConsultation(String groupesConsultation) {
        this.groupesConsultation = groupesConsultation;
    }

    public String getCodeRubrique() {
        return codeRubrique;
    }

    public void setCodeRubrique(String codeRubrique) {
        this.codeRubrique = codeRubrique;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(String langue) {
        this.langue = langue;
    }

    public String getEnteteEspace() {
        return enteteEspace;
    }

    public void setEnteteEspace(String enteteEspace) {
        this.enteteEspace = enteteEspace;
    }

    public String getPiedEspace() {
        return piedEspace;
    }

    /**
     * Like every setter here, this has no side effect; nothing is saved until the bean goes
     * through the DAO's add or update.
     */
    public void setPiedEspace(String piedEspace) {
        this.piedEspace = piedEspace;
    }
}
