package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.dao.impl.MetatagDAO;

import java.util.List;

/**
 * Service des métadonnées des fiches (bean "serviceMetatag").
 */
public class ServiceMetatag {

    public static final String ID_BEAN = "serviceMetatag";

    private MetatagDAO metatagDAO;

    public void setMetatagDAO(final MetatagDAO metatagDAO) {
        this.metatagDAO = metatagDAO;
    }

    /**
     * Ajoute la métadonnée quand elle n'a pas d'id, la met à jour sinon.
     */
    public void save(final MetatagBean metatagBean) {
        if (metatagBean.getId() != null && metatagBean.getId() != 0) {
            metatagDAO.update(metatagBean);
        } else {
            metatagDAO.add(metatagBean);
        }
    }

    /**
     * @return la métadonnée de la fiche de cet objet, de ce code, de cette langue et de cet état, ou null
     */
    public MetatagBean getByMetaCodeObjetCodeLangueEtat(final String codeObjet, final String code, final String langue, final String etat) {
        return metatagDAO.getByCodeObjetCodeLangueEtat(codeObjet, code, langue, etat);
    }

    /**
     * @return les métadonnées des fiches de cet objet, par libellé
     */
    public List<MetatagBean> getByMetaCodeObjet(final String codeObjet) {
        return metatagDAO.getByCodeObjet(codeObjet);
    }
}
