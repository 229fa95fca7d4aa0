package com.calrafen.extension.module.plugin.rubrique;

import com.drarinor.objetspartages.bean.RubriqueBean;
import com.drarinor.objetspartages.om.InfosRubriques;
import com.drarinor.objetspartages.services.ServiceRubrique;
import com.jaldavex.jtf.core.ApplicationContextManager;

import org.apache.commons.lang3.StringUtils;

/**
 * Les pages d'accueil des rubriques (bean "pageAccueilRubriqueManager") : la fiche d'accueil d'une
 * rubrique du type {@link FichePageAccueilRubrique#TYPE_RUBRIQUE}, la page de la rubrique elle-même
 * pour les autres.
 */
public class PageAccueilRubriqueManager {

    public static final String ID_BEAN = "pageAccueilRubriqueManager";

    private ServiceRubrique serviceRubrique;

    public static PageAccueilRubriqueManager getInstance() {
        return ApplicationContextManager.getCoreContextBean(ID_BEAN, PageAccueilRubriqueManager.class);
    }

    public void setServiceRubrique(final ServiceRubrique serviceRubrique) {
        this.serviceRubrique = serviceRubrique;
    }

    /**
     * @param rubrique la rubrique
     * @return sa page d'accueil, ou null quand la rubrique est inconnue ou que sa fiche d'accueil
     * n'est pas renseignée
     */
    public BeanPageAccueil getBeanPageAccueil(final InfosRubriques rubrique) {
        if (rubrique == null || StringUtils.isEmpty(rubrique.getCode())) {
            return null;
        }
        final RubriqueBean bean = serviceRubrique.getRubriqueByCode(rubrique.getCode());
        if (bean == null) {
            return null;
        }
        if (FichePageAccueilRubrique.TYPE_RUBRIQUE.equals(bean.getTypeRubrique())) {
            return FichePageAccueilRubrique.lireBeanPageAccueil(bean.getCode(), bean.getLangue(), bean.getPageAccueil());
        }
        return new BeanPageAccueil(bean.getCode());
    }
}
