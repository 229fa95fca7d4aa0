package com.calrafen.extension.module.bean;

import com.drarinor.objetspartages.bean.MediaBean;
import com.drarinor.objetspartages.bean.RubriqueBean;

import java.util.Map;

/**
 * Une rubrique exportée, sous son code, avec ses médias (bandeau, pictogramme...) sous leur id.
 */
public class RubriqueBeanExport extends AbstractBeanExport<RubriqueBean> {

    private static final long serialVersionUID = 1L;

    private Map<String, MediaBean> medias;

    public Map<String, MediaBean> getMedias() {
        return medias;
    }

    public void setMedias(final Map<String, MediaBean> medias) {
        this.medias = medias;
    }
}
