package com.drarinor.objetspartages.bean;

import com.calrafen.cms.objetspartages.annotation.GetterAnnotation;

/**
 * Une ligne de la table ARTICLE : un titre et un contenu en texte riche.
 */
public class ArticleBean extends AbstractFicheBean {

    private static final long serialVersionUID = 1L;

    private String titre;

    private String contenu;

    public String getTitre() {
        return titre;
    }

    public void setTitre(final String titre) {
        this.titre = titre;
    }

    @GetterAnnotation(isToolbox = true)
    public String getContenu() {
        return contenu;
    }

    public void setContenu(final String contenu) {
        this.contenu = contenu;
    }
}
