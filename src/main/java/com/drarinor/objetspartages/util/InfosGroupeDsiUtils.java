package com.drarinor.objetspartages.util;

import com.calrafen.core.config.PropertyHelper;
import com.drarinor.objetspartages.om.InfosRequeteGroupe;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Les requêtes de groupes dynamiques configurées dans les propriétés du core :
 * groupe_dsi.requetes donne leurs clés, séparées par des virgules, et pour chaque clé
 * groupe_dsi.requete.&lt;clé&gt;.classe sa classe et groupe_dsi.requete.&lt;clé&gt;.libelle son libellé.
 */
public final class InfosGroupeDsiUtils {

    public static final String PROP_REQUETES = "groupe_dsi.requetes";

    public static final String PREFIXE_REQUETE = "groupe_dsi.requete.";

    private InfosGroupeDsiUtils() {
    }

    /**
     * @return les requêtes qui ont une classe, dans l'ordre de la configuration : clé et libellé
     */
    public static Map<String, String> getListeRequetesGroupesPourAffichage() {
        final Map<String, String> requetes = new LinkedHashMap<>();
        for (final String cle : StringUtils.split(StringUtils.defaultString(PropertyHelper.getCoreProperty(PROP_REQUETES)), ',')) {
            final InfosRequeteGroupe infos = renvoyerItemRequeteGroupe(cle.trim());
            if (infos != null) {
                requetes.put(infos.getAlias(), infos.getIntitule());
            }
        }
        return requetes;
    }

    /**
     * @return la description de la requête de cette clé (son libellé est la clé quand il manque), ou
     * null quand elle n'a pas de classe
     */
    public static InfosRequeteGroupe renvoyerItemRequeteGroupe(final String cle) {
        final String classe = PropertyHelper.getCoreProperty(PREFIXE_REQUETE + cle + ".classe");
        if (StringUtils.isBlank(classe)) {
            return null;
        }
        final String libelle = PropertyHelper.getCoreProperty(PREFIXE_REQUETE + cle + ".libelle");
        return new InfosRequeteGroupe(cle, StringUtils.defaultIfBlank(libelle, cle), classe.trim());
    }
}
