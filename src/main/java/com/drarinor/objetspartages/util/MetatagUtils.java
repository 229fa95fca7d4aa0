package com.drarinor.objetspartages.util;

import com.drarinor.objetspartages.bean.MetatagBean;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;
import com.drarinor.objetspartages.services.ServiceMetatag;
import com.jaldavex.jtf.core.ApplicationContextManager;

/**
 * Outils des métadonnées des fiches.
 */
public final class MetatagUtils {

    private MetatagUtils() {
    }

    /**
     * @return le service des métadonnées, bean "serviceMetatag"
     */
    public static ServiceMetatag getMetatagService() {
        return ApplicationContextManager.getCoreContextBean(ServiceMetatag.ID_BEAN, ServiceMetatag.class);
    }

    /**
     * @param fiche une fiche (une FicheObjet comprise), de type d'objet déclaré
     * @return une métadonnée nouvelle (sans id) de la fiche : son id, le code de son objet, son code, sa
     * langue, son état, son libellé et sa rubrique
     */
    public static MetatagBean creerMeta(final FicheUniv fiche) {
        final MetatagBean meta = new MetatagBean();
        meta.setMetaIdFiche(fiche.getIdFiche());
        meta.setMetaCodeObjet(ReferentielObjets.getCodeObjet(fiche));
        meta.setMetaCode(fiche.getCode());
        meta.setMetaLangue(fiche.getLangue());
        meta.setMetaEtatObjet(fiche.getEtatObjet());
        meta.setMetaLibelleFiche(fiche.getLibelleAffichable());
        meta.setMetaCodeRubrique(fiche.getCodeRubrique());
        return meta;
    }
}
