package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.RubriquepublicationBean;
import com.drarinor.objetspartages.dao.impl.RubriquepublicationDAO;

import java.util.List;

/**
 * Service des rubriques de publication des fiches (bean "serviceRubriquepublication").
 */
public class ServiceRubriquePublication {

    public static final String ID_BEAN = "serviceRubriquepublication";

    private RubriquepublicationDAO rubriquepublicationDAO;

    public void setRubriquepublicationDAO(final RubriquepublicationDAO rubriquepublicationDAO) {
        this.rubriquepublicationDAO = rubriquepublicationDAO;
    }

    /**
     * @param codeObjet le code de l'objet de la fiche
     * @return les rubriques où la fiche de cet objet, de ce code et de cette langue est aussi publiée
     */
    public List<RubriquepublicationBean> getByTypeCodeLanguage(final String codeObjet, final String codeFiche, final String langue) {
        return rubriquepublicationDAO.getByTypeCodeLanguage(codeObjet, codeFiche, langue);
    }
}
