/*
 * Basic mutable IModule for modules declared as Spring beans, using the bean name as its default
 * id and the active state as its default.
 */
package com.calrafen.extension.module;

import org.springframework.beans.factory.BeanNameAware;

/**
 * Module déclaré par un bean : son id est, par défaut, le nom du bean.
 */
public class DefaultModuleImpl implements IModule, BeanNameAware {

    /**
     * setBeanName fills this only while it is still null; Spring calls that callback after
     * populating properties, so an id given as a property wins over the bean name.
     */
    private String id;

    /**
     * Overwritten by ExtensionManager on each refresh with the key of the declaring extension's
     * context.
     */
    private String idExtension;

    private String libelle;

    private int etat = ETAT_ACTIF;

    /**
     * Defaults to 0; together with the id, it selects the MODULE row this module is written to.
     */
    private int type;

    @Override
    public void setBeanName(final String name) {
        if (id == null) {
            id = name;
        }
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(final String id) {
        this.id = id;
    }

    @Override
    public String getIdExtension() {
        return idExtension;
    }

    @Override
    public void setIdExtension(final String idExtension) {
        this.idExtension = idExtension;
    }

    @Override
    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(final String libelle) {
        this.libelle = libelle;
    }

    @Override
    public int getEtat() {
        return etat;
    }

    public void setEtat(final int etat) {
        this.etat = etat;
    }

    @Override
    public int getType() {
        return type;
    }

    public void setType(final int type) {
        this.type = type;
    }
}
