package com.drarinor.mediatheque.utils;

import com.calrafen.core.webapp.WebAppUtil;

import java.io.File;

/**
 * La médiathèque : le répertoire des médias publics, sous le répertoire de travail.
 */
public final class MediathequeHelper {

    public static final String REPERTOIRE_MEDIAS = "medias";

    private MediathequeHelper() {
    }

    /**
     * @return le répertoire des médias publics ; chaque type de ressource y a son sous-répertoire
     */
    public static String getAbsolutePath() {
        return WebAppUtil.getRepertoireTravail() + File.separator + REPERTOIRE_MEDIAS;
    }
}
