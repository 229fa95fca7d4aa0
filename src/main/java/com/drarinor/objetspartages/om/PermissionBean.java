package com.drarinor.objetspartages.om;

/**
 * Une permission : un type (pour un module, son id), un objet (le code de la permission) et une
 * action. Sa chaîne, type/objet/action, est la forme sous laquelle les rôles des utilisateurs la
 * donnent.
 */
public class PermissionBean {

    public static final String SEPARATEUR = "/";

    private final String type;

    private final String objet;

    private final String action;

    public PermissionBean(final String type, final String objet, final String action) {
        this.type = type;
        this.objet = objet;
        this.action = action;
    }

    public String getType() {
        return type;
    }

    public String getObjet() {
        return objet;
    }

    public String getAction() {
        return action;
    }

    /**
     * @return la chaîne de la permission : type/objet/action
     */
    public String getChaine() {
        return type + SEPARATEUR + objet + SEPARATEUR + action;
    }

    @Override
    public String toString() {
        return getChaine();
    }
}
