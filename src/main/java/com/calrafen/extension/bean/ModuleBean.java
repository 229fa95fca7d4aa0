/*
 * Mutable holder for one MODULE row: idModule is the row key, idBean the module's string id and
 * idExtension the key of its EXTENSION row. ExtensionManager matches rows to modules on idBean and
 * type together, so one module id can own one row per type.
 */
package com.calrafen.extension.bean;

import java.util.Date;

/**
 * Ligne de la table MODULE.
 */
public class ModuleBean {

    private Long idModule;

    private String idBean;

    /**
     * The numeric EXTENSION row key, not the string extension id returned by
     * IModule.getIdExtension.
     */
    private Long idExtension;

    private String libelle;

    private Date dateCreation;

    private Date dateModification;

    /**
     * Refreshed from the module on each pass; rows left in the non-active state at the end of a
     * pass are deleted by ExtensionManager.
     */
    private int etat;

    private int type;

    public Long getIdModule() {
        return idModule;
    }

    public void setIdModule(Long idModule) {
        this.idModule = idModule;
    }

    public String getIdBean() {
        return idBean;
    }

    public void setIdBean(String idBean) {
        this.idBean = idBean;
    }

    public Long getIdExtension() {
        return idExtension;
    }

    public void setIdExtension(Long idExtension) {
        this.idExtension = idExtension;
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

    @Override
    public String toString() {
        // Leaves out both dates.
        return "ModuleBean [idModule=" + idModule + ", idBean=" + idBean + ", idExtension=" + idExtension + ", libelle=" + libelle + ", etat=" + etat
            + ", type=" + type + "]";
    }
}
