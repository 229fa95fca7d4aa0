package com.calrafen.extension.module.bean;

import com.drarinor.objetspartages.bean.MediaBean;

import java.io.Serializable;
import java.util.Map;

/**
 * Un sous-objet de plugin de fiche exporté : son bean, le nom complet de sa classe (un
 * ObjetPluginContenu, dont le nom simple en majuscules est la table) et ses médias sous leur id.
 *
 * @param <T> le bean exporté
 */
public class PluginFicheBeanExport<T extends Serializable> extends AbstractBeanExport<T> {

    private static final long serialVersionUID = 1L;

    private String classeObjet;

    private Map<String, MediaBean> medias;

    public String getClasseObjet() {
        return classeObjet;
    }

    public void setClasseObjet(final String classeObjet) {
        this.classeObjet = classeObjet;
    }

    public Map<String, MediaBean> getMedias() {
        return medias;
    }

    public void setMedias(final Map<String, MediaBean> medias) {
        this.medias = medias;
    }
}
