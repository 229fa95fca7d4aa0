package com.drarinor.utils;

import com.drarinor.objetspartages.om.InfosRequeteGroupe;
import com.drarinor.objetspartages.om.RequeteGroupeDynamique;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Création des requêtes de groupes dynamiques.
 */
public final class RequeteGroupeUtil {

    private static final Logger LOG = LoggerFactory.getLogger(RequeteGroupeUtil.class);

    private RequeteGroupeUtil() {
    }

    /**
     * Crée la requête de la classe que la description nomme, par son constructeur sans argument, et
     * lui donne sa description.
     * @return la requête, ou null sans description, ou quand la classe manque, n'est pas une
     * {@link RequeteGroupeDynamique} ou ne peut être instanciée
     */
    public static RequeteGroupeDynamique instancierRequete(final InfosRequeteGroupe infos) {
        if (infos == null) {
            return null;
        }
        final Object instance;
        try {
            instance = Class.forName(infos.getNomClasse()).getDeclaredConstructor().newInstance();
        } catch (final ReflectiveOperationException | LinkageError e) {
            LOG.error("La requête de groupes dynamiques " + infos.getAlias() + " ne peut être créée : " + infos.getNomClasse(), e);
            return null;
        }
        if (!(instance instanceof RequeteGroupeDynamique)) {
            LOG.error("La classe de la requête de groupes dynamiques " + infos.getAlias() + " n'est pas une RequeteGroupeDynamique : " + infos.getNomClasse());
            return null;
        }
        final RequeteGroupeDynamique requete = (RequeteGroupeDynamique) instance;
        requete.setInfosRequete(infos);
        return requete;
    }
}
