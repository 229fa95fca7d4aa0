package com.drarinor.objetspartages.services;

import com.drarinor.objetspartages.bean.RessourceBean;
import com.drarinor.objetspartages.dao.impl.RessourceDAO;
import com.drarinor.objetspartages.om.FicheUniv;
import com.drarinor.objetspartages.om.ReferentielObjets;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Service des ressources : les médias joints aux contenus (bean "serviceRessource").
 */
public class ServiceRessource {

    public static final String ID_BEAN = "serviceRessource";

    /** L'état d'une ressource en ligne ; les états "0" et "2" sont à purger. */
    public static final String ETAT_EN_LIGNE = "1";

    private RessourceDAO ressourceDAO;

    public void setRessourceDAO(final RessourceDAO ressourceDAO) {
        this.ressourceDAO = ressourceDAO;
    }

    /**
     * @return la ressource de cet id, ou null
     */
    public RessourceBean getById(final Long id) {
        return ressourceDAO.getById(id);
    }

    /**
     * @param codeParent le code parent des fichiers d'un contenu ("id,TYPE=...,CODE=..."), où % et _
     * valent pour n'importe quels caractères
     * @return les fichiers en ligne de ce code parent, dans leur ordre
     */
    public Collection<RessourceBean> getFiles(final String codeParent) {
        final Collection<RessourceBean> fichiers = new ArrayList<>();
        for (final RessourceBean ressource : ressourceDAO.getByCodeParent(codeParent, "ORDRE")) {
            if (ETAT_EN_LIGNE.equals(ressource.getEtat())) {
                fichiers.add(ressource);
            }
        }
        return fichiers;
    }

    /**
     * @return les fichiers en ligne de la fiche, de code parent "&lt;id de la fiche&gt;,TYPE=FICHIER_&lt;code
     * de son objet&gt;..."
     */
    public Collection<RessourceBean> getFiles(final FicheUniv fiche) {
        return getFiles(fiche.getIdFiche() + ",TYPE=FICHIER_" + ReferentielObjets.getCodeObjet(fiche) + "%");
    }
}
