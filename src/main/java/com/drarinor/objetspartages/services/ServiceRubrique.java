package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.dao.impl.RubriqueDAO;

import java.util.List;

/**
 * Service des rubriques (bean "serviceRubrique").
 */
public class ServiceRubrique {

    public static final String ID_BEAN = "serviceRubrique";

    private RubriqueDAO rubriqueDAO;

    public void setRubriqueDAO(final RubriqueDAO rubriqueDAO) {
        this.rubriqueDAO = rubriqueDAO;
    }

    /**
     * @return la rubrique de ce code, ou null
     */
    public RubriqueBean getRubriqueByCode(final String code) {
        return rubriqueDAO.getByCode(code);
    }

    /**
     * @return les rubriques dont le bandeau est ce média
     */
    public List<RubriqueBean> getByBandeau(final long idMedia) {
        return rubriqueDAO.getByBandeau(idMedia);
    }

    /**
     * @return toutes les rubriques
     */
    public List<RubriqueBean> getAll() {
        return rubriqueDAO.getAll();
    }

    /**
     * Supprime la rubrique de cet id.
     */
    public void deletebyId(final Long id) {
        rubriqueDAO.delete(id);
    }
}
