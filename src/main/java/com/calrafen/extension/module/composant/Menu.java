package com.calrafen.extension.module.composant;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Un item de menu du front office, tiré d'une rubrique : son libellé, son url, ses visuels, s'il
 * mène à la page courante, et ses sous-menus.
 */
public class Menu implements Serializable {

    private static final long serialVersionUID = 1L;

    private String code = "";

    private String codeRubriqueOrigine = "";

    private String libelle = "";

    private String langue = "";

    private String type = "";

    private String visuel = "";

    private String picto = "";

    private String accroche = "";

    private String url = "";

    private boolean menuCourant;

    private final List<Menu> sousMenu = new ArrayList<>();

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    /**
     * @return le code de la rubrique dont l'item est tiré
     */
    public String getCodeRubriqueOrigine() {
        return codeRubriqueOrigine;
    }

    public void setCodeRubriqueOrigine(final String codeRubriqueOrigine) {
        this.codeRubriqueOrigine = codeRubriqueOrigine;
    }

    public String getLibelle() {
        return libelle;
    }

    public void setLibelle(final String libelle) {
        this.libelle = libelle;
    }

    public String getLangue() {
        return langue;
    }

    public void setLangue(final String langue) {
        this.langue = langue;
    }

    /**
     * @return le type de la rubrique
     */
    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    /**
     * @return l'url du bandeau de la rubrique
     */
    public String getVisuel() {
        return visuel;
    }

    public void setVisuel(final String visuel) {
        this.visuel = visuel;
    }

    /**
     * @return l'url du pictogramme de la rubrique
     */
    public String getPicto() {
        return picto;
    }

    public void setPicto(final String picto) {
        this.picto = picto;
    }

    public String getAccroche() {
        return accroche;
    }

    public void setAccroche(final String accroche) {
        this.accroche = accroche;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(final String url) {
        this.url = url;
    }

    /**
     * @return vrai quand la page courante est dans la rubrique de l'item
     */
    public boolean isMenuCourant() {
        return menuCourant;
    }

    public void setMenuCourant(final boolean menuCourant) {
        this.menuCourant = menuCourant;
    }

    /**
     * @return les sous-menus, jamais null
     */
    public List<Menu> getSousMenu() {
        return sousMenu;
    }

    public void addAllSousMenu(final Collection<Menu> sousMenus) {
        sousMenu.addAll(sousMenus);
    }
}
