/*
 * Mutable holder for one EXTENSION row, read and written by ExtensionManager through ExtensionDAO.
 * idBean carries the extension's string id, while idExtension is the numeric row key.
 */
package com.calrafen.extension.bean;

import java.util.Date;

/**
 * Ligne de la table EXTENSION.
 */
public class ExtensionBean {

    /**
     * Null on a bean built for insertion; ExtensionManager reads the row back after add to get
     * this value for the module rows.
     */
    private Long idExtension;

    private String idBean;

    private String libelle;

    private Date dateCreation;

    private Date dateModification;

    /**
     * Set from the extension on every refresh, after ExtensionManager has first reset all rows to
     * the non-active code.
     */
    private int etat;

    private int type;

    /**
     * Not written by ExtensionManager and left out of toString.
     */
    private String tables;

    private String version;

    /**
     * @return la clé de la ligne (ID_EXTENSION)
     */
    public Long getId() {
        return idExtension;
    }

    /**
     * Returns the same value as getId.
     */
    public Long getIdExtension() {
        return idExtension;
    }

    public void setIdExtension(Long idExtension) {
        this.idExtension = idExtension;
    }

    public String getIdBean() {
        return idBean;
    }

    public void setIdBean(String idBean) {
        this.idBean = idBean;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public Date getDateCreation() {
        return dateCreation;
    }

    public void setDateCreation(Date dateCreation) {
        this.dateCreation = dateCreation;
    }

    public Date getDateModification() {
        return dateModification;
    }

    public void setDateModification(Date dateModification) {
        this.dateModification = dateModification;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTables() {
        return tables;
    }

    public void setTables(String tables) {
        this.tables = tables;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Leaves out both dates and tables.
        return "ExtensionBean [idExtension=" + idExtension + ", idBean=" + idBean + ", libelle=" + libelle + ", etat=" + etat + ", type=" + type
            + ", version=" + version + "]";
    }
}
