package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.EncadreBean;
import com.drarinor.objetspartages.dao.impl.EncadreDAO;

/**
 * Service des encadrés (bean "serviceEncadre").
 */
public class ServiceEncadre {

    public static final String ID_BEAN = "serviceEncadre";

    private EncadreDAO encadreDAO;

    public void setEncadreDAO(final EncadreDAO encadreDAO) {
        this.encadreDAO = encadreDAO;
    }

    /**
     * @return l'encadré de ce code, ou null
     */
    public EncadreBean getByCode(final String code) {
        return encadreDAO.getByCode(code);
    }
}
