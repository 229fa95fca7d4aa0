package com.calrafen.extension.module.bean;

import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.bean.RubriquepublicationBean;

import java.io.Serializable;
import java.util.Collection;
import java.util.Map;

/**
 * Une fiche exportée : son bean, le nom de son type d'objet, sa métadonnée, ses médias sous leur
 * id, ses ressources et ses rubriques de publication.
 *
 * @param <T> le bean de la fiche
 */
public class FicheBeanExport<T extends Serializable> extends AbstractBeanExport<T> {

    private static final long serialVersionUID = 1L;

    private String typeObjet;

    private MetatagBean metatag;

    private Map<String, MediaBean> medias;

    private Collection<RessourceBean> ressources;

    private Collection<RubriquepublicationBean> rubriquespublication;

    /**
     * @return le nom du type d'objet de la fiche ("article"...)
     */
    public String getTypeObjet() {
        return typeObjet;
    }

    public void setTypeObjet(final String typeObjet) {
        this.typeObjet = typeObjet;
    }

    public MetatagBean getMetatag() {
        return metatag;
    }

    public void setMetatag(final MetatagBean metatag) {
        this.metatag = metatag;
    }

    public Map<String, MediaBean> getMedias() {
        return medias;
    }

    public void setMedias(final Map<String, MediaBean> medias) {
        this.medias = medias;
    }

    public Collection<RessourceBean> getRessources() {
        return ressources;
    }

    public void setRessources(final Collection<RessourceBean> ressources) {
        this.ressources = ressources;
    }

    public Collection<RubriquepublicationBean> getRubriquespublication() {
        return rubriquespublication;
    }

    public void setRubriquespublication(final Collection<RubriquepublicationBean> rubriquespublication) {
        this.rubriquespublication = rubriquespublication;
    }
}
