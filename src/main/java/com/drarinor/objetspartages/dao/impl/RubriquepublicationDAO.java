package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.RubriquepublicationBean;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Les rubriques de publication des fiches, table RUBRIQUEPUBLICATION.
 */
public class RubriquepublicationDAO extends AbstractBeanDAO<RubriquepublicationBean> {

    public RubriquepublicationDAO() {
        super("RUBRIQUEPUBLICATION", RubriquepublicationBean.class, "typeFicheOrig", "codeFicheOrig", "langueFicheOrig", "rubriqueDest");
    }

    /**
     * @return les rubriques de publication de la fiche de ce type, de ce code et de cette langue
     */
    public List<RubriquepublicationBean> getByTypeCodeLanguage(final String type, final String code, final String langue) {
        return selectionner("TYPE_FICHE_ORIG = :type AND CODE_FICHE_ORIG = :code AND LANGUE_FICHE_ORIG = :langue ORDER BY ID_RUBRIQUEPUBLICATION",
            new MapSqlParameterSource("type", type).addValue("code", code).addValue("langue", langue));
    }
}
