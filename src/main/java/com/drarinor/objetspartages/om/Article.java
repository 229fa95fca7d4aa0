package com.drarinor.objetspartages.om;

import com.calrafen.cms.objetspartages.annotation.GetterAnnotation;
import com.drarinor.objetspartages.bean.ArticleBean;

/**
 * Le type de fiche du programme (objet "article", table ARTICLE) : un titre et un contenu en texte
 * riche, que le front office lit dans la propriété "contenu".
 */
public class Article extends AbstractFiche<ArticleBean> {

    @Override
    public String getLibelleAffichable() {
        return persistenceBean.getTitre();
    }

    @GetterAnnotation(isToolbox = true)
    public String getContenu() {
        return persistenceBean.getContenu();
    }
}
