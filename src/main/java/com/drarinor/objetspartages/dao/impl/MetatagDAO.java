package com.drarinor.objetspartages.dao.impl;

import com.drarinor.objetspartages.bean.MetatagBean;

import java.util.List;

import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;

/**
 * Les métadonnées des fiches, table METATAG.
 */
public class MetatagDAO extends AbstractBeanDAO<MetatagBean> {

    public MetatagDAO() {
        super("METATAG", MetatagBean.class, "metaIdFiche", "metaCodeObjet", "metaCode", "metaLangue", "metaEtatObjet", "metaLibelleFiche",
            "metaCodeRubrique", "metaCodeRattachement", "metaSourceImport");
    }

    /**
     * @return la métadonnée de la fiche de cet objet, de ce code, de cette langue et de cet état, ou null
     */
    public MetatagBean getByCodeObjetCodeLangueEtat(final String codeObjet, final String code, final String langue, final String etat) {
        return selectionnerPremier("META_CODE_OBJET = :codeObjet AND META_CODE = :code AND META_LANGUE = :langue AND META_ETAT_OBJET = :etat",
            new MapSqlParameterSource("codeObjet", codeObjet).addValue("code", code).addValue("langue", langue).addValue("etat", etat));
    }

    /**
     * @return les métadonnées des fiches de cet objet, par libellé
     */
    public List<MetatagBean> getByCodeObjet(final String codeObjet) {
        return selectionner("META_CODE_OBJET = :codeObjet ORDER BY META_LIBELLE_FICHE, ID_METATAG", new MapSqlParameterSource("codeObjet", codeObjet));
    }
}
