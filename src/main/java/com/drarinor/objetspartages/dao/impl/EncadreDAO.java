/*
 * Reads ENCADRE rows as EncadreBean objects through AbstractBeanDAO, which is given the table, the
 * bean class and the five persisted properties, and adds a single-row lookup by code.
 */
package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.EncadreBean;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Les encadrés, table ENCADRE.
 */
public class EncadreDAO extends AbstractBeanDAO<EncadreBean> {

    public EncadreDAO() {
        super("ENCADRE", EncadreBean.class, "code", "intitule", "langue", "contenu", "codeRubrique");
    }

    /**
     * @return l'encadré de ce code, ou null
     */
    public EncadreBean getByCode(final String code) {
        return selectionnerPremier("CODE = :code", new MapSqlParameterSource("code", code));
    }
}
