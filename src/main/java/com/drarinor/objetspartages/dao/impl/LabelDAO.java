package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Les libellés, table LABEL.
 */
public class LabelDAO extends AbstractBeanDAO<LabelBean> {

    public LabelDAO() {
        super("LABEL", LabelBean.class, "type", "code", "langue", "libelle");
    }

    /**
     * @return le premier libellé de ce texte, de ce type et de cette langue, ou null
     */
    public LabelBean getByLibelleTypeLanguage(final String libelle, final String type, final String langue) {
        return selectionnerPremier("LIBELLE = :libelle AND `TYPE` = :type AND LANGUE = :langue",
            new MapSqlParameterSource("libelle", libelle).addValue("type", type).addValue("langue", langue));
    }

    public List<LabelBean> getByTypeCode(final String type, final String code) {
        return selectionner("`TYPE` = :type AND CODE = :code", new MapSqlParameterSource("type", type).addValue("code", code));
    }

    public List<LabelBean> getByCodeLanguage(final String code, final String langue) {
        return selectionner("CODE = :code AND LANGUE = :langue", new MapSqlParameterSource("code", code).addValue("langue", langue));
    }

    /**
     * @return les libellés de ce type et de cette langue dont le code est l'un de ceux-ci
     */
    public List<LabelBean> getByTypeCodesLanguage(final String type, final List<String> codes, final String langue) {
        if (codes.isEmpty()) {
            return new ArrayList<>();
        }
        return selectionner("`TYPE` = :type AND CODE IN (:codes) AND LANGUE = :langue",
            new MapSqlParameterSource("type", type).addValue("codes", codes).addValue("langue", langue));
    }

    /**
     * @return les libellés de ce type et de cette langue, par libellé
     */
    public List<LabelBean> getByTypeLanguage(final String type, final String langue) {
        return selectionner("`TYPE` = :type AND LANGUE = :langue ORDER BY LIBELLE", new MapSqlParameterSource("type", type).addValue("langue", langue));
    }

    /**
     * @return les libellés de ce type dont le texte contient celui-ci
     */
    public List<LabelBean> getByTypeLibelle(final String type, final String libelle) {
        return selectionner("`TYPE` = :type AND LIBELLE LIKE CONCAT('%', :libelle, '%') ORDER BY LIBELLE",
            new MapSqlParameterSource("type", type).addValue("libelle", libelle));
    }

    public List<LabelBean> getByType(final String type) {
        return selectionner("`TYPE` = :type", new MapSqlParameterSource("type", type));
    }
}
