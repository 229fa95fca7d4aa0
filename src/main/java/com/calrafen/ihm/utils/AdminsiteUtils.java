package com.calrafen.ihm.utils;

import com.jaldavex.jtf.core.InfoBean;

import org.apache.commons.lang3.StringUtils;

/**
 * Outils des écrans.
 */
public final class AdminsiteUtils {

    /** La valeur de l'InfoBean qui porte le titre de l'entête de l'écran. */
    public static final String TITRE_ENTETE = "TITRE_ENTETE";

    private AdminsiteUtils() {
    }

    /**
     * @param infoBean les données de l'écran
     * @return le titre de l'entête, sans ses balises HTML, pour la balise title ; "" sans titre
     */
    public static String getTitrePageCourante(final InfoBean infoBean) {
        final String titre = infoBean == null ? null : infoBean.getString(TITRE_ENTETE);
        return StringUtils.normalizeSpace(StringUtils.defaultString(titre).replaceAll("<[^>]*>", " "));
    }
}
