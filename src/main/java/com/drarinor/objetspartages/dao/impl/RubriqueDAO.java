/*
 * Reads RUBRIQUE rows as RubriqueBean objects through AbstractBeanDAO, with a single-row lookup by
 * code and a list lookup by banner media.
 */
package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.RubriqueBean;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Les rubriques, table RUBRIQUE.
 */
public class RubriqueDAO extends AbstractBeanDAO<RubriqueBean> {

    public RubriqueDAO() {
        super("RUBRIQUE", RubriqueBean.class, "code", "langue", "intitule", "accroche", "nomOnglet", "codeRubriqueMere", "typeRubrique",
            "pageAccueil", "idBandeau", "couleurFond", "couleurTitre", "idPicto", "gestionEncadre", "encadre", "encadreSousRubrique", "ordre",
            "contact", "groupesDsi", "requetesRubriquePublication", "categorie");
    }

    /**
     * @return la rubrique de ce code, ou null
     */
    public RubriqueBean getByCode(final String code) {
        return selectionnerPremier("CODE = :code", new MapSqlParameterSource("code", code));
    }

    /**
     * @return les rubriques dont le bandeau est ce média
     */
    public List<RubriqueBean> getByBandeau(final long idMedia) {
        // The media id is bound as a number against ID_BANDEAU, so every section that uses this
        // media as its banner comes back, not just the first.
        return selectionner("ID_BANDEAU = :idMedia", new MapSqlParameterSource("idMedia", idMedia));
    }
}
